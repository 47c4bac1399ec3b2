package qqkj.qqkj_library.zxing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's scan screen. The subclass sets its layout and views and gets the scanned text
 * in _get_scan_result. The camera's preview frames are handed to _get_scan_frame, which reads a code
 * in them with zxing; the scanned text also comes from the intent extra _SCAN_TEXT (what a scanner
 * app hands over) or through _get_scan_input.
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

    /** A preview frame (its luminance plane, the first width x height bytes of an NV21 frame): a code read in it is the scanned text. */
    public void _get_scan_frame(byte[] frame, int width, int height) {
        try {
            _get_scan_input(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)))).getText());
        } catch (NotFoundException e) {
            // no code in this frame: the next one is read
        }
    }

    /** Takes a scanned text as if the camera had read it. */
    public void _get_scan_input(String text) {
        _get_scan_result(text);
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
