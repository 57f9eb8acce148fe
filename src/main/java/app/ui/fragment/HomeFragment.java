/*
 * Shows the user's balance, a scrolling notice and the details of the last recharge, all read from
 * a UserSession, and lets the user refresh them or open other screens. A refresh click shows the
 * loader, blocks touches and calls fetchBalance, which sends a login request with the stored
 * credentials and names this fragment as the ResponseListener, so the reply arrives in
 * onRequestComplete. onResult is exposed through the static ApiConfig.resultlistener; it redraws
 * the views from the session on success, or navigates or warns otherwise. onCreate must run before
 * onCreateView, because it creates the session that every view reads.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import app.config.ApiConfig;
import app.config.AppUtils;
import app.config.ConnectivityChecker;
import app.listener.ResponseListener;
import app.listener.ResultListener;
import app.model.RechargeResponse;
import app.api.AuthRequest;
import app.session.UserSession;
import app.logging.core.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sbjtelecom.R;
import com.sbjtelecom.activity.HistoryActivity;
import com.sbjtelecom.activity.LoadMoneyActivity;
import com.sbjtelecom.activity.LoginActivity;
import com.sbjtelecom.activity.OTPActivity;
import com.sbjtelecom.activity.ReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;


/**
 * Home screen showing the balance, a scrolling notice and the last recharge. Refresh re-sends the
 * login request with the stored credentials. Results come back through onRequestComplete and
 * onResult.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener, ResultListener {

    /**
     * Label passed to Logger before each logged exception.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    public View rootView;
    public TextView mobileText, timeText, providerText, statusText, amountText, balanceText;
    public TextView marqueeText;
    /**
     * Both refer to listeners set in onCreate: resultListener is this fragment, and callback is
     * whatever ApiConfig.callback held at that moment.
     */
    public ResultListener resultListener, callback;
    /**
     * Set to this fragment and handed to AuthRequest, so login replies come back to
     * onRequestComplete.
     */
    public ResponseListener requestListener;
    /**
     * Created in onCreate; every view in onCreateView and onResult takes its text from it.
     */
    public UserSession session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The loader stays hidden until a refresh starts.
        rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);

        marqueeText = rootView.findViewById(R.id.marqueetext);
        // setSelected(true) on a single-line TextView is what lets marquee text scroll; without it
        // the notice stays still.
        marqueeText.setText(Html.fromHtml(session.buildNoticeHtml()));
        marqueeText.setSingleLine(true);
        marqueeText.setSelected(true);

        balanceText = rootView.findViewById(R.id.balance_text);
        // The balance goes through Double, so a stored 150 shows as 150.0 after the ApiConfig.rs
        // prefix.
        balanceText.setText(ApiConfig.rs + Double.valueOf(session.getUserBalance()).toString());

        providerText = rootView.findViewById(R.id.recharge_provider);
        providerText.setText(session.getProvider());

        mobileText = rootView.findViewById(R.id.recharge_mn);
        mobileText.setText(session.getMobileNumber());

        amountText = rootView.findViewById(R.id.recharge_amount);
        amountText.setText(session.getAmount());

        timeText = rootView.findViewById(R.id.recharge_time);
        try {
            // The literal text "null" and an empty string both give a blank time, and equals is
            // checked before length.
            if (session.getTime().equals("null") || session.getTime().length() <= 0) {
                timeText.setText("");
            } else {
                // The stored time is parsed as date 'T' time with no zone and shown with a weekday
                // and the full month name; text in any other shape throws and lands in the catch.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getTime());
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                timeText.setText(format.format(date));
            }
        } catch (Exception e) {
            // On a parse failure the raw stored text is shown unchanged.
            timeText.setText(session.getTime());
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }

        statusText = rootView.findViewById(R.id.recharge_status);
        // Only the exact text FAILED turns red; any other status, including an empty one, gets the
        // fixed colour below.
        if (session.getRechargeStatus().equals("FAILED")) {
            statusText.setTextColor(Color.RED);
        } else {
            statusText.setTextColor(Color.parseColor("#259b24"));
        }
        statusText.setText(session.getRechargeStatus());

        // The four views all route to onClick, which tells them apart by id.
        rootView.findViewById(R.id.refersh).setOnClickListener(this);
        rootView.findViewById(R.id.report).setOnClickListener(this);
        rootView.findViewById(R.id.history_details).setOnClickListener(this);
        rootView.findViewById(R.id.addmoney).setOnClickListener(this);

        // Only the exact string true shows the add-money button; any other value hides it.
        if (session.getEnablePg().equals("true")) {
            rootView.findViewById(R.id.addmoney).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.addmoney).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onRequestComplete(UserSession users, RechargeResponse response, String message, String json) {
        try {
            if (users != null && response != null) {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE blocks every touch on the window until it is cleared. Each
                // branch of onResult, and the offline branch of fetchBalance, clears it, so
                // any new exit path must clear it too.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                fetchBalance();
                balanceText.setText(ApiConfig.rs + Double.valueOf(users.getUserBalance()).toString());
            } else {
                balanceText.setText(ApiConfig.rs + Double.valueOf(users.getUserBalance()).toString());
            }
            // ImageLoader.init may only be called once, so it is guarded by isInited, like the
            // matching block in onCreate.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // The loader is hidden and touches re-enabled before branching, so every outcome
            // leaves the window usable.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (status.equals("SUCCESS")) {
                balanceText.setText(ApiConfig.rs + Double.valueOf(session.getUserBalance()).toString());
                marqueeText.setText(Html.fromHtml(session.buildNoticeHtml()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);

                providerText.setText(session.getProvider());
                mobileText.setText(session.getMobileNumber());
                amountText.setText(session.getAmount());
                try {
                    if (session.getTime().equals("null") || session.getTime().length() <= 0) {
                        timeText.setText("");
                    } else {
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(session.getTime());
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        timeText.setText(format.format(date));
                    }
                } catch (Exception e) {
                    timeText.setText(session.getTime());
                    Logger.log(TAG);
                    Logger.logException(e);
                    e.printStackTrace();
                }
                if (session.getRechargeStatus().equals("FAILED")) {
                    statusText.setTextColor(Color.RED);
                    statusText.setText(session.getRechargeStatus());
                } else {
                    statusText.setTextColor(Color.parseColor("#259b24"));
                    statusText.setText(session.getRechargeStatus());
                }

                if (callback != null) {
                    // callback is null when ApiConfig.callback was unset as onCreate ran, so the
                    // check is needed.
                    callback.onRequestComplete(session, null, "1", "2");
                }

            } else if (status.equals("LOGINOTP")) {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), OTPActivity.class));
                // finish follows startActivity so that Back does not return to this screen, and
                // the transition is overridden afterwards so it applies to the switch.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("FAILED")) {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("ERROR")) {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(message);
                dialog.show();
            } else {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            // Even after an exception the loader is hidden and touches are restored, so a bad
            // status or view never leaves the screen blocked.
            rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new UserSession(getActivity());
        // Built only for what its constructor does with the activity; the object itself is not
        // kept.
        new AppUtils(getActivity());
        requestListener = this;
        resultListener = this;
        // Because the slot is static, the newest HomeFragment to run onCreate is the one that
        // receives onResult.
        ApiConfig.resultlistener = resultListener;
        // This is a copy taken once, so a later change to ApiConfig.callback is not seen by this
        // instance.
        callback = ApiConfig.callback;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the static slot set in onCreate(...), unless a newer instance has taken it.
        if (ApiConfig.resultlistener == this) {
            ApiConfig.resultlistener = null;
        }
    }

    /**
     * Re-sends the login request built from the stored user name, password, device id and
     * registration id, with the format field set to ApiConfig.jsonparam. When there is no
     * connection it undoes the loader and the touch block itself and warns the user, because no
     * reply will come.
     */
    public final void fetchBalance() {
        try {
            if (ConnectivityChecker.instance.isConnected(getActivity())) {
                Map<String, String> params = new HashMap<>();
                params.put(ApiConfig.uidparam, session.getUserName());
                params.put(ApiConfig.pwdparam, session.getUserPass());
                params.put(ApiConfig.deviceidparam, session.getDeviceId());
                params.put(ApiConfig.regidparam, session.getRegId());
                params.put(ApiConfig.formatcode, ApiConfig.jsonparam);
                // The credentials are passed both as arguments and inside params; requestListener
                // sends the reply to onRequestComplete.
                AuthRequest.getInstance(getActivity()).login(requestListener, session.getUserName(), session.getUserPass(), true, ApiConfig.LoginMethod, params);
            } else {
                rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.report:
                    startActivity(new Intent(getActivity(), ReportActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.history_details:
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.addmoney:
                    startActivity(new Intent(getActivity(), LoadMoneyActivity.class));
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                case R.id.refersh:
                    rootView.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    fetchBalance();
                    break;
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

}
