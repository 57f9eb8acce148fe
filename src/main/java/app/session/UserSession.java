/*
 * Keeps the signed-in user's profile, module switches, identity-document fields, sender details,
 * website settings and endpoint URLs in two places at once: public static fields that act as a
 * process-wide cache, and text entries in the app's default SharedPreferences. Writer methods
 * (saveSession at login, then the update and save methods) first assign the static fields and then
 * put each value under a fixed key, with one edit and apply per key. Getters read a key back with
 * a hard-coded fallback, and most also copy the result into the matching static field, so calling
 * a getter is how the cache is refilled after a process restart. Every preference handle in an
 * instance is the same file, so all keys share one namespace. All values, flags included, are kept
 * as text, with flags held as "true" or "false".
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.config.ApiConfig;
import app.config.AppConfig;
import app.model.ModeItem;
import app.model.Notice;
import app.model.OpItem;
import app.logging.core.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * The static fields outlive any instance and are shared by all of them, but only an instance can
 * read or write storage, because the constructor is the only place the preference handles are
 * assigned.
 */
public class UserSession {

    /**
     * Tag used by every debug log call in this class; those calls only run when ApiConfig.D is
     * true.
     */
    public static String logTag = "a";

    /**
     * These static fields start as null in a fresh process until saveSession or a matching getter
     * fills them, so code that reads a field directly can see null where the getter would return
     * its fallback.
     */
    public static String userLogin;
    public static String userName;
    public static String userPass;
    public static String userBalance;
    public static String lastLogin;
    public static String lastActivity;
    public static String userEmail;
    public static String previousLogin;
    public static String previousActivity;
    public static String apiToken;
    /**
     * Module switches start as "true", so a feature read straight from these fields counts as on
     * until saveSession replaces it with the login response's value. The getters for prepaid,
     * postpaid, dth, dataCard, electricity, gas and imps fall back to "true" as well, so the
     * stored and in-memory defaults agree.
     */
    public static String prepaid = "true";
    public static String postpaid = "true";
    public static String dth = "true";
    public static String dataCard = "true";
    public static String electricity = "true";
    public static String gas = "true";
    public static String insurance = "true";
    public static String imps = "true";
    public static String dthConnection = "true";
    public static String busBooking = "true";
    /**
     * impsTwo starts as "true" here, but saveSession always sets it, like rbl, to "false" and
     * stores that, so the initial value only lasts until the first saveSession call of the
     * process.
     */
    public static String impsTwo = "true";
    public static String rbl;
    public static String ipay;
    /**
     * Starts as "true", the same text getSeparateDmrBalance returns when SEPARATEDMRBALANCE has
     * never been stored.
     */
    public static String separateDmrBalance = "true";
    public static String firstName;
    public static String lastName;
    public static String dateOfBirth;
    public static String add;
    public static String reverse;
    public static String pay;
    public static String request;
    public static String role;
    public static String regId;
    public static String imgUrl;
    public static String showBackground;
    public static String icon;
    public static String balance;
    public static String members;
    public static String aadhaarNumber;
    public static String panCard;
    public static String gstin;
    public static String isAadhaarVerified;
    public static String isPanVerified;
    public static String isGstinVerified;
    public static String aadhaarFilePath;
    public static String panFilePath;
    public static String aadhaarPanValidation;
    public static String panCardValidation;
    /**
     * Filled from the showCustomerMobileInElectricity argument of saveSession and stored under
     * SHOW, whose getter falls back to "true".
     */
    public static String show;
    /**
     * Device values are written by updateDeviceLocation, updateDeviceId and updateLoginOtpSession;
     * the last two share the DEVICEID key, so whichever ran last decides what getDeviceId returns.
     */
    public static String deviceLocation ;
    public static String deviceId ;

    /**
     * The four allow flags are filled by saveSession and read back by getters that fall back to
     * "false" when no value is stored.
     */
    public static String allowVendor;
    public static String allowDealer;
    public static String allowMasterDealer;
    public static String allowSubDealer;

    /**
     * Stored under DMRUSER_BALANCE, separate from userBalance, and written by saveSession
     * regardless of the separateDmrBalance flag.
     */
    public static String dmrUserBalance;
    /**
     * op and mode hold the JSON text last produced by saveOps and saveModes, not parsed lists;
     * getModes parses the stored MODE text on every call instead of using this field.
     */
    public static String op;
    public static String mode;
    public static String provider;
    public static String mobileNumber;
    public static String amount;
    public static String time;
    public static String rechargeStatus;

    //dmr
    public static String rblSession;
    /**
     * senderName, senderLimit and gender, like rblSession above, are persisted through rblPrefs,
     * by updateSenderDetails, updateGender and updateRblSession respectively.
     */
    public static String senderName;
    public static String senderLimit;
    public static String gender;

    //Ipay
    public static String ipay_id;
    /**
     * The ipay_ fields mirror the IPAY_ keys written by saveIpayDetails, but apart from
     * getIpayCustomer the ipay getters read the keys directly without refreshing these fields, so
     * a field can lag behind storage after updateIpayId or updateIpayIsVerified.
     */
    public static String ipay_name;
    public static String ipay_mobile;
    public static String ipay_address;
    public static String ipay_pincode;
    public static String ipay_city;
    public static String ipay_state;
    public static String ipay_kycstatus;
    public static String ipay_kycdocs;
    public static String ipay_consumedlimit;
    public static String ipay_remaininglimit;
    public static String ipay_is_verified;
    public static String ipay_customer;

    //Website settings
    public static String website;
    /**
     * The website fields are set only by saveWebsiteSettings and are all stored through
     * settingsPrefs under upper-case keys named after each field.
     */
    public static String contact;
    public static String email;
    public static String address;
    public static String hrs;
    public static String back;
    public static String backPath;
    public static String gstReadOnly;
    public static String forceGst;
    public static String allowGstSkip;
    public static String checkGst;
    public static String ekoName;
    public static String clareName;
    public static String ipayDmrName;

    /**
     * customer is written by updateCustomerNo and remitLimitAvailable by updateValidateSession;
     * neither is touched by saveSession.
     */
    public static String customer;
    public static String remitLimitAvailable;

    /**
     * The three downline package values are stored by saveSession and read back by getters that
     * fall back to an empty string.
     */
    public static String downlineMasterDistPackage;
    public static String downlineDistributorPackage;
    public static String downlineRetailerPackage;

    public static String enableCredit;
    /**
     * Holds whichever of two formats was written last to USER_APP_NOTICE: the Gson list text from
     * saveNotices or the HTML line from buildNoticeHtml.
     */
    public static String appNotice;
    /**
     * The pg defaults here match the fallbacks of getPgMinAmt, getPgMaxAmt and getEnablePg, so the
     * cache and storage agree before the first saveSession; saveSession then overwrites all three
     * with whatever it receives.
     */
    public static String pgMinAmt = "100";
    public static String pgMaxAmt = "2000";
    public static String pgEnabled = "false";
    /**
     * isUserName and spName come from saveWebsiteSettings; getIsUserName refreshes isUserName,
     * while getSpName reads storage only.
     */
    public static String isUserName;
    public static String spName;

    /**
     * Every handle below is assigned the same default preferences in the constructor, so they are
     * aliases of one file; the separate names only group keys by topic and give no isolation
     * between them.
     */
    public SharedPreferences mainPrefs;
    public SharedPreferences iconPrefs;
    public SharedPreferences imgPrefs;
    public SharedPreferences regPrefs;
    public SharedPreferences imagePrefs;
    public SharedPreferences locationPrefs;
    public SharedPreferences devicePrefs;
    public SharedPreferences loginPrefs;
    public SharedPreferences userNamePrefs;
    public SharedPreferences userPassPrefs;
    public SharedPreferences balancePrefs;
    public SharedPreferences lastLoginPrefs;
    public SharedPreferences lastActivityPrefs;
    public SharedPreferences emailPrefs;
    public SharedPreferences previousLoginPrefs;
    public SharedPreferences previousActivityPrefs;
    public SharedPreferences apiTokenPrefs;
    public SharedPreferences firstNamePrefs;
    public SharedPreferences lastNamePrefs;
    public SharedPreferences dobPrefs;
    public SharedPreferences rolePrefs;
    public SharedPreferences appNoticePrefs;
    public SharedPreferences prepaidPrefs;
    public SharedPreferences postpaidPrefs;
    public SharedPreferences dthPrefs;
    public SharedPreferences dataCardPrefs;
    public SharedPreferences electricityPrefs;
    public SharedPreferences gasPrefs;
    public SharedPreferences insurancePrefs;
    public SharedPreferences impsPrefs;
    public SharedPreferences dthConnectionPrefs;
    public SharedPreferences busBookingPrefs;
    public SharedPreferences impsTwoPrefs;
    public SharedPreferences separateDmrPrefs;
    public SharedPreferences providerPrefs;
    public SharedPreferences mobileNumberPrefs;
    public SharedPreferences amountPrefs;
    public SharedPreferences timePrefs;
    public SharedPreferences rechargeStatusPrefs;
    public SharedPreferences opPrefs;
    public SharedPreferences dmrBalancePrefs;
    public SharedPreferences modePrefs;
    public SharedPreferences addPrefs;
    public SharedPreferences reversePrefs;
    public SharedPreferences payPrefs;
    public SharedPreferences requestPrefs;
    public SharedPreferences customerPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences validatePrefs;
    public SharedPreferences remitPrefs;
    public SharedPreferences membersPrefs;
    public SharedPreferences aadhaarPrefs;
    public SharedPreferences panPrefs;
    public SharedPreferences gstinPrefs;
    public SharedPreferences aadhaarVerifiedPrefs;
    public SharedPreferences panVerifiedPrefs;
    public SharedPreferences gstinVerifiedPrefs;
    public SharedPreferences aadhaarFilePrefs;
    public SharedPreferences panFilePrefs;
    public SharedPreferences aadhaarPanPrefs;
    public SharedPreferences panValidationPrefs;
    public SharedPreferences showPrefs;
    public SharedPreferences rblPrefs;
    public SharedPreferences vendorPrefs;
    public SharedPreferences dealerPrefs;
    public SharedPreferences masterDealerPrefs;
    public SharedPreferences subDealerPrefs;
    public SharedPreferences masterDistPackagePrefs;
    public SharedPreferences distributorPackagePrefs;
    public SharedPreferences retailerPackagePrefs;
    public SharedPreferences ipayPrefs;

    /**
     * Shared editor reused by every write; each write takes a fresh edit() and applies it at once,
     * so no pending change is carried from one method into the next.
     */
    public SharedPreferences.Editor editor;

    /**
     * Set by the constructor and replaced by saveSession; the preference handles stay bound to
     * whatever context the constructor received.
     */
    public Context context;

    /**
     * Binds every preference handle and makes sure the shared image loader is ready; it must run
     * before any getter or writer, since all of them go through the handles.
     */
    public UserSession(Context context) {
        this.context = context;

        ImageLoader imageLoader = ImageLoader.getInstance();

        // ImageLoader is a process-wide singleton; the isInited check means only the first session
        // instance configures it, with the library's default settings, and later instances reuse
        // that setup.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        }

        // getDefaultSharedPreferences returns the app's single default file for a context, so
        // every assignment below yields the same instance; a key such as IPAY_ID written through
        // mainPrefs is the same entry that ipayPrefs reads.
        mainPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        iconPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imgPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        regPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        locationPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        devicePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        loginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userPassPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        balancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        lastLoginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        lastActivityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        emailPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        previousLoginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        previousActivityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        apiTokenPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        firstNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        lastNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dobPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rolePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        appNoticePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prepaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        postpaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dthPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dataCardPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        electricityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gasPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        insurancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        impsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dthConnectionPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        busBookingPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        impsTwoPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        separateDmrPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        providerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mobileNumberPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        amountPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        timePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rechargeStatusPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        opPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        modePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        addPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        reversePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        payPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        requestPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        validatePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        remitPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        membersPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gstinPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gstinVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarFilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panFilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPanPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panValidationPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        showPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rblPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        vendorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        masterDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        subDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        masterDistPackagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        distributorPackagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        retailerPackagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        ipayPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Stores the whole login response: copies each argument into its static field, then writes
     * each under its own key. last and dbo must not be null, since equals is called on them; any
     * other argument may be null, and putString with null removes that key, so the matching getter
     * then returns its fallback. For example, last = "null" becomes "" and is stored under LAST,
     * so getLastName returns "" rather than its placeholder.
     */
    public void saveSession(Context context,
                            String user_login,
                            String user_name,
                            String user_pass,
                            String user_balance,
                            String last_login,
                            String last_activity,
                            String user_email,
                            String previous_login,
                            String previous_activity,
                            String api_token,
                            String certificate,
                            String first,
                            String last,
                            String prepaid,
                            String postpaid,
                            String dth,
                            String datacard,
                            String electricity,
                            String gas,
                            String insurence,
                            String imps,
                            String dthConnection,
                            String busBooking,
                            String dbo,
                            String role,
                            String provider,
                            String mobileNumber,
                            String amount,
                            String time,
                            String rechargeStatus,
                            String add,
                            String reverse,
                            String pay,
                            String request,
                            String showBackground,
                            String backgroundImagePath,
                            String enableClareImps,
                            String separateDmrBalance,
                            String dmrUserBalance,
                            String iconPath,
                            String members,
                            String aadhaarNumber,
                            String panCard,
                            String gstin,
                            String isAadhaarVerified,
                            String isPanVerified,
                            String isGstinVerified,
                            String aadhaarFilePath,
                            String panFilePath,
                            String aadhaarPanValidation,
                            String panCardValidation,
                            String showCustomerMobileInElectricity,
                            String enableTranservedMr,
                            String downlineMasterDistPackage,
                            String downlineDistributorPackage,
                            String downlinRetailerPackage,
                            String allowVendor,
                            String allowDealer,
                            String allowMasterDealer,
                            String allowSubDealer,
                            String enableInstantPayDmr,
                            String enableCredit,
                            String pgminamt,
                            String pgmaxamt,
                            String enablepg) {

        // Replaces the instance context for later use, but the preference handles keep the context
        // given to the constructor, so storage is unaffected.
        this.context = context;
        UserSession.userLogin = user_login;
        UserSession.userName = user_name;
        UserSession.userPass = user_pass;
        UserSession.userBalance = user_balance;
        UserSession.dmrUserBalance = dmrUserBalance;
        UserSession.lastLogin = last_login;
        UserSession.lastActivity = last_activity;
        UserSession.userEmail = user_email;
        UserSession.previousLogin = previous_login;
        UserSession.previousActivity = previous_activity;
        UserSession.apiToken = api_token;

        UserSession.firstName = first;

        // The literal text "null" from the response becomes an empty string. A real null here
        // throws NullPointerException after the static fields above have already changed but
        // before anything is written to preferences.
        UserSession.lastName = (last.equals("null")) ? "" : last;
        // An unset date of birth is stored as an empty string
        UserSession.dateOfBirth = (dbo.equals("null")) ? "" : dbo;
        UserSession.role = role;
        UserSession.add = add;
        UserSession.reverse = reverse;
        UserSession.pay = pay;
        UserSession.request = request;

        // Modules

        UserSession.prepaid = prepaid;
        UserSession.postpaid = postpaid;
        UserSession.dth = dth;
        UserSession.dataCard = datacard;
        UserSession.electricity = electricity;
        UserSession.gas = gas;
        UserSession.imps = imps;
        UserSession.insurance = insurence;
        UserSession.dthConnection = dthConnection;
        UserSession.busBooking = busBooking;
        // impsTwo and rbl are forced to "false" whatever the response holds, and the IMPS_TWO and
        // RBL keys below then store that "false".
        UserSession.impsTwo = "false";
        UserSession.rbl = "false";
        UserSession.separateDmrBalance = separateDmrBalance;
        // The ipay switch is taken from the enableInstantPayDmr argument and stored under IPAY,
        // which getIpay reads with a fallback of "false".
        UserSession.ipay = enableInstantPayDmr;

        //latest transaction
        UserSession.provider = provider;
        UserSession.mobileNumber = mobileNumber;
        UserSession.amount = amount;
        UserSession.time = time;
        UserSession.rechargeStatus = rechargeStatus;
        UserSession.showBackground = showBackground;
        UserSession.imgUrl = backgroundImagePath;
        UserSession.icon = iconPath;
        UserSession.members = members;
        UserSession.aadhaarNumber = aadhaarNumber;
        UserSession.panCard = panCard;
        UserSession.gstin = gstin;
        UserSession.isAadhaarVerified = isAadhaarVerified;
        UserSession.isPanVerified = isPanVerified;
        UserSession.isGstinVerified = isGstinVerified;
        UserSession.aadhaarFilePath = aadhaarFilePath;
        UserSession.panFilePath = panFilePath;
        UserSession.aadhaarPanValidation = aadhaarPanValidation;
        UserSession.panCardValidation = panCardValidation;
        UserSession.show = showCustomerMobileInElectricity;
        UserSession.downlineMasterDistPackage = downlineMasterDistPackage;
        UserSession.downlineDistributorPackage = downlineDistributorPackage;
        UserSession.downlineRetailerPackage = downlinRetailerPackage;
        UserSession.allowVendor = allowVendor;
        UserSession.allowDealer = allowDealer;
        UserSession.allowMasterDealer = allowMasterDealer;
        UserSession.allowSubDealer = allowSubDealer;
        UserSession.enableCredit = enableCredit;
        // The pg values are kept exactly as received, as text, and stored under lower-case keys,
        // unlike the upper-case keys used elsewhere in this method.
        UserSession.pgEnabled = enablepg;
        UserSession.pgMinAmt = pgminamt;
        UserSession.pgMaxAmt = pgmaxamt;

        // Pg Payment   Prefences set
        editor = mainPrefs.edit();
        editor.putString("pgminamt", UserSession.pgMinAmt);
        editor.apply();

        // Pg Payment   Prefences set
        editor = mainPrefs.edit();
        editor.putString("pgmaxamt", UserSession.pgMaxAmt);
        editor.apply();

        // Pg Payment   Prefences set
        editor = mainPrefs.edit();
        editor.putString("enablepg", UserSession.pgEnabled);
        editor.apply();

        // Credit Payment   Prefences set
        editor = mainPrefs.edit();
        // ENABLECREDIT is read back by getEnableCredit, which returns the stored text without
        // refreshing the static field.
        editor.putString("ENABLECREDIT", UserSession.enableCredit);
        editor.apply();

        //Vendor Prefences set
        editor = vendorPrefs.edit();
        // Writes the allowVendor parameter rather than the static field; both hold the same value
        // at this point.
        editor.putString("ALLOWVENDOR", allowVendor);
        editor.apply();


        //Dealer Prefences set
        editor = dealerPrefs.edit();
        editor.putString("ALLOWDEALER", UserSession.allowDealer);
        editor.apply();

        //Master Dealer Prefences set
        editor = masterDealerPrefs.edit();
        editor.putString("ALLOWMDEALER", UserSession.allowMasterDealer);
        editor.apply();

        //Sub Dealer Prefences set
        editor = subDealerPrefs.edit();
        editor.putString("ALLOWSDEALER", UserSession.allowSubDealer);
        editor.apply();

        //Master Dist Package Prefences set
        editor = masterDistPackagePrefs.edit();
        editor.putString("DOWNLINE_MASTERDISTPACKAGE", UserSession.downlineMasterDistPackage);
        editor.apply();

        //Distributor Package Prefences set
        editor = distributorPackagePrefs.edit();
        editor.putString("DOWNLINE_DISTRIBUTORPACKAGE", UserSession.downlineDistributorPackage);
        editor.apply();

        //Retailer Package Prefences set
        editor = retailerPackagePrefs.edit();
        editor.putString("DOWNLINE_RETAILERPACKAGE", UserSession.downlineRetailerPackage);
        editor.apply();

        //Show Prefences set
        editor = showPrefs.edit();
        // SHOW stores the show flag assigned above from the showCustomerMobileInElectricity
        // argument.
        editor.putString("SHOW", UserSession.show);
        editor.apply();


        //Aadhaar Pan Validation Prefences set
        editor = aadhaarPanPrefs.edit();
        editor.putString("AADHAARANDPANVALIDATION", UserSession.aadhaarPanValidation);
        editor.apply();

        //Pan Validation Prefences set
        editor = panValidationPrefs.edit();
        editor.putString("PANCARDVALIDATION", UserSession.panCardValidation);
        editor.apply();

        //Aadhaar File  Prefences set
        editor = aadhaarFilePrefs.edit();
        editor.putString("AADHAARFILEPATH", UserSession.aadhaarFilePath);
        editor.apply();

        //Pan File  Prefences set
        editor = panFilePrefs.edit();
        editor.putString("PANCARDFILEPATH", UserSession.panFilePath);
        editor.apply();

        //Verified Aadhaar File  Prefences set
        editor = aadhaarVerifiedPrefs.edit();
        // The key is spelled ISAADHARVERIFIED, and getIsAadhaarVerified reads this exact spelling,
        // so both must change together.
        editor.putString("ISAADHARVERIFIED", UserSession.isAadhaarVerified);
        editor.apply();

        //Verified Pan File  Prefences set
        editor = panVerifiedPrefs.edit();
        editor.putString("ISPANCARDVERIFIED", UserSession.isPanVerified);
        editor.apply();

        //Verified Gstin File  Prefences set
        editor = gstinVerifiedPrefs.edit();
        editor.putString("ISGSTINVERIFIED", UserSession.isGstinVerified);
        editor.apply();

        //Aadhaar Number Prefences set
        editor = aadhaarPrefs.edit();
        editor.putString("AADHAAR_NUMBER", UserSession.aadhaarNumber);
        editor.apply();

        //Pan Card Prefences set
        editor = panPrefs.edit();
        editor.putString("PANCARD", UserSession.panCard);
        editor.apply();

        //Gstin Prefences set
        editor = gstinPrefs.edit();
        editor.putString("GSTIN", UserSession.gstin);
        editor.apply();

        //Members Prefences set
        editor = membersPrefs.edit();
        editor.putString("MEMBERS", UserSession.members);
        editor.apply();

        // Icon Path Prefences set
        editor = iconPrefs.edit();
        editor.putString("ICON", UserSession.icon);
        editor.apply();

        // Image Path Prefences set
        editor = imagePrefs.edit();
        // The IMAGE key holds the showBackground flag, not a path; the background URL itself goes
        // under IMG next, and getShowBackground reads IMAGE with a fallback of "false".
        editor.putString("IMAGE", UserSession.showBackground);
        editor.apply();

        // Img Prefences set
        editor = imgPrefs.edit();
        editor.putString("IMG", UserSession.imgUrl);
        editor.apply();


        // User login session Prefences set
        editor = loginPrefs.edit();
        // USER_LOGIN is also written by updateLoginOtpSession, and getUserLogin returns "logout"
        // when the key is absent, for example after saveSession was given a null login.
        editor.putString("USER_LOGIN", UserSession.userLogin);
        editor.apply();

        // User name session Prefences set
        editor = userNamePrefs.edit();
        editor.putString("USER_NAME", UserSession.userName);
        editor.apply();


        // User pass session Prefences set
        editor = userPassPrefs.edit();
        editor.putString("USER_PASS", UserSession.userPass);
        editor.apply();

        // User balance session Prefences set
        editor = balancePrefs.edit();
        editor.putString("USER_BALANCE", UserSession.userBalance);
        editor.apply();

        // User last login session Prefences set
        editor = lastLoginPrefs.edit();
        editor.putString("USER_LAST_LOGIN", UserSession.lastLogin);
        editor.apply();

        // User last activity session Prefences set
        editor = lastActivityPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY", UserSession.lastActivity);
        editor.apply();

        // User email session Prefences set
        editor = emailPrefs.edit();
        editor.putString("USER_EMAIL", UserSession.userEmail);
        editor.apply();

        // User previous login session Prefences set
        editor = previousLoginPrefs.edit();
        editor.putString("USER_PREVIOUS_LOGIN", UserSession.previousLogin);
        editor.apply();

        // User previous activity session Prefences set
        editor = previousActivityPrefs.edit();
        editor.putString("USER_PREVIOUS_ACTIVITY", UserSession.previousActivity);
        editor.apply();


        // User token session Prefences set
        editor = apiTokenPrefs.edit();
        editor.putString("USER_API_TOKEN", UserSession.apiToken);
        editor.apply();

        // User first name session Prefences set
        editor = firstNamePrefs.edit();
        editor.putString("FIRST", UserSession.firstName);
        editor.apply();

        // User last name session Prefences set
        editor = lastNamePrefs.edit();
        editor.putString("LAST", UserSession.lastName);
        editor.apply();

        // User DOB session Prefences set
        editor = dobPrefs.edit();
        editor.putString("DBO", UserSession.dateOfBirth);
        editor.apply();

        // User role session Prefences set
        editor = rolePrefs.edit();
        editor.putString("ROLE", UserSession.role);
        editor.apply();

        //User add session prefences set
        editor = addPrefs.edit();
        editor.putString("ADD", UserSession.add);
        editor.apply();

        //User pay session prefences set
        editor = payPrefs.edit();
        editor.putString("PAY", UserSession.pay);
        editor.apply();

        //User request session prefences set
        editor = requestPrefs.edit();
        editor.putString("REQUEST", UserSession.request);
        editor.apply();


        // User reverse session prefences set
        editor = reversePrefs.edit();
        // This key is "Reverse" in mixed case, unlike the rest; getReverse reads the same
        // spelling.
        editor.putString("Reverse", UserSession.reverse);
        editor.apply();

        //User prepaid session prefences set
        editor = prepaidPrefs.edit();
        editor.putString("PREPAID", UserSession.prepaid);
        editor.apply();

        //User postpaid session prefences set
        editor = postpaidPrefs.edit();
        editor.putString("POSTPAID", UserSession.postpaid);
        editor.apply();

        //User dth session prefences set
        editor = dthPrefs.edit();
        editor.putString("DTH", UserSession.dth);
        editor.apply();

        //User datacard session prefences set
        editor = dataCardPrefs.edit();
        editor.putString("DATACARD", UserSession.dataCard);
        editor.apply();

        //User electricity session prefences set
        editor = electricityPrefs.edit();
        editor.putString("ELECTRICITY", UserSession.electricity);
        editor.apply();

        //User gas session prefences set
        editor = gasPrefs.edit();
        editor.putString("GAS", UserSession.gas);
        editor.apply();

        //User Insurance session prefences set
        editor = insurancePrefs.edit();
        // The key is spelled INSURENCE, so any reader of the insurance flag must use this exact
        // spelling.
        editor.putString("INSURENCE", UserSession.insurance);
        editor.apply();

        //User Imps session prefences set
        editor = impsPrefs.edit();
        editor.putString("IMPS", UserSession.imps);
        editor.apply();

        //User Imps Two session prefences set
        editor = impsTwoPrefs.edit();
        // Always stores "false", because impsTwo was forced to that value earlier in this method.
        editor.putString("IMPS_TWO", UserSession.impsTwo);
        editor.apply();

        // User rbl session prefences set
        editor = rblPrefs.edit();
        editor.putString("RBL", UserSession.rbl);
        editor.apply();


        // Dmr User balance  prefences set
        editor = dmrBalancePrefs.edit();
        // The DMR balance is stored whatever the value of separateDmrBalance; getDmrUserBalance
        // falls back to "0.0" when the key is absent.
        editor.putString("DMRUSER_BALANCE", UserSession.dmrUserBalance);
        editor.apply();

        // Separate Dmr balance  prefences set
        editor = separateDmrPrefs.edit();
        editor.putString("SEPARATEDMRBALANCE", UserSession.separateDmrBalance);
        editor.apply();

        // Ipay CHECK prefences set
        editor = ipayPrefs.edit();
        editor.putString("IPAY", UserSession.ipay);
        editor.apply();


        //User dthConnection session prefences set
        editor = dthConnectionPrefs.edit();
        editor.putString("DTHCONNECTION", UserSession.dthConnection);
        editor.apply();

        //User busBooking session prefences set
        editor = busBookingPrefs.edit();
        editor.putString("BUSBOOKING", UserSession.busBooking);
        editor.apply();


        //User Provider session prefences set
        editor = providerPrefs.edit();
        // The last-transaction values below are stored as given, and their getters fall back to
        // placeholder text when a key is missing or was removed by a null argument.
        editor.putString("PROVIDER", UserSession.provider);
        editor.apply();

        //User MobileNumber session prefences set
        editor = mobileNumberPrefs.edit();
        editor.putString("MOBILENUMBER", UserSession.mobileNumber);
        editor.apply();

        //User Amount session prefences set
        editor = amountPrefs.edit();
        editor.putString("AMOUNT", UserSession.amount);
        editor.apply();

        //User Time session prefences set
        editor = timePrefs.edit();
        editor.putString("TIME", UserSession.time);
        editor.apply();


        //User Recharge Status session prefences set
        editor = rechargeStatusPrefs.edit();
        editor.putString("RECHARGESTATUS", UserSession.rechargeStatus);
        editor.apply();


        // Logging happens only after every write has been queued, and only when ApiConfig.D is
        // true.
        if (ApiConfig.D) {
            Log.d(logTag, "User login session modified!");
        }

    }


    /**
     * Replaces the cached and stored balance only when the new value is real text: null, the
     * literal "null" and "" are ignored. For example, a response holding balance "null" leaves an
     * earlier "125.50" in both the field and USER_BALANCE.
     */
    public void updateUserBalance(String userBalance) {
        if(userBalance != null && !userBalance.equals("null") && userBalance.length() != 0) {
            UserSession.userBalance = userBalance;

            // User balance  prefences set
            editor = balancePrefs.edit();
            editor.putString("USER_BALANCE", UserSession.userBalance);
            editor.apply();

            if(ApiConfig.D){
                Log.d(logTag, "User Balance update modified!");
            }
        }
    }

    /**
     * Stores the sender name and limit under SENDERNAME and SENDERLIMIT through rblPrefs. A null
     * argument removes its key, after which getSenderName returns "" and getSenderLimit returns
     * "0.0".
     */
    public void updateSenderDetails(String senderName,String senderLimit) {

        // Customer Name
        UserSession.senderName = senderName;
        UserSession.senderLimit = senderLimit;

        // Senders Name   prefences set
        editor = rblPrefs.edit();
        editor.putString("SENDERNAME", UserSession.senderName);
        editor.apply();

        // Senders Limit  prefences set
        editor = rblPrefs.edit();
        editor.putString("SENDERLIMIT", UserSession.senderLimit);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "Customer name modified!");
        }
    }



    /**
     * Lighter login path that stores only the login id, API token and device id. Profile, module
     * flags and balances are not touched, so they keep the values of an earlier saveSession or
     * fall back to the getter defaults.
     */
    public void updateLoginOtpSession(String user_login, String api_token,String deviceId) {

        UserSession.userLogin = user_login;
        UserSession.apiToken = api_token;
        UserSession.deviceId = deviceId;

        // User login session Prefences set
        editor = loginPrefs.edit();
        editor.putString("USER_LOGIN", UserSession.userLogin);
        editor.apply();

        // User token session Prefences set
        editor = apiTokenPrefs.edit();
        editor.putString("USER_API_TOKEN", UserSession.apiToken);
        editor.apply();

        // User getDeviceId  prefences set
        editor = devicePrefs.edit();
        // DEVICEID is the same key updateDeviceId writes, so the later of the two calls decides
        // the stored device id.
        editor.putString("DEVICEID", UserSession.deviceId);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "User login otp session modified!");
        }
    }

    /**
     * Copies the twelve ipay values to the static fields and to IPAY_ keys. updateIpayId and
     * updateIpayIsVerified later write the same IPAY_ID and IPAY_IS_VERIFIED keys through
     * mainPrefs, which is the same file, so they change what getIpayId and getIpayIsVerified
     * return without changing ipay_id or ipay_is_verified.
     */
    public void saveIpayDetails(String ipayId, String ipayName, String ipayMobile, String ipayAddress, String ipayPincode, String ipayCity, String ipayState, String ipayKycStatus, String ipayKycDocs, String ipayConsumedLimit, String ipayRemainingLimit, String ipayIsVerified) {

        UserSession.ipay_id = ipayId;
        UserSession.ipay_name = ipayName;
        UserSession.ipay_mobile = ipayMobile;
        UserSession.ipay_address = ipayAddress;
        UserSession.ipay_pincode = ipayPincode;
        UserSession.ipay_city = ipayCity;
        UserSession.ipay_state = ipayState;
        UserSession.ipay_kycstatus = ipayKycStatus;
        UserSession.ipay_kycdocs = ipayKycDocs;
        UserSession.ipay_consumedlimit = ipayConsumedLimit;
        UserSession.ipay_remaininglimit = ipayRemainingLimit;
        UserSession.ipay_is_verified = ipayIsVerified;

        // Ipay Prefences set
        editor = ipayPrefs.edit();
        // Each IPAY_ key gets its own edit and apply, so a null argument removes just that one key
        // and leaves the others in place.
        editor.putString("IPAY_ID", UserSession.ipay_id);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_NAME", UserSession.ipay_name);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_MOBILE", UserSession.ipay_mobile);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_ADDRESS", UserSession.ipay_address);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_PINCODE", UserSession.ipay_pincode);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_CITY", UserSession.ipay_city);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_STATE", UserSession.ipay_state);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCSTATUS", UserSession.ipay_kycstatus);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCDOCS", UserSession.ipay_kycdocs);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", UserSession.ipay_consumedlimit);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", UserSession.ipay_remaininglimit);
        editor.apply();

        editor = ipayPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", UserSession.ipay_is_verified);
        editor.apply();


    }

    /**
     * Stores the website settings under upper-case keys in settingsPrefs. The arguments are
     * positional and many are flag strings, so a call site that swaps checkgst, forceGst,
     * gstReadOnly or allowGstSkip still compiles and stores each value under the wrong key.
     */
    public void saveWebsiteSettings(String website, String contact, String email, String address, String hrs, String back, String backPath, String checkgst, String forceGst, String gstReadOnly, String allowGstSkip, String isUserName, String spName, String ekoName, String clareName, String ipayDmrName) {

        UserSession.website = website;
        UserSession.contact = contact;
        UserSession.email = email;
        UserSession.address = address;
        UserSession.hrs = hrs;
        UserSession.back = back;
        UserSession.backPath = backPath;
        UserSession.checkGst = checkgst;
        UserSession.forceGst = forceGst;
        UserSession.gstReadOnly = gstReadOnly;
        UserSession.allowGstSkip = allowGstSkip;
        UserSession.isUserName = isUserName;
        UserSession.spName = spName;
        UserSession.ekoName = ekoName;
        UserSession.clareName = clareName;
        UserSession.ipayDmrName = ipayDmrName;

        // Website settings Prefences set
        editor = settingsPrefs.edit();
        editor.putString("WEBSITE", UserSession.website);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CONTACT", UserSession.contact);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EMAIL", UserSession.email);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ADDRESS", UserSession.address);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("HRS", UserSession.hrs);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACK", UserSession.back);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("BACKPATH", UserSession.backPath);
        editor.apply();

        editor = settingsPrefs.edit();
        // The parameter is checkgst, but it is kept in checkGst and stored under CHECKGST, which
        // getCheckGst reads with a fallback of "".
        editor.putString("CHECKGST", UserSession.checkGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("FORCEGST", UserSession.forceGst);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("GSTREADONLY", UserSession.gstReadOnly);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ALLOWGSTSKIP", UserSession.allowGstSkip);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("ISUSERNAME", UserSession.isUserName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("SPNAME", UserSession.spName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("EKONAME", UserSession.ekoName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("CLARENAME", UserSession.clareName);
        editor.apply();

        editor = settingsPrefs.edit();
        editor.putString("IPAYDMRNAME", UserSession.ipayDmrName);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "User settings session modified!");
        }

    }

    /**
     * Serialises the list with Gson into JSON text, keeps that text in the static mode field and
     * stores it under MODE. getModes parses it back, so an empty list is stored as "[]" and comes
     * back as an empty ArrayList.
     */
    public void saveModes(List<ModeItem> list) {

        editor = modePrefs.edit();
        mode = new Gson().toJson(list);
        editor.putString("MODE", mode);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "User mode session modified!");
        }
    }

    /**
     * Same pattern as saveModes for OpItem lists: the Gson text goes into the static op field and
     * under the OP key.
     */
    public void saveOps(List<OpItem> list) {

        editor = opPrefs.edit();
        op = new Gson().toJson(list);
        editor.putString("OP", op);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "User op session modified!");
        }
    }


    /**
     * Stores the current customer number under CUSTOMER; getCustomer returns a fixed placeholder
     * number when none has been stored.
     */
    public void updateCustomerNo(String customer){

        UserSession.customer = customer;

        // Customer Prefences set
        editor = customerPrefs.edit();
        editor.putString("CUSTOMER", UserSession.customer);
        editor.apply();

        if(ApiConfig.D){
            Log.d(logTag, "Customer no modified!");
        }

    }



    /**
     * Stores the ipay customer under IPAYCUSTOMER, a key separate from CUSTOMER; getIpayCustomer
     * falls back to "0".
     */
    public void updateIpayCustomer(String ipayCustomer){

        UserSession.ipay_customer = ipayCustomer;

        // Ipay customer Prefences set
        editor = ipayPrefs.edit();
        editor.putString("IPAYCUSTOMER", UserSession.ipay_customer);
        editor.apply();

    }

    /**
     * Stores the balance and remaining remit limit from a validation step under BALANCE and
     * REMITLIMITAVAILABLE. These are separate from USER_BALANCE, so getBalance and getUserBalance
     * can return different values.
     */
    public void updateValidateSession(String balance,String remitLimitAvailable){

        UserSession.balance = balance;
        UserSession.remitLimitAvailable = remitLimitAvailable;

        // Balance Prefences set
        editor = validatePrefs.edit();
        editor.putString("BALANCE", UserSession.balance);
        editor.apply();

        // Remit limit Prefences set
        editor = remitPrefs.edit();
        editor.putString("REMITLIMITAVAILABLE", UserSession.remitLimitAvailable);
        editor.apply();

        if(ApiConfig.D){
            Log.d(logTag, "User Validate session modified!");
        }

    }
    /**
     * Stores the notice list as Gson text under USER_APP_NOTICE. buildNoticeHtml writes HTML to
     * the same key, so the stored value is the output of whichever of the two methods ran last.
     */
    public void saveNotices(List<Notice> list) {

        editor = appNoticePrefs.edit();
        appNotice = new Gson().toJson(list);
        editor.putString("USER_APP_NOTICE", appNotice);
        editor.apply();

        if (ApiConfig.D) {
            Log.d(logTag, "User Notices session modified!");
        }
    }

    /**
     * Sets the static device id and stores it under DEVICEID, the key updateLoginOtpSession also
     * writes; getDeviceId falls back to "0".
     */
    public void updateDeviceId(String deviceId){
        UserSession.deviceId = deviceId;
        // Device id Prefences set
        editor = devicePrefs.edit();
        editor.putString("DEVICEID", UserSession.deviceId);
        editor.apply();
        if(ApiConfig.D){
            Log.d(logTag, "User Device Id modified!");
        }
    }

    /**
     * The location is stored as a single text value under DEVICELOC, and getDeviceLocation falls
     * back to "".
     */
    public void updateDeviceLocation(String deviceLocation){
        UserSession.deviceLocation = deviceLocation;
        editor = locationPrefs.edit();
        editor.putString("DEVICELOC", UserSession.deviceLocation);
        editor.apply();
        if(ApiConfig.D){
            Log.d(logTag, "User location modified!");
        }
    }

    /**
     * this.gender names the static field through the instance, so the new value is shared by every
     * instance; it is stored under GENDER, and getGender falls back to "MALE".
     */
    public void updateGender(String gender){
        this.gender = gender;
        editor = rblPrefs.edit();
        editor.putString("GENDER", this.gender);
        editor.apply();
        if(ApiConfig.D){
            Log.d(logTag, "Customer  modified!");
        }
    }


    /**
     * As with gender, this assigns the shared static field; the value is stored under RBLSESSION,
     * and getRblSession falls back to "0".
     */
    public void updateRblSession(String rblSession){
        this.rblSession = rblSession;
        editor = rblPrefs.edit();
        editor.putString("RBLSESSION", this.rblSession);
        editor.apply();
        if(ApiConfig.D){
            Log.d(logTag, "User rbl session update!");
        }
    }

    /**
     * The three MPLAN_ selections are stored without touching any static field;
     * isUrlConfigComplete needs all three to be non-empty.
     */
    public void updateMplanCircle(String mplanCircle) {
        editor = mainPrefs.edit();
        editor.putString("MPLAN_CIRCLE", mplanCircle);
        editor.apply();
    }

    public void updateMplanOp(String mplanOp) {
        editor = mainPrefs.edit();
        editor.putString("MPLAN_OP", mplanOp);
        editor.apply();
    }
    public void updateMplanDthOp(String mplanDthOp) {
        editor = mainPrefs.edit();
        editor.putString("MPLAN_DTH_OP", mplanDthOp);
        editor.apply();
    }

    /**
     * Takes JSON object text holding the five URL_ endpoint values, stores each one, then keeps
     * the raw text under MPLAN_URL. A null argument throws inside the try and is only printed. A
     * missing key makes getString throw after the earlier keys were already applied; for example,
     * with URL_DTH absent, URL_ROFFER, URL_SIMPLE and URL_DTHINFO change while URL_DTHCHANNEL and
     * MPLAN_URL keep their old values.
     */
    public void updateUrlsFromJson(String urls){
        try {
            // The texts "null", "" and "{}" are skipped, so an empty response leaves the stored
            // endpoints as they were instead of failing on the first getString.
            if (!urls.equals("null") && !urls.equals("") && !urls.equals("{}")) {
                JSONObject jObj = new JSONObject(urls);
                // End point Prefences set
                editor = mainPrefs.edit();
                editor.putString("URL_ROFFER",jObj.getString("URL_ROFFER"));
                editor.apply();
                // End point Prefences set
                editor = mainPrefs.edit();
                editor.putString("URL_SIMPLE",jObj.getString("URL_SIMPLE"));
                editor.apply();
                // End point Prefences set
                editor = mainPrefs.edit();
                editor.putString("URL_DTHINFO",jObj.getString("URL_DTHINFO"));
                editor.apply();
                // End point Prefences set
                editor = mainPrefs.edit();
                editor.putString("URL_DTH",jObj.getString("URL_DTH"));
                editor.apply();
                // End point Prefences set
                editor = mainPrefs.edit();
                editor.putString("URL_DTHCHANNEL",jObj.getString("URL_DTHCHANNEL"));
                editor.apply();
                // End point Prefences set
                editor = mainPrefs.edit();
                // The whole JSON text is stored last, so this call writes a new MPLAN_URL only
                // when all five keys above were found.
                editor.putString("MPLAN_URL",urls);
                editor.apply();
            }
        }catch (Exception e){
            // Failures are printed and swallowed, so the caller cannot tell a partial update from
            // a full one; isUrlConfigComplete is the way to check the stored result.
            e.printStackTrace();
        }
    }

    /**
     * Refreshes userLogin from storage and returns the text "logout" when no login has been
     * stored.
     */
    public String getUserLogin(){
        return userLogin = loginPrefs.getString("USER_LOGIN", "logout");
    }

    public String getUserName(){
        return userName = userNamePrefs.getString("USER_NAME", "username");
    }

    public String getUserPass(){
        return userPass = userPassPrefs.getString("USER_PASS", "password");
    }

    /**
     * Falls back to "0.0". updateUserBalance refuses null, "null" and empty values, but
     * saveSession stores whatever it is given.
     */
    public String getUserBalance(){
        return userBalance = balancePrefs.getString("USER_BALANCE", "0.0");
    }

    public String getDmrUserBalance(){
        return dmrUserBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
    }

    /**
     * Falls back to "true", the same value as the static initializer of separateDmrBalance.
     */
    public String getSeparateDmrBalance(){
        return separateDmrBalance = separateDmrPrefs.getString("SEPARATEDMRBALANCE", "true");
    }

    /**
     * Unlike most module switches, this one falls back to "false", so ipay counts as off until
     * saveSession stores a value.
     */
    public String getIpay(){
        return ipay = ipayPrefs.getString("IPAY", "false");
    }

    public String getProvider(){
        return provider = providerPrefs.getString("PROVIDER", "Provider");
    }

    public String getMobileNumber(){
        return mobileNumber = mobileNumberPrefs.getString("MOBILENUMBER", "9999XXXXXX");
    }

    public String getAmount(){
        return amount = amountPrefs.getString("AMOUNT", "0.0");
    }

    /**
     * Falls back to a fixed placeholder timestamp, so a missing last transaction still yields
     * parseable text rather than null.
     */
    public String getTime(){
        return time = timePrefs.getString("TIME", "2016-08-19T10:28:46.67");
    }

    public String getRechargeStatus(){
        // With no stored status, the last recharge is reported as "FAILED".
        return rechargeStatus = rechargeStatusPrefs.getString("RECHARGESTATUS", "FAILED");
    }

    public String getRblSession(){
        return rblSession = rblPrefs.getString("RBLSESSION", "0");
    }

    /**
     * The sender getters all read through rblPrefs, matching where updateSenderDetails writes.
     */
    public String getSenderName(){
        return senderName = rblPrefs.getString("SENDERNAME", "");
    }

    public String getGender(){
        return gender = rblPrefs.getString("GENDER", "MALE");
    }

    public String getSenderLimit(){
        return senderLimit = rblPrefs.getString("SENDERLIMIT", "0.0");
    }

    public String getFirstName(){
        return firstName = firstNamePrefs.getString("FIRST", "ABCD");
    }

    public String getLastName(){
        return lastName = lastNamePrefs.getString("LAST", "ABCD");
    }

    /**
     * saveSession stores "" for an unset birth date, so this fallback only appears when the key
     * was never written or was removed by a null argument.
     */
    public String getDateOfBirth(){
        return dateOfBirth = dobPrefs.getString("DBO", "01-01-2000");

    }

    public String getRole(){
        return role = rolePrefs.getString("ROLE", "01-01-2000");
    }

    public String getAdd(){
        return add = addPrefs.getString("ADD", "true");

    }

    public String getPay(){
        return pay = payPrefs.getString("PAY", "true");

    }

    public String getRequest(){
        return request = requestPrefs.getString("REQUEST", "true");

    }

    /**
     * Reads the mixed-case "Reverse" key and falls back to "false", while add, pay and request
     * fall back to "true".
     */
    public String getReverse(){
        return reverse = reversePrefs.getString("Reverse", "false");

    }


    /**
     * The module getters below refresh their static fields and fall back to "true", matching the
     * static initializers.
     */
    public String getPrepaid(){
        return prepaid = prepaidPrefs.getString("PREPAID", "true");

    }
    public String getPostpaid(){
        return postpaid = postpaidPrefs.getString("POSTPAID", "true");

    }
    public String getDth(){
        return dth = dthPrefs.getString("DTH", "true");

    }
    public String getDataCard(){
        return dataCard = dataCardPrefs.getString("DATACARD", "true");

    }
    public String getElectricity(){
        return electricity = electricityPrefs.getString("ELECTRICITY", "true");

    }
    public String getGas(){
        return gas = gasPrefs.getString("GAS", "true");

    }

    public String getImps(){
        return imps = impsPrefs.getString("IMPS", "true");

    }

    /**
     * Falls back to "" when updateDeviceLocation has never run.
     */
    public String getDeviceLocation(){
        return deviceLocation = locationPrefs.getString("DEVICELOC", "");
    }

    public String getDeviceId(){
        return deviceId = devicePrefs.getString("DEVICEID", "0");
    }

    /**
     * The MPLAN getters read storage only, without touching any static field, and return "" when
     * unset, which isUrlConfigComplete treats as missing.
     */
    public String getMplanOp(){ return mainPrefs.getString("MPLAN_OP", "");}

    public String getMplanDthOp(){ return mainPrefs.getString("MPLAN_DTH_OP", "");}

    public String getMplanCircle(){ return mainPrefs.getString("MPLAN_CIRCLE", "");}

    public String getMplanUrl(){ return mainPrefs.getString("MPLAN_URL", "");}

    /**
     * Returns true only when the five URL_ values, the raw MPLAN_URL text and the three MPLAN_
     * selections are all non-empty, stopping at the first empty one. Any exception while reading,
     * such as a non-text value under one of these keys, is logged and counted as incomplete. For
     * example, after updateUrlsFromJson succeeds but before updateMplanCircle runs, it returns
     * false at MPLAN_CIRCLE.
     */
    public  boolean isUrlConfigComplete(){
        try{
            if(mainPrefs.getString("URL_ROFFER", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("URL_SIMPLE", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("URL_DTHINFO", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("URL_DTH", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("URL_DTHCHANNEL", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("MPLAN_URL", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("MPLAN_CIRCLE", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("MPLAN_OP", "").equals("")){
                return false;
            }

            if(mainPrefs.getString("MPLAN_DTH_OP", "").equals("")){
                return false;
            }


        }catch (Exception e){
            Logger.log(logTag);
            Logger.logException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads IPAYDMRNAME with a fallback of "IMPS"; getSpName uses the same fallback, and neither
     * refreshes a static field.
     */
    public String getImpsDmrName(){ return settingsPrefs.getString("IPAYDMRNAME", "IMPS");}

    public String getIsUserName(){ return isUserName = settingsPrefs.getString("ISUSERNAME", "");}

    public String getSpName(){ return settingsPrefs.getString("SPNAME", "IMPS");}

    /**
     * Falls back to a fixed placeholder address when no email has been stored.
     */
    public String getUserEmail(){
        return userEmail = emailPrefs.getString("USER_EMAIL", "demo123@mail.example");
    }

    public String getDownlineMasterDistPackage(){
        return downlineMasterDistPackage = masterDistPackagePrefs.getString("DOWNLINE_MASTERDISTPACKAGE", "");
    }

    public String getDownlineDistributorPackage(){
        return downlineDistributorPackage = distributorPackagePrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE", "");
    }

    public String getDownlineRetailerPackage(){
        return downlineRetailerPackage = retailerPackagePrefs.getString("DOWNLINE_RETAILERPACKAGE", "");
    }

    /**
     * These endpoint getters return "" when updateUrlsFromJson has never stored the key.
     */
    public String getUrlRoffer(){ return mainPrefs.getString("URL_ROFFER", "");}
    public String getUrlSimple(){ return mainPrefs.getString("URL_SIMPLE", "");}
    public String getUrlDthInfo(){ return mainPrefs.getString("URL_DTHINFO", "");}
    public String getUrlDth(){ return mainPrefs.getString("URL_DTH", "");}

    /**
     * The identity-document getters all fall back to "", so an empty result means nothing has been
     * stored for that field.
     */
    public String getIsAadhaarVerified(){ return isAadhaarVerified = aadhaarVerifiedPrefs.getString("ISAADHARVERIFIED", "");
    }

    public String getIsPanVerified(){ return isPanVerified = panVerifiedPrefs.getString("ISPANCARDVERIFIED", "");}

    public String getIsGstinVerified(){ return isGstinVerified = gstinVerifiedPrefs.getString("ISGSTINVERIFIED", "");}

    public String getAadhaarFilePath(){ return aadhaarFilePath = aadhaarFilePrefs.getString("AADHAARFILEPATH", "");}

    public String getPanFilePath(){ return panFilePath = panFilePrefs.getString("PANCARDFILEPATH", "");}

    public String getAadhaarPanValidation(){ return aadhaarPanValidation = aadhaarPanPrefs.getString("AADHAARANDPANVALIDATION", "");}

    public String getAadhaarNumber(){ return aadhaarNumber = aadhaarPrefs.getString("AADHAAR_NUMBER", "");}

    public String getPanCard(){ return panCard = panPrefs.getString("PANCARD", "");}

    public String getGstin(){ return gstin = gstinPrefs.getString("GSTIN", "");}

    /**
     * Falls back to "00" when no token has been stored by saveSession or updateLoginOtpSession.
     */
    public String getApiToken(){
        return apiToken = apiTokenPrefs.getString("USER_API_TOKEN", "00");
    }

    public String getEnableCredit(){
        return mainPrefs.getString("ENABLECREDIT", "false");
    }

    /**
     * Reads BALANCE, written by updateValidateSession, not USER_BALANCE.
     */
    public String getBalance(){
        return balance = validatePrefs.getString("BALANCE", "0.0");
    }

    /**
     * Returns a fixed placeholder number when updateCustomerNo has never stored one.
     */
    public String getCustomer(){
        return customer = customerPrefs.getString("CUSTOMER", "1234567890");
    }

    public String getRemitLimitAvailable(){
        return remitLimitAvailable = remitPrefs.getString("REMITLIMITAVAILABLE", "0.0");
    }

    /**
     * The settings getters below refresh their static fields and fall back to "", except where
     * another fallback is shown.
     */
    public String getHrs(){
        return hrs = settingsPrefs.getString("HRS", "");
    }

    public String getShow(){
        return show = showPrefs.getString("SHOW", "true");
    }

    public String getEmail(){
        return email = settingsPrefs.getString("EMAIL", "");
    }

    public String getWebsite(){
        return website = settingsPrefs.getString("WEBSITE", "");
    }

    public String getAddress(){
        return address = settingsPrefs.getString("ADDRESS", "");
    }

    public String getContact(){
        return contact = settingsPrefs.getString("CONTACT", "");
    }

    /**
     * The ipay getters here read storage directly with a fallback of "0" and leave the ipay_
     * static fields untouched.
     */
    public String getIpayName(){
        return ipayPrefs.getString("IPAY_NAME", "0");
    }

    public String getIpayId(){
        return ipayPrefs.getString("IPAY_ID", "0");
    }

    /**
     * "NO" is the fallback when no icon path is stored; getImgUrl uses the same text for a missing
     * background URL.
     */
    public String getIcon() {
        return icon = iconPrefs.getString("ICON", "NO");
    }

    public String getImgUrl(){ return imgUrl = imgPrefs.getString("IMG", "NO");}

    /**
     * Reads REG, written by updateRegId, with a fallback of "".
     */
    public String getRegId(){ return regId = regPrefs.getString("REG", "");}

    public String getShowBackground(){ return showBackground = imagePrefs.getString("IMAGE", "false");}

    /**
     * The pg getters read storage only, with fallbacks equal to the static initializers of
     * pgMaxAmt, pgMinAmt and pgEnabled.
     */
    public String getPgMaxAmt(){ return mainPrefs.getString("pgmaxamt", "2000");}

    public String getPgMinAmt(){ return mainPrefs.getString("pgminamt", "100");}

    public String getEnablePg(){ return mainPrefs.getString("enablepg", "false");}

    /**
     * The allow getters refresh their static fields and fall back to "false".
     */
    public String getAllowVendor(){
        return allowVendor = vendorPrefs.getString("ALLOWVENDOR", "false");
    }

    public String getAllowDealer(){
        return allowDealer = dealerPrefs.getString("ALLOWDEALER", "false");
    }

    public String getAllowMasterDealer(){
        return allowMasterDealer = masterDealerPrefs.getString("ALLOWMDEALER", "false");
    }

    public String getAllowSubDealer(){
        return allowSubDealer = subDealerPrefs.getString("ALLOWSDEALER", "false");
    }

    /**
     * Builds one HTML line from AppConfig.notices, not from the stored notice list. Each notice of
     * type "0" to "3" adds three &nbsp entities and its message inside a font tag whose colour
     * depends on the type; any other type is dropped. With notices of type "2" "Down" and type "9"
     * "Skip", the result holds only the spaced, red "Down". Every notice must have a non-null
     * type, since equals is called on it.
     */
    public String buildNoticeHtml(){
        String msg = "";

        for (int i = 0; i < AppConfig.notices.size(); i++) {
            if(AppConfig.notices.get(i).getType().equals("0")){
                msg = msg + "&nbsp&nbsp&nbsp<font color='#0500C3'>"+AppConfig.notices.get(i).getMessage()+"</font>";
            }else if(AppConfig.notices.get(i).getType().equals("1")){
                msg = msg + "&nbsp&nbsp&nbsp<font color='#00C305'>"+AppConfig.notices.get(i).getMessage()+"</font>";
            }else if(AppConfig.notices.get(i).getType().equals("2")){
                msg = msg + "&nbsp&nbsp&nbsp<font color='red'>"+AppConfig.notices.get(i).getMessage()+"</font>";
            }else if(AppConfig.notices.get(i).getType().equals("3")){
                msg = msg + "&nbsp&nbsp&nbsp<font color='#E3EA00'>"+AppConfig.notices.get(i).getMessage()+"</font>";
            }
        }

        // App notice Prefences set
        editor = appNoticePrefs.edit();
        editor.putString("USER_APP_NOTICE", msg);
        editor.apply();

        // apply has already updated the in-memory map, so this read returns msg, including "" when
        // no notice matched; the fallback text is not reached on this path.
        return  appNotice = appNoticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Friends.....");
    }

    public  String getForceGst(){
        return forceGst = settingsPrefs.getString("FORCEGST", "");
    }

    public  String getCheckGst(){
        return checkGst = settingsPrefs.getString("CHECKGST", "");
    }

    public  String getAllowGstSkip(){
        return allowGstSkip = settingsPrefs.getString("ALLOWGSTSKIP", "");
    }

    /**
     * Returns null, not an empty list, when MODE has never been stored, so callers must handle
     * null. Otherwise it parses the stored JSON array text into a new, mutable ArrayList; for
     * example, "[]" gives an empty list.
     */
    public ArrayList<ModeItem> getModes() {

        ArrayList<ModeItem> list = new ArrayList<>();
        String json;

        if (modePrefs.contains("MODE")) {
            json = modePrefs.getString("MODE", null);
            ModeItem[] mode = new Gson().fromJson(json, ModeItem[].class);
            list = new ArrayList<ModeItem>(Arrays.asList(mode));
            return list;
        } else {
            return null;
        }
    }

    //Ipay
    public String getIpayKycDocs(){
        return ipayPrefs.getString("IPAY_KYCDOCS", "0");
    }

    public String getIpayKycStatus(){
        return ipayPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    public String getIpayCustomer(){
        return ipay_customer = ipayPrefs.getString("IPAYCUSTOMER", "0");
    }

    public String getIpayPincode(){
        return ipayPrefs.getString("IPAY_PINCODE", "0");
    }

    public String getIpayConsumedLimit(){
        return ipayPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    public String getIpayRemainingLimit(){
        return ipayPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    public String getIpayIsVerified(){
        return ipayPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    /**
     * Reads RBLCUSTOMER through rblPrefs with a fallback of "0".
     */
    public String getRblCustomer(){
        return rblPrefs.getString("RBLCUSTOMER", "0");
    }



    /**
     * Writes IPAY_ID through mainPrefs, which is the same file as ipayPrefs, so getIpayId sees the
     * new value; the static ipay_id is not changed.
     */
    public void updateIpayId(String ipayId){

        // Ipay id  prefences set
        editor = mainPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
    }

    /**
     * Writes IPAY_IS_VERIFIED through mainPrefs, the same entry getIpayIsVerified reads; the
     * static ipay_is_verified is not changed.
     */
    public void updateIpayIsVerified(String ipayIsVerified){

        // Ipay verified  prefences set
        editor = mainPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", ipayIsVerified);
        editor.apply();
    }

    /**
     * Sets the shared static regId through the instance and stores it under REG, the key getRegId
     * reads.
     */
    public void updateRegId(String regId) {
        this.regId = regId;
        editor = this.regPrefs.edit();

        editor.putString("REG",this.regId);
        editor.apply();
        if(ApiConfig.D){
            Log.d(logTag, "REG Id modified!");
        }
    }

}
