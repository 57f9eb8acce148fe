/*
 * Holds static lookups over lists in AppConfig, plus two instance helpers for the device id and
 * for date checking. Each lookup scans one list front to back and keeps the last match. When the
 * list is null, empty or has no match, it falls back to a default: null for operator and mode
 * names, "0" for balances, and the incoming name for findDmrValue. findBankName alone refills its
 * list from UserSession when the list is empty, caching the result in AppConfig. getOperatorCode
 * uses a fixed name table instead of a list.
 */
package app.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.session.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Replaced on every isValidDate call, so after a call they describe the last input checked.
     */
    public Pattern datePattern;
    public Matcher dateMatcher;
    /**
     * Shared by all instances; getDeviceId assigns it on each call.
     */
    public static TelephonyManager tm;

    /**
     * The context argument is not stored.
     */
    public AppUtils(Context context) {
    }

    /**
     * A null code matches nothing, because equals(null) is false by the equals contract. An entry
     * whose code is null throws NullPointerException. The context parameter is not read.
     */
    public static String findOperatorName(Context context, String code) {
        String operator = null;
        if (AppConfig.operatorItems != null && AppConfig.operatorItems.size() > 0) {
            for (int i = 0; i < AppConfig.operatorItems.size(); i++) {
                if (AppConfig.operatorItems.get(i).getCode().equals(code)) {
                    operator = AppConfig.operatorItems.get(i).getName();
                }
            }
        }
        return operator;
    }
    /**
     * Returns the operator's code for its name within a category: the incoming name comes back
     * unchanged unless an entry matches both category and name and its enabled value is exactly
     * "true". When several entries match, the last one wins.
     */
    public static String findDmrValue(Context context, String name, String category) {
        if (AppConfig.opItems != null && AppConfig.opItems.size() > 0) {
            for (int i = 0; i < AppConfig.opItems.size(); i++) {
                if (AppConfig.opItems.get(i).getCategory().equals(category) && AppConfig.opItems.get(i).getName().equals(name)
                        && AppConfig.opItems.get(i).getEnabled().equals("true")) {
                    name = AppConfig.opItems.get(i).getCode();
                }
            }
        }
        return name;
    }
    /**
     * Returns the balance as text: "0" when the list is null, empty or lacks the id. With
     * duplicate ids the last entry wins.
     */
    public static String findBalanceById(Context context, String id) {
        String balance = "0";
        if (AppConfig.balanceItems != null && AppConfig.balanceItems.size() > 0) {
            for (int i = 0; i < AppConfig.balanceItems.size(); i++) {
                if (AppConfig.balanceItems.get(i).getId().equals(id)) {
                    balance = AppConfig.balanceItems.get(i).getBalance();
                }
            }
        }
        return balance;
    }
    /**
     * Compares exactly and case-sensitively against a fixed table, so any other name, including
     * one that differs only in letter case, returns null. A null name throws NullPointerException
     * at the first equals call. Context is not read.
     */
    public static String getOperatorCode(Context context, String name) {
        String operatorcode = null;

        if (name.equals("Loop Mobile")) {
            operatorcode = "7";
        } else if (name.equals("S Tel")) {
            operatorcode = "9";
        } else if (name.equals("Docomo Special")) {
            operatorcode = "31";
        } else if (name.equals("Videocon")) {
            operatorcode = "14";
        } else if (name.equals("T24 Special")) {
            operatorcode = "96";
        } else if (name.equals("MTNL DL Special")) {
            operatorcode = "55";
        } else if (name.equals("Virgin CDMA")) {
            operatorcode = "28";
        } else if (name.equals("MTS")) {
            operatorcode = "16";
        } else if (name.equals("Reliance CDMA")) {
            operatorcode = "29";
        } else if (name.equals("MTNL")) {
            operatorcode = "8";
        } else if (name.equals("Vodafone")) {
            operatorcode = "5";
        } else if (name.equals("BSNL CDMA")) {
            operatorcode = "84";
        } else if (name.equals("Videocon Special")) {
            operatorcode = "30";
        } else if (name.equals("Spice")) {
            operatorcode = "10";
        } else if (name.equals("Tata")) {
            operatorcode = "6";
        } else if (name.equals("MTNL DL Topup")) {
            operatorcode = "54";
        } else if (name.equals("BSNL")) {
            operatorcode = "2";
        } else if (name.equals("T24")) {
            operatorcode = "90";
        } else if (name.equals("MTS Blaze Prepaid")) {
            operatorcode = "51";
        } else if (name.equals("Virgin GSM")) {
            operatorcode = "27";
        } else if (name.equals("AirCel")) {
            operatorcode = "11";
        } else if (name.equals("AirTel")) {
            operatorcode = "1";
        } else if (name.equals("Tata Indicom Prepaid")) {
            operatorcode = "63";
        } else if (name.equals("Uninor")) {
            operatorcode = "12";
        } else if (name.equals("BSNL Special")) {
            operatorcode = "32";
        } else if (name.equals("Docomo")) {
            operatorcode = "13";
        } else if (name.equals("Uninor Special")) {
            operatorcode = "46";
        } else if (name.equals("Reliance GSM")) {
            operatorcode = "3";
        } else if (name.equals("Docomo CDMA")) {
            operatorcode = "65";
        } else if (name.equals("MTNL Mumbai Special")) {
            operatorcode = "57";
        } else if (name.equals("Idea")) {
            operatorcode = "4";
        } else if (name.equals("Virgin GSM Special")) {
            operatorcode = "95";
        } else {
            operatorcode = null;
        }

        return operatorcode;
    }

    /**
     * Looks up AppConfig.modeItems, not a bank list, and returns the name of the mode whose code
     * matches, or null.
     */
    public static String findBankName(Context context, String code) {
        String modeName = null;
        if (AppConfig.modeItems != null && AppConfig.modeItems.size() > 0) {
            for (int i = 0; i < AppConfig.modeItems.size(); i++) {
                if (AppConfig.modeItems.get(i).getCode().equals(code)) {
                    modeName = AppConfig.modeItems.get(i).getName();
                }
            }
        } else {
            // Loads the modes from the stored session and keeps them in AppConfig.modeItems, so
            // the next call scans that cache. If the session also has none, every call loads
            // again.
            UserSession session = new UserSession(context);
            AppConfig.modeItems = session.getModes();
            // Set to false whenever this fallback runs, even when the session yields no modes.
            ApiConfig.modeactive = false;

            if (AppConfig.modeItems != null && AppConfig.modeItems.size() > 0) {
                for (int i = 0; i < AppConfig.modeItems.size(); i++) {
                    if (AppConfig.modeItems.get(i).getCode().equals(code)) {
                        modeName = AppConfig.modeItems.get(i).getName();
                    }
                }
            }
        }
        return modeName;
    }

    public String getDeviceId(Context context) {
        // The platform's getDeviceId needs the READ_PHONE_STATE permission and throws
        // SecurityException without it. Each call also replaces the shared static tm.
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }


    /**
     * Accepts year-month-day joined by dashes, with years 1900 to 2099 and month and day with or
     * without a leading zero, and the whole string must match. It then rejects day 31 in the
     * 30-day months and impossible February days.
     */
    public boolean isValidDate(String inputDate) {

        // Group 1 is the year, group 3 the month and group 4 the day.
        String dateRegex = "((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";

        datePattern = Pattern.compile(dateRegex);
        dateMatcher = datePattern.matcher(inputDate);

        boolean isValidDate = false;
        if (dateMatcher.matches()) {
            String month = "", day = "", year = "";

            isValidDate = true;

            // The groups are read from a whole-input match: find() would stop at the shortest
            // day, such as "2" of "29".
            dateMatcher.reset();

            if (dateMatcher.matches()) {
                // group 2 is the century nested inside the year group
                year = dateMatcher.group(1);
                month = dateMatcher.group(3);
                day = dateMatcher.group(4);

                // leap years calculations
                int intYear = Integer.parseInt(year);
                boolean isLeapYear = false;
                // Single-digit months are checked with and without the zero, as "4" and "04".
                // Month 11 has only its two-digit form.
                if (day.equals("31") && (month.equals("4") || month.equals("6")
                        || month.equals("9") || month.equals("11")
                        || month.equals("04") || month.equals("06")
                        || month.equals("09"))) {
                    isValidDate = false; // only 1,3,5,7... have 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    // leap year calculations

                    // every 4 yrs, except centuries not divisible by 400
                    isLeapYear = intYear % 4 == 0 && (intYear % 100 != 0 || intYear % 400 == 0);
                    // Trace: for 2000, 2000 % 400 == 0, so it is a leap year. For 1900, 1900 % 100
                    // == 0 and 1900 % 400 != 0, so day 29 of month 2 in 1900 is rejected.
                    if (isLeapYear) {
                        if (day.equals("30") || day.equals("31")) {
                            isValidDate = false;
                        }
                    } else {
                        if (day.equals("29") || day.equals("30")
                                || day.equals("31")) {
                            isValidDate = false;
                        }
                    }
                }
            }
        }
        return isValidDate;
    }

}
