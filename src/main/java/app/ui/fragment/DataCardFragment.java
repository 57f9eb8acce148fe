/*
 * Runs the data card recharge screen. The user picks an operator from a spinner filled with
 * enabled "Data Card" entries of AppConfig.opItems, enters a card number and an amount, confirms
 * in a dialog, and the values are posted through NetworkClient. onCreate must run before the view
 * is built: it creates the session, helper and progress dialog and points responseListener at this
 * fragment, so the server reply comes back to onResponse. Choosing a spinner row sets
 * selectedOperator and productCode, which the recharge button later validates and sends.
 * onResponse closes the progress, reports the outcome, stores the returned balance for known
 * statuses and resets the form, as the cancel button also does.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import app.listener.ErrorListener;
import app.model.OperatorItem;
import app.model.RechargeResponse;
import app.config.AppConfig;
import app.api.NetworkClient;
import app.config.ApiConfig;
import app.config.AppUtils;
import app.config.ConnectivityChecker;
import app.session.UserSession;
import app.logging.core.Logger;
import com.sbjtelecom.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DataCardFragment extends Fragment implements View.OnClickListener, ErrorListener {
    /**
     * Simple class name, logged before each caught exception so crash logs show which screen
     * failed.
     */
    public static final String LOG_TAG = DataCardFragment.class.getSimpleName();
    public View rootView;
    public Spinner operatorSpinner;
    public TextView marqueeText;
    public EditText cardNumberInput, amountInput;
    public TextInputLayout cardNumberLayout, amountLayout;
    public UserSession sessionManager;
    /**
     * selectedOperator holds the code of the chosen spinner row and productCode the value
     * findDmrValue derives from it for productType; both stay null until the first selection and
     * are read by validateOperator and the confirm handler.
     */
    public String selectedOperator, productCode;
    public AppUtils serviceHelper;
    public ErrorListener responseListener;
    /**
     * Built in onCreate as non-cancelable, so once shown it stays up until hideProgress runs,
     * which onResponse does first.
     */
    public ProgressDialog progressDialog;
    /**
     * Label of the placeholder row that loadOperators keeps at index 0 of ops; it is also that
     * row's code.
     */
    public String selectOperatorPrompt = "--Select Operator--";
    /**
     * Passed to findDmrValue on each selection; loadOperators filters on the same text written as
     * a literal, so changing one means changing the other.
     */
    public String productType = "Data Card";
    /**
     * Spinner rows: index 0 is the placeholder, then one item per enabled matching operator in
     * opItems order; replaced by a new list on each loadOperators call.
     */
    public ArrayList<OperatorItem> ops;

    public DataCardFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Hides the keyboard each time the view is built; focusView switches it to always visible
        // when a validation fails.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_datacard, container, false);
        cardNumberLayout = rootView.findViewById(R.id.input_layout_datacardnumber);
        amountLayout = rootView.findViewById(R.id.input_layout_amountdata);
        cardNumberInput = rootView.findViewById(R.id.input_datacardnumber);
        amountInput = rootView.findViewById(R.id.input_amountdata);
        operatorSpinner = rootView.findViewById(R.id.operator);

        // Needs operatorSpinner already found, since it sets the spinner's adapter; the selection
        // listener is attached afterwards.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes ops directly, so the adapter must be built from this same
                    // list. Row 0 yields the prompt.
                    selectedOperator = ops.get(position).getCode();

                    if (ops != null) {
                        productCode = serviceHelper.findDmrValue(getActivity(), selectedOperator, productType);
                    } else {
                        productCode = serviceHelper.getOperatorCode(getActivity(), selectedOperator);
                    }

                } catch (Exception e) {
                    // The tag and exception go to the crash log and are swallowed. If findDmrValue throws,
                    // selectedOperator is already updated while productCode keeps its old value.
                    Logger.log(LOG_TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Load User Messages
        marqueeText = rootView.findViewById(R.id.marqueetext);
        // Shows the session's notice HTML; a TextView marquee scrolls only while the view is
        // selected, hence setSelected(true).
        marqueeText.setText(Html.fromHtml(sessionManager.buildNoticeHtml()));
        marqueeText.setSelected(true);

        // Both buttons go to onClick, which tells them apart by view id.
        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onResponse(String type, String message, RechargeResponse response) {
        try {
            hideProgress();
            // hideProgress runs first so the wait dialog closes whatever the reply. A RECHARGE
            // reply with a null response skips this branch and the ERROR check, so type "RECHARGE"
            // with response null ends in the generic server message; a null type throws and is
            // logged after the progress is already hidden.
            if (type.equals("RECHARGE") && response != null) {
                SweetAlertDialog dialog;
                // SUCCESS, PENDING and FAILED all store the balance from the reply; any other
                // status leaves the stored balance as it was. The success type is used for
                // SUCCESS and PENDING, and the error type for everything else.
                if (response.getStatus().equals("SUCCESS")) {
                    sessionManager.updateUserBalance(response.getBalance());
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else if (response.getStatus().equals("PENDING")) {
                    sessionManager.updateUserBalance(response.getBalance());
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else if (response.getStatus().equals("FAILED")) {
                    sessionManager.updateUserBalance(response.getBalance());
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                } else {
                    dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(response.getStatus());
                    dialog.setContentText(response.getMessage());
                }
                // After every RECHARGE reply with a response, whatever its status, the inputs are
                // cleared and the operator list rebuilt.
                dialog.show();
                cardNumberInput.setText("");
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
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * field1 and field2 are sent as they are, and the confirm handler always passes empty strings for
     * both. With no connectivity nothing is posted and no progress is shown. The reply reaches
     * onResponse through responseListener.
     */
    public final void sendRecharge(final String number, final String amount, final String code, final String field1, final String field2) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                // The wait text is set before show, so the dialog opens with it.
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();
                // Keys come from ApiConfig: the card number goes under mncode and the code
                // argument, productCode from the confirm handler, under op.
                Map<String, String> params = new HashMap<>();
                params.put(ApiConfig.apitokenparam, sessionManager.getApiToken());
                params.put(ApiConfig.mncode, number);
                params.put(ApiConfig.op, code);
                params.put(ApiConfig.amountcode, amount);
                params.put(ApiConfig.field1code, field1);
                params.put(ApiConfig.field2code, field2);
                // The format field is a fixed ApiConfig value and does not depend on productType.
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // The reply goes to responseListener, which onCreate sets to this fragment.
                NetworkClient.getInstance(getActivity()).post(responseListener, ApiConfig.rechargeMethod, params);

            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called by the validators on a failed field; if requestFocus fails the keyboard mode stays
     * hidden.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything created here is used by later methods: sendRecharge, showProgress and
        // hideProgress dereference progressDialog and sessionManager, and onCreateView reads
        // sessionManager, so this must run before any of them.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        sessionManager = new UserSession(getActivity());
        serviceHelper = new AppUtils(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }


    /**
     * Checks isShowing first, so calling it with no dialog up does nothing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadOperators() {
        try {
            // A null or empty opItems skips the spinner: ops becomes just the placeholder and the
            // spinner keeps whatever adapter it already had.
            if (AppConfig.opItems != null && AppConfig.opItems.size() > 0) {
                ops = new ArrayList<>();
                ops.add(0, new OperatorItem(selectOperatorPrompt, ""));
                // l always equals ops.size(), so each add appends. Example: opItems holds A (Gas),
                // B (Data Card, enabled "true") and C (Data Card, enabled "false"), so ops ends as
                // [prompt, B], two rows. enabled is compared as the string "true"; a null category
                // or enabled throws, and the catch leaves ops partly filled with no new adapter
                // set.
                int l = 1;
                for (int i = 0; i < AppConfig.opItems.size(); i++) {
                    if (AppConfig.opItems.get(i).getCategory().equals("Data Card") && AppConfig.opItems.get(i).getEnabled().equals("true")) {
                        ops.add(l, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getCode()));
                        l++;
                    }
                }
                // A fresh adapter over the new ops list, so spinner positions and ops indexes stay
                // aligned for the selection listener.
                OperatorAdapter oAdapter = new OperatorAdapter(getActivity(), R.id.txt, ops);
                operatorSpinner.setAdapter(oAdapter);
            } else {
                ops = new ArrayList<>();
                ops.add(0, new OperatorItem(selectOperatorPrompt, ""));
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing first, so a second request while the dialog is up does not show it again.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only checks that the trimmed amount is non-empty; on failure it sets the error on the layout
     * and focuses the field. Any exception also counts as invalid.
     */
    public final boolean validateAmount() {
        try {
            if (amountInput.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amount));
                focusView(amountInput);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    public final boolean validateCardNumber() {
        try {
            // Trimmed length must be at least 10: empty gets err_msg_number, 1 to 9 characters get
            // err_v_msg_number. For example "123456789" fails and "1234567890" passes and clears
            // the error.
            if (cardNumberInput.getText().toString().trim().length() < 1) {
                cardNumberLayout.setError(getString(R.string.err_msg_number));
                focusView(cardNumberInput);
                return false;
            } else {
                if (cardNumberInput.getText().toString().trim().length() <= 9) {
                    cardNumberLayout.setError(getString(R.string.err_v_msg_number));
                    focusView(cardNumberInput);
                    return false;
                }

                cardNumberLayout.setErrorEnabled(false);

                return true;
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    public final boolean validateOperator() {
        try {
            // Compares selectedOperator with the prompt literal; if no row has been selected yet
            // selectedOperator is null, equals throws, and the catch returns false without a
            // dialog.
            if (selectedOperator.equals("--Select Operator--")) {
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                dialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                dialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.recharge:
                    try {
                        // && short-circuits, so checks run in the order card number, amount,
                        // operator and only the first failure reports its error.
                        if (validateCardNumber() && validateAmount() && validateOperator()) {
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            // Title is the selected operator code; the text is "number = amount"
                            // built from the trimmed fields.
                            dialog.setTitleText(selectedOperator);
                            dialog.setContentText(cardNumberInput.getText().toString().trim() + " = " + amountInput.getText().toString().trim());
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
                                    dialog.dismiss();
                                    // Fields and productCode are read when confirm is pressed, not
                                    // when the dialog opened, so a change in between is what gets
                                    // sent.
                                    sendRecharge(cardNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), productCode, "", "");
                                }
                            });

                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Failures in this branch are only printed, not passed to Logger.
                        e.printStackTrace();
                    }

                    break;
                case R.id.cancel:
                    // Cancel resets the form the same way a RECHARGE reply does: empty inputs and
                    // a rebuilt operator list.
                    cardNumberInput.setText("");
                    amountInput.setText("");
                    loadOperators();
                    break;
            }
        } catch (Exception e) {
            Logger.log(LOG_TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }
}
