package app.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.TestPortal;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {
    private final String[] reply = new String[2];
    private Context context;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
    }

    private void login(String uid, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.uidparam, uid);
        params.put(ApiConfig.pwdparam, pwd);
        AuthRequest.getInstance(context).login((type, message) -> {
            reply[0] = type;
            reply[1] = message;
        }, uid, pwd, true, ApiConfig.LoginMethod, params);
        TestPortal.waitFor(() -> reply[0] != null);
    }

    @Test
    public void signInSavesTheSessionAndNotices() {
        login("retailer1", "pass123");
        assertEquals("SUCCESS", reply[0]);
        UserSession session = new UserSession(context);
        assertEquals("500.00", session.getUserBalance());
        assertEquals("user", session.getRole());
        assertEquals("true", session.getSeparateDmrBalance());
        assertEquals(4, AppConfig.notices.size());
    }
}
