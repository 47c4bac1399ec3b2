package hzkj.hzkj_data_library.ui.file;

import android.app.Activity;
import android.content.Intent;

/** Lets the user pick any file with the system picker; the answer comes to onActivityResult. */
public class FileSystemOpenUtil {

    public void _open_system_file(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
