/*
 * Checks sign-in, the OTP step and the history request end to end through the shared Volley queue
 * against the stub portal. setUp gives each test a fresh portal. The helpers clear reply[0], send,
 * and wait until the listener writes the type, with the message in reply[1]. The last test calls
 * onResponse directly with a hand-written body to check what gets logged when parsing fails.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.TestPortal;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.listener.ResponseListener;
import app.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {
    private final String[] reply = new String[2];
    private final ResponseListener listener = (type, message) -> {
        reply[0] = type;
        reply[1] = message;
    };
    private Context context;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
    }

    private void login(String uid, String pwd, String url) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.uidparam, uid);
        params.put(ApiConfig.pwdparam, pwd);
        // This is cleared first so that a type left by an earlier call does not end the wait at
        // once.
        reply[0] = null;
        AuthRequest.getInstance(context).login(listener, uid, pwd, true, url, params);
        TestPortal.waitFor(() -> reply[0] != null);
    }

    private void history() {
        Map<String, String> params = new HashMap<>();
        // Uses the token saved by the last sign-in, so a login must come first.
        params.put(ApiConfig.apitokenparam, new UserSession(context).getApiToken());
        params.put(ApiConfig.offsetparam, ApiConfig.pageStart);
        params.put(ApiConfig.rowsparam, ApiConfig.pageSize);
        reply[0] = null;
        HistoryRequest.getInstance(context).sendRequest(listener, ApiConfig.transactionsMethod, params);
        TestPortal.waitFor(() -> reply[0] != null);
    }

    @Test
    public void signInSavesTheSessionAndNotices() {
        login("retailer1", "pass123", ApiConfig.LoginMethod);
        assertEquals("SUCCESS", reply[0]);
        UserSession session = new UserSession(context);
        // These values and the four notices are the stub portal's data for retailer1, saved by the
        // sign-in.
        assertEquals("500.00", session.getUserBalance());
        assertEquals("user", session.getRole());
        assertEquals("true", session.getSeparateDmrBalance());
        assertEquals(4, AppConfig.notices.size());
    }

    @Test
    public void aWrongPasswordOrPathIsRefused() {
        login("retailer1", "wrong", ApiConfig.LoginMethod);
        assertEquals("FAILED", reply[0]);
        assertEquals("Invalid user id or password", reply[1]);
        // An unknown path is expected to come back as ERROR with Error404Text, the text
        // PortalClient maps from a 404, rather than as FAILED.
        login("retailer1", "pass123", ApiConfig.API_BASE_URL + "/nosuchpath");
        assertEquals("ERROR", reply[0]);
        assertEquals(ApiConfig.Error404Text, reply[1]);
    }

    @Test
    public void theOtpCheckStoresTheLoginAndItsToken() {
        login("otpuser", "otp123", ApiConfig.LoginMethod);
        assertEquals("LOGINOTP", reply[0]);
        UserSession session = new UserSession(context);
        // The OTP step has not set the login flag yet, so LoginActivity would not sign this user
        // in on its own.
        assertEquals("logout", session.getUserLogin());
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.uidparam, "otpuser");
        // otpOf reads the code the stub issued for this user.
        params.put(ApiConfig.otpparam, TestPortal.portal.otpOf("otpuser"));
        reply[0] = null;
        LoginRequest.getInstance(context).sendRequest(listener, ApiConfig.LoginOTPMethod, params);
        TestPortal.waitFor(() -> reply[0] != null);
        assertEquals("SUCCESS", reply[0]);
        assertEquals("login", session.getUserLogin());
        assertNotEquals("0", session.getApiToken());
        history(); // the new token is accepted; otpuser has no transactions
        assertEquals("ELSE", reply[0]);
    }

    @Test
    public void historyFillsTheList() {
        login("retailer1", "pass123", ApiConfig.LoginMethod);
        history();
        assertEquals("HISTORY", reply[0]);
        // historyList is shared static state filled by the HISTORY reply; retailer1's stub data
        // has two transactions.
        assertEquals(2, AppConfig.historyList.size());
        assertEquals("Jio Prepaid 7000123456", AppConfig.historyList.get(0).getSummary());
        assertEquals("199.00", AppConfig.historyList.get(0).getDeduction());
    }

    @Test
    public void aBrokenSuccessReplyKeepsItsTokenOutOfTheCrashLog() {
        AuthRequest request = AuthRequest.getInstance(context);
        // Set by hand, because no login call sets this listener in this test.
        request.callback = listener;
        // A SUCCESS status code with fields the parser cannot complete makes it report ERROR; the
        // loop then checks that no line logged under the Logger tag holds the token.
        request.onResponse("{\"statuscode\":\"SUCCESS\",\"status\":\"ok\",\"apiToken\":\"tok-4411\"}");
        assertEquals("ERROR", reply[0]);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
            assertFalse(item.msg.contains("tok-4411"));
        }
    }
}
