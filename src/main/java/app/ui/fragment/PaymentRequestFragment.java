/*
 * Shows the user's payment requests in a pull-to-refresh list and reloads them from the server.
 * onAttach and onCreate capture the host activity, the session, and this fragment as both response
 * and refresh listener; onCreateView needs all of these to build the list and send the first
 * request. loadPaymentRequests sends the API token and a JSON format code through RequestManager,
 * and the reply comes back to onResult. onResult stops the spinner and either rebuilds the adapter
 * over the shared AppConfig.paymentRequests list or shows a warning dialog. Swipes and onRetry
 * calls, made directly or through the static ApiConfig.refreshlistener slot, all lead back to
 * loadPaymentRequests.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.fragment.app.Fragment;

import app.adapter.PaymentRequestAdapter;
import app.api.RequestManager;
import app.config.ApiConfig;
import app.config.ConnectivityChecker;
import app.listener.RefreshListener;
import app.listener.ResponseListener;
import app.session.UserSession;
import app.config.AppConfig;
import app.logging.core.Logger;

import com.sbjtelecom.R;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class PaymentRequestFragment extends Fragment implements ResponseListener, RefreshListener {

    /**
     * Written to the log ahead of each logged exception.
     */
    public static final String TAG = PaymentRequestFragment.class.getSimpleName();
    /**
     * Set when attached to an Activity and set again in onCreate. The view builder reaches the window
     * through it, so it must be non-null by then.
     */
    public Activity activity = null;
    /**
     * Set to this fragment in onCreate; RequestManager hands the server reply to it, which lands
     * in onResult.
     */
    public ResponseListener responseListener;
    public SwipeRefreshLayout refreshLayout = null;
    public RecyclerView listView;
    /**
     * Also this fragment. It is handed to every PaymentRequestAdapter and published in
     * ApiConfig.refreshlistener, and its onRetry reloads the list.
     */
    public RefreshListener rowListener;
    /**
     * Kept so onResult can find the list view again after a reply; null until onCreateView runs.
     */
    public View rootView = null;

    public UserSession session;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        refreshLayout = rootView.findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        listView = rootView.findViewById(R.id.activity_listview);

        // The first adapter shows whatever AppConfig.paymentRequests holds right now, before the
        // load below returns; onResult later replaces it with a new adapter over the same list.
        PaymentRequestAdapter mAdapter = new PaymentRequestAdapter(getActivity(),  AppConfig.paymentRequests, rowListener);

        listView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());

        listView.setAdapter(mAdapter);

        // The first load starts as soon as the view exists. loadPaymentRequests catches its own
        // exceptions, so this catch sees only failures raised while the refresh listener is set
        // up.
        try {
            loadPaymentRequests();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadPaymentRequests();
                }
            });

        } catch (Exception e) {
            // Stops any spinner left running when setup fails.
            refreshLayout.setRefreshing(false);
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; onCreate sets activity again from getActivity() either
        // way.
        if (context instanceof Activity){
            this.activity =(Activity) context;
        }
    }

    @Override
    public void onResult(String type, String result) {
        try {
            // The spinner is stopped for every result type. The null check covers a reply that
            // arrives before onCreateView has set refreshLayout.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);

            // REQ and ELSE both rebuild the list the same way over AppConfig.paymentRequests.
            // ERROR shows the server's own text from result, and any other type shows the generic
            // server message.
            if (type.equals("REQ")) {
                // A new adapter is built instead of updating the old one, so the list redraws from
                // the current contents of the shared list.
                listView = rootView.findViewById(R.id.activity_listview);

                PaymentRequestAdapter mAdapter = new PaymentRequestAdapter(getActivity(),  AppConfig.paymentRequests, rowListener);

                listView.setHasFixedSize(true);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());

                listView.setAdapter(mAdapter);
            } else if (type.equals("ERROR")) {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(result);
                dialog.show();
            } else if (type.equals("ELSE")) {
                listView = rootView.findViewById(R.id.activity_listview);
                PaymentRequestAdapter mAdapter = new PaymentRequestAdapter(getActivity(), AppConfig.paymentRequests, rowListener);

                listView.setHasFixedSize(true);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());

                listView.setAdapter(mAdapter);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
                dialog.show();
            }
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry(String type, String info,String msg) {
        // Every retry reloads the whole list; type, info and msg are ignored.
        loadPaymentRequests();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Sets activity again, so it is non-null even if onAttach received a context that is not
        // an Activity.
        activity = getActivity();
        session = new UserSession(getActivity());

        // ApiConfig.refreshlistener is a shared static, so the most recently created instance
        // receives retries.
        responseListener = this;
        rowListener = this;
        ApiConfig.refreshlistener = rowListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the static slot set in onCreate(...), unless a newer instance has taken it.
        if (ApiConfig.refreshlistener == this) {
            ApiConfig.refreshlistener = null;
        }
    }

    /**
     * Requests the payment request list from the server, or shows a message when there is no network.
     */
    public void loadPaymentRequests() {
        try {
            // With no connection, no request is sent: the spinner stops and a network warning is
            // shown instead.
            if (ConnectivityChecker.instance.isConnected(activity)) {
                Map<String, String> params = new HashMap<String, String>();
                // The request carries only the session's API token and a format code set to the
                // JSON value.
                params.put(ApiConfig.apitokenparam, session.getApiToken());
                params.put(ApiConfig.formatcode,  ApiConfig.jsonparam);

                // The reply goes to responseListener, which is this fragment, so it arrives in
                // onResult with its type string.
                RequestManager.getInstance(activity).sendRequest(responseListener, ApiConfig.mypaymentrequestsMethod, params);
            } else {
                refreshLayout.setRefreshing(false);
                SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers such as onCreateView, the swipe
            // listener and onRetry never see them.
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }
    }

}
