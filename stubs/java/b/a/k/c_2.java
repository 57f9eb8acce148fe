/* Bridge: androidx AlertDialog under its obfuscated name; a_2 is its Builder, the obfuscated members hand on to the real ones. */
package b.a.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class c_2 {
    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        public a_2 b(View view) {
            setView(view);
            return this;
        }

        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public a_2 a(String text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog a() {
            return create();
        }
    }
}
