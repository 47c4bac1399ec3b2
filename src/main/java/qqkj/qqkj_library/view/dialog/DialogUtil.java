/*
 * Builds two-button AlertDialogs and hands back the shown dialog, whose buttons the other two
 * methods fetch for styling; getIns makes a new instance per call.
 */
package qqkj.qqkj_library.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/** Confirmation dialogs with two buttons, shown at once so the caller can style the buttons. */
public class DialogUtil {

    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getIns(Context context) {
        return new DialogUtil(context);
    }

    public AlertDialog _get_dialog_two_btn(String title, String message, String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
        // AlertDialog creates its buttons only when shown, so showing here lets getButton return
        // them rather than null.
        dialog.show();
        return dialog;
    }

    /**
     * Pass the dialog returned by _get_dialog_two_btn; a dialog not yet shown has no buttons to
     * return.
     */
    public Button _get_dialog_button_positive(AlertDialog dialog) {
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    public Button _get_dialog_button_negative(AlertDialog dialog) {
        return dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    }
}
