/*
 * Hosts the recharge screens as tabs. onCreate(...) creates the session and initializes the shared
 * image loader if needed. onCreateView(...) builds a pager whose pages are chosen by string flags
 * read from the session, then ties the tab strip to it. Each flag equal to "true" adds one page in
 * a fixed order, with a fixed title or a title taken from the session.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sbjtelecom.R;

import java.util.ArrayList;
import java.util.List;

import app.session.UserSession;
import app.logging.core.Logger;

public class RechargeTabsFragment extends Fragment {


    private static final String TAG = RechargeTabsFragment.class.getSimpleName();
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private UserSession prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = inflater.inflate(R.layout.activity_custom_view_icon_text_tabs_recharge, container, false);

        try {
            this.viewPager = rootView.findViewById(R.id.viewpagerrecharge);
            // The adapter is filled and set before the tab strip is tied to the pager, so the tabs
            // are built from the full page list.
            setupViewPager(viewPager);
            tabLayout = rootView.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            Logger.log(TAG);
            Logger.logException(e);
            e.printStackTrace();
        }

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager) {
        RechargePagerAdapter adapter = new RechargePagerAdapter(getActivity().getSupportFragmentManager());
        // Each flag must equal the string "true". If a getter returned null, equals would throw
        // inside the try in onCreateView(...), leaving the pager without an adapter and the tabs
        // not set up.
        if (prefs.getPrepaid().equals("true")) {
            adapter.addFragment(new PrepaidFragment(), "Prepaid");
        }
        if (prefs.getPostpaid().equals("true")) {
            adapter.addFragment(new PostpaidFragment(), "Postpaid");
        }
        if (prefs.getDataCard().equals("true")) {
            adapter.addFragment(new DataCardFragment(), "DataCard");
        }
        if (prefs.getDth().equals("true")) {
            adapter.addFragment(new DthRechargeFragment(), "DTH");
        }
        if (prefs.getElectricity().equals("true")) {
            adapter.addFragment(new ElectricityFragment(), "Electricity");
        }
        if (prefs.getGas().equals("true")) {
            adapter.addFragment(new GasFragment(), "Gas");
        }
        // These last two tabs take their titles from session values rather than fixed text.
        if (prefs.getImps().equals("true")) {
            adapter.addFragment(new CardFragment(), prefs.getSpName());
        }
        if (prefs.getIpay().equals("true")) {
            adapter.addFragment(new ExtraFragment(), prefs.getImpsDmrName());
        }
        viewPager.setAdapter(adapter);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        // prefs is created here and read by setupViewPager(), so this must run before onCreateView(...).
        prefs = new UserSession(getActivity());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is given its configuration only while isInited() reports false.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

    }


    /**
     * Pages and titles sit in two parallel lists that are filled only through addFragment(), so
     * index i of one always matches index i of the other.
     */
    private class RechargePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public RechargePagerAdapter(FragmentManager manager) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
            // state; neighbouring pages stop at started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFragment(); the pager decides when to attach it.
            return fragments.get(position);
        }
    }

}
