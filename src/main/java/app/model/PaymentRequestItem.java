/*
 * One payment request, filled by Gson in RequestManager; all values are strings, and the adapter
 * compares status to "Pending".
 */
package app.model;

public class PaymentRequestItem {
    private String id;
    private String amount;
    private String mode;
    private String status;
    private String date;

    public String getId() { return id; }
    public String getAmount() { return amount; }
    public String getMode() { return mode; }
    public String getStatus() { return status; }
    public String getDate() { return date; }
}
