/*
 * Filled by Gson from OperatorRequest's banks and ifsc arrays, matching JSON keys to field names.
 */
package app.model;

/** A choice of an operator's dropdown field (banks, IFSC codes). */
public class BankItem {
    private String name;
    private String code;
    private String operatorCode;

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getOperatorCode() { return operatorCode; }
}
