/* Bridge: the sweet-alert dialog (cn.pedant.SweetAlert) under readable names. */
package alert;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MessageDialog extends SweetAlertDialog {
    public interface DialogButtonListener {
        void onClick(MessageDialog dialog);
    }

    public MessageDialog(Context context, int alertType) {
        super(context, alertType);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setMessage(String message) {
        setContentText(message);
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    public void showNegativeButton(boolean show) {
        showCancelButton(show);
    }

    public void setNegative(DialogButtonListener listener) {
        setCancelClickListener(dialog -> listener.onClick(this));
    }

    public void setPositive(DialogButtonListener listener) {
        setConfirmClickListener(dialog -> listener.onClick(this));
    }
}
