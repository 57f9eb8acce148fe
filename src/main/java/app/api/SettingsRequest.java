/*
 * Loads the portal settings into UserSession. sendRequest stores the listener and submits.
 * onResponse saves sixteen plain values in one call, then the urls, mplanop, mplandthop and
 * mplancircle fields, each passed as JSON text, and finally reports SETTINGS.
 */
package app.api;

import android.content.Context;

import com.app.network.PortalClient;

import org.json.JSONObject;

import java.util.Map;

import app.listener.ResponseListener;
import app.session.UserSession;
import app.logging.core.Logger;

/** Loads the portal's settings into the session; answers "SETTINGS" or "ERROR". */
public class SettingsRequest extends PortalClient {
    public static SettingsRequest instance;
    /**
     * Built with the first Context and reused for every reply.
     */
    private final UserSession session;

    public SettingsRequest(Context context) {
        super(context);
        session = new UserSession(context);
    }

    public static SettingsRequest getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        this.callback = callback;
        submit(url, params);
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // All sixteen keys are read before the call runs, so one missing key throws and none
            // of them is saved.
            session.saveWebsiteSettings(json.getString("website"), json.getString("contact"), json.getString("email"),
                    json.getString("address"), json.getString("hrs"), json.getString("back"), json.getString("backpath"),
                    json.getString("checkgst"), json.getString("forcegst"), json.getString("gstreadonly"),
                    json.getString("allowgstskip"), json.getString("isusername"), json.getString("spname"),
                    json.getString("ekoname"), json.getString("clarename"), json.getString("ipaydmrname"));
            // These run in order after the plain values are saved. A missing field here leaves the
            // earlier saves in place, and no SETTINGS reply is sent.
            session.updateUrlsFromJson(json.getString("urls"));
            session.updateMplanOp(json.getString("mplanop"));
            session.updateMplanDthOp(json.getString("mplandthop"));
            session.updateMplanCircle(json.getString("mplancircle"));
            callback.onResult("SETTINGS", "Settings loaded");
        } catch (Exception e) {
            Logger.logException(new Exception(lastRequest + " " + response));
            onError(e.toString());
        }
    }
}
