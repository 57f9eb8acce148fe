/*
 * Reuses RechargeInfoClient's fetch and reply handling and changes only the tag of a status-1
 * reply. Its own static instance is separate from the parent's, so the two hold separate
 * listeners.
 */
package app.ui.plan.request;

import android.content.Context;

/** Asks the portal for a DTH customer's heavy refresh; answers "DTHH" with the portal's JSON, "FAILED" with its message, or "ERROR". */
public class CustomerInfoClient extends RechargeInfoClient {
    public static CustomerInfoClient instance;

    public CustomerInfoClient(Context context) {
        super(context, "DTHH");
    }

    public static CustomerInfoClient getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerInfoClient(context);
        }
        return instance;
    }
}
