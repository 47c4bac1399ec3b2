package qqkj.qqkj_library.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Base of the app's scan screen. The subclass sets its layout and views and gets the scanned text
 * in _get_scan_result. There is no camera here: the scanned text comes from the intent extra
 * _SCAN_TEXT (what a scanner app or a test hands over), through _get_scan_input, or from a picture
 * standing for a camera frame, whose code _get_scan_picture reads.
 */
public abstract class ZxingScanActivity extends AppCompatActivity {

    public static final String _SCAN_TEXT = "_scan_text";

    protected abstract void _set_content_view();

    protected abstract void _init_view();

    /** lightSensor: the device has one; light: the room is bright enough. */
    protected abstract void _get_light_result(boolean lightSensor, boolean light);

    protected abstract void _get_scan_result(String scanResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _set_content_view();
        _init_view();
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        boolean lightSensor = sensors != null && sensors.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        _get_light_result(lightSensor, true);
        String text = getIntent().getStringExtra(_SCAN_TEXT);
        if (text != null) {
            _get_scan_input(text);
        }
    }

    /** Takes a scanned text as if the camera had read it. */
    public void _get_scan_input(String text) {
        _get_scan_result(text);
    }

    /** Reads the code in a picture and takes its text; a picture without one is passed over, as a frame is. */
    public void _get_scan_picture(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            _get_scan_input(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText());
        } catch (NotFoundException e) {
            // no code in this frame: the scan goes on
        }
    }

    public void _get_scan_light_open() {
        torch(true);
    }

    public void _get_scan_light_close() {
        torch(false);
    }

    private void torch(boolean on) {
        try {
            CameraManager cameras = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String[] ids = cameras.getCameraIdList();
            if (ids.length > 0) {
                cameras.setTorchMode(ids[0], on);
            }
        } catch (Exception e) {
            // no camera or no flash: the light stays as it is
        }
    }
}
