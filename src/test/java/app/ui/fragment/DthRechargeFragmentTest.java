/*
 * Exercises the DTH recharge screen with Tata Play selected and a ten-digit customer number typed
 * in setUp. setUp clears AppConfig.opItems before the activity is built and waits for the
 * customer-info button to become visible before typing the number. The tests then click the info,
 * heavy-refresh, plan and recharge buttons. They check the customer card, the portal's dialog
 * text, the extras on the PlanActivity intent, and the drop in balance on both the portal and the
 * session.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;
import com.sbjtelecom.plan.activity.PlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.TestPortal;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.session.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DthRechargeFragmentTest {
    private MainActivity activity;
    private View root;

    @Before
    public void setUp() {
        TestPortal.start();
        // The operator list is static, so it is cleared to keep a list from an earlier test from
        // feeding this screen.
        AppConfig.opItems = null;
        activity = TestPortal.mainScreen();
        DthRechargeFragment fragment = new DthRechargeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tabs, fragment).commitNow();
        root = fragment.getView();
        ((Spinner) root.findViewById(R.id.operator)).setSelection(1); // Tata Play (TTV)
        // Waiting for the info button to show lets the selection's handling finish before the
        // number is typed.
        TestPortal.waitFor(() -> root.findViewById(R.id.mdi_customerinfo).getVisibility() == View.VISIBLE);
        ((EditText) root.findViewById(R.id.input_dthnumber)).setText("1234567890");
    }

    private SweetAlertDialog clickAndWaitForDialog(int id) {
        root.findViewById(id).performClick();
        // The reply comes back asynchronously. The cast follows a wait that has already confirmed
        // the dialog type.
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void infoShowsTheCustomersCard() {
        root.findViewById(R.id.mdi_customerinfo).performClick();
        // The name field fills only when the reply arrives, so a non-empty name marks that the
        // reply has come back.
        TestPortal.waitFor(() -> text(R.id.CustomerName).length() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_view).getVisibility());
        assertEquals("Name : Anil Mehta", text(R.id.CustomerName));
        assertEquals("=> Plan Name : Hindi Basic", text(R.id.planname));
        assertEquals("=> NextRechargeDate : 2024-06-10", text(R.id.nextrechargedate));
    }

    @Test
    public void unknownCustomerHidesTheCard() {
        // The card is shown first, so the test proves that the not-found reply hides it rather
        // than that it never appeared.
        root.findViewById(R.id.card_view).setVisibility(View.VISIBLE);
        ((EditText) root.findViewById(R.id.input_dthnumber)).setText("0212345678"); // a Dish TV customer, not Tata Play's
        SweetAlertDialog dialog = clickAndWaitForDialog(R.id.mdi_customerinfo);
        assertEquals("Customer not found", dialog.getContentText());
        assertEquals(View.GONE, root.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void heavyRefreshShowsThePortalsDescription() {
        SweetAlertDialog dialog = clickAndWaitForDialog(R.id.mdi_dthheavy);
        // The text comes from the portal and names the customer and the number.
        assertEquals("Heavy refresh sent to Anil Mehta (1234567890)", dialog.getContentText());
    }

    @Test
    public void planButtonOpensPlansAndThePickedAmountFillsTheAmount() {
        root.findViewById(R.id.mdi_dthplan).performClick();
        // getNextStartedActivity returns the intent that the click started, without running
        // PlanActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DTH", intent.getStringExtra(ApiConfig.typecode1));
        assertEquals("TTV", intent.getStringExtra(ApiConfig.opcodekey));
        // The plan operator name here is the operator code with PLAN appended.
        assertEquals("TTVPLAN", intent.getStringExtra(ApiConfig.opnamekey));
        assertEquals("1234567890", intent.getStringExtra(ApiConfig.inputnumber));
        // Calls the static listener the way a picked plan would, and its amount lands in the
        // amount field.
        ApiConfig.plansrefreshlistener.onRechargeAmount("450", "TTV", "Tata Play");
        assertEquals("450", text(R.id.input_amountdth));
    }

    @Test
    public void rechargeLowersTheBalance() {
        ((EditText) root.findViewById(R.id.input_amountdth)).setText("250");
        Dialog confirm = clickAndWaitForDialog(R.id.recharge);
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The confirmation stays the latest dialog until another SweetAlert replaces it, so the
        // wait also compares identity.
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("SUCCESS", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // Recharging 250 from the account's 500.00 leaves 250.00.
        assertEquals("250.00", TestPortal.portal.balanceOf("retailer1"));
        assertEquals("TTV", TestPortal.portal.lastParams("/recharge").get("op"));
        assertEquals("250.00", new UserSession(activity).getUserBalance());
    }
}
