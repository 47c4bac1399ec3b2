package hzkj.hzkj_data_library.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens (not scaled). The screen names its permissions in
 * _set_user_permission; they are asked for at start, and _get_user_permission runs once they are
 * answered (at once when nothing is missing). _init_action sets the layout under a title bar whose
 * back arrow closes the screen.
 */
public abstract class BaseAllNoAutoActivity extends AppCompatActivity {

    protected abstract String[] _set_user_permission();

    protected abstract void _get_user_permission();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseAllAction.requestPermissions(this, _set_user_permission())) {
            _get_user_permission();
        }
    }

    public void _init_action(int layout) {
        BaseAllAction.initAction(this, layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BaseAllAction.PERMISSION_REQUEST) {
            _get_user_permission();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
