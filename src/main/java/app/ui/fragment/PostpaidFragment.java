/*
 * Postpaid bill recharge screen. The user enters a number, an account number and an amount, picks
 * an operator from a spinner, confirms in a dialog, and a recharge request is posted with the
 * session's API token. loadOperators() rebuilds the spinner list from the shared
 * AppConfig.opItems. Once four digits are typed, the number watcher asks the server for the
 * operator, and onResult() moves the matching entry to the top and preselects it. selectedCode and
 * selectedName are shared state: the spinner listener and onResult() write them, and validation
 * and the confirm handler read them. onCreate(...) must run before onCreateView(...) because it
 * creates prefs, the listener fields and the progress dialog; the progress dialog that recharge()
 * shows is dismissed in onResponse().
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.OperatorAdapter;
import app.session.UserSession;
import app.config.ApiConfig;
import app.config.ConnectivityChecker;
import app.config.AppUtils;
import app.listener.ErrorListener;
import app.listener.ResponseListener;
import app.model.OperatorItem;
import app.model.RechargeResponse;
import app.api.ApiClient;
import app.api.NetworkClient;
import app.config.AppConfig;
import app.logging.core.Logger;

import com.google.android.material.textfield.TextInputLayout;
import com.sbjtelecom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;


public class PostpaidFragment extends Fragment
        implements View.OnClickListener, ResponseListener, ErrorListener {

    private static final String TAG = PostpaidFragment.class.getSimpleName();
    private EditText acNumberInput;
    private EditText amountInput;
    private TextInputLayout amountLayout;
    private ErrorListener errorListener;
    private View rootView;
    /**
     * Label of the placeholder row kept at index 0 of operators; validateOperator() compares
     * selectedCode with the same literal text, so the two must be changed together.
     */
    private String hintOperator = "--Select Operator--";
    private EditText numberInput;
    private TextInputLayout numberLayout;
    /**
     * Spinner rows: index 0 is the placeholder, or the detected operator after an OPCODE match,
     * followed by enabled Postpaid entries from AppConfig.opItems.
     */
    private ArrayList<OperatorItem> operators;
    private Spinner operatorSpinner;
    /**
     * Category passed to AppUtils.findDmrValue when the selected row is mapped to the operator
     * value sent with a recharge.
     */
    private String postpaidType = "Postpaid";
    private ProgressDialog progressDialog;
    private UserSession prefs;
    private AppUtils rechargeHelper;
    private ResponseListener responseListener;
    /**
     * Value of the chosen row, used as the confirm dialog title and checked by validateOperator();
     * it stays null until a row is selected or an OPCODE reply matches.
     */
    private String selectedCode;
    /**
     * Operator value actually sent under ApiConfig.op. It is derived from selectedCode through
     * findDmrValue, or taken directly from the matched opItem in onResult().
     */
    private String selectedName;
    private TextView marqueeText;

    public PostpaidFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the keyboard hidden when the view appears; focusView() switches it to visible only
        // after a validation failure.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_postpaid, container, false);

        numberLayout = rootView.findViewById(R.id.input_layout_postpaidnumber);
        amountLayout = rootView.findViewById(R.id.input_layout_amountpost);

        numberInput = rootView.findViewById(R.id.input_postpaidnumber);
        acNumberInput = rootView.findViewById(R.id.input_ac_number);
        amountInput = rootView.findViewById(R.id.input_amountpost);

        operatorSpinner =
                rootView.findViewById(R.id.operator);

        // Must run after operatorSpinner is found, since it sets the spinner's adapter from the
        // rebuilt list.
        loadOperators();

        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes operators directly because the current adapter was built
                    // from this same list.
                    selectedCode = operators.get(position).getCode();
                    if (operators != null) {
                        // Maps the row's value to the operator value used for a Postpaid recharge,
                        // so the user's pick and the value sent can differ.
                        selectedName = AppUtils.findDmrValue(getActivity(), selectedCode, postpaidType);
                    } else {
                        selectedName = AppUtils.getOperatorCode(getActivity(), selectedCode);
                    }
                } catch (Exception e) {
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }
        });

        marqueeText = rootView.findViewById(R.id.marqueetext);
        // Reads prefs, which onCreate(...) creates; this relies on onCreate(...) having run before this method.
        marqueeText.setText(Html.fromHtml(prefs.buildNoticeHtml()));
        // A TextView marquee only scrolls while the view is selected.
        marqueeText.setSelected(true);

        rootView.findViewById(R.id.recharge).setOnClickListener(this);

        rootView.findViewById(R.id.cancel).setOnClickListener(this);

        // Attaches the watcher that starts the operator lookup when the fourth character is typed.
        numberInput.addTextChangedListener(new PostpaidFragment.PostpaidNumberWatcher(numberInput));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles the operator-lookup reply. When type is OPCODE and message names an enabled Postpaid
     * entry, that entry becomes the first spinner row, and both selection fields are set from it
     * here instead of waiting for the spinner listener.
     */
    @Override
    public void onResult(String type, String message) {
        try {
            // All of these guards must pass; otherwise, including any other type, the reply is
            // dropped and the list is left as it was.
            if ((type.equals("OPCODE")) && (getActivity() != null) && (AppConfig.opItems != null) && (AppConfig.opItems.size() > 0) && (this.operators != null) && (this.operators.size() > 0)) {
                for (int i = 0; i < AppConfig.opItems.size(); i++) {
                    if ((AppConfig.opItems.get(i).getName().equals(message)) && (AppConfig.opItems.get(i).getCategory().equals("Postpaid")) && (AppConfig.opItems.get(i).getEnabled().equals("true"))) {
                        // Drops the placeholder row so that the detected operator can take index
                        // 0.
                        operators.remove(0);
                        for (int j = 0; j < operators.size(); j++) {
                            if ((operators.get(j)).getCode().equals(AppConfig.opItems.get(i).getName())) {
                                operators.remove(j);
                            }
                        }
                        // The matched operator becomes row 0, the row a freshly set adapter shows
                        // first, so the detection is visible without the user opening the spinner.
                        operators.add(0, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getLabel()));
                        // The code that is sent, as findDmrValue gives it on manual selection.
                        selectedName = AppConfig.opItems.get(i).getCode();
                        selectedCode = AppConfig.opItems.get(i).getName();
                        // Only the first matching opItem is used.
                        break;
                    }
                }
                // The adapter is rebuilt even when no opItem matched, which redraws the spinner
                // from the current list.
                OperatorAdapter adapter = new OperatorAdapter(getActivity(), R.id.txt, operators);
                operatorSpinner.setAdapter(adapter);
            }

        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog before anything else, then shows a dialog chosen by type and, for
     * RECHARGE, by the reply's status.
     */
    @Override
    public void onResponse(String type, String message, RechargeResponse rechargeResponse) {
        try {
            hideProgress();
            if ((type.equals("RECHARGE")) && (rechargeResponse != null)) {
                // SUCCESS, PENDING and FAILED all save the reply's balance into the session. Any
                // other status only shows its message and leaves the stored balance unchanged.
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(rechargeResponse.getStatus());
                    dialog.setContentText(rechargeResponse.getMessage());
                    dialog.show();
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(getString(R.string.pending));
                    dialog.setContentText(rechargeResponse.getMessage());
                    dialog.show();
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    prefs.updateUserBalance(rechargeResponse.getBalance());
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(rechargeResponse.getStatus());
                    dialog.setContentText(rechargeResponse.getMessage());
                    dialog.show();
                } else {
                    SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(rechargeResponse.getStatus());
                    dialog.setContentText(rechargeResponse.getMessage());
                    dialog.show();
                }
                // After any RECHARGE reply the three fields are cleared and the spinner is rebuilt
                // from AppConfig.opItems, so a repeat needs fresh input.
                numberInput.setText("");
                acNumberInput.setText("");
                amountInput.setText("");
                loadOperators();
            } else if (type.equals("ERROR")) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }


    }

    /**
     * Posts one recharge request. circle may be empty and acNumber is sent as entered, even when
     * empty. The progress dialog shown here is non-cancelable (set in onCreate(...)) and stays up
     * until onResponse() dismisses it.
     */
    private void recharge(String number, String rechargeAmount, String code, String circle, String acNumber) {
        try {
            // When offline, nothing is sent and no progress dialog appears; only a warning is
            // shown.
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();
                Map<String, String> params = new HashMap();
                params.put(ApiConfig.apitokenparam, prefs.getApiToken());
                params.put(ApiConfig.mncode, number);
                params.put(ApiConfig.op, code);
                params.put(ApiConfig.amountcode, rechargeAmount);
                params.put(ApiConfig.circlekey, circle);
                params.put(ApiConfig.field2code, acNumber);
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                NetworkClient.getInstance(getActivity()).post(errorListener,
                        ApiConfig.rechargeMethod, params);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Makes the keyboard stay open only when the field actually took focus. The window keeps that
     * mode until onCreate(...) or onCreateView(...) sets it back to hidden.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate(...) so the keyboard stays hidden while the screen builds.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The fragment serves as both listeners; recharge() and requestOperatorLookup() pass these
        // fields to the clients.
        responseListener = this;
        errorListener = this;
        prefs = new UserSession(getActivity());
        rechargeHelper = new AppUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    /**
     * Sends the four-digit prefix to the operator lookup. The reply is handled by
     * onResult().
     */
    private void requestOperatorLookup(String prefix) {
        try {
            // Unlike recharge(), the lookup shows no progress dialog, so onResponse() does not
            // have to dismiss one for it.
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                Map<String, String> params = new HashMap();
                params.put(ApiConfig.apitokenparam, prefs.getApiToken());
                params.put(ApiConfig.mncode, prefix);
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                ApiClient.getInstance(getActivity()).send(responseListener,
                        ApiConfig.getoperatorMethod, params);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing() first, so a reply that arrives when no dialog is up does nothing here.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds operators as the placeholder row followed by every opItem whose category is
     * Postpaid and whose enabled flag is the string "true", keeping opItems order. Example: with
     * opItems A Prepaid, B Postpaid true, C Postpaid false and D Postpaid true, the rows are
     * placeholder, B, D.
     */
    private void loadOperators() {
        try {
            if ((AppConfig.opItems != null) && (AppConfig.opItems.size() > 0)) {
                operators = new ArrayList();
                operators.add(0, new OperatorItem(this.hintOperator, ""));
                // position always equals operators.size(), so each add appends.
                int position = 1;
                for (int i = 0; i < AppConfig.opItems.size(); i++) {
                    if ((AppConfig.opItems.get(i).getCategory().equals("Postpaid")) && (AppConfig.opItems.get(i).getEnabled().equals("true"))) {
                        operators.add(position, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getLabel()));
                        position++;
                    }
                }

                OperatorAdapter adapter = new OperatorAdapter(getActivity(), R.id.txt, operators);
                operatorSpinner.setAdapter(adapter);
            } else {
                operators = new ArrayList();
                operators.add(0, new OperatorItem(hintOperator, ""));
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only checks that the trimmed amount is non-empty; format and size are not checked here. A
     * caught exception counts as invalid.
     */
    private boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountInput);
                return false;
            }
            // Clears a message left from an earlier failed attempt.
            amountLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same rule as validateAmount(): a blank number after trimming is rejected and any exception
     * returns false.
     */
    private boolean validateNumber() {
        try {
            if (numberInput.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_number));
                focusView(numberInput);
                return false;
            }
            numberLayout.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects the placeholder by comparing selectedCode with the hintOperator text. If no row was
     * ever selected, selectedCode is null, equals throws, and the catch returns false without
     * showing a dialog.
     */
    private boolean validateOperator() {
        try {
            if (selectedCode.equals("--Select Operator--")) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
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
     * cancel clears the three fields and rebuilds the spinner. recharge runs the checks in the
     * order number, amount, operator and stops at the first failure, so each tap shows at most one
     * error, then asks for confirmation before anything is sent.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.cancel:
                     {
                        numberInput.setText("");
                        acNumberInput.setText("");
                        amountInput.setText("");
                        loadOperators();
                        break;
                    }
                default:
                    try {
                        if (view.getId() == R.id.recharge) {
                            if (!validateNumber()) {
                                break;
                            }
                            if (!validateAmount()) {
                                break;
                            }
                            if (!validateOperator()) {
                                break;
                            }

                            // Confirmation shows the operator name as title and "number = amount"
                            // as body, for example "9876543210 = 199".
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            dialog.setTitleText(selectedCode);
                            dialog.setContentText(numberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
                            dialog.setCancelText(getActivity().getString(R.string.cancel));
                            dialog.setConfirmText(getActivity().getString(R.string.confirm));
                            dialog.showCancelButton(true);
                            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    // The value sent under ApiConfig.op is selectedName, not
                                    // selectedCode.
                                    dialog.dismiss();

                                    // A number typed as "circle-number" is sent as separate circle and number
                                    if (numberInput.getText().toString().trim().contains("-")) {
                                        // split with limit -1 keeps empty parts. "12-9876543210"
                                        // gives circle "12" and number "9876543210", "12-" gives
                                        // an empty number, and anything after a second dash is
                                        // ignored.
                                        String[] numberArray = numberInput.getText().toString().trim().split("-", -1);
                                        recharge(numberArray[1], amountInput.getText().toString().trim(), selectedName, numberArray[0],
                                                acNumberInput.getText().toString().trim());
                                    } else {
                                        recharge(numberInput.getText().toString().trim(), amountInput.getText().toString().trim(),
                                                selectedName, "", acNumberInput.getText().toString().trim());
                                    }
                                }
                            });

                            dialog.show();
                            break;
                        } else {
                            // Clicks from any other view reach this branch and do nothing.
                            break;
                        }

                    } catch (Exception e) {
                        Logger.log(TAG);
                        Logger.logException(e);
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    // Looks up the operator once the first four digits are entered
    private class PostpaidNumberWatcher implements TextWatcher {
        private View numberView;

        private PostpaidNumberWatcher(View numberView) {
            this.numberView = numberView;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Reads numberInput rather than s. A length of exactly 4 triggers one lookup with those
         * characters, for example "9876". A fifth digit does nothing, deleting below four resets
         * the spinner, and coming back to four looks up again.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (numberView.getId() == R.id.input_postpaidnumber) {
                try {
                    String mobileNumber = numberInput.getText().toString().toLowerCase(Locale.getDefault());
                    if (mobileNumber.length() == 4) {
                        requestOperatorLookup(mobileNumber);
                    } else if (mobileNumber.length() < 4) {
                        loadOperators();
                    }
                } catch (Exception e) {
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
