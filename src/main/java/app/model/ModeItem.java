/*
 * A code and a name as strings, exposed through getters only.
 */
package app.model;

public class ModeItem {
    private String code;
    private String name;

    public String getCode() { return code; }
    public String getName() { return name; }
}
