/*
 * The host's part, a stand-in for a phone's launcher (not a test: it asserts nothing, and surefire's default includes
 * don't match its name). It starts the stub portal, launches LoginActivity under Robolectric the way a launcher would
 * and prints what the screen shows; given the system properties uid and pwd, it types them, taps sign in and prints
 * the screen that follows (the main screen once Home is shown, or the OTP screen, or the refusal's dialog).
 * mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Duid=retailer1 -Dpwd=pass123
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.LoginActivity;
import com.sbjtelecom.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import portal.StubPortal;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        System.setProperty("portal.url", StubPortal.start(0).url());
        // Unlike a real launcher, which adds FLAG_ACTIVITY_NEW_TASK when it starts an app, this
        // intent carries only the action, the category and the component;
        // Robolectric.buildActivity creates the activity directly and does not resolve the intent
        // or apply task flags.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        print(login);
        String uid = System.getProperty("uid"), pwd = System.getProperty("pwd");
        if (uid == null || pwd == null) return;
        ((EditText) login.findViewById(R.id.login_uid)).setText(uid);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        System.out.println("(signing in as " + uid + ")");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof SweetAlertDialog) {
                System.out.println("[dialog] " + ((SweetAlertDialog) dialog).getTitleText() + ": " + ((SweetAlertDialog) dialog).getContentText());
            }
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        if (screen instanceof MainActivity) {
            waitFor(() -> ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.main_home) != null);
        }
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ") ===");
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println(edit.getHint() + ": [" + edit.getText() + "]");
        } else if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
