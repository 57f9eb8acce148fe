/*
 * Requests DTH customer info. fetch stores the listener and submits the parameters. When status is
 * "1", onResponse passes the whole reply on under replyType; otherwise it passes the message under
 * FAILED.
 */
package app.ui.plan.request;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.HashMap;

import app.listener.ResponseListener;
import app.logging.core.Logger;

/** Asks the portal for a DTH customer's info; answers "SUCCESS" with the portal's JSON, "FAILED" with its message, or "ERROR". */
public class RechargeInfoClient extends PortalClient {
    public static RechargeInfoClient instance;
    /**
     * The tag of a successful reply: "SUCCESS" from the public constructor, or whatever a subclass
     * passes to the protected one.
     */
    private final String replyType;

    public RechargeInfoClient(Context context) {
        this(context, "SUCCESS");
    }

    protected RechargeInfoClient(Context context, String replyType) {
        super(context);
        this.replyType = replyType;
    }

    public static RechargeInfoClient getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeInfoClient(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, HashMap<String, String> params) {
        this.callback = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("1")) {
                // The full raw reply is passed, not one field, so the listener parses it again.
                callback.onResult(replyType, response);
            } else {
                callback.onResult("FAILED", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            // Reached when the reply is not JSON, lacks status, or lacks message on a failed
            // reply.
            onError(e.toString());
        }
    }
}
