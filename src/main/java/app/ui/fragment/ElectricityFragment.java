/*
 * Drives an electricity bill screen: the user picks an active operator from a spinner, enters an
 * account number and any operator-specific extra fields, optionally views the bill, then pays an
 * amount. The chosen spinner entry resolves to serviceCode, which applyServiceFields looks up in
 * AppConfig.opItems to show either text boxes or searchable picker dialogs fed from
 * AppConfig.bankItems and AppConfig.ifscItems. onClick validates the visible fields in a fixed
 * order and sends either a bill request or a recharge request that carries the same parameters
 * plus an amount. Replies arrive in onResult and onResponse, which close the progress dialog, fill
 * the bill card or show a status dialog, and reset the form after a recharge. The field flags,
 * serviceCode and the picked dropdown codes are shared state that an operator selection sets
 * before either button reads it.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.adapter.OperatorAdapter;
import app.api.BillRequester;
import app.api.NetworkClient;
import app.config.ApiConfig;
import app.config.AppUtils;
import app.config.ConnectivityChecker;
import app.config.AppConfig;
import app.listener.ErrorListener;
import app.listener.ResponseListener;
import app.model.OperatorItem;
import app.model.RechargeResponse;
import app.session.UserSession;
import app.logging.core.Logger;
import com.sbjtelecom.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own click, response and error listener, so button taps and network replies all land
 * on this instance; onCreate stores this as both request callbacks.
 */
public class ElectricityFragment extends Fragment implements View.OnClickListener, ResponseListener, ErrorListener {

    /**
     * Class simple name, used as the prefix of the Logger entries written in catch blocks; the
     * short suffixes added there tell the handlers apart in the log.
     */
    private static final String TAG = ElectricityFragment.class.getSimpleName();
    private AppUtils mServiceHelper;
    /**
     * Created non-cancelable in onCreate, so the user cannot close it while a request is running;
     * showProgress and dismissProgress are the only places that toggle it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate and read in onCreateView for the notice text and the mobile-field flag,
     * and by both request methods for the API token; the fragment lifecycle runs onCreate first,
     * so it is set by then.
     */
    private UserSession session;
    private View rootView;
    /**
     * dropFieldOne and dropFieldTwo display the name chosen in a picker dialog and are what
     * validateDropOne and validateDropTwo check. The text fields carry free input that is sent
     * after trimming.
     */
    private EditText accountNumberInput, amountInput, dropFieldOne, dropFieldTwo, textFieldOne, textFieldTwo,mobileField;
    private TextInputLayout accountNumberInputLayout, amountInputLayout, textFieldOneInput, textFieldTwoInput, mobileInput;
    private Spinner operatorSpinner;
    private LinearLayout accountNumberLayout, buttonLayout, dropFieldOneLayout,
            textFieldOneLayout, dropFieldTwoLayout, textFieldTwoLayout, mobileFieldLayout;
    // ArrayList of operators, used by adapter to populate spinner
    private ArrayList<OperatorItem> operatorList;

    /**
     * Holds the name of the chosen spinner entry, which is the prompt itself for the prompt.
     */
    private String selectedOperator;
    // Selected Operator Code, used to fetch bill and recharge
    private String serviceCode;

    /**
     * First spinner entry. validateOperator compares the selection against the same literal text,
     * so changing one requires changing the other.
     */
    private String operatorPrompt = "--Select Operator--";

    /**
     * Label of a dropdown field taken from the operator settings. It is used three ways: as the
     * field hint, as the hint of the picker's search box, and as the warning text when nothing has
     * been picked.
     */
    private String dropOneHint;
    private String dropTwoHint;

    /**
     * Cleared on every operator change and set by applyServiceFields from the operator settings;
     * onClick reads them to choose which fields to validate and what to send. A field that is
     * enabled with neither type flag matches no branch in onClick, so neither button sends
     * anything.
     */
    private boolean fieldOneEnabled, fieldOneDropdown, fieldOneTextbox, fieldTwoEnabled, fieldTwoDropdown, fieldTwoTextbox;

    /**
     * Codes, not display names, of the rows tapped in the two pickers; dropdown fields send these.
     * They are not cleared on operator change, but validation checks the picker field text, which
     * is cleared, so a new pick is needed before they pass.
     */
    private String selectedCodeOne, selectedCodeTwo;

    /**
     * Shared by both picker dialogs. Each call to showDropOneDialog or showDropTwoDialog replaces
     * these, so they always refer to the most recently built dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    private ListView bankList;
    private ArrayAdapter<String> listAdapter;
    private EditText searchField;
    private TextView selectedItemText;
    /**
     * Display names for the current serviceCode, rebuilt by loadDropOneItems and loadDropTwoItems.
     * While the search box holds text they are replaced by the filtered subset, so a tapped row
     * position indexes the list that is on screen.
     */
    private ArrayList<String> dropOneItems;
    private ArrayList<String> dropTwoItems;

    /**
     * Category passed to findDmrValue when turning the spinner choice into an operator code.
     */
    private String serviceType="Electricity";
    /**
     * Both are set to this fragment in onCreate and handed to the request helpers, so the replies
     * come back to onResult and onResponse.
     */
    private ResponseListener billCallback;
    private ErrorListener rechargeCallback;


    /**
     * Bill card text views, filled only by onResult from the first bill item.
     */
    private TextView marqueeText, customerNameText, billNumberText, billAmountText, billDateText, billDueText, billMaxText, billPeriodText, billStatusText
            , acPayText, acPartPaymentText;
    /**
     * Hidden on every operator change and on reset; shown only after a bill reply whose message is
     * "true" and that has at least one item.
     */
    private CardView billCard;

    /**
     * Details and pay panes. For operator code 575 they are shown as soon as the operator is
     * chosen; for any other code they are shown only after a successful bill reply.
     */
    private LinearLayout detailsLayout, payLayout;


    /**
     * Starts with no extra fields enabled and placeholder hints; applyServiceFields overwrites
     * both once an operator with extra fields is chosen.
     */
    public ElectricityFragment() {
        dropOneHint = "no";
        dropTwoHint = "no";
        fieldOneEnabled = false;
        fieldOneDropdown = false;
        fieldOneTextbox = false;
        fieldTwoEnabled = false;
        fieldTwoDropdown = false;
        fieldTwoTextbox = false;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the keyboard closed when the screen opens. focusAndShowKeyboard switches the
        // window to always-visible when a validation fails, and the view_bill handler switches it
        // back.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);

        accountNumberLayout = rootView.findViewById(R.id.accountnumber);

        accountNumberInputLayout = rootView.findViewById(R.id.input_layout_accountnumber);

        accountNumberInput = rootView.findViewById(R.id.input_accountnumber);

        buttonLayout = rootView.findViewById(R.id.button);

        dropFieldOneLayout = rootView.findViewById(R.id.show_drop_field_one);
        dropFieldOne = rootView.findViewById(R.id.drop_field_one);

        textFieldOneLayout = rootView.findViewById(R.id.show_text_field_one);
        textFieldOneInput = rootView.findViewById(R.id.input_layout_field_one);
        textFieldOne = rootView.findViewById(R.id.text_field_one);

        dropFieldTwoLayout = rootView.findViewById(R.id.show_drop_field_two);
        dropFieldTwo = rootView.findViewById(R.id.drop_field_two);

        textFieldTwoLayout = rootView.findViewById(R.id.show_text_field_two);
        textFieldTwoInput = rootView.findViewById(R.id.input_layout_field_two);
        textFieldTwo = rootView.findViewById(R.id.text_field_two);

        amountInputLayout = rootView.findViewById(R.id.input_layout_amount);
        amountInput = rootView.findViewById(R.id.input_amount);

        operatorSpinner = rootView.findViewById(R.id.operator);

        marqueeText = rootView.findViewById(R.id.marqueetext);

        // The notice HTML from the session is rendered as styled text. Selecting the view is what
        // lets a marquee TextView scroll, because Android only runs the marquee on a selected or
        // focused view.
        String content = session.buildNoticeHtml();
        marqueeText.setText(Html.fromHtml(content));
        marqueeText.setSelected(true);

        mobileFieldLayout = rootView.findViewById(R.id.show_text_field_mobile);
        mobileInput = rootView.findViewById(R.id.input_layout_field_mobile);
        mobileField = rootView.findViewById(R.id.text_field_mobile);
        // The mobile row appears only when the session flag is the exact string "true";
        // validateMobile reads the same flag to decide whether the field is required or is
        // cleared.
        if (session.getShow().equals("true")) {
            mobileFieldLayout.setVisibility(View.VISIBLE);
        }

        customerNameText = rootView.findViewById(R.id.bill_cust_name);
        billNumberText = rootView.findViewById(R.id.bill_number);
        billAmountText = rootView.findViewById(R.id.b_amt);
        billDateText = rootView.findViewById(R.id.billdate);
        billPeriodText = rootView.findViewById(R.id.billperiod);
        billCard = rootView.findViewById(R.id.txt);
        billStatusText = rootView.findViewById(R.id.b_status);
        billDueText = rootView.findViewById(R.id.b_due);
        billMaxText = rootView.findViewById(R.id.b_max);

        acPayText = rootView.findViewById(R.id.ac_pay);
        acPartPaymentText = rootView.findViewById(R.id.ac_part_ment);

        detailsLayout = rootView.findViewById(R.id.ec);
        payLayout = rootView.findViewById(R.id.pay);

        // Fills operatorList, which the selection listener below indexes by spinner position.
        loadOperatorSpinner();

        // Each selection first returns the form to a clean state and only then lets
        // applyServiceFields re-enable what the new operator needs, so no value, row or flag from
        // the previous operator carries over.
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedOperator = operatorList.get(position).getCode();
                    if(operatorList!=null){
                        serviceCode = AppUtils.findDmrValue(getActivity(),selectedOperator,serviceType);
                    }
                    else{
                        serviceCode  = AppUtils.getOperatorCode(getActivity(),selectedOperator);
                    }
                    // Clears every input, including both picker fields, so an account or pick made
                    // for one operator cannot be sent with another.
                    accountNumberInput.setText("");
                    textFieldOne.setText("");
                    textFieldTwo.setText("");
                    dropFieldOne.setText("");
                    dropFieldTwo.setText("");
                    mobileField.setText("");
                    // Operator code 575 keeps the account row and the details and pay panes
                    // visible with no view-bill button, so payment can start straight from the
                    // account field. Any other code hides all four until applyServiceFields shows
                    // the account row and the button.
                    if (serviceCode.equals("575")) {
                        accountNumberLayout.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.VISIBLE);
                    } else {
                        accountNumberLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.GONE);
                        payLayout.setVisibility(View.GONE);
                    }
                    // Extra-field rows always start hidden; applyServiceFields makes visible only
                    // the rows the new operator enables.
                    billCard.setVisibility(View.GONE);
                    dropFieldOneLayout.setVisibility(View.GONE);
                    textFieldOneLayout.setVisibility(View.GONE);
                    dropFieldTwoLayout.setVisibility(View.GONE);
                    textFieldTwoLayout.setVisibility(View.GONE);

                    fieldOneEnabled = false;
                    fieldOneDropdown = false;
                    fieldOneTextbox = false;
                    fieldTwoEnabled = false;
                    fieldTwoDropdown = false;
                    fieldTwoTextbox = false;
                    // An empty or null code skips applyServiceFields and leaves the form as just
                    // reset.
                    if (serviceCode != null) {
                        if (!serviceCode.equals("")) {
                            applyServiceFields(serviceCode);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception during selection is logged and the form stays in whatever
                    // state it had reached.
                    Logger.log(TAG);
                    Logger.logException(ex);
                    ex.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The two search buttons open the pickers, view_bill and pay_btn start requests, and
        // cancel clears inputs; all of them route through onClick.
        rootView.findViewById(R.id.search).setOnClickListener(this);
        rootView.findViewById(R.id.search_two).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.view_bill).setOnClickListener(this);
        rootView.findViewById(R.id.pay_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles the bill reply. The progress dialog is closed first, so it never stays up behind an
     * alert. For type BILL, message "true" fills the card from the first entry of
     * AppConfig.billItems, "false" shows that entry's own message, and any other text shows a
     * generic warning. Type ERROR shows the given message, and any other type shows the
     * server-error text.
     */
    @Override
    public void onResult(String type, String message) {
        try {
            dismissProgress();
            SweetAlertDialog dialog;
            if (type.equals("BILL")) {
                try {
                    if (message.equals("true")) {

                        // A "true" reply with a null or empty item list changes nothing on screen.
                        if ((AppConfig.billItems != null) && (AppConfig.billItems.size() > 0)) {

                            detailsLayout.setVisibility(View.VISIBLE);
                            payLayout.setVisibility(View.VISIBLE);
                            billCard.setVisibility(View.VISIBLE);

                            // Each bill field falls back to a placeholder when its value is null
                            // or empty, so text from a previous bill is always overwritten.
                            if (AppConfig.billItems.get(0).getCustomerName() != null && AppConfig.billItems.get(0).getCustomerName().length() > 0) {
                                customerNameText.setText(AppConfig.billItems.get(0).getCustomerName());
                            } else {
                                customerNameText.setText("N/A");
                            }


                            if (AppConfig.billItems.get(0).getBillNumber() != null && AppConfig.billItems.get(0).getBillNumber().length() > 0) {
                                billNumberText.setText("Bill Number : " + AppConfig.billItems.get(0).getBillNumber());
                            } else {
                                billNumberText.setText("Bill Number : N/A");
                            }

                            // The bill amount also prefills the payment amount. With no amount the
                            // payment field is cleared rather than left holding an earlier value.
                            if (AppConfig.billItems.get(0).getBillAmount() != null && AppConfig.billItems.get(0).getBillAmount().length() > 0) {
                                billAmountText.setText("\u20B9 " + AppConfig.billItems.get(0).getBillAmount());
                                amountInput.setText(AppConfig.billItems.get(0).getBillAmount());
                            } else {
                                billAmountText.setText("N/A");
                                amountInput.setText("");
                            }

                            if (AppConfig.billItems.get(0).getBillDate() != null && AppConfig.billItems.get(0).getBillDate().length() > 0) {
                                billDateText.setText("Bill Date : " + AppConfig.billItems.get(0).getBillDate());
                            } else {
                                billDateText.setText("Bill Date : N/A");
                            }

                            if (AppConfig.billItems.get(0).getBillPeriod() != null && AppConfig.billItems.get(0).getBillPeriod().length() > 0) {
                                billPeriodText.setText("Bill Period : " + AppConfig.billItems.get(0).getBillPeriod());
                            } else {
                                billPeriodText.setText("Bill Period : N/A");
                            }


                            // The status line is always hidden on this screen, whatever the reply
                            // holds.
                            billStatusText.setVisibility(View.GONE);

                            // The literal "NA" counts as no due date, just like null or empty, and
                            // hides the row instead of showing it.
                            if (AppConfig.billItems.get(0).getDueDate() != null && !AppConfig.billItems.get(0).getDueDate().equals("NA") && AppConfig.billItems.get(0).getDueDate().length() > 0) {
                                billDueText.setText("Bill Due Date : " + AppConfig.billItems.get(0).getDueDate());
                                billDueText.setVisibility(View.VISIBLE);
                            } else {
                                billDueText.setText("");
                                billDueText.setVisibility(View.GONE);
                            }

                            // The maximum amount row appears only when a value is present and is
                            // emptied and hidden otherwise.
                            if (AppConfig.billItems.get(0).getMaxBillAmount() != null && AppConfig.billItems.get(0).getMaxBillAmount().length() > 0) {
                                billMaxText.setText("Max Bill Amt : " + AppConfig.billItems.get(0).getMaxBillAmount());
                                billMaxText.setVisibility(View.VISIBLE);
                            } else {
                                billMaxText.setText("");
                                billMaxText.setVisibility(View.GONE);
                            }

                            // The two account-payment lines are likewise always hidden here.
                            acPayText.setVisibility(View.GONE);
                            acPartPaymentText.setVisibility(View.GONE);

                            // Only the exact string "true" makes the amount editable. Any other
                            // value, including null, locks the field, so the prefilled bill amount
                            // cannot be changed before paying.
                            if (AppConfig.billItems.get(0).getAmountEditable() != null && AppConfig.billItems.get(0).getAmountEditable().equals("true")) {
                                amountInput.setCursorVisible(true);
                                amountInput.setEnabled(true);
                                amountInput.setClickable(true);
                                amountInput.setFocusableInTouchMode(true);
                                // Numeric keyboard with a decimal point allowed.
                                amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            } else {

                                amountInput.setFocusable(false);
                                amountInput.setEnabled(false);
                                amountInput.setCursorVisible(false);
                                // Removing the key listener stops typing even if the field gets
                                // focus again.
                                amountInput.setKeyListener(null);
                                amountInput.setBackgroundColor(Color.TRANSPARENT);
                            }


                        }
                    } else if (message.equals("false")) {
                        // The reason text lives in the first bill item. If billItems is empty, the
                        // get call throws and the catch below shows the generic message instead.
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.oops));
                        dialog.setContentText(AppConfig.billItems.get(0).getMessage());
                        dialog.show();
                    } else {
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                        dialog.setTitleText(getString(R.string.oops));
                        dialog.setContentText(getString(R.string.something_try));
                        dialog.show();
                    }
                } catch (Exception ex) {
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText(getString(R.string.oops));
                    dialog.setContentText(getString(R.string.something_try));
                    dialog.show();
                    ex.printStackTrace();
                    Logger.log(TAG + " BILL ST");
                    Logger.logException(ex);
                }
            } else if (type.equals("ERROR")) {
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();

            } else {
                // Any other type gets the generic server-error text.
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();

            }
        } catch (Exception ex) {
            // Failures outside the inner BILL handling are only logged, and no dialog is shown for
            // them.
            ex.printStackTrace();
            Logger.log(TAG + " ONST");
            Logger.logException(ex);
        }


    }

    /**
     * Handles the recharge reply. For SUCCESS, PENDING and FAILED the stored balance is updated
     * from the reply; any other status shows the error dialog and leaves the balance alone.
     * PENDING uses the success icon, and FAILED uses the error icon.
     */
    @Override
    public void onResponse(String type, String message, RechargeResponse response) {
        try {
            dismissProgress();
            SweetAlertDialog dialog;
            // A RECHARGE type with a null response does not enter this branch; it fails the ERROR
            // check too and ends at the generic server dialog.
            if (type.equals("RECHARGE") && (response != null)) {
                if (response.getStatus().equals("SUCCESS")) {
                    // Update User Balance
                    session.updateUserBalance(response.getBalance());
                    // Show Dialog
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else if (response.getStatus().equals("PENDING")) {
                    session.updateUserBalance(response.getBalance());
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else if (response.getStatus().equals("FAILED")) {
                    session.updateUserBalance(response.getBalance());
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else {
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                }
                // After any RECHARGE reply with a response, the inputs are cleared whatever the
                // status, so a failed payment has to be entered again.
                dialog.show();
                accountNumberInput.setText("");
                amountInput.setText("");
                mobileField.setText("");
                // Restores the rows for the current serviceCode and rebuilds the operator spinner
                // list.
                resetForm();

            } else if (type.equals("ERROR")) {
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();

            } else {
                dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " ONR");
            Logger.logException(ex);
        }

    }

    /**
     * Requests a bill only when a connection is present; otherwise only the network dialog shows.
     * The progress dialog stays up until onResult dismisses it.
     */
    private void fetchBill(String accountNumber, String operator, String fieldOne, String fieldTwo) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                // Keys come from ApiConfig. Both field codes are always sent, as an empty string
                // when a field is disabled.
                Map<String, String> params = new HashMap<>();
                params.put(ApiConfig.apitokenparam, session.getApiToken());
                params.put(ApiConfig.mncode, accountNumber);
                params.put(ApiConfig.op, operator);
                params.put(ApiConfig.field1code, fieldOne);
                params.put(ApiConfig.field2code, fieldTwo);
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // The reply arrives asynchronously at billCallback, which is this fragment.
                BillRequester.getInstance(getActivity()).request(billCallback, ApiConfig.API_VIEWBILL_URL, params);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " GETALOP");
            Logger.logException(ex);
        }

    }

    /**
     * accountNumber arrives already joined with the mobile number. The progress dialog stays up
     * until onResponse dismisses it.
     */
    private void submitRecharge(String accountNumber, String amount, String operator, String fieldOne, String fieldTwo) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage("Please wait...");
                showProgress();
                // Same keys as the bill request plus the amount. The account value is the account
                // and mobile joined by "|"; for example, account "1234" with the mobile row hidden
                // gives "1234|", because validateMobile empties the field.
                Map<String, String> params = new HashMap<>();
                params.put(ApiConfig.apitokenparam, session.getApiToken());
                params.put(ApiConfig.mncode, accountNumber);
                params.put(ApiConfig.op, operator);
                params.put(ApiConfig.amountcode, amount);
                params.put(ApiConfig.field1code, fieldOne);
                params.put(ApiConfig.field2code, fieldTwo);
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // Sent with NetworkClient rather than BillRequester, with rechargeCallback as the
                // listener.
                NetworkClient.getInstance(getActivity()).post(rechargeCallback, ApiConfig.rechargeMethod, params);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " ONRC");
            Logger.logException(ex);
        }

    }

    /**
     * Builds a new searchable list of the current operator's first-field entries each time it is
     * called. The choice is stored when a row is tapped, not when a dialog button is pressed.
     */
    public void showDropOneDialog(final Context context) {
        try {
            final View pickerView = View.inflate(context, R.layout.abc_unit, null);

            // Rebuilds dropOneItems for serviceCode, so the list matches the operator chosen now
            // rather than the one chosen when the dialog last opened.
            loadDropOneItems();

            selectedItemText = pickerView.findViewById(R.id.ifsc_select);

            bankList = pickerView.findViewById(R.id.banklist);

            listAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, dropOneItems);

            searchField = pickerView.findViewById(R.id.search_field);

            // The search box shows the operator's label for this field.
            searchField.setHint(dropOneHint);

            // Add the text change listener to the EditText
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Empty text restores the full list. Otherwise the full list is reloaded
                    // before filtering each time, so deleting characters widens the results again.
                    if (s.length() == 0) {
                        loadDropOneItems();
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dropOneItems));
                    } else {
                        loadDropOneItems();
                        ArrayList<String> matches = new ArrayList<>(dropOneItems.size());

                        // Case-insensitive substring match. For example, typing "AN" keeps "Canal
                        // Board" but drops "North Grid", because only "canal board" contains "an".
                        for (int i = 0; i < dropOneItems.size(); i++) {
                            String name = dropOneItems.get(i);
                            if (name.toLowerCase().contains(s.toString().toLowerCase()))
                                matches.add(name);
                        }
                        dropOneItems.clear();
                        // dropOneItems now holds only the matches, so the click handler's position
                        // indexes the filtered list that is displayed.
                        dropOneItems = matches;
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dropOneItems));
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Starts with the full list for this operator.
            bankList.setAdapter(listAdapter);

            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if ((AppConfig.bankItems != null) && (AppConfig.bankItems.size() > 0)) {
                        for (int i = 0; i < AppConfig.bankItems.size(); i++) {
                            // The tapped row holds only a display name, so the code is found by
                            // searching the current operator's bankItems for an equal name. The
                            // first entry with that name wins and the loop stops there.
                            if (AppConfig.bankItems.get(i).getName().equals(dropOneItems.get(position)) && AppConfig.bankItems.get(i).getOperatorCode().equals(serviceCode)) {
                                // Filling the visible field is what lets validateDropOne pass. The
                                // code is kept separately because requests send the code, not the
                                // name.
                                dropFieldOne.setText(AppConfig.bankItems.get(i).getName());
                                selectedCodeOne = AppConfig.bankItems.get(i).getCode();
                                // Echoes the chosen code inside the dialog as confirmation.
                                selectedItemText.setText(AppConfig.bankItems.get(i).getCode());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(pickerView);

            // Select and Cancel do no work of their own. AlertDialog closes after either button,
            // and the choice was already stored when the row was tapped.
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {


                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // Stored in the shared field, replacing any builder left by the other picker.
            dialogBuilder = builder;
            dialogBuilder.create().show();

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG);
            Logger.logException(ex);
        }
    }

    /**
     * Moves focus to the failing field and, only when focus was actually taken, switches the
     * window to always show the keyboard. This overrides the always-hidden mode set when the
     * screen opened.
     */
    private void focusAndShowKeyboard(final View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Same flow as showDropOneDialog, applied to the second field with AppConfig.ifscItems,
     * dropTwoItems and dropTwoHint. applyServiceFields also calls it directly when an operator's
     * second field is a dropdown, so the picker opens as soon as that operator is chosen.
     */
    public void showDropTwoDialog(Context context) {
        try {
            final View pickerView = View.inflate(context, R.layout.abc_unit, null);
            // Rebuilds the second-field names for the current serviceCode before the adapter is
            // made.
            loadDropTwoItems();

            selectedItemText = pickerView.findViewById(R.id.ifsc_select);
            bankList = pickerView.findViewById(R.id.banklist);

            listAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, dropTwoItems);


            searchField = pickerView.findViewById(R.id.search_field);
            // Shows the operator's label for the second field in the search box.
            searchField.setHint(dropTwoHint);

            // Add the text change listener to the EditText
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Same reload-then-filter rule as the first picker, so each keystroke filters
                    // the full list again.
                    if (s.length() == 0) {
                        loadDropTwoItems();
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dropTwoItems));
                    } else {
                        loadDropTwoItems();
                        ArrayList<String> matches = new ArrayList<>(dropTwoItems.size());

                        for (int i = 0; i < dropTwoItems.size(); i++) {
                            String name = dropTwoItems.get(i);
                            if (name.toLowerCase().contains(s.toString().toLowerCase()))
                                matches.add(name);
                        }
                        dropTwoItems.clear();
                        // Swapping in the matches keeps tapped positions aligned with the rows on
                        // screen.
                        dropTwoItems = matches;
                        bankList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dropTwoItems));
                    }
                    listAdapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            bankList.setAdapter(listAdapter);

            bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if ((AppConfig.ifscItems != null) && (AppConfig.ifscItems.size() > 0)) {
                        for (int i = 0; i < AppConfig.ifscItems.size(); i++) {
                            // The name is mapped back to its code through the current operator's
                            // ifscItems. The first entry whose name matches is used.
                            if (AppConfig.ifscItems.get(i).getName().equals(dropTwoItems.get(position)) && AppConfig.ifscItems.get(i).getOperatorCode().equals(serviceCode)) {
                                // Filling dropFieldTwo is what lets validateDropTwo pass;
                                // selectedCodeTwo is what the requests send.
                                dropFieldTwo.setText(AppConfig.ifscItems.get(i).getName());
                                selectedCodeTwo = AppConfig.ifscItems.get(i).getCode();
                                selectedItemText.setText(AppConfig.ifscItems.get(i).getCode());
                                break;
                            }
                        }
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(pickerView);

            // As in the first picker, both buttons only close the dialog.
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Replaces whichever builder the shared field held before.
            dialogBuilder = builder;
            dialogBuilder.create().show();

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG);
            Logger.logException(ex);
        }
    }

    /**
     * Sets up the objects that onCreateView, the request methods and the reply handlers rely on.
     * It runs before onCreateView, so the session is ready when the notice text is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hides the keyboard from the start, before any view exists.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both callbacks are this fragment, so bill and recharge replies reach onResult and
        // onResponse here.
        billCallback = this;
        rechargeCallback = this;
        session = new UserSession(getActivity());
        mServiceHelper = new AppUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so only dismissProgress, called from the reply handlers, closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * Finds each entry in AppConfig.opItems whose code equals operatorCode and applies it: it
     * shows the account row with the entry's label and shows the extra fields the entry enables,
     * setting the flags that onClick reads. The loop does not stop at a match, so a later
     * duplicate code applies on top of an earlier one. A code with no match leaves the form as the
     * caller reset it.
     */
    private void applyServiceFields(String operatorCode) {
        try {
            if (!operatorCode.equals("") && operatorCode != null) {
                // Get List of Operator-Specific Fields and parameters
                if ((AppConfig.opItems != null) && (AppConfig.opItems.size() > 0)) {
                    for (int i = 0; i < AppConfig.opItems.size(); i++) {
                        if (AppConfig.opItems.get(i).getCode().equals(operatorCode)) {
                            // Only the exact string "true" enables a field, and only "dropdown" or
                            // "textbox" set a type flag and show a row. Any other type leaves the
                            // field enabled with nothing shown.
                            if (AppConfig.opItems.get(i).getFieldOneEnabled().equals("true")) {
                                fieldOneEnabled = true;
                                if (AppConfig.opItems.get(i).getFieldOneType().equals("dropdown")) {
                                    fieldOneDropdown = true;
                                    dropFieldOneLayout.setVisibility(View.VISIBLE);
                                    dropOneHint = AppConfig.opItems.get(i).getFieldOneLabel();
                                    dropFieldOne.setHint(dropOneHint);
                                    // A first-field dropdown only preloads its names; its picker
                                    // opens when the search button is tapped.
                                    loadDropOneItems();
                                } else if (AppConfig.opItems.get(i).getFieldOneType().equals("textbox")) {
                                    fieldOneTextbox = true;
                                    textFieldOneLayout.setVisibility(View.VISIBLE);
                                    textFieldOneInput.setHint(AppConfig.opItems.get(i).getFieldOneLabel());
                                }
                            }
                            if (AppConfig.opItems.get(i).getFieldTwoEnabled().equals("true")) {
                                fieldTwoEnabled = true;
                                if (AppConfig.opItems.get(i).getFieldTwoType().equals("dropdown")) {
                                    fieldTwoDropdown = true;
                                    dropFieldTwoLayout.setVisibility(View.VISIBLE);
                                    dropTwoHint = AppConfig.opItems.get(i).getFieldTwoLabel();
                                    dropFieldTwo.setHint(dropTwoHint);
                                    // A second-field dropdown opens its picker immediately on
                                    // operator change.
                                    showDropTwoDialog(getActivity());
                                } else if (AppConfig.opItems.get(i).getFieldTwoType().equals("textbox")) {
                                    fieldTwoTextbox = true;
                                    textFieldTwoLayout.setVisibility(View.VISIBLE);
                                    textFieldTwoInput.setHint(AppConfig.opItems.get(i).getFieldTwoLabel());
                                }
                            }
                            accountNumberLayout.setVisibility(View.VISIBLE);
                            accountNumberInputLayout.setHint(AppConfig.opItems.get(i).getAccountLabel());
                            // The view-bill button is shown for every operator except 575, which
                            // pays straight from the account field.
                            if (serviceCode.equals("575")) {
                                buttonLayout.setVisibility(View.GONE);
                            } else {
                                buttonLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " LOPT");
            Logger.logException(ex);
        }
    }

    /**
     * Collects, in source order, the names in AppConfig.bankItems whose operator code equals
     * serviceCode. j always equals the current list size, so each add appends. With no bank items
     * or no match, the list is empty and the picker shows no rows.
     */
    private void loadDropOneItems() {
        dropOneItems = new ArrayList<>();
        if ((AppConfig.bankItems != null) && (AppConfig.bankItems.size() > 0)) {
            for (int i = 0, j = 0; i < AppConfig.bankItems.size(); i++) {
                if (AppConfig.bankItems.get(i).getOperatorCode().equals(serviceCode)) {
                    dropOneItems.add(j, AppConfig.bankItems.get(i).getName());
                    j++;
                }
            }
        }
    }

    /**
     * Same as loadDropOneItems, over AppConfig.ifscItems, producing the names for the second
     * field.
     */
    private void loadDropTwoItems() {
        dropTwoItems = new ArrayList<>();
        if ((AppConfig.ifscItems != null) && (AppConfig.ifscItems.size() > 0)) {
            for (int i = 0, j = 0; i < AppConfig.ifscItems.size(); i++) {
                if (AppConfig.ifscItems.get(i).getOperatorCode().equals(serviceCode)) {
                    dropTwoItems.add(j, AppConfig.ifscItems.get(i).getName());
                    j++;
                }
            }
        }


    }

    /**
     * The isShowing check means a reply that arrives with no dialog open does nothing here.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Index 0 is always the prompt, so spinner positions map directly to operatorList indexes.
     * Only operators whose category is "Electricity" and whose active flag is "true" are listed,
     * by name; findDmrValue maps the picked name to the code.
     */
    private void loadOperatorSpinner() {

        try {
            if ((AppConfig.opItems != null) && (AppConfig.opItems.size() > 0)) {
                operatorList = new ArrayList<>();
                // The prompt entry has an empty code.
                operatorList.add(0, new OperatorItem(operatorPrompt, ""));
                // j starts at 1, just after the prompt, and always equals the list size, so
                // matching operators are appended in opItems order.
                for (int i = 0, j = 1; i < AppConfig.opItems.size(); i++) {
                    if (AppConfig.opItems.get(i).getCategory().equals("Electricity") && AppConfig.opItems.get(i).getEnabled().equals("true")) {
                        operatorList.add(j, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getCode()));
                        j++;
                    }
                }
                OperatorAdapter custom = new OperatorAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(custom);
            } else {
                // Without operator data only the prompt entry is kept and no adapter is set on the
                // spinner.
                operatorList = new ArrayList<>();
                operatorList.add(0, new OperatorItem(operatorPrompt, ""));
            }
        } catch (Exception ex) {
            Logger.log(TAG);
            Logger.logException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Clears the account, text and mobile inputs, sets the rows for the current serviceCode as an
     * operator change would, clears the flags, and rebuilds the spinner list. It reads
     * serviceCode; when that is null, the equals call throws and the catch only logs it.
     */
    private void resetForm() {
        try {
            accountNumberInput.setText("");
            textFieldOne.setText("");
            textFieldTwo.setText("");
            mobileField.setText("");
            if (serviceCode.equals("575")) {
                accountNumberLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
            } else {
                accountNumberLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
            }
            billCard.setVisibility(View.GONE);
            dropFieldOneLayout.setVisibility(View.GONE);
            textFieldOneLayout.setVisibility(View.GONE);
            dropFieldTwoLayout.setVisibility(View.GONE);
            textFieldTwoLayout.setVisibility(View.GONE);

            fieldOneEnabled = false;
            fieldOneDropdown = false;
            fieldOneTextbox = false;
            fieldTwoEnabled = false;
            fieldTwoDropdown = false;
            fieldTwoTextbox = false;
            loadOperatorSpinner();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " SELITEMLIS");
            Logger.logException(ex);
        }

    }

    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * Only checks that the trimmed amount is not empty; no format or range check is made here. On
     * failure it shows the error under the field and focuses it, and any exception also counts as
     * invalid.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountInputLayout.setError(getString(R.string.err_msg_amount));
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VA");
            Logger.logException(e);
        }

        return false;
    }

    /**
     * When the session flag is "true", the trimmed mobile must have at least 10 characters. Empty
     * input gets one message and 1 to 9 characters get another; for example "12345" has length 5,
     * which is at most 9, so it fails. With any other flag value the field is cleared and
     * accepted.
     */
    private boolean validateMobile() {

        try {
            if (session.getShow().equals("true")) {
                if (mobileField.getText().toString().trim().length() < 1) {
                    mobileInput.setError(getString(R.string.err_msg_cust_number));
                    focusAndShowKeyboard(mobileField);
                    return false;
                } else if (mobileField.getText().toString().trim().length()<=9) {
                    mobileInput.setError(getString(R.string.err_msg_cust_numberp));
                    focusAndShowKeyboard(mobileField);
                    return false;
                } else {
                    mobileInput.setErrorEnabled(false);
                }
                return true;
            } else {
                mobileField.setText("");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VN");
            Logger.logException(e);
        }

        return false;
    }

    /**
     * Requires a non-empty trimmed account. The error text is the same R.string.please message
     * used for the two text fields.
     */
    private boolean validateAccountNumber() {
        try {
            if (accountNumberInput.getText().toString().trim().length() < 1) {
                accountNumberInputLayout.setError(getString(R.string.please));
                focusAndShowKeyboard(accountNumberInput);
                return false;
            } else {
                accountNumberInputLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VNO");
            Logger.logException(e);
        }

        return false;
    }

    /**
     * Fails while the prompt entry is selected. If no selection has happened yet and
     * selectedOperator is null, the equals call throws, the catch logs it and the method returns
     * false.
     */
    private boolean validateOperator() {
        try {
            if (selectedOperator.equals("--Select Operator--")) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
                return false;
            }
            return true;
        } catch (Exception ex) {
            Logger.log(TAG);
            Logger.logException(ex);
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Requires non-empty trimmed text in the first text field; it shows the shared message and
     * focuses the field on failure.
     */
    private boolean validateTextFieldOne() {
        try {
            if (textFieldOne.getText().toString().trim().length() < 1) {
                textFieldOneInput.setError(getString(R.string.please));
                focusAndShowKeyboard(textFieldOne);
                return false;
            } else {
                textFieldOneInput.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VTO");
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Dispatches the buttons wired in onCreateView. view_bill and pay_btn walk the same decision
     * tree over the field flags. Each branch checks the operator, then each enabled extra field in
     * field order, then the account, and for pay also the mobile and the amount. Because the
     * checks are nested, only the first failure shows. Dropdown fields send the stored picker
     * code, text fields send their trimmed text, and disabled fields send an empty string.
     */
    @Override
    public void onClick(View v) {
        try {

            InputMethodManager imm;

            switch (v.getId()) {

                // Opens the picker only when there is any bank data at all; the list can still be
                // empty for this operator.
                case R.id.search:
                    try {
                        if ((AppConfig.bankItems != null) && (AppConfig.bankItems.size() > 0))
                            showDropOneDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Same guard for the second picker, based on AppConfig.ifscItems.
                case R.id.search_two:
                    try {
                        if ((AppConfig.ifscItems != null) && (AppConfig.ifscItems.size() > 0))
                            showDropTwoDialog(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.view_bill:
                    try {
                        // Example trace: with field one a dropdown and field two disabled, the
                        // branch below with fieldOneDropdown runs and calls fetchBill(account,
                        // serviceCode, selectedCodeOne, "").
                        if (fieldOneEnabled) {
                            if (fieldTwoEnabled) {
                                if (fieldOneDropdown && fieldTwoDropdown) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateDropTwo())
                                                if (validateAccountNumber()) {
                                                    fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, selectedCodeOne, selectedCodeTwo);
                                                }
                                } else if (fieldOneDropdown && fieldTwoTextbox) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateTextFieldTwo())
                                                if (validateAccountNumber()) {
                                                    fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, selectedCodeOne, textFieldTwo.getText().toString().trim());
                                                }
                                } else if (fieldOneTextbox && fieldTwoDropdown) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateDropTwo())
                                                if (validateAccountNumber()) {
                                                    fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), selectedCodeTwo);
                                                }
                                } else if (fieldOneTextbox && fieldTwoTextbox) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateTextFieldTwo())
                                                if (validateAccountNumber()) {
                                                    fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), textFieldTwo.getText().toString().trim());
                                                }
                                }
                            } else {
                                if (fieldOneDropdown) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateAccountNumber()) {
                                                fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, selectedCodeOne, "");
                                            }
                                } else if (fieldOneTextbox) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateAccountNumber()) {
                                                fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), "");
                                            }
                                }
                            }
                        } else if (fieldTwoEnabled) {
                            if (fieldTwoDropdown) {
                                if (validateOperator())
                                    if (validateDropTwo())
                                        if (validateAccountNumber()) {
                                            fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, "", selectedCodeTwo);
                                        }
                            } else if (fieldTwoTextbox) {
                                if (validateOperator())
                                    if (validateTextFieldTwo())
                                        if (validateAccountNumber()) {
                                            fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, "", textFieldTwo.getText().toString().trim());
                                        }
                            }
                        } else {
                            if (validateOperator())
                                if (validateAccountNumber()) {
                                    fetchBill(accountNumberInput.getText().toString().trim(), serviceCode, "", "");
                                }
                        }
                        // Runs after the chain whether or not a request went out. It closes the
                        // keyboard and restores the always-hidden mode.
                        imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(accountNumberInput.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Clears the account, amount and mobile and rebuilds the spinner list. The flags
                // and visible rows are left as they are here.
                case R.id.cancel:
                    accountNumberInput.setText("");
                    amountInput.setText("");
                    mobileField.setText("");
                    loadOperatorSpinner();
                    break;
                // Same tree as view_bill, with validateMobile and validateAmount added after the
                // account check. The account is joined with the mobile by "|"; for example,
                // account "1234" and mobile "0123456789" give "1234|0123456789".
                case R.id.pay_btn:
                    try {
                        if (fieldOneEnabled) {
                            if (fieldTwoEnabled) {
                                if (fieldOneDropdown && fieldTwoDropdown) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateDropTwo())
                                                if (validateAccountNumber())
                                                    if (validateMobile())
                                                        if (validateAmount())
                                                            submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, selectedCodeOne, selectedCodeTwo);
                                } else if (fieldOneDropdown && fieldTwoTextbox) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateTextFieldTwo())
                                                if (validateAccountNumber())
                                                    if (validateMobile())
                                                        if (validateAmount())

                                                            submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, selectedCodeOne, textFieldTwo.getText().toString().trim());
                                } else if (fieldOneTextbox && fieldTwoDropdown) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateDropTwo())
                                                if (validateAccountNumber())
                                                    if (validateMobile())
                                                        if (validateAmount())

                                                            submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), selectedCodeTwo);
                                } else if (fieldOneTextbox && fieldTwoTextbox) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateTextFieldTwo())
                                                if (validateAccountNumber())
                                                    if (validateMobile())
                                                        if (validateAmount())

                                                            submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), textFieldTwo.getText().toString().trim());
                                }
                            } else {
                                if (fieldOneDropdown) {
                                    if (validateOperator())
                                        if (validateDropOne())
                                            if (validateAccountNumber())
                                                if (validateMobile())
                                                    if (validateAmount())

                                                        submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, selectedCodeOne, "");
                                } else if (fieldOneTextbox) {
                                    if (validateOperator())
                                        if (validateTextFieldOne())
                                            if (validateAccountNumber())
                                                if (validateMobile())
                                                    if (validateAmount())

                                                        submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, textFieldOne.getText().toString().trim(), "");
                                }
                            }
                        } else if (fieldTwoEnabled) {
                            if (fieldTwoDropdown) {
                                if (validateOperator())
                                    if (validateDropTwo())
                                        if (validateAccountNumber())
                                            if (validateMobile())
                                                if (validateAmount())

                                                    submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, "", selectedCodeTwo);
                            } else if (fieldTwoTextbox) {
                                if (validateOperator())
                                    if (validateTextFieldTwo())
                                        if (validateAccountNumber())
                                            if (validateMobile())
                                                if (validateAmount())

                                                    submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, "", textFieldTwo.getText().toString().trim());
                            }
                        } else {
                            // With no extra fields enabled, only the operator, account, mobile and
                            // amount are checked, and both field codes go out empty.
                            if (validateOperator())
                                if (validateAccountNumber())
                                    if (validateMobile())
                                        if (validateAmount())

                                            submitRecharge(accountNumberInput.getText().toString().trim() + "|" + mobileField.getText().toString().trim(), amountInput.getText().toString().trim(), serviceCode, "", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(TAG + " ONCK");
            Logger.logException(ex);
        }
    }

    /**
     * Requires non-empty trimmed text in the second text field; it shows the shared message and
     * focuses the field on failure.
     */
    private boolean validateTextFieldTwo() {
        try {
            if (textFieldTwo.getText().toString().trim().length() < 1) {
                textFieldTwoInput.setError(getString(R.string.please));
                focusAndShowKeyboard(textFieldTwo);
                return false;
            } else {
                textFieldTwoInput.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VDT");
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Checks the displayed name, which is only set together with selectedCodeOne when a picker row
     * is tapped. When it is empty, the warning shows the field's own label from the operator
     * settings.
     */
    private boolean validateDropOne() {
        try {
            if (dropFieldOne.getText().toString().trim().length() < 1) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(dropOneHint);
                dialog.show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VDO");
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Same check for the second picker field, showing dropTwoHint as the warning text.
     */
    private boolean validateDropTwo() {
        try {
            if (dropFieldTwo.getText().toString().trim().length() < 1) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(dropTwoHint);
                dialog.show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " VDT");
            Logger.logException(e);
        }
        return false;
    }
}
