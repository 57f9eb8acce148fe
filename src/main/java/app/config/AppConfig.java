/*
 * Each load assigns a new list rather than filling the old one, so code holding an earlier
 * reference keeps seeing the earlier items.
 */
package app.config;

import app.model.BalanceItem;
import app.model.BankItem;
import app.model.BillItem;
import app.model.HistoryItem;
import app.model.MenuItem;
import app.model.ModeItem;
import app.model.Notice;
import app.model.OpItem;
import app.model.PaymentRequestItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the app loads from the portal, shared by every screen for as long as the process runs.
 */
public class AppConfig {
    public static List<OpItem> operatorItems;
    public static List<OpItem> opItems;
    public static List<BalanceItem> balanceItems;
    public static ArrayList<ModeItem> modeItems;
    /**
     * The only field with a starting value. The others stay null until something assigns them,
     * such as paymentRequests before the first request load.
     */
    public static List<Notice> notices = new ArrayList<>();
    public static List<HistoryItem> historyList;
    public static List<MenuItem> menuItems;
    public static List<PaymentRequestItem> paymentRequests;
    public static List<BillItem> billItems;
    public static List<BankItem> bankItems;
    public static List<BankItem> ifscItems;
}
