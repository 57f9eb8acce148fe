/*
 * Immutable pair of strings. toString returns code, and ArrayAdapter displays each item's
 * toString, so name is not shown in OperatorAdapter's rows.
 */
package app.model;

/**
 * A spinner row: the value the screen picks by, which the row shows, and a second value.
 */
public class OperatorItem {
    private final String code;
    private final String name;

    public OperatorItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() { return code; }
    public String getName() { return name; }

    @Override
    public String toString() { return code; }
}
