/*
 * Filled by Gson in OperatorRequest from the portal's operators array, each field taken from the
 * JSON key of the same name.
 */
package app.model;

/**
 * An operator of the portal's list.
 */
public class OpItem {
    private String name;
    private String code;
    private String category;
    /**
     * Flags such as enabled and the field-enabled values are strings, so callers compare text
     * rather than test booleans.
     */
    private String enabled;
    private String label;
    /**
     * Each of the two extra input fields has its own enabled flag, input type and label.
     */
    private String fieldOneEnabled;
    private String fieldOneType;
    private String fieldOneLabel;
    private String fieldTwoEnabled;
    private String fieldTwoType;
    private String fieldTwoLabel;
    private String accountLabel;

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getCategory() { return category; }
    public String getEnabled() { return enabled; }
    public String getLabel() { return label; }
    public String getFieldOneEnabled() { return fieldOneEnabled; }
    public String getFieldOneType() { return fieldOneType; }
    public String getFieldOneLabel() { return fieldOneLabel; }
    public String getFieldTwoEnabled() { return fieldTwoEnabled; }
    public String getFieldTwoType() { return fieldTwoType; }
    public String getFieldTwoLabel() { return fieldTwoLabel; }
    public String getAccountLabel() { return accountLabel; }
}
