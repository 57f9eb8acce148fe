/*
 * Builds the scrollable menu for one dealer role and routes each tap to a screen. onCreate creates
 * the UserSession before onCreateView runs, so the session's flags can decide which optional rows
 * join the list. The finished list is stored in the shared AppConfig.menuItems and handed to
 * MenuAdapter. A RecyclerItemClickListener turns a tapped position back into that row's fixed id
 * through AppConfig.menuItems. A chain of id checks then starts the matching activity with a slide
 * transition, or logs out by resetting the session and finishing the host activity.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import app.adapter.MenuAdapter;
import app.config.ApiConfig;
import app.listener.RecyclerItemClickListener;
import app.model.MenuItem;
import app.session.UserSession;
import app.config.AppConfig;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.AboutUsActivity;
import com.sbjtelecom.activity.AccountFillsActivity;
import com.sbjtelecom.activity.BankDetailsActivity;
import com.sbjtelecom.activity.ChangePasswordActivity;
import com.sbjtelecom.activity.ContactUsActivity;
import com.sbjtelecom.activity.DMRAccountFillsActivity;
import com.sbjtelecom.activity.DMRHistoryActivity;
import com.sbjtelecom.activity.DownActivity;
import com.sbjtelecom.activity.DownlineOutActivity;
import com.sbjtelecom.activity.ExpandableSocialListViewActivity;
import com.sbjtelecom.activity.FeedbackActivity;
import com.sbjtelecom.activity.HistoryActivity;
import com.sbjtelecom.activity.MDealerPanelActivity;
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

public class MDealerTabFragment extends Fragment {
    /**
     * Found in the tablist layout, so it is assigned only when that layout is inflated.
     */
    public RecyclerView menuList;
    public MenuAdapter menuAdapter;
    /**
     * Created in onCreate; both the menu building and the click handler read its string flags, so
     * it must exist before the view is built.
     */
    public UserSession session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Ids are fixed per entry and do not follow list order: 21, 22 and 18 sit among lower ids,
        // and optional rows come and go. A new entry needs a unique id and a matching branch in
        // onItemClick.
        List<MenuItem> menuItems = new ArrayList<>();
        // Each entry pairs a fixed id, an icon string and a title from ApiConfig; the row at
        // position 0 opens this role's panel.
        menuItems.add(new MenuItem(0, "\uf007", ApiConfig.masterdistributortitle));
        menuItems.add(new MenuItem(1, "\uf1da", ApiConfig.rechargehistorytitle));
        // Optional rows appear only when the flag is exactly the string "true", compared
        // case-sensitively; the same DMR flag also decides row 8 further down. The getter must not
        // return null, since equals is called on its result.
        if (session.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(2, "\uf1da", ApiConfig.dmrhistorytitle));
        }
        menuItems.add(new MenuItem(3, "\uf022", ApiConfig.downlinetransactionhistorytitle));
        menuItems.add(new MenuItem(4, "\uf002", ApiConfig.transactionsearchtitle));
        menuItems.add(new MenuItem(5, "\uf0a4", ApiConfig.rechargecommissiontitle));
        // With credit enabled the two outstanding rows follow the commission row, so every later
        // row moves down by two positions.
        if (session.getEnableCredit().equals("true")) {
            menuItems.add(new MenuItem(21, "\uf073", ApiConfig.myoutstandingstitle));
            menuItems.add(new MenuItem(22, "\uf080", ApiConfig.downlineoutstandingstitle));
        }
        menuItems.add(new MenuItem(6, "\uf19c",  ApiConfig.bankdetailstitle));
        menuItems.add(new MenuItem(7, "\uf15d",  ApiConfig.accountfillboardtitle));
        if (session.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(8, "\uf15d", ApiConfig.accountfillboarddmrtitle));
        }
        if (session.getPay().equals("true")) {
            menuItems.add(new MenuItem(9, "\uf0b1", ApiConfig.paymenttitle));
        }
        if (session.getRequest().equals("true")) {
            menuItems.add(new MenuItem(10, "\uf007", ApiConfig.userpaymentsrequesttitle));
        }
        menuItems.add(new MenuItem(11, "\uf0f6", ApiConfig.viewbilltitle));
        menuItems.add(new MenuItem(12, "\uf21b", ApiConfig.profiletitle));
        menuItems.add(new MenuItem(13, "\uf084", ApiConfig.changepasswordtitle));
        menuItems.add(new MenuItem(18, "\uf0f3", ApiConfig.memnotitle));
        menuItems.add(new MenuItem(14, "\uf0c0",  ApiConfig.contactustitle));
        menuItems.add(new MenuItem(15, "\uf05a", ApiConfig.aboutustitle));
        menuItems.add(new MenuItem(16, "\uf1e0",  ApiConfig.feedbacktitle));
        // Logout is always the last row, whatever flags are set.
        menuItems.add(new MenuItem(17, "\uf08b",  ApiConfig.logouttitle));

        // The click handler looks ids up in this shared static, not in the local list, so it must
        // hold the same list the adapter shows. SDealerTabFragment assigns the same field when it
        // builds its view.
        AppConfig.menuItems = menuItems;

        View root;
        if (AppConfig.menuItems.size() > 0) {
            root = inflater.inflate(R.layout.tablist, container, false);
            menuList = root.findViewById(R.id.more_list);
            menuAdapter = new MenuAdapter(getActivity(), menuItems);

            // Tells the RecyclerView that adapter changes do not change its own size, so it need
            // not re-measure itself when items change.
            menuList.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            menuList.setLayoutManager(mLayoutManager);
            menuList.setItemAnimator(new DefaultItemAnimator());

            menuList.setAdapter(menuAdapter);

            // Taps are caught by a touch listener on the whole list, which reports the tapped
            // row's position in list order.
            menuList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), menuList, new RecyclerItemClickListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped position is turned into an id. With every optional flag false the
                    // list has 15 rows and position 10 is id 18, the notifications row. With every
                    // flag true it has 21 rows and position 10 is id 8.
                    int id = AppConfig.menuItems.get(position).getId();

                    if (id == 0) {
                        startActivity(new Intent(getActivity(), MDealerPanelActivity.class));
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
                        // The profile row opens ProfileActivity only when both the check and force
                        // GST flags are "true". For example, check "true" with force "false" opens
                        // MainProfileActivity.
                        if (session.getCheckGst().equals("true") && session.getForceGst().equals("true")) {
                            startActivity(new Intent(getActivity(), ProfileActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), MainProfileActivity.class));
                        }
                    } else if (id == 13) {
                        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                    } else if (id == 14) {
                        startActivity(new Intent(getActivity(), ContactUsActivity.class));
                    } else if (id == 15) {
                        startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    } else if (id == 16) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    } else if (id == 17) {
                        // Log out: reset the stored session and close the activity
                        session.updateLoginOtpSession(ApiConfig.flow, ApiConfig.defaultcode,
                                ApiConfig.defaultcode);
                        // Returning here skips the slide transition below, which is meant only for
                        // a newly started screen.
                        getActivity().finish();
                        return;
                    } else if (id == 18) {
                        startActivity(new Intent(getActivity(), NotificationsActivity.class));
                    } else if (id == 21) {
                        startActivity(new Intent(getActivity(), OutActivity.class));
                    } else if (id == 22) {
                        startActivity(new Intent(getActivity(), DownlineOutActivity.class));
                    }else {
                        // An id with no branch starts nothing and, by returning, sets no
                        // transition either.
                        return;
                    }
                    // Sets the enter and exit animations for the activity started just above; it
                    // has to follow that startActivity call to apply to it.
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                }

                // Long presses reach the listener but do nothing.
                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {
            root = inflater.inflate(R.layout.fragment_account, container, false);
        }
        return root;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden whenever this window gains focus. The host activity is
        // already available in onCreate, so getActivity() can be used here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // Created here because onCreate runs before onCreateView, which reads the session's flags
        // to build the menu.
        session = new UserSession(getActivity());
    }
}
