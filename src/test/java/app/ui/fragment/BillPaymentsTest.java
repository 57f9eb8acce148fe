/*
 * Drives the postpaid, data-card and gas bill screens inside the main activity and checks what
 * reaches the portal's /recharge call. show attaches a fragment to main_tabs at once, type fills
 * fields, and confirmPayment picks the first operator, taps recharge, confirms the SweetAlert and
 * waits for the result dialog. Successful payments are checked against both the portal's balance
 * and the session's stored balance. Rejected input is checked through the field's TextInputLayout
 * error, with no dialog opened. All three screens pay from the same account, so balances carry
 * over between rows of the first test.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.TestPortal;
import app.model.OperatorItem;
import app.session.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentsTest {
    private Context context;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
        activity = TestPortal.mainScreen();
    }

    private View show(Fragment fragment) {
        // commitNow runs the transaction before returning, so the fragment's view already exists
        // for getView.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tabs, fragment).commitNow();
        return fragment.getView();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static SweetAlertDialog dialog() {
        // Returns null when there is no latest dialog or it is not a SweetAlert, so callers can
        // poll on it or assert that none opened.
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Picks the first operator, taps recharge, confirms and waits for the reply with the given title. */
    private static void confirmPayment(View root, String title) {
        ((Spinner) root.findViewById(R.id.operator)).setSelection(1);
        // Idling the main looper delivers the spinner's selection callback before the click reads
        // the chosen operator.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.recharge).performClick();
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The title is compared, not just presence, because the confirmation is itself a
        // SweetAlert and stays the latest dialog until the reply replaces it.
        TestPortal.waitFor(() -> dialog() != null && title.equals(dialog().getTitleText()));
    }

    @Test
    public void eachScreenPaysAndLowersTheBalance() {
        // Each row holds the fragment, number field, number, amount field, amount, expected
        // operator code and expected balance. The balances chain: 400.00 after paying 100 means
        // the account starts at 500.00, then 50 leaves 350.00 and 12.50 leaves 337.50.
        Object[][] screens = {
                {new PostpaidFragment(), R.id.input_postpaidnumber, "DL-9876543210", R.id.input_amountpost, "100", "ATP", "400.00"},
                {new DataCardFragment(), R.id.input_datacardnumber, "1234567890", R.id.input_amountdata, "50", "JFI", "350.00"},
                {new GasFragment(), R.id.input_gasnumber, "7001002003", R.id.input_amountgas, "12.50", "IGL", "337.50"}};
        for (Object[] s : screens) {
            View root = show((Fragment) s[0]);
            type(root, (int) s[1], (String) s[2]);
            type(root, (int) s[3], (String) s[4]);
            // Only the postpaid screen has an account-number field, and its value is sent as
            // field2.
            if (s[0] instanceof PostpaidFragment) {
                type(root, R.id.input_ac_number, "AC77");
            }
            confirmPayment(root, "SUCCESS");

            Map<String, String> sent = TestPortal.portal.lastParams("/recharge");
            assertEquals(s[5], sent.get("op"));
            assertEquals(s[6], TestPortal.portal.balanceOf("retailer1"));
            assertEquals(s[6], new UserSession(context).getUserBalance());
            if (s[0] instanceof PostpaidFragment) {
                // DL-9876543210 is split at the dash, with the prefix sent as circle and the rest
                // as mn.
                assertEquals("DL", sent.get("circle"));
                assertEquals("9876543210", sent.get("mn"));
                assertEquals("AC77", sent.get("field2"));
            }
            // Dismissing the result dialog keeps a stale SUCCESS dialog from ending the next
            // screen's wait early.
            dialog().dismiss();
        }
    }

    @Test
    public void postpaidNumberEndingInADashReachesThePortalsRefusal() {
        View root = show(new PostpaidFragment());
        type(root, R.id.input_postpaidnumber, "9876543210-");
        type(root, R.id.input_amountpost, "100");
        // With a trailing dash the portal replies FAILED. The digits before the dash still go out
        // as circle, as the last assertion shows.
        confirmPayment(root, "FAILED");
        assertEquals("Enter the number", dialog().getContentText());
        assertEquals("9876543210", TestPortal.portal.lastParams("/recharge").get("circle"));
    }

    @Test
    public void postpaidLookupPutsTheDetectedOperatorFirst() {
        View root = show(new PostpaidFragment());
        Spinner spinner = root.findViewById(R.id.operator);
        type(root, R.id.input_postpaidnumber, "7000");
        // Typing a number starts an operator lookup. The wait ends once the detected operator,
        // Jio, is item 0, and the adapter then holds two entries.
        TestPortal.waitFor(() -> "Jio".equals(((OperatorItem) spinner.getAdapter().getItem(0)).getCode()));
        assertEquals(2, spinner.getAdapter().getCount());
    }

    /**
     * Submits a number the screen should reject and returns its layout's error text.
     * assertNull(dialog()) shows that no confirmation opened.
     */
    private String refusal(Fragment fragment, int numberId, int numberLayoutId, int amountId, String number) {
        View root = show(fragment);
        type(root, numberId, number);
        type(root, amountId, "10");
        ((Spinner) root.findViewById(R.id.operator)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.recharge).performClick();
        assertNull(dialog());
        return String.valueOf(((TextInputLayout) root.findViewById(numberLayoutId)).getError());
    }

    @Test
    public void dataCardRefusesANineCharacterNumber() {
        // Nine characters is one short of the ten-digit number that succeeds in the first test.
        assertEquals(context.getString(R.string.err_v_msg_number), refusal(new DataCardFragment(),
                R.id.input_datacardnumber, R.id.input_layout_datacardnumber, R.id.input_amountdata, "123456789"));
    }

    @Test
    public void gasRefusesAnEmptyAccountNumber() {
        // An empty number is refused with the account-number message rather than the generic
        // number one.
        assertEquals(context.getString(R.string.err_msg_account_number), refusal(new GasFragment(),
                R.id.input_gasnumber, R.id.input_layout_gasnumber, R.id.input_amountgas, ""));
    }
}
