/*
 * Sends a login or logout request through Volley and turns the JSON reply into a saved user
 * session. login stores the caller's listener and credentials on the shared instance and enqueues
 * one request with this object as both success and error listener; Volley later calls onResponse
 * or onErrorResponse. onResponse reads every profile, permission and balance field and builds the
 * notice list. Depending on statuscode and otpstatus, it writes them to the UserSession and to
 * AppConfig.notices before reporting back through the listener. Because one instance serves all
 * calls, the listener and credentials are always those of the most recent login call.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.config.ApiConfig;
import app.config.AppConfig;
import app.listener.ResponseListener;
import app.model.Notice;
import com.app.network.ApiRequest;
import com.app.network.RequestQueueProvider;
import app.session.UserSession;
import app.logging.core.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Volley listener pair, so every request it enqueues reports back into the fields
 * set by the latest login call.
 */
public class AuthRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String logTag = "t";
    /**
     * Receives every result as a (code, message) pair. It is replaced on each login call, and both
     * handlers call it directly, so login must have run before any reply arrives.
     */
    public ResponseListener callback;
    public RequestQueue requestQueue;
    /**
     * Lazily created shared instance. getInstance builds it once, and later calls reuse it
     * whatever Context they pass.
     */
    public static AuthRequest instance;
    /**
     * Describes the last request and is used only as context in logged exceptions. It holds the
     * URL and parameter names, not their values, and reads "blank" until login runs.
     */
    public String lastRequest = "blank";
    /**
     * Created once together with instance and used by onResponse to persist the parsed reply.
     */
    public static UserSession session;

    /**
     * Credentials from the latest login call. onResponse writes these into the session rather than
     * taking them from the reply.
     */
    public String userName;
    public String password;
    /**
     * The action word saved with a SUCCESS session. login sets it to "login" when isLogin is true
     * and "logout" otherwise.
     */
    public String loginAction = "logout";
    /**
     * Notices parsed from the latest reply. onResponse replaces the list at the start of each
     * call, so it never keeps items from an earlier reply.
     */
    public List<Notice> notices;
    public boolean isLogin = false;
    /**
     * Context from the first getInstance call. It is passed to saveSession, and the constructor
     * also uses it to obtain the shared RequestQueue.
     */
    public Context context;

    public AuthRequest(Context context) {
        this.context = context;
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    /**
     * Returns the single instance, creating it and the static session only on the first call.
     */
    public static AuthRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AuthRequest(context);
            session = new UserSession(context);
        }
        return instance;
    }

    /**
     * Maps a failed request to an "ERROR" result whose message is chosen by HTTP status. A status
     * with no matching text, or no response at all, gets Error501Text.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // The mapping runs when there is no network response (the status then reads as 0) or
            // when the response carries a body. A response that arrived with a null body skips the
            // listener and is only logged below.
            if (error.networkResponse == null || error.networkResponse.data != null) {
                // Timeouts and connection failures reach here with no networkResponse, so
                // statusCode becomes 0 and falls through to the final else. Example: a 502 reply
                // matches none of 404, 500, 503 or 504 and also yields Error501Text.
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    callback.onResult("ERROR", ApiConfig.Error404Text);
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    callback.onResult("ERROR", ApiConfig.Error500Text);
                } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    callback.onResult("ERROR", ApiConfig.Error503Text);
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    callback.onResult("ERROR", ApiConfig.Error504Text);
                } else {
                    callback.onResult("ERROR", ApiConfig.Error501Text);
                }
                if (ApiConfig.D) Log.e(logTag, "onErrorResponse  :: " + error.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception raised while choosing or delivering the message falls back to
            // Error501Text.
            callback.onResult("ERROR", ApiConfig.Error501Text);
        }
        // Runs for every error, whether or not the listener was called, and records the last
        // request description together with Volley's error text.
        Logger.logException(new Exception(lastRequest  + " " + error.toString()));

    }

    /**
     * Starts a login or logout request. The map is modified in place to add the app version, the
     * listener and credentials replace those of any earlier call, and the result arrives later
     * through onResponse or onErrorResponse. isLogin only decides the action word saved on
     * success; it does not change what is sent.
     */
    public void login(ResponseListener callback, String username, String password, boolean isLogin, String url, Map<String, String> params) {

        // Adds the version entry to the caller's own map, so a map reused for another call already
        // carries it.
        params.put(ApiConfig.APP_VERSION_PREF, ApiConfig.APP_VERSION);
        // Overwritten a few lines later with the URL prefixed.
        lastRequest = params.keySet().toString();
        this.callback = callback;
        this.userName = username;
        this.password = password;
        this.isLogin = isLogin;
        loginAction = this.isLogin ? "login" : "logout";

        // This object is both the success and the error listener, which is why both callbacks
        // share the fields set above.
        ApiRequest request = new ApiRequest(url, params, this, this);

        // When ApiConfig.D is set, the URL and the full parameter map, values included, are
        // written to the log.
        if (ApiConfig.D)
            Log.e(logTag, url + params.toString());

        // Keeps only parameter names. For params {a=1, b=2}, this stores the URL followed by "[a,
        // b]" (order follows the map), so values never reach the exception log.
        lastRequest = url + params.keySet().toString();

        // DefaultRetryPolicy arguments are a 300000 ms (five-minute) initial timeout, 0 retries
        // and a 0.0 backoff multiplier. The request is therefore sent once and waits up to five
        // minutes before onErrorResponse receives a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                0,
                0.0F));

        // Enqueues on the app-wide queue from RequestQueueProvider. login returns immediately and
        // the reply is delivered asynchronously.
        requestQueue.add(request);

    }
    /**
     * statuscode selects the outcome. SUCCESS and LOGINOTP save the session and forward the
     * server's code and status, and FAILED is forwarded as is. Any other code becomes "ERROR" with
     * the server's status text, and empty-looking bodies become "ELSE".
     */
    @Override
    public void onResponse(String response) {

        try {
            // Cleared before parsing, so a FAILED or malformed reply leaves an empty list rather
            // than notices from an earlier login.
            notices = new ArrayList<>();
            String statuscode;
            // Treats the literal bodies "null", "" and "[]" as no answer. Anything else must parse
            // as a JSON object, or the catch below reports ERROR.
            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws when a key is absent. A reply missing statuscode, status or any
                // field read below therefore falls into the catch and yields the generic ERROR
                // message, with nothing saved.
                statuscode = jsonObject.getString("statuscode");
                String status = jsonObject.getString("status");
                if (statuscode.equals("SUCCESS")) {

                    // Every field is read as text whatever its JSON type, since getString coerces
                    // numbers and booleans. Flags such as showad or enablemobile are therefore
                    // saved as the strings the server sent.
                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String adUnitId = jsonObject.getString("addunitid");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDataCard = jsonObject.getString("enabledatacard");
                    String enablePostPaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String enableDthConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String firstName = jsonObject.getString("firstname");
                    String lastName = jsonObject.getString("lastname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowAddBalance = jsonObject.getString("allowaddbalance");
                    String allowReverseBalance = jsonObject.getString("allowreversebalance");
                    String allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpStatus = jsonObject.getString("otpstatus");
                    String apiToken = jsonObject.getString("apiToken");
                    String showBackground = jsonObject.getString("showbackground");
                    String backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    String enableClareImps = jsonObject.getString("enableclareimps");
                    String separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    String iconPath = jsonObject.getString("iconpath");
                    String enableMembers = jsonObject.getString("enablemembers");
                    String aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    String panCard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isAadhaarVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadhaarFilePath = jsonObject.getString("aadhaarfilepath");
                    String panCardFilePath = jsonObject.getString("pancardfilepath");
                    String validateAadhaarAndPan = jsonObject.getString("validateaadharandpan");
                    String showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enableTranservedMr = jsonObject.getString("enabletranservedmr");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String enableEkoImps = jsonObject.getString("enableekoimps");
                    String allowCreateVendor = jsonObject.getString("allowcreatevendor");
                    String allowCreateDealer = jsonObject.getString("allowcreatedealer");
                    String allowCreateMdealer = jsonObject.getString("allowcreatemdealer");
                    String allowCreateSdealer = jsonObject.getString("allowcreatesdealer");
                    String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enableCredit = jsonObject.getString("enablecredit");

                    // A notices key is required even when the array is empty. Each entry needs
                    // message and type, and the list keeps the server's order.
                    JSONArray noticesArray = jsonObject.getJSONArray("notices");

                    for (int i = 0; i < noticesArray.length(); i++) {

                        JSONObject noticeJson = noticesArray.getJSONObject(i);

                        Notice notice = new Notice();
                        notice.setMessage(noticeJson.getString("message"));
                        notice.setType(noticeJson.getString("type"));

                        notices.add(notice);
                    }

                    String lastRechargeProvider;
                    String lastRechargeNumber;
                    String lastRechargeStatus;
                    String lastRechargeAmount;
                    String lastRechargeTime;

                    // A JSON null for lastrecharge reads back as the text "null", which selects
                    // the defaults below. Any other value must be an object with providername, mn,
                    // amt, timestamp and status.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectRecharge = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeProvider = jsonObjectRecharge.getString("providername");
                        lastRechargeNumber = jsonObjectRecharge.getString("mn");
                        lastRechargeAmount = jsonObjectRecharge.getString("amt");
                        lastRechargeTime = jsonObjectRecharge.getString("timestamp");
                        lastRechargeStatus = jsonObjectRecharge.getString("status");
                    } else {
                        // Defaults stored when there is no last recharge: empty provider, number
                        // and status, amount "0.0", and the literal time "null".
                        lastRechargeProvider = "";
                        lastRechargeNumber = "";
                        lastRechargeAmount = "0.0";
                        lastRechargeTime = "null";
                        lastRechargeStatus = "";
                    }

                    // The session is written and the listener called only when otpstatus is
                    // exactly "false". Any other value leaves the session untouched and produces
                    // no callback.
                    if (otpStatus.equals("false")) {

                        // Saves the full profile with the action word from login, the credentials
                        // from the request and the apiToken from the reply. The positional
                        // arguments must stay in the order saveSession declares, and "hi" and ""
                        // are passed as fixed values in their slots.
                        session.saveSession(context, this.loginAction, this.userName, this.password,
                                balance, lastLogin, lastActivity, email, showAd, adUnitId, apiToken, "hi", firstName, lastName,
                                enableMobile, enablePostPaid, enableDth, enableDataCard, enableElectricity, enableGas, enableInsurance,
                                enableMoneyTransferImps, enableDthConnection, enableBusBooking, dob, role, lastRechargeProvider, lastRechargeNumber,
                                lastRechargeAmount, lastRechargeTime, lastRechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment,
                                allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath,
                                enableMembers, aadhaarNumber, panCard, gstin, isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath,
                                panCardFilePath, validateAadhaarAndPan, "", showCustomerMobileInElectricity, enableTranservedMr, downlineMasterDistPackage,
                                downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer,
                                enableInstantPayDmr, enableCredit, pgMinAmt, pgMaxAmt, enablePg);
                        // Publishes the same list object to AppConfig.notices and to the session
                        // store before the listener runs, so the listener can read the notices at
                        // once.
                        AppConfig.notices = notices;
                        session.saveNotices(notices);
                        callback.onResult(statuscode, status);

                    }

                } else if (statuscode.equals("LOGINOTP")) {

                    // Reads the same fields as the SUCCESS branch except apiToken, which this
                    // reply need not contain.
                    String balance = jsonObject.getString("balance");
                    String dmrBalance = jsonObject.getString("dmrbalance");
                    String lastLogin = jsonObject.getString("lastlogin");
                    String lastActivity = jsonObject.getString("lastactivity");
                    String email = jsonObject.getString("email");
                    String showAd = jsonObject.getString("showad");
                    String adUnitId = jsonObject.getString("addunitid");
                    String enableMobile = jsonObject.getString("enablemobile");
                    String enableDth = jsonObject.getString("enabledth");
                    String enableDataCard = jsonObject.getString("enabledatacard");
                    String enablePostPaid = jsonObject.getString("enablepostpaid");
                    String enableElectricity = jsonObject.getString("enableelectricity");
                    String enableGas = jsonObject.getString("enablegas");
                    String enableInsurance = jsonObject.getString("enableinsurance");
                    String enableMoneyTransferImps = jsonObject.getString("enablemoneytransferimps");
                    String enableDthConnection = jsonObject.getString("enabledthconnection");
                    String enableBusBooking = jsonObject.getString("enablebusbooking");
                    String firstName = jsonObject.getString("firstname");
                    String lastName = jsonObject.getString("lastname");
                    String dob = jsonObject.getString("dob");
                    String role = jsonObject.getString("role");
                    String allowAddBalance = jsonObject.getString("allowaddbalance");
                    String allowReverseBalance = jsonObject.getString("allowreversebalance");
                    String allowRequestPayment = jsonObject.getString("allowrequestpayment");
                    String allowUpdatePaymentRequests = jsonObject.getString("allowupdatepaymentrequests");
                    String otpStatus = jsonObject.getString("otpstatus");
                    String showBackground = jsonObject.getString("showbackground");
                    String backgroundImagePath = jsonObject.getString("backgroundimagepath");
                    String enableClareImps = jsonObject.getString("enableclareimps");
                    String separateDmrBalance = jsonObject.getString("separatedmrbalance");
                    String iconPath = jsonObject.getString("iconpath");
                    String enableMembers = jsonObject.getString("enablemembers");
                    String aadhaarNumber = jsonObject.getString("aadhaarnumber");
                    String panCard = jsonObject.getString("pancard");
                    String gstin = jsonObject.getString("gstin");
                    String isAadhaarVerified = jsonObject.getString("isaadharverified");
                    String isPanCardVerified = jsonObject.getString("ispancardverified");
                    String isGstinVerified = jsonObject.getString("isgstinverified");
                    String aadhaarFilePath = jsonObject.getString("aadhaarfilepath");
                    String panCardFilePath = jsonObject.getString("pancardfilepath");
                    String validateAadhaarAndPan = jsonObject.getString("validateaadharandpan");
                    String showCustomerMobileInElectricity = jsonObject.getString("showcustomermobileinelectricity");
                    String enableTranservedMr = jsonObject.getString("enabletranservedmr");
                    String downlineMasterDistPackage = jsonObject.getString("downlinemasterdistpackage");
                    String downlineDistributorPackage = jsonObject.getString("downlinedistributorpackage");
                    String downlineRetailerPackage = jsonObject.getString("downlineretailerpackage");
                    String enableEkoImps = jsonObject.getString("enableekoimps");
                    String allowCreateVendor = jsonObject.getString("allowcreatevendor");
                    String allowCreateDealer = jsonObject.getString("allowcreatedealer");
                    String allowCreateMdealer = jsonObject.getString("allowcreatemdealer");
                    String allowCreateSdealer = jsonObject.getString("allowcreatesdealer");
                    String enableInstantPayDmr = jsonObject.getString("enableinstantpaydmr");
                    String enablePg = jsonObject.getString("enablepg");
                    String pgMinAmt = jsonObject.getString("pgminamt");
                    String pgMaxAmt = jsonObject.getString("pgmaxamt");
                    String enableCredit = jsonObject.getString("enablecredit");

                    // Same notice parsing as above; the list was already emptied at the top of
                    // onResponse.
                    JSONArray noticesArray = jsonObject.getJSONArray("notices");

                    for (int i = 0; i < noticesArray.length(); i++) {

                        JSONObject noticeJson = noticesArray.getJSONObject(i);

                        Notice notice = new Notice();
                        notice.setMessage(noticeJson.getString("message"));
                        notice.setType(noticeJson.getString("type"));

                        notices.add(notice);
                    }

                    String lastRechargeProvider;
                    String lastRechargeNumber;
                    String lastRechargeStatus;
                    String lastRechargeAmount;
                    String lastRechargeTime;

                    // Same null check and recharge defaults as the SUCCESS branch.
                    if (!jsonObject.getString("lastrecharge").equals("null")) {
                        JSONObject jsonObjectRecharge = jsonObject.getJSONObject("lastrecharge");
                        lastRechargeProvider = jsonObjectRecharge.getString("providername");
                        lastRechargeNumber = jsonObjectRecharge.getString("mn");
                        lastRechargeAmount = jsonObjectRecharge.getString("amt");
                        lastRechargeTime = jsonObjectRecharge.getString("timestamp");
                        lastRechargeStatus = jsonObjectRecharge.getString("status");
                    } else {
                        lastRechargeProvider = "";
                        lastRechargeNumber = "";
                        lastRechargeAmount = "0.0";
                        lastRechargeTime = "null";
                        lastRechargeStatus = "";
                    }

                    // Here the save happens only when otpstatus is exactly "true". With any other
                    // value, nothing is stored and the listener is not called.
                    if (otpStatus.equals("true")) {

                        // Stored with the action "logout" and apiToken "0", unlike SUCCESS, which
                        // stores the login action word and the reply's token. The profile fields
                        // are saved all the same.
                        session.saveSession(context, "logout", this.userName, this.password,
                                balance, lastLogin, lastActivity, email, showAd, adUnitId, "0", "hi", firstName, lastName,
                                enableMobile, enablePostPaid, enableDth, enableDataCard, enableElectricity, enableGas, enableInsurance,
                                enableMoneyTransferImps, enableDthConnection, enableBusBooking, dob, role, lastRechargeProvider, lastRechargeNumber,
                                lastRechargeAmount, lastRechargeTime, lastRechargeStatus, allowAddBalance, allowReverseBalance, allowRequestPayment,
                                allowUpdatePaymentRequests, showBackground, backgroundImagePath, enableClareImps, separateDmrBalance, dmrBalance, iconPath,
                                enableMembers, aadhaarNumber, panCard, gstin, isAadhaarVerified, isPanCardVerified, isGstinVerified, aadhaarFilePath,
                                panCardFilePath, validateAadhaarAndPan, "", showCustomerMobileInElectricity, enableTranservedMr, downlineMasterDistPackage,
                                downlineDistributorPackage, downlineRetailerPackage, allowCreateVendor, allowCreateDealer, allowCreateMdealer, allowCreateSdealer,
                                enableInstantPayDmr, enableCredit, pgMinAmt, pgMaxAmt, enablePg);
                        AppConfig.notices = notices;
                        session.saveNotices(notices);
                        // Forwards "LOGINOTP" and the server's message.
                        callback.onResult(statuscode, status);

                    }

                } else if (statuscode.equals("FAILED")) {
                    // A FAILED reply saves nothing and forwards the server's message.
                    callback.onResult(statuscode, status);
                } else {
                    // Unknown statuscodes are reported as "ERROR" but keep the server's status
                    // text as the message.
                    callback.onResult("ERROR", status);
                }
            } else {
                // The "ELSE" code, distinct from ERROR, marks the empty bodies listed above.
                callback.onResult("ELSE", "Server not Responding!");
            }
        } catch (Exception e) {
                // Covers malformed JSON and any missing key. The caller gets a fixed message, and
                // the log gets the request description with the exception text.
                callback.onResult("ERROR", "Something wrong happening!!!");
                Logger.logException(new Exception(lastRequest + " " + e));

            if (ApiConfig.D) Log.e(logTag, e.toString());
        }
        // Logs the raw body after handling, whichever branch ran, when ApiConfig.D is set.
        if (ApiConfig.D) Log.e(logTag, "Response  :: " + response);

    }


}
