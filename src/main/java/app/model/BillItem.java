/*
 * One bill as parsed by Gson in BillRequester; the annotations map the portal's lowercase keys
 * onto these fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class BillItem {
    @SerializedName("customername") private String customerName;
    @SerializedName("billnumber") private String billNumber;
    @SerializedName("billamount") private String billAmount;
    @SerializedName("billdate") private String billDate;
    @SerializedName("billperiod") private String billPeriod;
    @SerializedName("duedate") private String dueDate;
    /**
     * Amounts, dates and the editable flag all stay strings; nothing here parses or checks them.
     */
    @SerializedName("maxbillamount") private String maxBillAmount;
    @SerializedName("amounteditable") private String amountEditable;
    /**
     * status and message have no annotation, so Gson fills them from keys with exactly these
     * names.
     */
    private String status;
    private String message;

    public String getCustomerName() { return customerName; }
    public String getBillNumber() { return billNumber; }
    public String getBillAmount() { return billAmount; }
    public String getBillDate() { return billDate; }
    public String getBillPeriod() { return billPeriod; }
    public String getDueDate() { return dueDate; }
    public String getMaxBillAmount() { return maxBillAmount; }
    public String getAmountEditable() { return amountEditable; }
    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
