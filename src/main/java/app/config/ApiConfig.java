/*
 * Holds the app's shared settings as public static fields: server endpoint addresses, key names
 * for request and response data, screen text, and slots for listener callbacks. Endpoint strings
 * are joined from base fields declared above them, once, when the class is initialized. Only
 * API_BASE_URL, API_VIEWBILL_URL and urlmobileweb read the portal.url system property; the other
 * bases are fixed text. Most fields are not final, so any code can reassign them and every reader
 * sees the new value. Reassigning a base later does not rebuild the addresses already joined from
 * it.
 */
package app.config;

import app.listener.RefreshListener;
import app.listener.ResultListener;
import app.ui.plan.listener.RechargeCallback;
import app.remit.callback.SessionCallback;

public class ApiConfig {

    public static boolean D = false;
    /**
     * Read from the portal.url system property once, at class initialization, with the default
     * site used when the property is absent. The mobile endpoint fields below copy this value at
     * that moment. Setting the property or this field afterwards leaves them pointing at the old
     * base.
     */
    public static String API_BASE_URL = System.getProperty("portal.url", "https://www.portal.example") + "/ws/mobile/v5";
    /**
     * Reads portal.url on its own instead of reusing API_BASE_URL. It follows the same site but
     * ends in the view-bill path instead of the mobile v5 path.
     */
    public static String API_VIEWBILL_URL = System.getProperty("portal.url", "https://www.portal.example") + "/ws/viewbill";
    public static String APP_VERSION = "1.3";
    public static String APP_VERSION_PREF = "version";
    /**
     * Day first, then month, then a four-digit year, joined by dashes. MM is upper case because
     * lower-case mm means minutes in the common Java date patterns.
     */
    public static String DateFormatString1 = "dd-MM-yyyy";
    /**
     * Year-first order, the same field order that AppUtils.isValidDate accepts. That method checks
     * with its own regex and does not read this field.
     */
    public static String DateFormatString2 = "yyyy-MM-dd";
    /**
     * An HTML line break. Text that contains it shows separate lines only when rendered as HTML; a
     * plain text view shows the tag itself.
     */
    public static String BREAKLINE = "<br/>";
    /**
     * One Android Context shared by every caller. It stays null until something assigns it, and
     * whichever code assigns it last decides what every reader gets.
     */
    public static android.content.Context context;
    public static String URL;
    public static String URL2;
    /**
     * These callback slots have no default and stay null until assigned, so a caller must set or
     * check one before invoking it. A later assignment replaces the earlier listener for every
     * user of the field.
     */
    public static ResultListener error;
    public static ResultListener resultlistener;
    public static ResultListener incompletelistener;
    public static SessionCallback callback;
    public static boolean sessionflag = false;
    public static ResultListener dialoglistener;
    public static RefreshListener refreshlistener;
    public static ResultListener refreshlistener1;
    public static String Error404Text = "The requested resource could not be found but may be available in the future.";
    public static String Error500Text = "A generic error message, given when an unexpected condition was encountered and no more specific message is suitable";
    /**
     * Embeds the same tag as BREAKLINE, so it breaks into lines only when rendered as HTML. The
     * curly apostrophes and the dash are non-ASCII characters, so the source must be compiled with
     * a matching encoding such as UTF-8.
     */
    public static String Error503Text = "We’ll be back soon!<br/>Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!<br/>— Dev Team<br/>";
    public static String Error504Text = "The server was acting as a gateway or proxy and did not receive a timely response from the upstream server.";
    public static String Error501Text = "Internal Server Error";
    public static String Error102Text = "Oops! Failed create  Android File Upload directory";
    /**
     * Starts as "logout". Being a shared mutable string, it holds whatever value was assigned to
     * it last.
     */
    public static String flow = "logout";
    /**
     * Kept as text so both digits survive; parsed as a number it would become 0.
     */
    public static String defaultcode = "00";
    public static String pleasewaittext = "please wait...";
    public static String versionlabel = "Version ";
    /**
     * Both store addresses end in "id=", so a package name is appended directly. marketurl gives
     * the market: scheme form and this field gives the web form.
     */
    public static String playstoreurl = "http://play.google.com/store/apps/details?id=";
    public static String marketurl = "market://details?id=";
    /**
     * The dot is part of each extension, so a base name plus pngextension needs no separator
     * added.
     */
    public static String pngextension = ".png";
    public static String jpgextension = ".jpg";
    /**
     * Each of these is API_BASE_URL plus a path, fixed when the class loads; with the default
     * base, LoginMethod ends in /ws/mobile/v5/login. They must stay declared below API_BASE_URL,
     * because Java rejects a field initializer that reads a later field by its simple name.
     */
    public static String LoginMethod = API_BASE_URL + "/login";
    public static String LoginOTPMethod = API_BASE_URL + "/loginOTP";
    public static String forgotMethod = API_BASE_URL + "/forgot";
    public static String updateprofileMethod = API_BASE_URL + "/updateprofile";
    public static String registerMethod = API_BASE_URL + "/register";
    public static String operatorsMethod = API_BASE_URL + "/operators";
    public static String getoperatorMethod = API_BASE_URL + "/getoperator";
    public static String getmyOutstandingMethod = API_BASE_URL + "/getoutstandingdetail";
    public static String getOutstandingMethod = API_BASE_URL + "/getoutstandings";
    public static String mystatementnewMethod = API_BASE_URL + "/mystatementnew";
    public static String todaysreportdmrMethod = API_BASE_URL + "/todaysreportdmr";
    public static String transactionsMethod = API_BASE_URL + "/transactions";
    public static String transactionsdmrMethod = API_BASE_URL + "/transactionsdmr";
    public static String rechargeMethod = API_BASE_URL + "/recharge";
    public static String tranSearchMethod = API_BASE_URL + "/tranSearch";
    public static String complaintMethod = API_BASE_URL + "/complaint";
    public static String changeMethod = API_BASE_URL + "/change";
    public static String commissionMethod = API_BASE_URL + "/commission";
    public static String banksMethod = API_BASE_URL + "/banks";
    public static String getsettingsMethod = API_BASE_URL + "/getsettings";
    public static String feedbackMethod = API_BASE_URL + "/feedback";
    public static String createuserMethod = API_BASE_URL + "/createuser";
    public static String packagesMethod = API_BASE_URL + "/packages";
    public static String paymentmodesMethod = API_BASE_URL + "/paymentmodes";
    public static String addbalanceMethod = API_BASE_URL + "/addbalance";
    public static String reversebalanceMethod = API_BASE_URL + "/reversebalance";
    public static String usersMethod = API_BASE_URL + "/users";
    public static String searchuserMethod = API_BASE_URL + "/searchuser";
    public static String paymentrequestMethod = API_BASE_URL + "/paymentrequest";
    public static String mypaymentrequestsMethod = API_BASE_URL + "/mypaymentrequests";
    public static String paymentrequestdeleteMethod = API_BASE_URL + "/paymentrequestdelete";
    public static String paymentrequestsMethod = API_BASE_URL + "/paymentrequests";
    public static String updatepaymentrequeststatusMethod = API_BASE_URL + "/updatepaymentrequeststatus";
    public static String getdownlineusersMethod = API_BASE_URL + "/getdownlineusers";
    public static String getdownlinetransactionsMethod = API_BASE_URL + "/getdownlinetransactions";
    public static String mystatementnewdmrMethod = API_BASE_URL + "/mystatementnewdmr";
    public static String notificationsMethod = API_BASE_URL + "/notifications";
    public static String clearnotificationsMethod = API_BASE_URL + "/clearnotifications";
    public static String todaysreportMethod = API_BASE_URL + "/todaysreport";
    /**
     * Resolves to the same address as getmyOutstandingMethod. The two are separate fields, so
     * changing one does not move the other.
     */
    public static String getoutstandingdetailMethod = API_BASE_URL + "/getoutstandingdetail";
    public static String getoutstandingdetaildownlineMethod = API_BASE_URL + "/getoutstandingdetaildownline";
    public static String collectamountMethod = API_BASE_URL + "/collectamount";

    /**
     * Hard-coded rather than read from portal.url, so overriding that property moves API_BASE_URL
     * but not this group of endpoints.
     */
    public static String dmrBaseUrl = "https://www.portal.example/ws/dmrSPaisa";
    /**
     * Each endpoint in this group is dmrBaseUrl plus a path segment, joined once at class
     * initialization.
     */
    public static String validateCustomerUrl = dmrBaseUrl + "/validateCustomer";
    public static String registerCustomerUrl = dmrBaseUrl + "/registerCustomer";
    public static String addBeneficiaryUrl = dmrBaseUrl + "/addBeneficiary";
    public static String addBeneficiaryOTCUrl = dmrBaseUrl + "/addBeneficiaryOTC";
    public static String addBeneficiaryOTCResendUrl = dmrBaseUrl + "/addBeneficiaryOTCResend";
    public static String getBeneficiariesUrl = dmrBaseUrl + "/getBeneficiaries";
    public static String remitUrl = dmrBaseUrl + "/remit";
    public static String deleteBeneficiaryUrl = dmrBaseUrl + "/deleteBeneficiary";
    public static String reInitializeUrl = dmrBaseUrl + "/reInitialize";
    public static String dmrBanksUrl = dmrBaseUrl + "/getbanks";
    public static String getTransactionHistoryUrl = dmrBaseUrl + "/getTransactionHistory";
    public static String validateBeneficiaryUrl = dmrBaseUrl + "/validateBeneficiary";

    /**
     * Key names, kept apart from their values. Several of these texts appear again under other
     * field names further down, such as "amt" in amountcode and "bencode" in benecodecode and
     * beneficardcode. Each copy is its own field, so editing one leaves the others unchanged.
     */
    public static String titleparam = "title";
    public static String messageparam = "message";
    public static String bencodeparam = "bencode";
    public static String acnameparam = "acname";
    public static String acnoparam = "acno";
    public static String ifscparam = "ifsc";
    public static String agentparam = "agent";
    public static String amtparam = "amt";
    public static String jsonparam = "json";
    public static String uidparam = "uid";
    public static String pwdparam = "pwd";
    public static String ipparam = "ip";
    public static String locationparam = "location";
    public static String regidparam = "regid";
    public static String deviceidparam = "deviceid";
    public static String otpparam = "otp";
    public static String mobileparam = "mobile";
    public static String emailparam = "email";
    public static String nameparam = "name";
    public static String fnameparam = "fname";
    public static String lnameparam = "lname";
    public static String dobparam = "dob";
    public static String aadhaarnumberparam = "aadhaarnumber";
    public static String pancardparam = "pancard";
    public static String gstinparam = "gstin";
    public static String aadhaarcopyparam = "aadhaarcopy";
    public static String pancopyparam = "pancopy";
    public static String apitokenparam = "apiToken";
    public static String offsetparam = "offset";
    public static String rowsparam = "rows";
    public static String dt1param = "dt1";
    public static String dt2param = "dt2";

    /**
     * Paging values are stored as text, not numbers, so arithmetic needs parsing first; for
     * example, Integer.parseInt(pageSize) gives 50.
     */
    public static String pageSize = "50";
    public static String pageStart = "0";

    public static int suffixOdd = 0;

    public static boolean setTimer = true;
    public static boolean loadingflag = false;
    public static int noPages = 20;
    public static int connectionCount = 0;
    public static String mncode = "mn";
    public static String formatcode = "format";
    public static String op = "op";
    public static String amountcode = "amt";
    public static String field1code = "field1";
    public static String field2code = "field2";
    public static String circlekey = "circle";
    public static String reqidcode = "reqid";
    public static String oldpasswordcode = "oldpassword";
    public static String newpasswordcode = "newpassword";
    public static int maxrecords = 5000;
    public static boolean showrecords = true;

    /**
     * Screen title text. distributortitle and distributorlabel hold equal text, as do the master
     * and super pairs, but each is a separate field.
     */
    public static String rechargereporttitle = "Reports";
    public static String rechargehistorytitle = "Recharge History";
    public static String dmrhistorytitle = "DMR History";
    public static String downlinetransactionhistorytitle = "DownLine Transaction History";
    public static String transactionsearchtitle = "Transaction Search";
    public static String rechargecommissiontitle = "Recharge Commission ";
    public static String myoutstandingstitle = "My Outstandings";
    public static String downlineoutstandingstitle = "Downline Outstandings";
    public static String bankdetailstitle = "Bank Details";
    public static String paymenttitle = "Payment Request";
    public static String accountfillboardtitle = "Account Fills";
    public static String accountfillboarddmrtitle = "DMR Account Fills";
    public static String userpaymentsrequesttitle = "User Payment Request";
    public static String viewbilltitle = "View Bill";
    public static String profiletitle = "Profile";
    public static String changepasswordtitle = "Change Password";
    public static String memnotitle = "Notifications";
    public static String contactustitle = "Contact Us";
    public static String aboutustitle = "About Us";
    public static String feedbacktitle = "Share Your Feedback";
    public static String logouttitle = "Logout";
    public static String outstandingdetailtitle = "Outstanding Details";
    public static String distributortitle = "Distributor Panel";
    public static String masterdistributortitle = "Master Distributor Panel";
    public static String superdistributortitle = "Super Distributor Panel";
    public static String retailertitle = "Retailer Panel";
    public static String distributorlabel = "Distributor Panel";
    public static String masterdistributorlabel = "Master Distributor Panel";
    public static String superdistributorlabel = "Super Distributor Panel";
    /**
     * The rupee sign followed by a space, so rs + "100" reads as the sign, a space, then 100.
     */
    public static String rs = "\u20B9 ";
    /**
     * The trailing space lets a word or amount follow directly, e.g. mainlabel + rs.
     */
    public static String mainlabel = "Main ";
    public static String dmrlabel = "DMR ";
    /**
     * The leading space makes appending to an amount give text like "100 CR" or "100 DR".
     */
    public static String cr = " CR";
    public static String dr = " DR";
    /**
     * Both end with the rupee sign and a space, so an amount can follow. Their first characters
     * are escapes that show only if the view's font has a glyph for them.
     */
    public static String cardbal = "\uf0d6 Card Balance \u20B9 ";
    public static String limitleft = "\uf283 Transfer Limit Available \u20B9 ";

    /**
     * Same text as deductmessage and deductrate. Each is a separate field, so a wording change
     * must be made in all three for every screen to show the same message.
     */
    public static String deductratemsg = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    public static String sessionkey = "session";

    public static String numberkey = "number";
    public static String firstnamekey = "firstname";
    public static String lastnamekey = "lastname";
    public static String acnokey = "benAccountNumber";
    public static String nicknamekey = "benNick";
    public static String ifsckey = "benIFSC";
    public static String nameKey = "benName";
    public static String mobileKey = "benMobile";
    public static String otckey = "otc";
    public static String otcrefcodekey = "otcrefcode";
    public static String ifsccode = "benecode";
    public static String bankcode = "beneifsc";
    public static String amountcode1 = "amount";
    public static String tranidkey = "tranid";
    public static String transrefkey = "transRefId";
    public static String impstypekey = "impstype";
    /**
     * Upper-case value strings, unlike the lower-case key names around them. impstypekey just
     * above is a key name, not one of these values.
     */
    public static String otctype = "OTC";
    public static String custtype = "CUST";
    public static String ifsctype = "IFSC";

    public static String rolekey = "role";
    public static String packageidkey = "packageid";
    public static String usernamekey = "username";
    public static String addresslabel = "Address";
    public static String userlabel = "user";
    public static String vendorlabel = "Vendor";
    public static String dealerlabel = "Dealer";
    public static String mdealerlabel = "MDealer";
    /**
     * Both start true. AppUtils.findBankName sets modeactive to false whenever it has to load the
     * mode list from the stored session.
     */
    public static boolean modeactive = true;
    public static boolean bankactive = true;

    public static String modeidkey = "paymentmodeid";
    public static String infokey = "paymentinfo";
    public static String bankidkey = "bankid";
    public static String inputkey = "input";
    public static String typekey = "type";
    public static String idkey = "prid";
    public static String statuskey = "status";
    public static String requestidkey = "id";
    /**
     * A second SessionCallback slot, separate from callback and null until assigned.
     */
    public static SessionCallback dmrsessioncallback;

    public static String deductmessage = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    /**
     * benecodecode, accountname, ifscode and accountno repeat the texts already held by
     * bencodeparam, acnameparam, ifscparam and acnoparam.
     */
    public static String benecodecode = "bencode";
    public static String requestcode = "orgackno";
    public static String accountname = "acname";
    public static String bankkey = "bank";
    public static String ifscode = "ifsc";
    public static String accountno = "acno";
    public static String typecode = "type";
    public static String amountcode3 = "amount";
    public static String tranid = "tranid";
    public static int count = 0;
    /**
     * Fixed text, not read from portal.url; wsUrl is siteUrl with "/ws" appended.
     */
    public static String siteUrl = "https://www.portal.example";
    public static String wsUrl = siteUrl + "/ws";

    /**
     * The base, the method path and the group path are joined below in two ways. rbllink +
     * rblotherlink + a name gives the group endpoints, and rbllink + rblmethodname + a name gives
     * the two recharge endpoints.
     */
    public static String rbllink = "https://www.portal.example/";
    public static String rblmethodname = "ws/mobile/v5/";
    public static String rblotherlink = "ws/rbldmr/";

    /**
     * final fixes the reference, but the value comes from non-final fields. It is therefore
     * computed at class initialization and not folded in as a compile-time constant, and later
     * changes to rbllink or rblotherlink do not reach it.
     */
    public static final String rblKeepAliveUrl = rbllink + rblotherlink + "KeepAlive";
    public static final String rblQueryRegistrationUrl = rbllink + rblotherlink + "QueryRegistration";
    public static final String rblSenderRegistrationUrl = rbllink + rblotherlink + "SenderRegistration";
    public static final String rblQueryBeneficiaryListUrl = rbllink + rblotherlink + "QueryBeneficiaryList";
    public static final String rblBeneficiaryRegistrationUrl = rbllink + rblotherlink + "BeneficiaryRegistration";
    public static final String rblReSendBeneficiaryOtpUrl = rbllink + rblotherlink + "ReSendBeneficiaryRegistrationOTP";
    public static final String rblValidateBeneficiaryRegistrationUrl = rbllink + rblotherlink + "ValidateBeneficiaryRegistration";
    public static final String rblDeactivateBeneficiaryUrl = rbllink + rblotherlink + "DeactivateBeneficiary";
    public static final String rblValidateDeactivateBeneficiaryUrl = rbllink + rblotherlink + "ValidateDeactivateBeneficiary";
    public static final String rblHistoryUrl = rbllink + rblotherlink + "gethistory";
    public static final String rblValidateRefundAcVerifyUrl = rbllink + rblotherlink + "ValidateRefundTransactionAcVerify";
    public static final String rblRefundTransactionUrl = rbllink + rblotherlink + "RefundTransaction";
    public static final String rblValidateRefundTransactionUrl = rbllink + rblotherlink + "ValidateRefundTransaction";
    public static final String rblRechargeUrl = rbllink + rblmethodname + "Rechargerbl";
    /**
     * Holds the same text as recharge further down, because at initialization rbllink equals link
     * and rblmethodname equals methodname.
     */
    public static final String rblRechargeUrlDMR = rbllink + rblmethodname + "Recharge";

    /**
     * Each label ends in a colon and a space, so a value can be appended directly; amountlabel +
     * "100" gives "Amount : 100".
     */
    public static String banknamelabel = "Bank Name : ";
    public static String bankaccountlabel = "Bank Account Number : ";
    public static String bankifsclabel = "Bank IFSC Code : ";
    public static String transfertypelabel = "Transfer Type : ";
    public static String statuslabel = "Status : ";
    public static String amountlabel = "Amount : ";
    public static String transidlabel = "Trans ID : ";
    public static String timestamplabel = "Timestamp : ";
    /**
     * Two more listener slots, null until assigned and shared by every caller.
     */
    public static ResultListener updatelistener;
    public static ResultListener deletelistener;

    /**
     * Same texts as rbllink and rblmethodname; this group differs only by using otherlink for its
     * own path segment.
     */
    public static String link = "https://www.portal.example/";
    public static String methodname = "ws/mobile/v5/";
    public static String otherlink = "ws/ipaydmr/";

    /**
     * Built as link + otherlink + a name. Unlike the final fields further down, these three can be
     * reassigned at run time.
     */
    public static String bankdetail = link + otherlink + "bank_details";
    public static String getkyc = link + otherlink + "kyc_remitter";
    public static String validatekyc = link + otherlink + "kyc_remitter_validate";

    public static String kyclabelmessagetext = "Upload KYC to increase limit";
    public static String verifykycmessagetext = "Your KYC details Pending For Approval.....";


    /**
     * Computed at class initialization from link and otherlink, under the same rule as the final
     * fields of the earlier group.
     */
    public static final String remitter_details = link + otherlink + "remitter_details";
    public static final String remitter_resendotpurl = link + otherlink + "remitter_resendotp";
    public static final String remitter_validateurl = link + otherlink + "remitter_validate";
    public static final String ipay_technical = link + otherlink + "gethistoryipaydmr";
    public static final String beneficiary_register = link + otherlink + "beneficiary_register";
    public static final String beneficiary_resendotpurl = link + otherlink + "beneficiary_resend_otp";
    public static final String beneficiary_register_validateurl = link + otherlink + "beneficiary_register_validate";
    /**
     * These two use methodname instead of otherlink, so they sit under the mobile v5 path.
     */
    public static final String recharge = link + methodname + "Recharge";
    public static final String rechargeipay = link + methodname + "rechargeipay";

    public static final String beneficiary_removeurl = link + otherlink + "beneficiary_remove";
    public static final String beneficiary_remove_validateurl = link + otherlink + "beneficiary_remove_validate";

    /**
     * Same text as deductratemsg and deductmessage, kept as a separate field.
     */
    public static String deductrate = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    /**
     * These repeat key texts held by the fields near benecodecode, each as its own field.
     */
    public static String beneficardcode = "bencode";
    public static String accountname3 = "acname";
    public static String bank3 = "bank";
    public static String ifscode3 = "ifsc";
    public static String accountno3code = "acno";



    /**
     * The trailing space keeps a number appended directly apart from the prefix.
     */
    public static String countrycode = "+91 ";
    public static String verifyingmessage = "Otp verification...";

    /**
     * Each ends in a newline and the rupee sign, putting the label on one line and the appended
     * amount on the next.
     */
    public static String viewremainingtext = "Total Limit\n\u20B9 ";
    public static String viewconsumedtext = "Consumed\n\u20B9 ";
    public static String viewbalancetext = "Remaining\n\u20B9 ";

    public static String mobilecode = "mobile_number";
    public static String aadharcode = "aadhaar_number";
    public static String aadharcardcode = "aadhaar_card";
    public static String accountnoid = "account";
    public static String filenamecode = "filename";

    public static String urlcode = "MPLAN_URL";
    public static String circlecode = "MPLAN_CIRCLE";

    public static String dthoperatorcode = "MPLAN_DTH_OP";
    public static String operatorcode = "MPLAN_OP";

    /**
     * The site root from portal.url with no path added. It equals API_BASE_URL minus its path
     * whenever both read the same property value.
     */
    public static String urlmobileweb = System.getProperty("portal.url", "https://www.portal.example");

    /**
     * RechargeCallback slots, null until assigned and shared by every caller.
     */
    public static RechargeCallback rechargelistener;
    public static RechargeCallback plansrefreshlistener;
    public static String inputnumber = "INPUTNUMBER";
    public static String MOBILELABEL = "MOBILE";
    public static String DTHLABEL = "DTH";
    public static String tokencode = "MPLAN_TOKEN";
    /**
     * circlecode and apicirclecode hold the same text, as do operatorcode and apioperatorcode.
     * Each is a separate field.
     */
    public static String apicirclecode = "MPLAN_CIRCLE";
    public static String apioperatorcode = "MPLAN_OP";
    public static String apicircleinputcode = "MPLAN_NO";
    /**
     * The text is lblsimple, an underscore and lblroffer, but all three are written out as
     * separate literals.
     */
    public static String rofferlabel = "SIMPLE_ROFFER";
    public static String lblsimple = "SIMPLE";
    public static String lblroffer = "ROFFER";
    public static String typecode1 = "type";
    public static String opcodekey = "OPCODE";
    public static String opnamekey = "OPNAME";

    /**
     * 3600 seconds is one hour. Being a long, a conversion such as 3600 * 1000 = 3,600,000
     * milliseconds is done in long arithmetic.
     */
    public static long REQUEST_TIMEOUT_SECONDS = 3600;

    static {
        // These URLs are built but never stored or used
        String lastTenTxnsUrl = API_BASE_URL + "/getlasttentxns";
        String mystatementUrl = API_BASE_URL + "/mystatement";
        String dmrBalanceUrl = dmrBaseUrl + "/getBalance";
        String payUSuccessUrl = siteUrl + "/callbackPayUSuccess.ashx";
        String payUFailUrl = siteUrl + "/callbackPayUFail.ashx";
        String payUDataUrl = wsUrl + "/getPayUData";
        String rblLoginUrl = rbllink + rblotherlink + "Login";
        String ipayBanksUrl = link + otherlink + "getbanks";
    }
}
