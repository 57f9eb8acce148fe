/*
 * Tests the payment-request list screen against the portal, reading the fragment's listView and
 * refreshLayout fields directly. open signs a user in, puts a stale one-row list in
 * AppConfig.paymentRequests, then builds PaymentRequestActivity and takes its fragment from
 * android.R.id.content. Tests wait on the adapter count, which can match only after the portal's
 * list replaces the stale row. They check row contents, an empty list, a reload through the swipe
 * listener, a refused token, and the deletion of a pending row.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sbjtelecom.R;
import com.sbjtelecom.activity.PaymentRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.TestPortal;
import app.config.AppConfig;
import app.model.PaymentRequestItem;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestFragmentTest {
    private PaymentRequestFragment fragment;

    @Before
    public void setUp() {
        TestPortal.start();
    }

    /** Signs in and opens the screen over a stale one-row list, which its first load replaces. */
    private void open(String uid, String pwd) {
        Context context = RuntimeEnvironment.getApplication();
        TestPortal.signIn(uid, pwd);
        // A mutable list holding one empty item. A count of 2 or 0 afterwards shows that the first
        // load replaced it.
        AppConfig.paymentRequests = new ArrayList<>(List.of(new PaymentRequestItem()));
        fragment = (PaymentRequestFragment) Robolectric.buildActivity(PaymentRequestActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private int count() {
        return fragment.listView.getAdapter().getItemCount();
    }

    private View row(int position) {
        // Reads the view of the row bound at that adapter position.
        return fragment.listView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String status(int position) {
        return ((TextView) row(position).findViewById(R.id.request_status)).getText().toString();
    }

    @Test
    public void listsTheUsersRequests() {
        open("retailer1", "pass123");
        TestPortal.waitFor(() -> count() == 2);
        assertEquals("Pending", status(0));
        assertEquals("1000.00", ((TextView) row(0).findViewById(R.id.request_amount)).getText().toString());
        // The delete button shows only on the pending row and is hidden on the approved one.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.request_delete).getVisibility());
        assertEquals("Approved", status(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.request_delete).getVisibility());
    }

    @Test
    public void aUserWithNoRequestsGetsAnEmptyList() {
        open("vendor1", "vendor123");
        TestPortal.waitFor(() -> count() == 0);
    }

    @Test
    public void swipingReloadsTheList() throws Exception {
        open("retailer1", "pass123");
        TestPortal.waitFor(() -> count() == 2);
        RecyclerView.Adapter<?> shown = fragment.listView.getAdapter();
        // The refresh listener is read from SwipeRefreshLayout's private mListener by reflection
        // and called directly, as a swipe would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        fragment.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.refreshLayout)).onRefresh();
        // A reload installs a new adapter, so a different adapter instance marks that it has
        // finished.
        TestPortal.waitFor(() -> fragment.listView.getAdapter() != shown);
        assertEquals(2, count());
        // The refreshing state set before the call must be switched off once the reload completes.
        assertFalse(fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void aRefusedTokenShowsThePortalsReason() {
        TestPortal.signIn("retailer1", "pass123");
        // The portal is reset after sign-in, so the screen's request carries a token that the
        // portal answers with Invalid token.
        TestPortal.portal.reset();
        Robolectric.buildActivity(PaymentRequestActivity.class).setup();
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Invalid token", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void deletingAPendingRequestRemovesIt() {
        open("retailer1", "pass123");
        TestPortal.waitFor(() -> count() == 2);
        row(0).findViewById(R.id.request_delete).performClick();
        // Deleting through row 0's button leaves one row, the approved request, now at position 0.
        TestPortal.waitFor(() -> count() == 1);
        assertEquals("Approved", status(0));
    }
}
