/*
 * A prepaid mobile recharge screen: the user enters a number, typed or picked from contacts,
 * chooses an operator from a spinner built from AppConfig.opItems, enters an amount, confirms, and
 * a recharge request is posted. Typing the first four characters or picking a contact sends an
 * operator lookup, and onResult moves the matching operator to the top of the spinner. Each
 * operator choice, by spinner or lookup, clears planCode and planName and calls
 * applyOperatorPlans, which reads plan data from the session and shows or hides the plan and offer
 * buttons that open PlanActivity. onCreate builds userSession, rechargeUtils, progressDialog and
 * the listener fields that every later step uses. Recharge replies reach onResponse, which closes
 * the progress dialog, resets the form and shows a dialog chosen by status.
 */
package app.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.logging.core.Logger;
import app.adapter.OperatorAdapter;
import app.config.ApiConfig;
import app.config.AppInitializer;
import app.config.AppUtils;
import app.listener.ErrorListener;
import app.listener.ResponseListener;
import app.model.OperatorItem;
import app.model.RechargeResponse;
import app.api.ApiClient;
import app.api.NetworkClient;
import app.ui.plan.listener.RechargeCallback;
import app.ui.plan.model.OperatorPlan;
import app.session.UserSession;
import app.config.AppConfig;

import com.google.android.material.textfield.TextInputLayout;
import com.sbjtelecom.R;
import com.sbjtelecom.plan.activity.PlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The fragment implements its own callbacks; onCreate points responseListener, errorListener and
 * rechargeCallback at this instance, so the lookup, recharge and plan-amount callbacks it hands
 * out all point back here.
 */
public class PrepaidFragment extends Fragment implements View.OnClickListener, ResponseListener, ErrorListener, RechargeCallback {

    public static final String TAG = PrepaidFragment.class.getSimpleName();
    public UserSession userSession;
    public AppUtils rechargeUtils;
    public View rootView;
    public TextInputLayout numberLayout, amountLayout;
    public EditText numberEdit, amountEdit;
    public Spinner operatorSpinner;
    /**
     * After loadOperators, index 0 holds the placeholder whose code is defaultOperator; spinner
     * positions index straight into this list, so the list and the adapter built from it must stay
     * in step.
     */
    public ArrayList<OperatorItem> operatorList;
    /**
     * defaultOperator is also the placeholder's code, which is how validateOperator spots that no
     * real operator was picked; prepaidType is the category used when resolving operatorName and
     * matching lookup replies.
     */
    public String defaultOperator = "--Select Operator--", operatorCode, operatorName, prepaidType = "Prepaid";
    public ProgressDialog progressDialog;
    public ResponseListener responseListener;
    public ErrorListener errorListener;
    public RechargeCallback rechargeCallback;
    public TextView marqueeText;
    /**
     * planCode and planName are set by applyOperatorPlans and passed to PlanActivity, and stay
     * empty when no plan entry matches; a non-empty browsePlanFlag or rofferFlag shows the
     * matching button.
     */
    public String planCode = "", planName = "", browsePlanFlag = "", rofferFlag = "";
    /**
     * Rebuilt from the session JSON on every applyOperatorPlans call.
     */
    public List<OperatorPlan> operatorPlans;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens; focusView switches the mode to always
        // visible when a validation fails.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_prepaid, container, false);
        numberLayout = rootView.findViewById(R.id.input_layout_prepaidnumber);
        amountLayout = rootView.findViewById(R.id.input_layout_amount);
        numberEdit = rootView.findViewById(R.id.input_prepaidnumber);
        amountEdit = rootView.findViewById(R.id.input_amount);
        operatorSpinner = rootView.findViewById(R.id.operator);
        // Fills the spinner before its listener is set; the listener reads operatorList by
        // position.
        loadOperators();
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // For position 0 this is defaultOperator, which validateOperator later
                    // rejects.
                    operatorCode = operatorList.get(position).getCode();
                    if (operatorList != null) {
                        // operatorName is whatever rechargeUtils.findDmrValue returns for the
                        // spinner code within the prepaid category; it is the operator value sent
                        // with the recharge and the key applyOperatorPlans matches on.
                        operatorName = rechargeUtils.findDmrValue(getActivity(), operatorCode, prepaidType);
                    } else {
                        operatorName = rechargeUtils.getOperatorCode(getActivity(), operatorCode);
                    }
                    // Cleared first because applyOperatorPlans only sets these on a match, so a
                    // previous operator's plan would otherwise survive a choice that has none.
                    planCode = "";
                    planName = "";
                    applyOperatorPlans(operatorName);
                } catch (Exception e) {
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        try {
            // Puts a contacts icon in the end drawable slot, index 2, which the touch check below
            // measures.
            numberEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_contacts, 0);
            numberEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon when its raw x lies within the
                        // icon's width of the field's right edge; with right 1000 and icon width
                        // 60, any x from 940 up qualifies.
                        if (event.getRawX() >= (numberEdit.getRight() - numberEdit.getCompoundDrawables()[2].getBounds().width())) {
                            // Without permission hasContactPermission only shows a toast; the
                            // touch is still consumed so the icon tap does nothing else.
                            if (hasContactPermission()) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                // Request code 1 is the case onActivityResult handles.
                                startActivityForResult(intent, 1);
                                // Clearing the number fires PrepaidNumberWatcher with length 0,
                                // which rebuilds the full operator list through loadOperators.
                                numberEdit.setText("");
                                amountEdit.setText("");
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        marqueeText = rootView.findViewById(R.id.marqueetext);
        // The notice text from the session is rendered as HTML; setSelected(true) is needed for a
        // marquee TextView to scroll.
        marqueeText.setText(Html.fromHtml(userSession.buildNoticeHtml()));
        marqueeText.setSelected(true);
        rootView.findViewById(R.id.recharge).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_browseplan).setOnClickListener(this);
        rootView.findViewById(R.id.mdi_roffer).setOnClickListener(this);
        // Drives the four-character operator lookup and the list reset on short input.
        numberEdit.addTextChangedListener(new PrepaidNumberWatcher(numberEdit));
        return rootView;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(reqCode, resultCode, data);
            // Only request code 1, the contact pick started from the number field's icon, is
            // handled; other codes fall through.
            switch (reqCode) {
                case (1):
                    if (resultCode == AppCompatActivity.RESULT_OK) {
                        Uri contactData = data.getData();
                        // Queries the picked phone row; with no row the number becomes the text
                        // "null", which the check below skips.
                        Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                        String number;
                        if (cursor.moveToFirst())
                            number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        else
                            number = "null";
                        cursor.close();
                        if (!number.equals("null") && number != null) {
                            // Spaces and hyphens are stripped so the prefix and length checks see
                            // bare digits and an optional plus sign.
                            number = number.replace(" ", "");
                            number = number.replace("-", "");
                            // Numbers of eight characters or fewer after stripping are rejected
                            // with a toast that shows them.
                            if (number.length() > 8) {
                                String firstLetter = number.substring(0, 1);
                                String firstThree = number.substring(0, 3);
                                String firstFour = number.substring(0, 4);
                                // Prefixes are removed in this order: a leading 0 drops one
                                // character, "+910" drops four, "+91" drops three; "+910" must be
                                // tried before "+91" or its 0 would stay. Example: "+91
                                // 98765-43210" becomes "+919876543210", whose first four are
                                // "+919", so the "+91" branch leaves "9876543210".
                                if (firstLetter.equals("0")) {
                                    numberEdit.setText(number.substring(1));
                                    number = numberEdit.getText().toString().trim();
                                } else if (firstFour.equals("+910")) {
                                    numberEdit.setText(number.substring(4));
                                    number = numberEdit.getText().toString().trim();
                                } else if (firstThree.equals("+91")) {
                                    numberEdit.setText(number.substring(3));
                                    number = numberEdit.getText().toString().trim();
                                } else {
                                    numberEdit.setText(number);
                                    number = numberEdit.getText().toString().trim();
                                }
                                // setText also fires the watcher, but for more than four
                                // characters it does nothing, so this is the only lookup for a
                                // picked contact.
                                requestOperatorLookup(number);
                            } else
                                Toast.makeText(getActivity(), getString(R.string.err_msg_number_contact) + number, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Acts only on replies tagged "OPCODE" while both the shared opItems and operatorList are
     * non-empty; responseMessage is compared with each item's name.
     */
    @Override
    public void onResult(String requestTag, String responseMessage) {
        try {
            if (requestTag.equals("OPCODE") && getActivity() != null && AppConfig.opItems != null && AppConfig.opItems.size() > 0 && operatorList != null && operatorList.size() > 0) {
                for (int i = 0; i < AppConfig.opItems.size(); i++) {
                    // A match needs the same name, the prepaid category and enabled set to "true";
                    // only the first such item is used because of the break.
                    if (AppConfig.opItems.get(i).getName().equals(responseMessage) && AppConfig.opItems.get(i).getCategory().equals(prepaidType) && AppConfig.opItems.get(i).getEnabled().equals("true")) {
                        // Drops the placeholder so the matched operator can take index 0 and
                        // become the spinner's first row.
                        operatorList.remove(0);
                        // Removes the operator's existing entry so it is not listed twice after
                        // being put at the top.
                        for (int j = 0; j < operatorList.size(); j++) {
                            if (operatorList.get(j).getCode().equals(AppConfig.opItems.get(i).getName())) {
                                operatorList.remove(j);
                            }
                        }
                        operatorList.add(0, new OperatorItem(AppConfig.opItems.get(i).getName(), AppConfig.opItems.get(i).getLabel()));
                        // Mirrors the spinner's mapping: operatorCode holds the item's name, the
                        // spinner code, and operatorName holds the item's code, the value sent and
                        // matched against plans.
                        operatorName = AppConfig.opItems.get(i).getCode();
                        operatorCode = AppConfig.opItems.get(i).getName();
                        planCode = "";
                        planName = "";
                        applyOperatorPlans(operatorName);
                        break;
                    }
                }
                // The adapter is rebuilt even when nothing matched, in which case the list is
                // shown unchanged with the placeholder first.
                OperatorAdapter operatorSpinAdp = new OperatorAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(operatorSpinAdp);
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String requestTag, String message, RechargeResponse rechargeResponse) {

        try {
            // Dismissed first so the blocking progress dialog closes on every reply, including
            // errors.
            dismissProgress();
            SweetAlertDialog msgDialog;
            if (requestTag.equals("RECHARGE") && rechargeResponse != null) {
                // Any recharge reply, whatever its status, clears the number and amount and
                // rebuilds the operator list.
                numberEdit.setText("");
                amountEdit.setText("");
                loadOperators();
                // SUCCESS, PENDING and FAILED all update the stored balance from the reply;
                // PENDING uses the success icon and FAILED the error icon, while any other status
                // shows an error without touching the balance.
                if (rechargeResponse.getStatus().equals("SUCCESS")) {
                    userSession.updateUserBalance(rechargeResponse.getBalance());
                    msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    msgDialog.setTitleText(rechargeResponse.getStatus());
                    msgDialog.setContentText(rechargeResponse.getMessage());
                } else if (rechargeResponse.getStatus().equals("PENDING")) {
                    userSession.updateUserBalance(rechargeResponse.getBalance());
                    msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                    msgDialog.setTitleText(rechargeResponse.getStatus());
                    msgDialog.setContentText(rechargeResponse.getMessage());
                } else if (rechargeResponse.getStatus().equals("FAILED")) {
                    userSession.updateUserBalance(rechargeResponse.getBalance());
                    msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    msgDialog.setTitleText(rechargeResponse.getStatus());
                    msgDialog.setContentText(rechargeResponse.getMessage());
                } else {
                    msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    msgDialog.setTitleText(rechargeResponse.getStatus());
                    msgDialog.setContentText(rechargeResponse.getMessage());
                }
            } else if (requestTag.equals("ERROR")) {
                msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                msgDialog.setTitleText(getString(R.string.oops));
                msgDialog.setContentText(message);
            } else {
                msgDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                msgDialog.setTitleText(getString(R.string.oops));
                msgDialog.setContentText(getString(R.string.server));
            }
            msgDialog.show();
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above READ_CONTACTS is checked at run time and a toast explains a denial; the
     * permission is not requested here. Older versions grant it at install, so true is returned;
     * an exception yields false.
     */
    public final boolean hasContactPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), getString(R.string.contact), Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts the API token, the number or prefix and the JSON format flag through ApiClient,
     * passing responseListener, which is this fragment; no progress dialog is shown for this call.
     */
    public final void requestOperatorLookup(String mobile) {
        try {
            if (AppInitializer.appHelper.isConnected(getActivity())) {
                HashMap<String, String> request = new HashMap<String, String>();
                request.put(ApiConfig.apitokenparam, userSession.getApiToken());
                request.put(ApiConfig.mncode, mobile);
                request.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                ApiClient.getInstance(getActivity()).send(responseListener, ApiConfig.getoperatorMethod, request);
            } else {
                SweetAlertDialog errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                errorDialog.setTitleText(getString(R.string.oops));
                errorDialog.setContentText(getString(R.string.network_conn));
                errorDialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * progressDialog is created in onCreate, so this must not run before it.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the list from scratch with the placeholder at index 0; c is the next free slot, so
     * enabled prepaid items follow in opItems order.
     */
    public final void loadOperators() {
        try {
            if (AppConfig.opItems != null && AppConfig.opItems.size() > 0) {
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));
                int c = 1;
                for (int x = 0; x < AppConfig.opItems.size(); x++) {
                    if (AppConfig.opItems.get(x).getCategory().equals("Prepaid") && AppConfig.opItems.get(x).getEnabled().equals("true")) {
                        operatorList.add(c, new OperatorItem(AppConfig.opItems.get(x).getName(), AppConfig.opItems.get(x).getLabel()));
                        c++;
                    }
                }
                OperatorAdapter operatorSpinAdp = new OperatorAdapter(getActivity(), R.id.txt, operatorList);
                operatorSpinner.setAdapter(operatorSpinAdp);
            } else {
                operatorList = new ArrayList<OperatorItem>();
                operatorList.add(0, new OperatorItem(defaultOperator, ""));
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Watches the number field to request an operator once the prefix is typed and to undo a
     * lookup when the input gets shorter.
     */
    public class PrepaidNumberWatcher implements TextWatcher {
        public View watchedView;

        public PrepaidNumberWatcher(View view) {
            watchedView = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (watchedView.getId() == R.id.input_prepaidnumber) {
                try {
                    String number = numberEdit.getText().toString().toLowerCase(Locale.getDefault());
                    // A lookup is sent each time the length is exactly four, whether reached by
                    // typing or deleting; below four the full list is rebuilt, undoing any reorder
                    // from onResult.
                    if (number.length() == 4) {
                        requestOperatorLookup(number);
                    } else if (number.length() < 4) {
                        loadOperators();
                    }
                } catch (Exception e) {
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Blank input and input of one to nine characters get different errors, so at least ten
     * characters pass; "987654321" fails and "9876543210" passes. An exception yields true.
     */
    public final boolean validateNumber() {
        try {
            if (numberEdit.getText().toString().trim().length() < 1) {
                numberLayout.setError(getString(R.string.err_msg_numberp));
                focusView(numberEdit);
                return false;
            } else if (numberEdit.getText().toString().trim().length() <= 9) {
                numberLayout.setError(getString(R.string.err_v_msg_numberp));
                focusView(numberEdit);
                return false;
            } else {
                numberLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Passes for any non-blank text; an exception yields true.
     */
    public final boolean validateAmount() {
        try {
            if (amountEdit.getText().toString().trim().length() < 1) {
                amountLayout.setError(getString(R.string.err_msg_amountp));
                focusView(amountEdit);
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rejects the placeholder code; if operatorCode was never set the call throws and the catch
     * returns false.
     */
    public final boolean validateOperator() {
        try {
            if (operatorCode.equals(defaultOperator)) {
                SweetAlertDialog errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                errorDialog.setTitleText(getActivity().getResources().getString(R.string.oops));
                errorDialog.setContentText(getActivity().getResources().getString(R.string.select_op));
                errorDialog.show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
        return false;
    }

    public final void focusView(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.recharge:
                    try {
                        // Checks short-circuit in this order, so only the first failing field
                        // shows its error and takes focus.
                        if (validateNumber() && validateAmount() && validateOperator()) {
                            SweetAlertDialog successDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                            successDialog.setTitleText(operatorCode);
                            // Shows the operator code as the title and "number = amount" as the
                            // message for the user to confirm.
                            successDialog.setContentText(numberEdit.getText().toString().trim() + " = " + amountEdit.getText().toString().trim());
                            successDialog.setCancelText(getActivity().getString(R.string.cancel));
                            successDialog.setConfirmText(getActivity().getString(R.string.confirm));
                            successDialog.showCancelButton(true);
                            successDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            successDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Values are read again at confirm time. The operator sent is
                                    // operatorName, the code of the name shown as the dialog title, and
                                    // both extra fields are empty.
                                    sendRechargeRequest(numberEdit.getText().toString().trim(), amountEdit.getText().toString().trim(), operatorName, "", "");

                                }
                            });
                            successDialog.show();
                        }
                    } catch (Exception e) {
                        Logger.log(TAG);
                        Logger.logException(e);
                        e.printStackTrace();
                    }
                    break;
                case R.id.cancel:
                    // Resets the form; clearing the number also triggers the watcher's list
                    // reload.
                    numberEdit.setText("");
                    amountEdit.setText("");
                    loadOperators();
                    break;

                // Same launch as browse plan except for the offer label; planCode and planName may
                // be empty if no plan entry matched.
                case R.id.mdi_roffer:
                    try {
                        if (validateNumber()) {
                            Intent planIntent = new Intent(getActivity(), PlanActivity.class);
                            planIntent.putExtra(ApiConfig.typecode1, ApiConfig.MOBILELABEL);
                            planIntent.putExtra(ApiConfig.rofferlabel, ApiConfig.lblroffer);
                            planIntent.putExtra(ApiConfig.opcodekey, planCode);
                            planIntent.putExtra(ApiConfig.opnamekey, planName);
                            planIntent.putExtra(ApiConfig.inputnumber, numberEdit.getText().toString().trim());
                            getActivity().startActivity(planIntent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        // The keyboard is hidden whether or not validation passed.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG + "  mdi_clipboard_account");
                        Logger.logException(e);
                        break;
                    }
                // Opens PlanActivity with the simple plan label; a chosen amount comes back
                // through onRechargeAmount.
                case R.id.mdi_browseplan:
                    try {
                        if (validateNumber()) {
                            Intent planIntent = new Intent(getActivity(), PlanActivity.class);
                            planIntent.putExtra(ApiConfig.typecode1, ApiConfig.MOBILELABEL);
                            planIntent.putExtra(ApiConfig.rofferlabel, ApiConfig.lblsimple);
                            planIntent.putExtra(ApiConfig.opcodekey, planCode);
                            planIntent.putExtra(ApiConfig.opnamekey, planName);
                            planIntent.putExtra(ApiConfig.inputnumber, numberEdit.getText().toString().trim());
                            getActivity().startActivity(planIntent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(amountEdit.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG + "  mdi_clipboard_account");
                        Logger.logException(e);
                        break;
                    }
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog before posting; onResponse dismisses it. The request holds the
     * token, number, operator, amount, the two extra fields and the JSON format flag, posted
     * through NetworkClient with errorListener, which is this fragment.
     */
    public final void sendRechargeRequest(String mobile, String amount, String operator, String field1, String field2) {
        try {
            if (AppInitializer.appHelper.isConnected(getActivity())) {
                progressDialog.setMessage(ApiConfig.pleasewaittext);
                showProgress();
                Map<String, String> request = new HashMap<String, String>();
                request.put(ApiConfig.apitokenparam, userSession.getApiToken());
                request.put(ApiConfig.mncode, mobile);
                request.put(ApiConfig.op, operator);
                request.put(ApiConfig.amountcode, amount);
                request.put(ApiConfig.field1code, field1);
                request.put(ApiConfig.field2code, field2);
                request.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                NetworkClient.getInstance(getActivity()).post(errorListener, ApiConfig.rechargeMethod, request);
            } else {
                SweetAlertDialog errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                errorDialog.setTitleText(getString(R.string.oops));
                errorDialog.setContentText(getString(R.string.network_conn));
                errorDialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Guarded so repeated calls do not show the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onRechargeAmount(String planAmount, String opCode, String opName) {
        try {
            if (planAmount != null && planAmount.length() > 0) {
                amountEdit.setText(planAmount);
                // Moves the caret to the end of the inserted amount.
                amountEdit.setSelection(amountEdit.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG);
            Logger.logException(e);
        }
    }

    /**
     * Reads the session's plan-operator JSON array, finds the entry whose code equals
     * operatorMatch, and sets planCode, planName and the two flags that decide which plan buttons
     * show.
     */
    public final void applyOperatorPlans(String operatorMatch) {
        try {
            JSONArray arrayOperator;
            operatorPlans = new ArrayList<>();
            // A stored value of one character or less is treated as no data.
            if (userSession.getMplanOp().length() > 1)
                arrayOperator = new JSONArray(userSession.getMplanOp());
            else
                arrayOperator = null;
            if (arrayOperator != null) {
                for (int i = 0; i < arrayOperator.length(); i++) {
                    JSONObject object = arrayOperator.getJSONObject(i);
                    OperatorPlan operatorPlan = new OperatorPlan();
                    // getJSONObject and getString throw on a missing key, so one malformed entry
                    // aborts the whole call in the catch and leaves the buttons as they were.
                    operatorPlan.setOperator(object.getString("operator"));
                    operatorPlan.setCode(object.getString("code"));
                    operatorPlan.setSimple(object.getString("simple"));
                    operatorPlan.setRoffer(object.getString("roffer"));
                    operatorPlans.add(operatorPlan);
                }
            }
            if (operatorPlans != null && operatorPlans.size() > 0) {
                for (int i = 0; i < operatorPlans.size(); i++) {
                    // Entry codes are compared against the operator code passed in, not the
                    // spinner name. There is no break, so the last matching entry wins.
                    if (operatorPlans.get(i).getCode().equals(operatorMatch)) {
                        planName = operatorPlans.get(i).getOperator();
                        planCode = operatorPlans.get(i).getCode();
                        browsePlanFlag = operatorPlans.get(i).getBrowse();
                        rofferFlag = operatorPlans.get(i).getRoffer();
                    }
                }
                // Both plan values must be non-empty to show anything; each button then follows
                // its own flag.
                if (planCode.length() > 0 && planName.length() > 0) {
                    if (browsePlanFlag.length() > 0) {
                        rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    }
                    if (rofferFlag.length() > 0) {
                        rootView.findViewById(R.id.mdi_roffer).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                    }
                } else {
                    rootView.findViewById(R.id.mdi_browseplan).setVisibility(View.GONE);
                    rootView.findViewById(R.id.mdi_roffer).setVisibility(View.GONE);
                }
            } else {
                // With no plan data the plan values are cleared but the buttons keep their last
                // visibility.
                planCode = "";
                planName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG);
            Logger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the keyboard as soon as the fragment is created, ahead of the same setting in
        // onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        responseListener = this;
        errorListener = this;
        rechargeCallback = this;
        // Stored in a static field so code outside this fragment can deliver a chosen plan amount
        // to onRechargeAmount.
        ApiConfig.rechargelistener = rechargeCallback;
        // Created here because onCreateView and every later handler use these objects.
        userSession = new UserSession(getActivity());
        rechargeUtils = new AppUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays up until a reply reaches onResponse.
        progressDialog.setCancelable(false);
    }
}
