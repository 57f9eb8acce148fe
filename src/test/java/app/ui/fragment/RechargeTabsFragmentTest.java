/*
 * Checks MainActivity's recharge tabs: which tabs appear for the saved preference flags, that
 * selecting a tab shows its page in the pager, that the prepaid recharge button can be scrolled
 * fully into view on a small screen, and that recreating the activity leaves exactly one view in
 * each container. Every test signs in through TestPortal in setUp and builds a fresh MainActivity
 * through mainScreen(), which waits until the tabs view exists.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.TestPortal;
import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RechargeTabsFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
        TestPortal.signIn("retailer1", "pass123");
    }

    private MainActivity mainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests wait because the tabs view may not exist right after setup.
        TestPortal.waitFor(() -> activity.findViewById(R.id.tabs) != null);
        return activity;
    }

    @Test
    public void tabsFollowTheFlagsAndImpsIsTitledFromTheSettings() {
        // With PREPAID "TRUE" and IMPS "true" the expected strip has no prepaid tab and ends with
        // the IMPS tab, titled "IMPS Transfer".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PREPAID", "TRUE").putString("IMPS", "true").apply();
        TabLayout tabs = mainScreen().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("Postpaid", "DataCard", "DTH", "Electricity", "Gas", "IMPS Transfer"), titles);
    }

    @Test
    public void choosingATabShowsThatScreen() {
        MainActivity activity = mainScreen();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // With the default preferences index 3 is expected to be the DTH page.
        tabs.getTabAt(3).select();
        TestPortal.waitFor(() -> true);
        ViewPager pager = activity.findViewById(R.id.viewpagerrecharge);
        assertEquals(3, pager.getCurrentItem());
        Fragment shown = null;
        // A ViewPager keeps neighbouring pages alive, so several fragments can be resumed at once;
        // the filter keeps the DthRechargeFragment whose view sits directly in the pager and is
        // shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.getView().isShown() && fragment instanceof DthRechargeFragment) {
                shown = fragment;
            }
        }
        assertTrue(shown != null && shown.getView().findViewById(R.id.input_dthnumber).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void prepaidsRechargeButtonCanBeBroughtFullyOnScreen() {
        MainActivity activity = mainScreen();
        PrepaidFragment form = (PrepaidFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PrepaidFragment).findFirst().get();
        form.numberEdit.setText("9876");
        // Waits for the operator lookup so the form is in its detected-operator state before the
        // button is measured.
        TestPortal.waitFor(() -> "Airtel".equals(form.operatorCode));
        TextView button = form.rootView.findViewById(R.id.recharge);
        // With immediate true, scrolling parents are asked to bring the whole button rectangle
        // into view.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        TestPortal.waitFor(() -> true);
        Rect shown = new Rect();
        assertTrue(button.getGlobalVisibleRect(shown));
        // A visible height equal to the full height means no part of the button is clipped; the
        // next check means it was not squeezed below its minimum.
        assertEquals(button.getHeight(), shown.height());
        assertTrue(button.getHeight() >= button.getMinHeight());
    }

    @Test
    public void turningThePhoneLeavesOneOfEachPartWithItsPageShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestPortal.waitFor(() -> controller.get().findViewById(R.id.tabs) != null);
        // The list held before recreation; the wait below ends only once the new activity has
        // loaded a different list object.
        List<?> loaded = AppConfig.opItems;
        controller.recreate();
        TestPortal.waitFor(() -> AppConfig.opItems != loaded);
        MainActivity activity = controller.get();
        // One child per container means recreation did not stack a second copy of each part on top
        // of the restored one.
        for (int id : new int[]{R.id.main_home, R.id.main_tabs, R.id.main_menu}) {
            assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
        assertTrue(activity.findViewById(R.id.input_prepaidnumber).isShown());
    }
}
