/*
 * Holds an id and a balance as strings, with getters but no setters.
 */
package app.model;

public class BalanceItem {
    private String id;
    private String balance;

    public String getId() { return id; }
    public String getBalance() { return balance; }
}
