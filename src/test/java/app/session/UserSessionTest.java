/*
 * Checks UserSession against the test portal: a signed-in user's fields read back with null names
 * as empty strings, notice HTML gets one colour per known notice type, and modes saved through the
 * session let AppUtils name a bank once the in-memory list is cleared. Each test starts the portal
 * in setUp and builds a new UserSession over the Robolectric application context.
 */
package app.session;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.TestPortal;
import app.config.AppConfig;
import app.config.AppUtils;
import app.model.ModeItem;
import app.model.Notice;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private Context context;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void savedSessionReadsBackWithNullNamesEmpty() {
        // Signing in through the portal is what fills the session read below. The user's missing
        // last name and date of birth come back as empty strings.
        TestPortal.signIn("otpuser", "otp123");

        UserSession session = new UserSession(context);
        assertEquals("otpuser", session.getUserName());
        assertEquals("300.00", session.getUserBalance());
        assertEquals("Asha", session.getFirstName());
        assertEquals("", session.getLastName());
        assertEquals("", session.getDateOfBirth());
    }

    @Test
    public void noticeHtmlColoursEachType() {
        // Types 0 to 3 each get a colour, and each kept notice is prefixed by three &nbsp. The
        // type 9 notice is in the list but absent from the expected HTML, so notices of other
        // types are dropped.
        AppConfig.notices = Arrays.asList(notice("0", "a"), notice("1", "b"), notice("2", "c"), notice("3", "d"), notice("9", "e"));
        assertEquals("&nbsp&nbsp&nbsp<font color='#0500C3'>a</font>&nbsp&nbsp&nbsp<font color='#00C305'>b</font>"
                        + "&nbsp&nbsp&nbsp<font color='red'>c</font>&nbsp&nbsp&nbsp<font color='#E3EA00'>d</font>",
                new UserSession(context).buildNoticeHtml());
    }

    @Test
    public void storedModesNameTheBank() {
        ModeItem[] modes = new Gson().fromJson("[{\"code\":\"1\",\"name\":\"Cash\"},{\"code\":\"2\",\"name\":\"NEFT\"}]", ModeItem[].class);
        new UserSession(context).saveModes(Arrays.asList(modes));
        // Clearing the static list makes the lookup work from the saved modes rather than this
        // field. Code 2 then names NEFT.
        AppConfig.modeItems = null;
        assertEquals("NEFT", AppUtils.findBankName(context, "2"));
    }

    /**
     * Builds a notice with only its type and message set.
     */
    private static Notice notice(String type, String message) {
        Notice notice = new Notice();
        notice.setType(type);
        notice.setMessage(message);
        return notice;
    }
}
