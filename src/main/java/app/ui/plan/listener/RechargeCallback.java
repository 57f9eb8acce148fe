/*
 * Three string values, amount first, passed back from plan selection.
 */
package app.ui.plan.listener;

/** Receives the amount of the plan picked in PlanActivity. */
public interface RechargeCallback {
    void onRechargeAmount(String amount, String code, String name);
}
