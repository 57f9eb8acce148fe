/*
 * Runs the gas bill payment screen: an operator spinner filled from enabled "Gas" entries of
 * AppConfig.opItems, an account number field and an amount field, confirmed in a dialog and posted
 * through NetworkClient. onCreate has to run first because it creates the session, helper and
 * non-cancelable progress dialog and sets responseListener to this fragment, so the server reply
 * arrives at onResponse. A spinner selection stores selectedOperator and productCode, which the
 * recharge button validates and sends. onResponse hides the progress, shows the outcome, saves the
 * returned balance for known statuses and resets the form; the cancel button resets it too.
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

public class GasFragment extends Fragment implements View.OnClickListener, ErrorListener {
    /**
     * Simple class name written to the log ahead of every caught exception.
     */
    public static final String LOG_TAG = GasFragment.class.getSimpleName();
    public View rootView;
    public Spinner operatorSpinner;
    public TextView marqueeText;
    public EditText cardNumberInput, amountInput;
    public TextInputLayout cardNumberLayout, amountLayout;
    public UserSession sessionManager;
    /**
     * selectedOperator is the code of the chosen row and productCode its lookup result for
     * productType; both are null before the first selection and are read later by validateOperator
     * and the confirm handler.
     */
    public String selectedOperator, productCode;
    public AppUtils serviceHelper;
    public ErrorListener responseListener;
    /**
     * Non-cancelable once built in onCreate, so after showProgress it stays until onResponse calls
     * hideProgress.
     */
    public ProgressDialog progressDialog;
    /**
     * Label of the placeholder row at index 0 of ops; it is also that row's code.
     */
    public String selectOperatorPrompt = "--Select Operator--";
    /**
     * Used by findDmrValue on selection; loadOperators matches the category against the same text
     * as a separate literal.
     */
    public String productType = "Gas";
    /**
     * Placeholder at index 0, then enabled Gas operators in opItems order; replaced with a new
     * list each time loadOperators runs.
     */
    public ArrayList<OperatorItem> ops;

    public GasFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Keyboard starts hidden on every view creation; focusView makes it always visible only
        // after a failed check.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.fragment_gas, container, false);
        cardNumberLayout = rootView.findViewById(R.id.input_layout_gasnumber);
        amountLayout = rootView.findViewById(R.id.input_layout_amountgas);
        cardNumberInput = rootView.findViewById(R.id.input_gasnumber);
        amountInput = rootView.findViewById(R.id.input_amountgas);
        operatorSpinner = rootView.findViewById(R.id.operator);

        // Must follow the findViewById calls, because it sets the adapter on operatorSpinner.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Uses the spinner position as an index into ops, so the adapter must be
                    // backed by this list. Row 0 gives the prompt.
                    selectedOperator = ops.get(position).getCode();

                    if (ops != null) {
                        productCode = serviceHelper.findDmrValue(getActivity(), selectedOperator, productType);
                    } else {
                        productCode = serviceHelper.getOperatorCode(getActivity(), selectedOperator);
                    }

                } catch (Exception e) {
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
        // Notice HTML from the session; marquee text in a TextView scrolls only while selected, so
        // setSelected(true) is needed.
        marqueeText.setText(Html.fromHtml(sessionManager.buildNoticeHtml()));
        marqueeText.setSelected(true);

        // Both buttons share onClick, which branches on view id.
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
            // The progress is hidden before anything else, so it closes on every reply. A RECHARGE
            // type with a null response is not handled here nor by the ERROR branch, so it shows
            // the generic server message; a null type throws and only gets logged.
            if (type.equals("RECHARGE") && response != null) {
                SweetAlertDialog dialog;
                // Only SUCCESS, PENDING and FAILED update the stored balance. The success type is
                // used for the first two, and the error type for FAILED and unknown statuses.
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
                // Inputs are cleared and operators reloaded after any RECHARGE reply, success or
                // not.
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
     * field1 and field2 are sent as they are, and are empty from the confirm handler. Offline,
     * nothing is posted and a network message is shown instead.
     */
    public final void sendRecharge(final String number, final String amount, final String code, final String field1, final String field2) {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                // Set before showProgress so the dialog opens with the wait text.
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();
                // The account number goes under the mncode key and the code argument, productCode
                // from the confirm handler, under op.
                Map<String, String> params = new HashMap<>();
                params.put(ApiConfig.apitokenparam, sessionManager.getApiToken());
                params.put(ApiConfig.mncode, number);
                params.put(ApiConfig.op, code);
                params.put(ApiConfig.amountcode, amount);
                params.put(ApiConfig.field1code, field1);
                params.put(ApiConfig.field2code, field2);
                // The format field gets the fixed ApiConfig value whatever productType is.
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // Delivered to responseListener, which is this fragment from onCreate on.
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
     * Validators call this on the failing field; the keyboard mode changes only if the field
     * actually takes focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Later methods rely on what is set here: progressDialog and sessionManager are
        // dereferenced by sendRecharge, showProgress, hideProgress and onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        sessionManager = new UserSession(getActivity());
        serviceHelper = new AppUtils(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }


    /**
     * No-op when the dialog is not showing.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void loadOperators() {
        try {
            // When opItems is null or empty, ops holds only the placeholder and the spinner's
            // adapter is not replaced.
            if (AppConfig.opItems != null && AppConfig.opItems.size() > 0) {
                ops = new ArrayList<>();
                ops.add(0, new OperatorItem(selectOperatorPrompt, ""));
                // l tracks ops.size(), so adds append. Example: three Gas items with enabled
                // values "true", "false", "true" give ops of size 3: prompt plus the first and
                // third. A null category or enabled value throws, leaving ops partial and the
                // adapter unchanged.
                int l = 1;
                for (int i = 0; i < AppConfig.opItems.size(); i++) {
                    if (AppConfig.opItems.get(i).getCategory().equals("Gas") && AppConfig.opItems.get(i).getEnabled().equals("true")) {
                        ops.add(l, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getCode()));
                        l++;
                    }
                }
                // New adapter over the rebuilt list keeps spinner positions matching ops indexes
                // for the selection listener.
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
     * Shows the dialog only if it is not already up.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Accepts any non-empty trimmed text; an empty one sets the layout error and focuses the
     * field. Exceptions return false.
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
            // Unlike the data card screen there is no minimum length: any non-empty trimmed value
            // passes, and empty gets err_msg_account_number.
            if (cardNumberInput.getText().toString().trim().length() < 1) {
                cardNumberLayout.setError(getString(R.string.err_msg_account_number));
                focusView(cardNumberInput);
                return false;
            } else {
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
            // Compared against the prompt literal; a null selectedOperator throws, so the catch
            // returns false with no dialog shown.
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
                        // Short-circuit order account number, amount, operator means only the
                        // first failing check shows its message.
                        if (validateCardNumber() && validateAmount() && validateOperator()) {
                            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            // Title is the operator code; the text is "number = amount" from the
                            // trimmed inputs.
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
                                    // Inputs and productCode are read at confirm time, so edits
                                    // made while the dialog is open are what get sent.
                                    sendRecharge(cardNumberInput.getText().toString().trim(), amountInput.getText().toString().trim(), productCode, "", "");
                                }
                            });

                            dialog.show();
                        }
                    } catch (Exception e) {
                        // Errors here are only printed, not passed to Logger.
                        e.printStackTrace();
                    }

                    break;
                case R.id.cancel:
                    // Same reset as after a RECHARGE reply: cleared inputs and a rebuilt operator
                    // list.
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
