/*
 * Drives PrepaidFragment, added to the main screen's main_tabs container, against the portal that
 * TestPortal starts, and checks operator lookup, the confirm-then-send recharge flow, the input
 * checks, plan picking and the offline path. setUp starts the portal and opens the main screen
 * before every test. The tests then write straight into the fragment's fields (numberEdit,
 * amountEdit, operatorSpinner), wait with TestPortal.waitFor on a condition for replies that
 * arrive later, and read back the fragment's state, its layouts' errors, the latest
 * SweetAlertDialog and the parameters the portal recorded.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.TestPortal;
import app.config.ApiConfig;
import app.session.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;
import com.sbjtelecom.plan.activity.PlanActivity;

@RunWith(RobolectricTestRunner.class)
public class PrepaidFragmentTest {
    private Context context;
    private MainActivity activity;
    private PrepaidFragment fragment;

    @Before
    public void setUp() {
        TestPortal.start();
        context = RuntimeEnvironment.getApplication();
        activity = TestPortal.mainScreen();
        fragment = new PrepaidFragment();
        // commitNow runs the transaction at once, so rootView and the edit fields the tests touch
        // are in place when setUp returns.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tabs, fragment).commitNow();
        TestPortal.waitFor(() -> true);
    }

    /**
     * The latest dialog shown, or null when there is none or it is not a SweetAlertDialog; callers
     * that chain on it, such as recharge(true), expect one to be up.
     */
    private SweetAlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog ? (SweetAlertDialog) d : null;
    }

    /**
     * Returns null instead of throwing when no dialog is up, so waitFor conditions like
     * "SUCCESS".equals(title()) stay false until the dialog appears.
     */
    private String title() {
        return dialog() == null ? null : dialog().getTitleText();
    }

    /**
     * With confirm false the dialog or the validation error is left for the test to inspect; with
     * true the confirm button pressed is the one on the latest dialog, which must be the one this
     * click opened.
     */
    private void recharge(boolean confirm) {
        fragment.rootView.findViewById(R.id.recharge).performClick();
        if (confirm) {
            dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        }
    }

    /** Types the first four digits, waits for the looked-up operator, then types the rest. */
    private void typeNumber(String number, String operator) {
        fragment.numberEdit.setText(number.substring(0, 4));
        // The tests compare operatorCode with a display name ("Airtel") and operatorName with a
        // short code ("AT", "JO"), so the two fields hold those values that way round.
        TestPortal.waitFor(() -> operator.equals(fragment.operatorCode));
        fragment.numberEdit.append(number.substring(4));
    }

    @Test
    public void fourDigitsPutTheDetectedOperatorFirst() {
        fragment.numberEdit.setText("7000");
        // The prefix 7000 is expected to put Jio at position 0 of a three-item spinner adapter.
        TestPortal.waitFor(() -> fragment.operatorSpinner.getAdapter().getItem(0).toString().equals("Jio"));
        assertEquals(3, fragment.operatorSpinner.getAdapter().getCount());
    }

    @Test
    public void confirmedRechargeLowersTheBalance() {
        typeNumber("9876543210", "Airtel");
        fragment.amountEdit.setText("199");
        // The first click only opens the confirm dialog, titled with the operator's name; nothing
        // is sent until the second call confirms it.
        recharge(false);
        assertEquals("Airtel", title());
        recharge(true);
        TestPortal.waitFor(() -> "SUCCESS".equals(title()));
        // The request carries the operator's code "AT", not the name shown. The balance starts at
        // 500.00 (the failing test below asserts it stays so), and 500.00 − 199 = 301.00 on the
        // portal and in the session.
        assertEquals("AT", TestPortal.portal.lastParams("/recharge").get(ApiConfig.op));
        assertEquals("301.00", TestPortal.portal.balanceOf("retailer1"));
        assertEquals("301.00", new UserSession(context).getUserBalance());
        TextView homeNumber = activity.findViewById(R.id.recharge_mn);
        TestPortal.waitFor(() -> homeNumber.getText().toString().equals("9876543210"));
        // On screen the balance shows one decimal, "301.0", while the portal and the session keep
        // "301.00".
        assertEquals(ApiConfig.rs + "301.0", ((TextView) activity.findViewById(R.id.balance_text)).getText().toString());
    }

    @Test
    public void amountAboveTheBalanceFails() {
        fragment.numberEdit.setText("7000123456");
        // Position 2 is chosen by hand here; the wait on operatorName "JO" makes sure the
        // selection has been applied before the amount is typed.
        fragment.operatorSpinner.setSelection(2);
        TestPortal.waitFor(() -> "JO".equals(fragment.operatorName));
        // 600 is above the 500.00 balance, so the portal refuses it, its message is shown as is,
        // and the balance stays unchanged.
        fragment.amountEdit.setText("600");
        recharge(true);
        TestPortal.waitFor(() -> "FAILED".equals(title()));
        assertEquals("Insufficient balance", dialog().getContentText());
        assertEquals("500.00", TestPortal.portal.balanceOf("retailer1"));
    }

    @Test
    public void incompleteInputIsRefused() {
        // Each step fixes only the previous failure, which shows the checks run in this order (no
        // number, short number, no amount, no operator) and stop at the first one that fails.
        recharge(false);
        assertEquals(context.getString(R.string.err_msg_numberp), fragment.numberLayout.getError());
        fragment.numberEdit.setText("98765");
        recharge(false);
        assertEquals(context.getString(R.string.err_v_msg_numberp), fragment.numberLayout.getError());
        fragment.numberEdit.setText("1234567890");
        recharge(false);
        assertEquals(context.getString(R.string.err_msg_amountp), fragment.amountLayout.getError());
        // No operator is expected to be chosen for 1234567890, so with number and amount filled
        // the last check is a dialog, not a field error.
        fragment.amountEdit.setText("10");
        recharge(false);
        assertEquals(context.getString(R.string.select_op), dialog().getContentText());
        // null means no request reached the recharge endpoint during any of the attempts.
        assertNull(TestPortal.portal.lastParams("/recharge"));
    }

    private PlanActivity pickPlan(Intent intent, int position) {
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        ListView list = plans.findViewById(R.id.plan_list);
        TestPortal.waitFor(() -> list.getAdapter() != null);
        // The row view is null and the id equals the position; the tests only need the click to
        // reach the list's item listener.
        list.performItemClick(null, position, position);
        return plans;
    }

    @Test
    public void pickedPlanGoesToTheRegisteredCallback() {
        typeNumber("9876543210", "Airtel");
        fragment.rootView.findViewById(R.id.mdi_browseplan).performClick();
        // The browse-plan click starts PlanActivity; picking row 1 must finish it and write that
        // plan's amount, "299", into amountEdit.
        assertTrue(pickPlan(shadowOf(activity).getNextStartedActivity(), 1).isFinishing());
        assertEquals("299", fragment.amountEdit.getText().toString());

        // A one-element array, because the lambda may only capture effectively final locals.
        String[] picked = new String[1];
        ApiConfig.plansrefreshlistener = (amount, code, name) -> picked[0] = amount;
        // A DTH plan list for operator TTV, opened directly; row 1 is expected to hand "450" to
        // the listener registered in ApiConfig.plansrefreshlistener.
        pickPlan(new Intent(context, PlanActivity.class).putExtra(ApiConfig.typecode1, ApiConfig.DTHLABEL)
                .putExtra(ApiConfig.opcodekey, "TTV").putExtra(ApiConfig.opnamekey, "TTVPLAN")
                .putExtra(ApiConfig.inputnumber, "1234567890"), 1);
        assertEquals("450", picked[0]);
    }

    @Test
    public void noNetworkShowsTheMessageAndSendsNothing() {
        fragment.numberEdit.setText("9876543210");
        fragment.amountEdit.setText("10");
        fragment.operatorSpinner.setSelection(1);
        TestPortal.waitFor(() -> "AT".equals(fragment.operatorName));
        // A null active network makes ConnectivityManager report no connection to the fragment.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        recharge(true);
        // The confirm is pressed while offline; the network message must show and no recharge
        // request may be recorded.
        assertEquals(context.getString(R.string.network_conn), dialog().getContentText());
        assertNull(TestPortal.portal.lastParams("/recharge"));
    }
}
