/*
 * Mutable pair of strings, a message and its type; AppConfig.notices holds a list of them.
 */
package app.model;

public class Notice {
    private String message;
    private String type;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
