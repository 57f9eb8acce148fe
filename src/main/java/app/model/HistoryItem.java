/*
 * Mutable record of one history entry. Every value, amounts and flags included, is kept as a
 * string.
 */
package app.model;

public class HistoryItem {
    private String summary;
    /**
     * deduction and balance are plain text, so any arithmetic on them needs parsing by the caller.
     */
    private String deduction;
    private String balance;
    private String status;
    /**
     * timestamp is stored as given, with no parsing or format check.
     */
    private String timestamp;
    /**
     * The refund flags are text, not booleans; no conversion happens here.
     */
    private String isRefundRequest;
    private String isRefundProcessed;
    private String tranId;

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getDeduction() { return deduction; }
    public void setDeduction(String deduction) { this.deduction = deduction; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setIsRefundRequest(String isRefundRequest) { this.isRefundRequest = isRefundRequest; }
    public void setIsRefundProcessed(String isRefundProcessed) { this.isRefundProcessed = isRefundProcessed; }
    public void setTranId(String tranId) { this.tranId = tranId; }
}
