package app.model;

/**
 * An operator of the portal's list. The screens read the same field under several names:
 * category = type = productType = operatorCode (AppUtils.findDmrValue matches it against the
 * category), name = opName = status, code = value = statusValue, enabled = active, label = displayName.
 */
public class OpItem {
    private String name;
    private String code;
    private String category;
    private String enabled;
    private String label;
    private String fieldOneEnabled;
    private String fieldOneType;
    private String fieldOneLabel;
    private String fieldTwoEnabled;
    private String fieldTwoType;
    private String fieldTwoLabel;
    private String accountLabel;

    public String getName() { return name; }
    public String getOpName() { return name; }
    public String getStatus() { return name; }
    public String getCode() { return code; }
    public String getValue() { return code; }
    public String getStatusValue() { return code; }
    public String getCategory() { return category; }
    public String getType() { return category; }
    public String getProductType() { return category; }
    public String getOperatorCode() { return category; }
    public String getEnabled() { return enabled; }
    public String getActive() { return enabled; }
    public String getLabel() { return label; }
    public String getDisplayName() { return label; }
    public String getFieldOneEnabled() { return fieldOneEnabled; }
    public String getFieldOneType() { return fieldOneType; }
    public String getFieldOneLabel() { return fieldOneLabel; }
    public String getFieldTwoEnabled() { return fieldTwoEnabled; }
    public String getFieldTwoType() { return fieldTwoType; }
    public String getFieldTwoLabel() { return fieldTwoLabel; }
    public String getAccountLabel() { return accountLabel; }
}
