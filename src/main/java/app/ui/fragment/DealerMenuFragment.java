/*
 * Builds the member-side menu from session feature flags, shows it as a vertical RecyclerView
 * list, and opens a screen for the tapped row. onCreateView reads the session and appends MenuItem
 * entries in display order, some only when a flag string equals "true". It stores that list in the
 * static AppConfig.menuItems and passes the same list to MenuAdapter. The touch listener later
 * resolves a tapped position to an id through AppConfig.menuItems and dispatches on that id, so
 * the ids added and the ids handled must match. onActivityCreated keeps the soft keyboard hidden
 * for the host window.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MenuAdapter;
import app.config.ApiConfig;
import app.model.MenuItem;
import app.session.UserSession;
import app.listener.RecyclerItemClickListener;
import app.config.AppConfig;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.AboutUsActivity;
import com.sbjtelecom.activity.AccountFillsActivity;
import com.sbjtelecom.activity.BankDetailsActivity;
import com.sbjtelecom.activity.ChangePasswordActivity;
import com.sbjtelecom.activity.ContactUsActivity;
import com.sbjtelecom.activity.DMRAccountFillsActivity;
import com.sbjtelecom.activity.DMRHistoryActivity;
import com.sbjtelecom.activity.DealerPanelActivity;
import com.sbjtelecom.activity.DownActivity;
import com.sbjtelecom.activity.DownlineOutActivity;
import com.sbjtelecom.activity.ExpandableSocialListViewActivity;
import com.sbjtelecom.activity.FeedbackActivity;
import com.sbjtelecom.activity.HistoryActivity;
import com.sbjtelecom.activity.MainProfileActivity;
import com.sbjtelecom.activity.NotificationsActivity;
import com.sbjtelecom.activity.OutActivity;
import com.sbjtelecom.activity.PaymentRequestActivity;
import com.sbjtelecom.activity.ProfileActivity;
import com.sbjtelecom.activity.TransactionActivity;
import com.sbjtelecom.activity.UserPaymentRequestActivity;
import com.sbjtelecom.activity.ViewBillActivity;

import java.util.ArrayList;
import java.util.List;

public class DealerMenuFragment extends Fragment {

    /**
     * Created anew in each onCreateView and read again by the click handler for the GST flags and
     * the session update on id 17.
     */
    public UserSession sessionManager;
    public RecyclerView recyclerView;
    /**
     * Built over the same list object stored in AppConfig.menuItems, so the positions the adapter
     * binds are the positions the click handler looks up.
     */
    public MenuAdapter adapter;


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public DealerMenuFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The session reads its flags through the host activity, so this needs the fragment to be
        // attached.
        sessionManager = new UserSession(getActivity());

        // Each id is fixed per entry, while its position depends on which optional entries are
        // added; with separate DMR balance off, id 2 is skipped and the row at position 2 carries
        // id 3.
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(0, "\uf007", ApiConfig.distributortitle));
        menuItems.add(new MenuItem(1, "\uf1da", ApiConfig.rechargehistorytitle));
        // Flags are compared as strings: only the exact text "true" adds the entry, and any other
        // value leaves it out. The same flag also gates id 8 below.
        if (sessionManager.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(2, "\uf1da", ApiConfig.dmrhistorytitle));
        }
        menuItems.add(new MenuItem(3, "\uf022", ApiConfig.downlinetransactionhistorytitle));
        menuItems.add(new MenuItem(4, "\uf002", ApiConfig.transactionsearchtitle));
        menuItems.add(new MenuItem(5, "\uf0a4", ApiConfig.rechargecommissiontitle));
        // The credit entries use ids 21 and 22, outside the 0–18 run, yet appear between
        // commission (5) and bank details (6) in display order.
        if(sessionManager.getEnableCredit().equals("true")) {
            menuItems.add(new MenuItem(21, "\uf073", ApiConfig.myoutstandingstitle));
            menuItems.add(new MenuItem(22, "\uf080", ApiConfig.downlineoutstandingstitle));
        }
        menuItems.add(new MenuItem(6, "\uf19c", ApiConfig.bankdetailstitle));
        menuItems.add(new MenuItem(7, "\uf15d", ApiConfig.accountfillboardtitle));
        if (sessionManager.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(8, "\uf15d", ApiConfig.accountfillboarddmrtitle));
        }

        // Payment (9) and user payment requests (10) are each gated by their own flag, independent
        // of each other.
        if (sessionManager.getPay().equals("true")) {
            menuItems.add(new MenuItem(9, "\uf0b1", ApiConfig.paymenttitle));
        }
        if (sessionManager.getRequest().equals("true")) {
            menuItems.add(new MenuItem(10, "\uf007", ApiConfig.userpaymentsrequesttitle));

        }
        menuItems.add(new MenuItem(11, "\uf0f6", ApiConfig.viewbilltitle));
        menuItems.add(new MenuItem(12, "\uf21b", ApiConfig.profiletitle));
        menuItems.add(new MenuItem(13, "\uf084", ApiConfig.changepasswordtitle));
        // Id 18 is shown between 13 and 14; dispatch is by id, so display order and id value need
        // not line up.
        menuItems.add(new MenuItem(18, "\uf0f3", ApiConfig.memnotitle));
        menuItems.add(new MenuItem(14, "\uf0c0", ApiConfig.contactustitle));
        menuItems.add(new MenuItem(15, "\uf05a", ApiConfig.aboutustitle));
        menuItems.add(new MenuItem(16, "\uf1e0", ApiConfig.feedbacktitle));
        menuItems.add(new MenuItem(17, "\uf08b", ApiConfig.logouttitle));


        // Replaces the shared static list. The click handler reads this field at tap time, so it
        // must still hold this list when rows are tapped.
        AppConfig.menuItems =menuItems;


        if (AppConfig.menuItems.size() > 0) {
            // The tablist layout must contain a RecyclerView with id more_list.
            View view = inflater.inflate(R.layout.tablist, container, false);
            recyclerView = view.findViewById(R.id.more_list);
            adapter = new MenuAdapter(getActivity(), AppConfig.menuItems);
            // Fixed size tells RecyclerView that adapter changes don't alter the view's own
            // bounds, so it can skip remeasuring itself.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the displayed list and the stored id picks the screen,
                    // so skipped optional rows don't shift the dispatch.
                    int id = AppConfig.menuItems.get(position).getId();
                    if (id == 0) {
                        startActivity(new Intent(getActivity(), DealerPanelActivity.class));
                    } else if (id == 1) {
                        startActivity(new Intent(getActivity(), HistoryActivity.class));
                    } else if (id == 2) {
                        startActivity(new Intent(getActivity(), DMRHistoryActivity.class));
                    } else if (id == 3) {
                        startActivity(new Intent(getActivity(), DownActivity.class));
                    } else if (id == 4) {
                        startActivity(new Intent(getActivity(), TransactionActivity.class));
                    } else if (id == 5) {
                        startActivity(new Intent(getActivity(), ExpandableSocialListViewActivity.class));
                    } else if (id == 6) {
                        startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                    } else if (id == 7) {
                        startActivity(new Intent(getActivity(), AccountFillsActivity.class));
                    } else if (id == 8) {
                        startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));
                    } else if (id == 9) {
                        startActivity(new Intent(getActivity(), PaymentRequestActivity.class));
                    } else if (id == 10) {
                        startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                    } else if (id == 11) {
                        startActivity(new Intent(getActivity(), ViewBillActivity.class));
                    } else if (id == 12) {
                        // Both GST flags must be exactly "true" to open ProfileActivity; if either
                        // holds anything else, MainProfileActivity opens instead.
                        if (sessionManager.getCheckGst().equals("true") && sessionManager.getForceGst().equals("true")){
                            startActivity(new Intent(getActivity(), ProfileActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), MainProfileActivity.class));
                        }
                    } else if (id == 13) {
                        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                    }else if (id == 14) {
                        startActivity(new Intent(getActivity(), ContactUsActivity.class));
                    } else if (id == 15) {
                        startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    }else if (id == 16) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    }else if (id == 17){
                        // Writes ApiConfig.flow and ApiConfig.defaultcode into the session and
                        // finishes the host activity. The return skips the transition below, since
                        // no new screen was started.
                        sessionManager.updateLoginOtpSession(ApiConfig.flow, ApiConfig.defaultcode, ApiConfig.defaultcode);
                        getActivity().finish();
                        return;
                    } else if (id == 18){
                        startActivity(new Intent(getActivity(), NotificationsActivity.class));
                    } else if (id == 21){
                        startActivity(new Intent(getActivity(), OutActivity.class));
                    }  else if (id == 22){
                        startActivity(new Intent(getActivity(), DownlineOutActivity.class));
                    } else {
                        return;
                    }
                    // Sets the slide-in animation for the activity started just above; only
                    // branches that start an activity reach this line.
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
            return view;
        } else {
            View view = inflater.inflate(R.layout.fragment_account, container, false);
            return view;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever the host window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);

    }

}
