/*
 * Mutable string holder filled one setter at a time. Any getter returns null until its field has
 * been set, and no parsing happens here.
 */
package app.ui.plan.model;

/** A prepaid operator's plan settings (the portal's mplanop); its simple-plan flag is read as the browse flag. */
public class OperatorPlan {
    private String operator;
    private String code;
    private String simple;
    private String roffer;

    public void setOperator(String operator) { this.operator = operator; }
    public void setCode(String code) { this.code = code; }
    public void setSimple(String simple) { this.simple = simple; }
    public void setRoffer(String roffer) { this.roffer = roffer; }
    public String getOperator() { return operator; }
    public String getCode() { return code; }
    public String getBrowse() { return simple; }
    public String getRoffer() { return roffer; }
}
