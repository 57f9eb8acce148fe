/*
 * Builds the More menu as a list of entries, each holding a numeric id, an icon string and a
 * title, and shows it in a RecyclerView. Some entries appear only when session flags are the exact
 * string true. The list is also stored in the static AppConfig.menuItems, and the click handler
 * reads that list to map a tapped position to an id and then to a screen. The session it reads is
 * created in onCreate, which runs before onCreateView.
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
import com.sbjtelecom.activity.FeedbackActivity;
import com.sbjtelecom.activity.HistoryActivity;
import com.sbjtelecom.activity.MainProfileActivity;
import com.sbjtelecom.activity.PaymentRequestActivity;
import com.sbjtelecom.activity.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {
    public MenuAdapter adapter;
    public UserSession session;
    public RecyclerView moreList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids skip numbers, and onItemClick switches on them, so a new entry needs a matching
        // case there.
        List<MenuItem> menuItems = new ArrayList<>();

        menuItems.add(new MenuItem(1, "\uf1da", ApiConfig.rechargehistorytitle));

        // DMR history (id 2) and the DMR account fills (id 8) are added only when a separate DMR
        // balance is exactly true.
        if (session.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(2, "\uf1da", ApiConfig.dmrhistorytitle));
        }

        menuItems.add(new MenuItem(6, "\uf19c", ApiConfig.bankdetailstitle));
        menuItems.add(new MenuItem(7, "\uf15d", ApiConfig.accountfillboardtitle));

        if (session.getSeparateDmrBalance().equals("true")) {
            menuItems.add(new MenuItem(8, "\uf15d", ApiConfig.accountfillboarddmrtitle));
        }

        // The payment request entry (id 9) is added only when getPay is exactly true.
        if (session.getPay().equals("true")) {
            menuItems.add(new MenuItem(9, "\uf0b1", ApiConfig.paymenttitle));
        }

        menuItems.add(new MenuItem(12, "\uf21b", ApiConfig.profiletitle));
        menuItems.add(new MenuItem(13, "\uf084", ApiConfig.changepasswordtitle));
        menuItems.add(new MenuItem(14, "\uf0c0", ApiConfig.contactustitle));
        menuItems.add(new MenuItem(15, "\uf05a", ApiConfig.aboutustitle));
        menuItems.add(new MenuItem(16, "\uf1e0", ApiConfig.feedbacktitle));
        menuItems.add(new MenuItem(17, "\uf08b", ApiConfig.logouttitle));

        // The click handler reads this static list rather than the local one, so anything else
        // that replaces AppConfig.menuItems changes what each position opens.
        AppConfig.menuItems = menuItems;

        View v;
        // Nine entries are always added above, so the list is never empty when this check runs.
        if (AppConfig.menuItems.size() > 0) {
            v = inflater.inflate(R.layout.tablist, container, false);
            moreList = v.findViewById(R.id.more_list);
            adapter = new MenuAdapter(getActivity(), AppConfig.menuItems);
            // The RecyclerView's own size does not depend on the adapter's contents, which lets it
            // skip a layout pass when items change.
            moreList.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            moreList.setLayoutManager(mLayoutManager);
            moreList.setItemAnimator(new DefaultItemAnimator());
            moreList.setAdapter(adapter);
            moreList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), moreList, new RecyclerItemClickListener.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions shift with the optional entries: with DMR off, position 1 is bank
                    // details (id 6); with DMR on, position 1 is DMR history (id 2).
                    switch (AppConfig.menuItems.get(position).getId()) {
                        case 1:
                            startActivity(new Intent(getActivity(), HistoryActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), DMRHistoryActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(getActivity(), AccountFillsActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));
                            break;
                        case 9:
                            startActivity(new Intent(getActivity(), PaymentRequestActivity.class));
                            break;
                        case 12:
                            // Only when both GST flags are exactly true does ProfileActivity open;
                            // otherwise MainProfileActivity opens.
                            if (session.getCheckGst().equals("true") && session.getForceGst().equals("true")) {
                                startActivity(new Intent(getActivity(), ProfileActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), MainProfileActivity.class));
                            }
                            break;
                        case 13:
                            startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                            break;
                        case 14:
                            startActivity(new Intent(getActivity(), ContactUsActivity.class));
                            break;
                        case 15:
                            startActivity(new Intent(getActivity(), AboutUsActivity.class));
                            break;
                        case 16:
                            startActivity(new Intent(getActivity(), FeedbackActivity.class));
                            break;
                        case 17:
                            // logout: reset the stored login and close the screen
                            session.updateLoginOtpSession(ApiConfig.flow, ApiConfig.defaultcode, ApiConfig.defaultcode);
                            getActivity().finish();
                            return;
                        // An id with no case opens nothing and returns.
                        default:
                            return;
                    }
                    // Reached only by cases that started an activity, since logout and default
                    // return first, so the transition always follows a new screen.
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {
            v = inflater.inflate(R.layout.fragment_account, container, false);
        }
        return v;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft keyboard stays hidden on this screen, and the session is created here so that
        // onCreateView can read it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new UserSession(getActivity());
    }
}
