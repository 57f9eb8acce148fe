/*
 * Tests the electricity bill screen, whose inputs change with the chosen operator: plain text
 * fields, dropdown fields that open a filterable picker, a view-bill call that fills a card and
 * the amount, and a payment. choose selects an operator by its label, pick drives a picker dialog,
 * and viewPowerBoardBill is the shared path to a bill whose amount is locked. Tests check both the
 * screen's state and the field1 and field2 parameters the portal receives. They also check that a
 * dropdown choice made under one operator does not carry over to another.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.TestPortal;
import app.session.UserSession;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ElectricityFragmentTest {
    private View root;

    @Before
    public void setUp() {
        TestPortal.start();
        MainActivity activity = TestPortal.mainScreen();
        ElectricityFragment fragment = new ElectricityFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_tabs, fragment).commitNow();
        root = fragment.getView();
    }

    private void choose(String operator) {
        Spinner spinner = root.findViewById(R.id.operator);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on each item's toString, so the label must be what an operator item prints.
            // With no match the selection is left unchanged.
            if (spinner.getItemAtPosition(i).toString().equals(operator)) {
                spinner.setSelection(i);
            }
        }
        TestPortal.waitFor(() -> true);
    }

    /** The bill card (the spinner's row uses R.id.txt as well, and comes first). */
    private View card() {
        // Goes two parents up from the customer-name view, so a change to the card's nesting
        // breaks this lookup.
        return (View) root.findViewById(R.id.bill_cust_name).getParent().getParent();
    }

    private void type(int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the picker of a dropdown field (or takes the open one), filters it and taps the one row left. */
    private void pick(int searchId, String filter) {
        // A zero id means the picker is already open, as when City Electric Supply's second
        // dropdown opens its picker as soon as the operator is chosen.
        if (searchId != 0) {
            root.findViewById(searchId).performClick();
        }
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.search_field)).setText(filter);
        ListView list = picker.findViewById(R.id.banklist);
        // Taps row 0, so the filter must have narrowed the list to the intended entry.
        list.performItemClick(null, 0, 0);
    }

    /** Asks for the State Power Board bill of the account. */
    private void viewPowerBoardBill(String account) {
        choose("State Power Board");
        // The power board needs this extra text field filled, with 4521, before it will look up a
        // bill.
        type(R.id.text_field_one, "4521");
        type(R.id.input_accountnumber, account);
        root.findViewById(R.id.view_bill).performClick();
    }

    private SweetAlertDialog waitForAlert() {
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void choosingAnOperatorShowsItsFields() {
        choose("State Power Board");
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_text_field_one).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.show_drop_field_one).getVisibility());
        assertEquals("Consumer Number", ((com.google.android.material.textfield.TextInputLayout)
                root.findViewById(R.id.input_layout_accountnumber)).getHint().toString());

        choose("City Electric Supply");
        assertEquals(View.GONE, root.findViewById(R.id.show_text_field_one).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_drop_field_one).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_drop_field_two).getVisibility());
        assertEquals("Sub Division", ((EditText) root.findViewById(R.id.drop_field_one)).getHint().toString());
        // a dropdown field two opens its picker at once
        assertEquals("Bank", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_field)).getHint().toString());
    }

    @Test
    public void pickerFiltersAsYouTypeAndFillsTheName() {
        choose("City Electric Supply");
        root.findViewById(R.id.search).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.banklist);
        // The list holds three rows unfiltered. SOUTH matches one and sub matches all three, so
        // the filter ignores case and matches within names.
        assertEquals(3, list.getAdapter().getCount());
        EditText search = picker.findViewById(R.id.search_field);
        search.setText("SOUTH");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("sub");
        assertEquals(3, list.getAdapter().getCount());
        search.setText("east");
        // With east typed, East Sub Division is row 0, and tapping it copies its name into the
        // field.
        list.performItemClick(null, 0, 0);
        assertEquals("East Sub Division", ((EditText) root.findViewById(R.id.drop_field_one)).getText().toString());
    }

    @Test
    public void viewBillFillsTheCardAndTheAmount() {
        viewPowerBoardBill("100200300");
        TestPortal.waitFor(() -> card().getVisibility() == View.VISIBLE);
        assertEquals("Rajesh Iyer", ((TextView) root.findViewById(R.id.bill_cust_name)).getText().toString());
        // The card shows the amount with a rupee sign, and the amount field gets the bare figure.
        assertEquals("\u20B9 845.00", ((TextView) root.findViewById(R.id.b_amt)).getText().toString());
        EditText amount = root.findViewById(R.id.input_amount);
        assertEquals("845.00", amount.getText().toString());
        // The power board bill's amount cannot be edited.
        assertFalse(amount.isEnabled());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pay).getVisibility());
    }

    @Test
    public void unknownAccountShowsThePortalsMessage() {
        viewPowerBoardBill("999");
        assertEquals("No bill found for this account", waitForAlert().getContentText());
        // When the lookup fails, the card stays hidden.
        assertEquals(View.GONE, card().getVisibility());
    }

    @Test
    public void partPaymentOfAnEditableBillAfterALockedOne() {
        // A locked bill is viewed first, so the test shows that the next operator's bill enables
        // the amount field again.
        viewPowerBoardBill("100200300");
        TestPortal.waitFor(() -> card().getVisibility() == View.VISIBLE);
        choose("City Electric Supply");
        // Uses the Bank picker that opened on choosing the operator. state yields the SBIN0000001
        // sent as field2, and south on the Sub Division picker yields the SD02 sent as field1.
        pick(0, "state");
        pick(R.id.search, "south");
        type(R.id.input_accountnumber, "55501234");
        root.findViewById(R.id.view_bill).performClick();
        TestPortal.waitFor(() -> card().getVisibility() == View.VISIBLE);
        EditText amount = root.findViewById(R.id.input_amount);
        assertTrue(amount.isEnabled());
        // Selecting all and then typing key events replaces the bill's filled-in amount with 200,
        // the way typing on a keyboard would.
        amount.requestFocus();
        amount.selectAll();
        for (char digit : "200".toCharArray()) {
            // KEYCODE_0 plus the digit's offset from '0' gives each digit's key code, for example
            // '2' gives KEYCODE_2.
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        root.findViewById(R.id.pay_btn).performClick();
        assertEquals("SUCCESS", waitForAlert().getTitleText());
        // Paying 200 from the account's 500.00 leaves 300.00, both on the portal and in the
        // session.
        assertEquals("300.00", TestPortal.portal.balanceOf("retailer1"));
        assertEquals("300.00", new UserSession(RuntimeEnvironment.getApplication()).getUserBalance());
        assertEquals("SD02", TestPortal.portal.lastParams("/recharge").get("field1"));
        assertEquals("SBIN0000001", TestPortal.portal.lastParams("/recharge").get("field2"));
    }

    @Test
    public void dropdownChoicesBelongToTheChosenOperator() {
        choose("City Electric Supply");
        // north is picked while City Electric Supply is chosen, and then the operator changes.
        pick(0, "state");
        pick(R.id.search, "north");
        choose("Rural Electric Co");
        type(R.id.input_accountnumber, "7001");
        root.findViewById(R.id.view_bill).performClick();
        // The alert names the Feeder field, which shows that the City choice did not fill Rural
        // Electric Co's dropdown.
        assertEquals("Feeder", waitForAlert().getContentText());
        pick(R.id.search, "north");
        root.findViewById(R.id.view_bill).performClick();
        // Waits for a recorded /viewbill call. RN01 must be Rural's own north entry.
        TestPortal.waitFor(() -> TestPortal.portal.lastParams("/viewbill") != null);
        assertEquals("RN01", TestPortal.portal.lastParams("/viewbill").get("field1"));
    }
}
