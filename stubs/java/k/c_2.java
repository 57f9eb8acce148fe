/* Bridge: the sweet-alert dialog under its obfuscated names, handing on to MessageDialog. */
package k;

import android.content.Context;

import alert.MessageDialog;

public class c_2 extends MessageDialog {
    public interface c_3 {
        void a(c_2 dialog);
    }

    public c_2(Context context, int alertType) {
        super(context, alertType);
    }

    public void d(String title) {
        setTitle(title);
    }

    public void c(String message) {
        setMessage(message);
    }

    public void a(String text) {
        setNegativeText(text);
    }

    public void b(String text) {
        setPositiveText(text);
    }

    public void b(boolean show) {
        showNegativeButton(show);
    }

    public void a(c_3 listener) {
        setNegative(dialog -> listener.a(this));
    }

    public void b(c_3 listener) {
        setPositive(dialog -> listener.a(this));
    }
}
