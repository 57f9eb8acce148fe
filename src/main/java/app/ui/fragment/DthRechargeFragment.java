/*
 * Runs a DTH recharge screen with an operator spinner, customer id and amount fields, optional
 * info, heavy and plan buttons, and a recharge that is confirmed before it is posted. Picking an
 * operator sets operatorCode. resolvePlan and updateCustomerInfo then scan the same JSON array
 * from prefs to choose the plan and custinfo values and to show or hide the matching buttons. The
 * buttons turn those values into request URLs or a plan-screen intent. Replies come back to
 * onResult, which fills a customer card or shows a description dialog, and to onResponse, which
 * reports the recharge outcome and stores the new balance. onCreate must run before onCreateView,
 * and every request shares one progressDialog, which both callbacks dismiss first.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.OperatorAdapter;
import app.api.NetworkClient;
import app.config.ApiConfig;
import app.config.AppUtils;
import app.config.ConnectivityChecker;
import app.config.AppConfig;
import app.listener.ErrorListener;
import app.listener.ResponseListener;
import app.model.OperatorItem;
import app.model.RechargeResponse;
import app.ui.plan.listener.RechargeCallback;
import app.ui.plan.model.OperatorInfo;
import app.ui.plan.request.CustomerInfoClient;
import app.ui.plan.request.RechargeInfoClient;
import app.session.UserSession;
import app.logging.core.Logger;



import com.google.android.material.textfield.TextInputLayout;
import com.sbjtelecom.R;
import com.sbjtelecom.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Acts as its own listener for every callback. onCreate stores this in the three listener fields,
 * so network replies and plan picks all arrive in the methods below.
 */
public class DthRechargeFragment extends Fragment implements View.OnClickListener, ErrorListener, ResponseListener, RechargeCallback {

    public EditText amountInput;
    public UserSession prefs;
    /**
     * operatorName holds the code of the selected spinner item, not its label, and also titles the
     * confirmation dialog. operatorCode is the looked-up value that is posted with the recharge
     * and matched against the code of each prefs entry.
     */
    public String operatorName, operatorCode;
    /**
     * Label of the placeholder entry that loadOperators puts at index 0, paired with an empty
     * code.
     */
    public String defaultOperatorLabel = "--Select Operator--";
    /**
     * Passed to findDmrValue whenever a spinner item is chosen.
     */
    public String serviceType = "DTH";
    public TextInputLayout customerIdLayout, amountLayout;
    public EditText customerIdInput;
    public Spinner operatorSpinner;
    /**
     * Rebuilt by loadOperators. Index 0 is always the placeholder, so spinner positions map
     * straight onto this list.
     */
    public ArrayList<OperatorItem> operatorItems;
    /**
     * Used only to look up operatorCode from the selected item's code.
     */
    public AppUtils apiClient;
    /**
     * Non-cancelable dialog shown by each request method and dismissed at the start of onResult
     * and onResponse.
     */
    public ProgressDialog progressDialog;
    /**
     * onCreate sets all three fields to this fragment. networkListener goes to the two info
     * clients and responseListener to the recharge post.
     */
    public ResponseListener networkListener;
    public ErrorListener responseListener;
    public RechargeCallback resultListener;
    public TextView marqueeText;
    public TextView customerNameText;
    public TextView planNameText;
    public TextView monthlyRechargeText;
    public TextView planBalanceText;
    public TextView planStatusText;
    public TextView nextRechargeDateText;
    public View rootView;
    public static final String TAG = DthRechargeFragment.class.getSimpleName();
    /**
     * customerDetail and heavyDetail take the matching entry's custinfo and fill the operator slot
     * of the info and heavy URLs. selectedCode and selectedPlan take its code and plan and are
     * passed to the plan screen. An empty value means no match, which keeps the related buttons
     * hidden.
     */
    public String customerDetail = "", heavyDetail = "", selectedCode = "", selectedPlan = "";
    /**
     * Rebuilt from the prefs JSON on every resolvePlan and updateCustomerInfo call.
     */
    public List<OperatorInfo> operatorInfos;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Relies on prefs, which onCreate creates, for the notice text. loadOperators sets the spinner
     * adapter before the selection listener is attached.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // The keyboard starts hidden. focusAndShowKeyboard at the end switches it to visible once
        // the customer id field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = layoutInflater.inflate(R.layout.fragment_dth, container, false);
        customerIdLayout = rootView.findViewById(R.id.input_layout_dthnumber);
        amountLayout = rootView.findViewById(R.id.input_layout_amountdth);
        customerIdInput = rootView.findViewById(R.id.input_dthnumber);
        amountInput = rootView.findViewById(R.id.input_amountdth);
        operatorSpinner = rootView.findViewById(R.id.operator);
        loadOperators();

        operatorSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            // operatorName takes the item's code, so for the placeholder it
                            // becomes the empty string.
                            operatorName = operatorItems.get(position).getCode();


                            if (operatorItems != null) {

                                // The result becomes operatorCode, which is posted with the
                                // recharge and is the key that resolvePlan and updateCustomerInfo
                                // match on.
                                operatorCode = apiClient.findDmrValue(getActivity(), operatorName, serviceType);

                            } else {
                                operatorCode = apiClient.getOperatorCode(getActivity(), operatorName);
                            }
                            // Cleared first because resolvePlan and updateCustomerInfo assign
                            // these only on a match. Without the reset, values from the previously
                            // chosen operator would stay in place and keep feeding its URLs and
                            // plan extras.
                            selectedCode = "";
                            selectedPlan = "";
                            customerDetail = "";
                            resolvePlan(operatorCode);
                            updateCustomerInfo(operatorCode);
                        } catch (Exception e) {
                            Logger.log(TAG);
                            Logger.logException(e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        marqueeText = rootView.findViewById(R.id.marqueetext);
        // Notice HTML from prefs scrolls as a marquee, and a TextView animates a marquee only
        // while it is selected.
        marqueeText.setText(Html.fromHtml(prefs.buildNoticeHtml()));
        marqueeText.setSelected(true);

        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_customerinfo).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_dthplan).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_dthheavy).setOnClickListener(this);
        customerNameText = rootView.findViewById(R.id.CustomerName);
        planStatusText = rootView.findViewById(R.id.planstatus);
        planNameText = rootView.findViewById(R.id.planname);
        planBalanceText = rootView.findViewById(R.id.planbal);
        monthlyRechargeText = rootView.findViewById(R.id.planmonthlyrecharge);
        nextRechargeDateText = rootView.findViewById(R.id.nextrechargedate);

        focusAndShowKeyboard(customerIdInput);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dismisses the progress dialog, then branches on type. SUCCESS fills the customer card and
     * DTHH shows a description in a success dialog. FAILED, ERROR or any other type shows message
     * and hides the card, and any parse failure also hides it.
     */
    @Override
    public void onResult(String type, String message) {

        try {
            hideProgress();
            // A null type throws here and ends in the catch, which hides the card.
            if (type.equals("SUCCESS")) {
                // The card is shown before parsing, so a status other than 1 hides it again below.
                rootView.findViewById(R.id.card_view).setVisibility(View.VISIBLE);
                JSONObject json = new JSONObject(message);
                if (json.has("tel")) {
                    json.getString("tel");
                }
                if (json.has("operator")) {
                    json.getString("operator");
                }

                // A missing status counts as 0, so only an explicit "1" fills the card.
                if ((json.has("status") ? json.getString("status") : "0").equals("1")) {
                    if (json.has("records")) {
                        String tokens = json.getString("records");
                        JSONArray records = new JSONArray(tokens);
                        // Each record overwrites the same six views, so with several records the
                        // last one is what shows. An empty array leaves earlier text on the
                        // visible card.
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject record = records.getJSONObject(i);
                            String monthlyRecharge = record.has("MonthlyRecharge") ? record.getString("MonthlyRecharge") : "";
                            String planBalance = record.has("Balance") ? record.getString("Balance") : "";
                            String customerName = record.has("customerName") ? record.getString("customerName") : "";
                            String status = record.has("status") ? record.getString("status") : "";
                            // NextRechargeDate falls back to N/A, while the other fields fall back
                            // to empty text.
                            String nextRecharge = record.has("NextRechargeDate") ? record.getString("NextRechargeDate") : "N/A";
                            String planName = record.has("planname") ? record.getString("planname") : "";

                            customerNameText.setText("Name : " + customerName);
                            planStatusText.setText("=> Status : " + status);
                            planNameText.setText("=> Plan Name : " + planName);
                            planBalanceText.setText("=> Balance (₹) : " + planBalance);
                            monthlyRechargeText.setText("=> MonthlyRecharge (₹) : " + monthlyRecharge);
                            nextRechargeDateText.setText("=> NextRechargeDate : " + nextRecharge);
                        }
                    }
                } else {
                    rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
                }
            } else if (type.equals("DTHH")) {

                JSONObject responseBody = new JSONObject(message);
                if (responseBody.has("tel")) {
                    responseBody.getString("tel");
                }
                if (responseBody.has("operator")) {
                    responseBody.getString("operator");
                }

                // When status is not 1, this branch shows no dialog and leaves the card as it was.
                if ((responseBody.has("status") ? responseBody.getString("status") : "0").equals("1")) {
                    if (responseBody.has("records")) {

                        // records may be an array or a single object, and both paths read desc.
                        if (responseBody.get("records") instanceof JSONArray) {

                            String tokens = responseBody.getString("records");
                            JSONArray records = new JSONArray(tokens);
                            String desc = "";
                            // Only the desc of the last element reaches the dialog, so an empty
                            // array shows an empty description.
                            for (int i = 0; i < records.length(); i++) {
                                JSONObject record = records.getJSONObject(i);
                                desc = record.has("desc") ? record.getString("desc") : "";
                            }

                            SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                            messageDialog.setTitleText(getString(R.string.success));
                            messageDialog.setContentText(desc);
                            messageDialog.show();

                        } else {
                            JSONObject records = new JSONObject(responseBody.getString("records"));
                            String desc = records.has("desc") ? records.getString("desc") : "";
                            SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                            messageDialog.setTitleText(getString(R.string.success));
                            messageDialog.setContentText(desc);
                            messageDialog.show();

                        }
                    } else {
                        // With status 1 but no records key, the raw response text is shown
                        // instead.
                        SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        messageDialog.setTitleText(getString(R.string.success));
                        messageDialog.setContentText(message);
                        messageDialog.show();
                    }

                }
            } else if (type.equals("FAILED")) {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.show();
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else if (type.equals("ERROR")) {
                // ERROR and unknown types differ from FAILED only in using the warning icon
                // instead of the error icon.
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.show();
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
            } else {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.show();
                rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A JSON or view failure hides the card before logging.
            rootView.findViewById(R.id.card_view).setVisibility(View.GONE);
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the recharge reply. A RECHARGE type with a non-null response shows its status and
     * message and resets the form. A RECHARGE type with a null response falls through to the
     * generic server message.
     */
    @Override
    public void onResponse(String type, String message, RechargeResponse rechargeResponse) {

        try {
            hideProgress();
            if (type.equals("RECHARGE") && rechargeResponse != null) {

                SweetAlertDialog messageDialog;

                // SUCCESS, PENDING and FAILED all store the returned balance, while any other
                // status shows an error dialog and leaves the stored balance alone. A null status
                // throws and the catch only logs it, so no dialog appears.
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    messageDialog.setTitleText(rechargeResponse.getStatus());
                    messageDialog.setContentText(rechargeResponse.getMessage());

                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    // PENDING is displayed with the success icon, the same as SUCCESS.
                    messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    messageDialog.setTitleText(rechargeResponse.getStatus());
                    messageDialog.setContentText(rechargeResponse.getMessage());

                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    messageDialog.setTitleText(rechargeResponse.getStatus());
                    messageDialog.setContentText(rechargeResponse.getMessage());

                } else {
                    messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    messageDialog.setTitleText(rechargeResponse.getStatus());
                    messageDialog.setContentText(rechargeResponse.getMessage());
                }
                messageDialog.show();
                // After every RECHARGE reply both inputs are cleared and loadOperators rebuilds
                // the spinner with a fresh adapter.
                customerIdInput.setText("");
                amountInput.setText("");
                loadOperators();

            } else if (type.equals("ERROR")) {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(message);
                messageDialog.show();
            } else {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.server));
                messageDialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the recharge with responseListener, which onCreate sets to this fragment. When the device is
     * offline, no progress dialog is shown and only a network message appears.
     */
    public final void sendRecharge(String customerId, String amount, String operatorCode, String field1, String field2) {

        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();
                // Every value travels as a form field. The recharge button passes field1 and
                // field2 as empty strings.
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put(ApiConfig.apitokenparam, prefs.getApiToken());
                requestParams.put(ApiConfig.mncode, customerId);
                requestParams.put(ApiConfig.op, operatorCode);
                requestParams.put(ApiConfig.amountcode, amount);
                requestParams.put(ApiConfig.field1code, field1);
                requestParams.put(ApiConfig.field2code, field2);
                requestParams.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // The progress dialog stays up until a callback calls hideProgress.
                NetworkClient.getInstance(getActivity()).post(responseListener, ApiConfig.rechargeMethod, requestParams);
            } else {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();

        }

    }

    /**
     * Switches the window to an always-visible keyboard only when requestFocus succeeds; otherwise
     * the current mode stays.
     */
    public final void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Fills the amount field from a picked plan. Only amount is used and normalAmount and
     * packageId are ignored. A null or empty amount leaves the field unchanged, and the cursor
     * moves to the end of the new text.
     */
    @Override
    public void onRechargeAmount(String amount, String normalAmount, String packageId) {

        try {

            if (amount != null && amount.length() > 0) {
                this.amountInput.setText(amount);
                this.amountInput.setSelection(this.amountInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG);
            Logger.logException(e);
        }
    }

    /**
     * Parses the prefs JSON array into operatorInfos and picks the custinfo of the entry whose
     * code equals code. Every entry must have operator, code, custinfo and plan; a missing key
     * throws, the catch returns "", and customerDetail, heavyDetail and the buttons keep their
     * earlier state.
     */
    public final String updateCustomerInfo(String code) {
        try {
            operatorInfos = new ArrayList<>();
            // A string of length 0 or 1 is not parsed and leaves the list empty; "[]" parses to an
            // empty list as well.
            if (prefs.getMplanDthOp().length() > 1) {
                JSONArray operatorInfo = new JSONArray(prefs.getMplanDthOp());
                for (int i = 0; i < operatorInfo.length(); i++) {

                    JSONObject jsonObject = operatorInfo.getJSONObject(i);
                    OperatorInfo info = new OperatorInfo();
                    info.setOperator(jsonObject.getString("operator"));
                    info.setCode(jsonObject.getString("code"));
                    info.setCustomerInfo(jsonObject.getString("custinfo"));
                    info.setPlan(jsonObject.getString("plan"));
                    operatorInfos.add(info);
                }

            }
            if (operatorInfos.size() > 0 && operatorInfos != null) {

                for (int i = 0; i < operatorInfos.size(); i++) {
                    // Only entries with a non-empty custinfo count, and the last match wins.
                    // Example: with entries {code D1, custinfo c1} and {code D1, custinfo ""} and
                    // code D1, customerDetail becomes c1 and both buttons show.
                    if (operatorInfos.get(i).getCode().equals(code) && operatorInfos.get(i).getCustomerInfo().length() > 0) {
                        customerDetail = operatorInfos.get(i).getCustomerInfo();
                        heavyDetail = operatorInfos.get(i).getCustomerInfo();
                    }
                }
                // The info and heavy buttons share one condition because both URLs fill their
                // operator slot from the same custinfo value.
                if (customerDetail.length() > 0) {
                    rootView.findViewById(R.id.mdi_customerinfo).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.mdi_dthheavy).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.mdi_customerinfo).setVisibility(View.GONE);
                    rootView.findViewById(R.id.mdi_dthheavy).setVisibility(View.GONE);
                }

            } else {
                // With no entries, both values are cleared but the visibility of both buttons is
                // left unchanged.
                customerDetail = "";
                heavyDetail = "";
            }
        } catch (Exception
                e) {
            e.printStackTrace();
            Logger.log(TAG);
            Logger.logException(e);
            return "";
        }
        // The spinner listener ignores this return value and the click handlers read the fields
        // instead.
        return customerDetail;
    }

    /**
     * Runs before onCreateView, which depends on prefs. It builds the session, the helper and a
     * non-cancelable progress dialog, and points every listener field at this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        networkListener = this;
        resultListener = this;
        // Keeps a static reference to this fragment so onRechargeAmount can be reached from
        // outside this screen.
        ApiConfig.plansrefreshlistener = resultListener;
        prefs = new UserSession(getActivity());
        apiClient = new AppUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears both fields and rebuilds the operator list with a fresh adapter.
            case R.id.cancel:
                try {
                    customerIdInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                } catch (Exception e) {
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
                break;
            case R.id.mdi_customerinfo:
                try {
                    // The info lookup runs only when the customer id is not blank, but the
                    // keyboard is hidden afterwards either way.
                    if (validateCustomerId()) {
                        // replaceAll reads each placeholder as a regular expression and treats '$'
                        // and '\' in the replacement specially, so the token and detail are
                        // inserted with those rules; the customer id is URL-encoded first. Spaces
                        // are turned into %20 only after all substitutions, so spaces coming from
                        // the token or detail are encoded too.
                        fetchRechargeInfo(ApiConfig.urlmobileweb + prefs.getUrlDthInfo().replaceAll(ApiConfig.tokencode, prefs.getApiToken()).
                                replaceAll(ApiConfig.apicircleinputcode, Uri.encode(customerIdInput.getText().toString().trim())).
                                replaceAll(ApiConfig.dthoperatorcode, customerDetail).replaceAll(" ", "%20"));
                    }

                    // Runs whether or not validation passed, so the visible-keyboard mode set by a
                    // failed check is replaced right away by the hidden mode.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(TAG + "  mdi_clipboard_account");
                    Logger.logException(e);
                }
                break;
            case R.id.mdi_dthplan:
                try {
                    if (validateCustomerId()) {
                        // Passes the plan screen the selectedCode and selectedPlan chosen by
                        // resolvePlan, which makes this button visible only when both are
                        // non-empty, plus the trimmed customer id.
                        Intent planIntent = new Intent(getActivity(), PlanActivity.class);
                        planIntent.putExtra(ApiConfig.typecode1, ApiConfig.DTHLABEL);
                        planIntent.putExtra(ApiConfig.opcodekey, selectedCode);
                        planIntent.putExtra(ApiConfig.opnamekey, selectedPlan);
                        planIntent.putExtra(ApiConfig.inputnumber, customerIdInput.getText().toString().trim());
                        getActivity().startActivity(planIntent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(TAG + "  mdi_clipboard_account");
                    Logger.logException(e);
                }
                break;
            case R.id.mdi_dthheavy:
                try {
                    if (validateCustomerId()) {
                        // Works like the info lookup but uses the getUrlSimple template, puts
                        // heavyDetail in the operator slot, and sends the request through
                        // fetchCustomerDetails.
                        fetchCustomerDetails(ApiConfig.urlmobileweb + prefs.getUrlSimple().replaceAll(ApiConfig.tokencode, prefs.getApiToken()).
                                replaceAll(ApiConfig.apicircleinputcode, Uri.encode(customerIdInput.getText().toString().trim())).
                                replaceAll(ApiConfig.dthoperatorcode, heavyDetail).replaceAll(" ", "%20"));
                    }

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log(TAG);
                    Logger.logException(e);
                }
                break;
            case R.id.recharge:
                try {

                    // Checks run left to right and stop at the first failure, so only one error
                    // appears at a time.
                    if (validateCustomerId() && validateAmount() && validateOperator()) {

                        SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                        // The title shows operatorName, which holds the item's code, and the body
                        // reads "id = amount" with both values trimmed.
                        messageDialog.setTitleText(operatorName);
                        messageDialog.setContentText(customerIdInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                        messageDialog.setCancelText(getActivity().getString(R.string.cancel));
                        messageDialog.setConfirmText(getActivity().getString(R.string.confirm));
                        messageDialog.showCancelButton(true);
                        messageDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        messageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                // Values are read when Confirm is pressed, not when the dialog was
                                // built. field1 and field2 are always sent empty from here.
                                sendRecharge(customerIdInput.getText().toString().trim(), amountInput.getText().toString().trim(), operatorCode, "", "");
                            }
                        });
                        messageDialog.show();
                    }
                } catch (Exception e) {
                    // This branch only prints the stack trace and sends nothing to Logger.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests a fully built URL with an empty parameter map, so the query string already carries
     * everything, and the reply comes back through networkListener. When offline, only a network
     * warning appears and no progress dialog is shown.
     */
    public final void fetchCustomerDetails(String url) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                CustomerInfoClient.getInstance(getActivity()).fetch(networkListener, url, params);
            } else {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + "  oRC");
            Logger.logException(e);

        }
    }

    /**
     * Parses the same prefs JSON as updateCustomerInfo, but matches on code alone and keeps that
     * entry's plan and code for the plan screen, with the last match winning. Example: code D1
     * with entry {code D1, plan p1} gives selectedCode D1 and selectedPlan p1 and shows the plan
     * button, while an entry whose plan is empty hides it.
     */
    public final void resolvePlan(String code) {

        try {

            operatorInfos = new ArrayList<>();

            if (prefs.getMplanDthOp().length() > 1) {
                JSONArray operatorInfo = new JSONArray(prefs.getMplanDthOp());

                for (int i = 0; i < operatorInfo.length(); i++) {

                    JSONObject jsonObject = operatorInfo.getJSONObject(i);
                    OperatorInfo info = new OperatorInfo();
                    info.setOperator(jsonObject.getString("operator"));
                    info.setCode(jsonObject.getString("code"));
                    info.setCustomerInfo(jsonObject.getString("custinfo"));
                    info.setPlan(jsonObject.getString("plan"));
                    operatorInfos.add(info);
                }

            }
            if (operatorInfos.size() > 0 && operatorInfos != null) {

                for (int i = 0; i < operatorInfos.size(); i++) {
                    if (operatorInfos.get(i).getCode().equals(code)) {
                        selectedPlan = operatorInfos.get(i).getPlan();
                        selectedCode = operatorInfos.get(i).getCode();
                    }
                }
                if (selectedCode.length() > 0 && selectedPlan.length() > 0) {
                    rootView.findViewById(R.id.mdi_dthplan).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.mdi_dthplan).setVisibility(View.GONE);
                }

            } else {
                // With no entries, both values are cleared but the plan button's visibility is
                // left unchanged.
                selectedCode = "";
                selectedPlan = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG);
            Logger.logException(e);
        }
    }

    /**
     * Mirrors fetchCustomerDetails but goes through RechargeInfoClient; the customer-info button
     * uses it.
     */
    public final void fetchRechargeInfo(String url) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                RechargeInfoClient.getInstance(getActivity()).fetch(networkListener, url, params);
            } else {

                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getString(R.string.oops));
                messageDialog.setContentText(getString(R.string.network_conn));
                messageDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + "  oRC");
            Logger.logException(e);

        }
    }

    /**
     * Whitespace-only input counts as empty: it sets the layout error and moves focus and the
     * keyboard to the field. A valid value clears the error by disabling it, and any exception
     * returns false.
     */
    public final boolean validateCustomerId() {

        try {
            if (customerIdInput.getText().toString().trim().length() < 1) {
                customerIdLayout.setError(getString(R.string.err_msg_customerid));
                focusAndShowKeyboard(customerIdInput);
                return false;
            } else {
                customerIdLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only that the text is not blank, so values such as 0 or abc pass. No numeric check
     * happens here.
     */
    public final boolean validateAmount() {

        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusAndShowKeyboard(amountInput);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Warns and returns false when operatorName equals the literal placeholder text. If no
     * selection has set operatorName yet, equals throws on null and the catch returns false
     * without showing a dialog.
     */
    public final boolean validateOperator() {
        try {
            if (operatorName.equals("--Select Operator--")) {
                SweetAlertDialog messageDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                messageDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                messageDialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                messageDialog.show();
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps shared operators whose category is DTH and whose enabled text is exactly "true", in
     * their original order after the placeholder, then sets a new adapter. Example: DTH A enabled,
     * a non-DTH B, DTH C disabled and DTH D enabled give placeholder, A, D.
     */
    public final void loadOperators() {

        try {

            if (AppConfig.opItems != null && AppConfig.opItems.size() > 0) {
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(defaultOperatorLabel, ""));
                int i = 0;
                // l is the next insert position and starts after the placeholder, so add(l, ...)
                // appends.
                int l = 1;
                for (i = 0; i < AppConfig.opItems.size(); i++) {
                    if (AppConfig.opItems.get(i).getCategory().equals("DTH")) {
                        if (AppConfig.opItems.get(i).getEnabled().equals("true")) {
                            operatorItems.add(l, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getCode()));
                            l++;
                        }
                    }

                }
                OperatorAdapter operatorAdapter =
                        new OperatorAdapter(getActivity(), R.id.txt, operatorItems);
                operatorSpinner.setAdapter(operatorAdapter);
            } else {
                // With no shared operators only the placeholder list is built, and the spinner
                // keeps whatever adapter it had.
                operatorItems = new ArrayList<>();
                operatorItems.add(0, new OperatorItem(defaultOperatorLabel, ""));
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Both progress helpers check isShowing first, so repeated calls from request methods and
     * callbacks do nothing extra.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
