/*
 * Mutable string holder filled through its setters. Each getter returns null until the matching
 * setter has run, and no value is parsed or checked here.
 */
package app.ui.plan.model;

/** A DTH operator's plan settings (mplandthop): its code, customer-info code and plan code. */
public class OperatorInfo {
    private String operator;
    private String code;
    private String customerInfo;
    private String plan;

    public void setOperator(String operator) { this.operator = operator; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCustomerInfo() { return customerInfo; }
    public void setCustomerInfo(String customerInfo) { this.customerInfo = customerInfo; }
    public String getPlan() { return plan; }
    public void setPlan(String plan) { this.plan = plan; }
}
