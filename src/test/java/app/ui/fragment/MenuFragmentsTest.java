/*
 * Runs the same checks over five role menus: More, Member, Dealer, MDealer and SDealer. setUp sets
 * four flags to true in the default SharedPreferences. Tests flip one flag, rebuild the menu and
 * read its entries from AppConfig.menuItems. show reuses one AppCompatActivity host until that
 * host is finishing, and tap lays the RecyclerView out in a tall fixed frame and sends a touch to
 * a row. The tests cover flag-gated entries, rows opening the screen their title names, the GST
 * flags choosing the profile screen, logout, and which menu MainActivity shows for each signed-in
 * role.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;
import com.sbjtelecom.activity.MainProfileActivity;
import com.sbjtelecom.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.TestPortal;
import app.api.AuthRequest;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.model.MenuItem;
import app.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentsTest {
    /**
     * Each supplier gives a new fragment on every show, so no fragment instance is shown twice.
     */
    private static final List<Supplier<Fragment>> MENUS = Arrays.asList(MoreFragment::new, MemberMenuFragment::new,
            DealerMenuFragment::new, MDealerTabFragment::new, SDealerTabFragment::new);
    /**
     * Each flag, by position, gates the titles in the matching row of gatedBy.
     */
    private static final String[] FLAGS = {"SEPARATEDMRBALANCE", "ENABLECREDIT", "PAY", "REQUEST"};
    private Context context;
    private SharedPreferences prefs;
    private AppCompatActivity host;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String flag : FLAGS) {
            prefs.edit().putString(flag, "true").apply();
        }
    }

    /** Shows the menu in the host, replacing the one it showed; a new host once the last one closed. */
    private AppCompatActivity show(Fragment menu) {
        // Logout finishes the host, so a finishing host is replaced with a new one instead of
        // being reused.
        if (host == null || host.isFinishing()) {
            host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        }
        // Replace removes the previous menu before this one is attached, and titles() then reads
        // the list this menu built.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, menu).commitNow();
        return host;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MenuItem item : AppConfig.menuItems) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Taps the row at the position (every row laid out) and returns its view. */
    private View tap(AppCompatActivity host, int position) {
        RecyclerView list = host.findViewById(R.id.more_list);
        // An exact 480 by 10000 size lays out every row, so findViewByPosition can return rows
        // that a screen-high list would not have laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches at x 10 and the row's vertical centre. A down and an up 10 ms apart reach the
        // list as a tap.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        return row;
    }

    @Test
    public void entriesFollowTheSessionsFlags() {
        // Each row lists, in menu order, the titles that one flag hides. counts takes a prefix of
        // that row.
        String[][] gatedBy = {{ApiConfig.dmrhistorytitle, ApiConfig.accountfillboarddmrtitle},
                {ApiConfig.myoutstandingstitle, ApiConfig.downlineoutstandingstitle}, {ApiConfig.paymenttitle},
                {ApiConfig.userpaymentsrequesttitle}};
        // how many of each flag's entries a menu has: More, Member, Dealer, MDealer, SDealer
        int[][] counts = {{2, 0, 1, 0}, {2, 1, 1, 0}, {2, 2, 1, 1}, {2, 2, 1, 1}, {2, 2, 1, 1}};
        for (int m = 0; m < MENUS.size(); m++) {
            show(MENUS.get(m).get());
            List<String> all = titles();
            for (int f = 0; f < FLAGS.length; f++) {
                prefs.edit().putString(FLAGS[f], "false").apply();
                show(MENUS.get(m).get());
                List<String> hidden = new ArrayList<>(all);
                hidden.removeAll(titles());
                // The comparison is between ordered lists. For example, with ENABLECREDIT off the
                // Member menu loses only ApiConfig.myoutstandingstitle, a prefix of length 1.
                assertEquals(Arrays.asList(gatedBy[f]).subList(0, counts[m][f]), hidden);
                // Restoring the flag keeps each check down to a single flag turned off.
                prefs.edit().putString(FLAGS[f], "true").apply();
            }
        }
    }

    @Test
    public void aTapOpensTheScreenTheRowNames() throws Exception {
        PackageManager pm = context.getPackageManager();
        for (Supplier<Fragment> menu : MENUS) {
            AppCompatActivity host = show(menu.get());
            // Every row but the last is tapped, so the last row's behaviour is outside this check.
            for (int i = 0; i < AppConfig.menuItems.size() - 1; i++) {
                TextView title = tap(host, i).findViewById(R.id.menu_title);
                Intent opened = shadowOf(host).getNextStartedActivity();
                // The opened activity's manifest label must equal the row's title with surrounding
                // spaces trimmed.
                assertEquals(title.getText().toString().trim(),
                        pm.getActivityInfo(opened.getComponent(), 0).loadLabel(pm).toString());
            }
        }
    }

    @Test
    public void profileOpensTheGstScreenOnlyWhenBothGstFlagsAreTrue() {
        // Only CHECKGST and FORCEGST both true open ProfileActivity. If either is false,
        // MainProfileActivity opens.
        Object[][] gst = {{"true", "true", ProfileActivity.class}, {"true", "false", MainProfileActivity.class},
                {"false", "true", MainProfileActivity.class}};
        for (Supplier<Fragment> menu : MENUS) {
            for (Object[] flags : gst) {
                prefs.edit().putString("CHECKGST", (String) flags[0]).putString("FORCEGST", (String) flags[1]).apply();
                AppCompatActivity host = show(menu.get());
                tap(host, titles().indexOf(ApiConfig.profiletitle));
                assertEquals(((Class<?>) flags[2]).getName(),
                        shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void logoutStoresTheLoggedOutStateAndClosesTheHost() {
        UserSession session = new UserSession(context);
        for (Supplier<Fragment> menu : MENUS) {
            // The login state is restored each round, so every menu's logout is checked from a
            // logged-in session.
            session.updateLoginOtpSession("login", "token", "device");
            AppCompatActivity host = show(menu.get());
            tap(host, titles().indexOf(ApiConfig.logouttitle));
            assertEquals("logout", session.getUserLogin());
            // Logout leaves logout as the login state and 00 as the API token.
            assertEquals("00", session.getApiToken());
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void theMainScreenShowsTheSignedInRolesMenu() {
        Object[][] users = {{"retailer1", "pass123", MoreFragment.class}, {"vendor1", "vendor123", MemberMenuFragment.class},
                {"dealer1", "dealer123", DealerMenuFragment.class}, {"mdealer1", "mdealer123", MDealerTabFragment.class},
                {"sdealer1", "sdealer123", SDealerTabFragment.class}};
        for (Object[] user : users) {
            String[] reply = new String[1];
            Map<String, String> params = new HashMap<>();
            params.put(ApiConfig.uidparam, (String) user[0]);
            params.put(ApiConfig.pwdparam, (String) user[1]);
            // The callback records the reply type. Waiting on it makes sure sign-in has finished
            // before MainActivity is built.
            AuthRequest.getInstance(context).login((type, message) -> reply[0] = type,
                    (String) user[0], (String) user[1], true, ApiConfig.LoginMethod, params);
            TestPortal.waitFor(() -> reply[0] != null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The menu fragment appears in main_menu only some time after setup, so the test waits
            // for it.
            TestPortal.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_menu) != null);
            assertEquals(user[2], main.getSupportFragmentManager().findFragmentById(R.id.main_menu).getClass());
        }
    }
}
