/*
 * Walks the sign-in paths from LoginActivity to MainActivity against the portal TestPortal runs:
 * password login, refused login, the OTP step, a stored login on a cold start, the refresh
 * button's success, refusal and portal-down outcomes, and the history list. Activities are built
 * one at a time with Robolectric; follow() takes the intent of the wanted class that the previous
 * activity started and builds that activity from it, checking that the previous one finished.
 */
package com.sbjtelecom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sbjtelecom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.TestPortal;
import app.config.AppConfig;
import app.config.ApiConfig;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestPortal.start();
    }

    private LoginActivity typeAndTap(String uid, String pwd) {
        // A fresh LoginActivity each call; sign-in starts on the click and callers wait for its
        // outcome.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_uid)).setText(uid);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** The activity of the given type that `from` started, once started; other intents, such as the contacts ask, are passed over. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        TestPortal.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll moves one further
            // and intents of other classes are dropped.
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        // Each hop must finish the activity it came from rather than leave it underneath.
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInShowsHomeWithThePortalsData() {
        MainActivity main = TestPortal.home(follow(typeAndTap("retailer1", "pass123"), MainActivity.class));
        // Balance, notice and last recharge come from the sign-in reply; the last check shows the
        // contacts permission was asked, which follow passes over.
        assertEquals(ApiConfig.rs + "500.0", text(main, R.id.balance_text));
        assertTrue(text(main, R.id.marqueetext).contains("New Jio plans are live"));
        assertEquals("Jio", text(main, R.id.recharge_provider));
        assertEquals("7000123456", text(main, R.id.recharge_mn));
        assertEquals("199.00", text(main, R.id.recharge_amount));
        assertEquals("SUCCESS", text(main, R.id.recharge_status));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aRefusedSignInShowsThePortalsMessageAndStays() {
        LoginActivity login = typeAndTap("retailer1", "wrong");
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The portal's refusal text is shown as is, and the form stays open with nothing started.
        assertEquals("Invalid user id or password", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theOtpPathReachesTheMainScreen() {
        OTPActivity otp = follow(typeAndTap("otpuser", "otp123"), OTPActivity.class);
        ((EditText) otp.findViewById(R.id.otp_code)).setText(TestPortal.portal.otpOf("otpuser"));
        otp.findViewById(R.id.otp_button).performClick();
        TestPortal.home(follow(otp, MainActivity.class));
    }

    @Test
    public void aStoredLoginSignsInAgainAndRefreshShowsTheNewBalance() {
        TestPortal.signIn("retailer1", "pass123");
        // Emptying the static notice list stands for a fresh process, so the marquee text shown
        // must come from the new sign-in, not left-over data.
        AppConfig.notices = new ArrayList<>(); // a cold start
        MainActivity main = TestPortal.home(follow(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class));
        assertTrue(text(main, R.id.marqueetext).contains("New Jio plans are live"));
        // The balance changes only on the portal side; the refresh must fetch it, and the screen
        // shows "742.50" as "742.5".
        TestPortal.portal.setBalance("retailer1", "742.50");
        main.findViewById(R.id.refersh).performClick();
        TestPortal.waitFor(() -> text(main, R.id.balance_text).equals(ApiConfig.rs + "742.5"));
    }

    @Test
    public void aRefusedRefreshEndsOnTheSignInFormWithThePortalsMessage() {
        MainActivity main = TestPortal.mainScreen();
        // The stored password no longer matches, so refresh is refused and the app returns to the
        // sign-in form with the user id filled in and the portal's message shown.
        TestPortal.portal.setPassword("retailer1", "changed");
        main.findViewById(R.id.refersh).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Invalid user id or password", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("retailer1", text(login, R.id.login_uid));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefreshWithThePortalDownEndsWithAMessageAndTouchBack() {
        MainActivity main = TestPortal.mainScreen();
        // With the portal stopped the refresh gets no reply and must end with
        // ApiConfig.Error501Text.
        TestPortal.stop();
        main.findViewById(R.id.refersh).performClick();
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(ApiConfig.Error501Text, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // The FLAG_NOT_TOUCHABLE bit must be clear after the failure, so the screen accepts
        // touches again.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void historyListsTheUsersTransactions() {
        TestPortal.signIn("retailer1", "pass123");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The list is the first child of the content view, set there directly as the activity's
        // content.
        ListView list = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        TestPortal.waitFor(() -> list.getAdapter() != null);
        // Two transactions for retailer1, newest first; row 0 is the Jio recharge of 199.00 to
        // 7000123456.
        assertEquals(2, list.getAdapter().getCount());
        String newest = (String) list.getAdapter().getItem(0);
        assertTrue(newest, newest.startsWith("Jio Prepaid 7000123456\n" + ApiConfig.rs + "199.00"));
    }
}
