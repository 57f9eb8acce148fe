/*
 * Lists payment requests in a RecyclerView and lets pending ones be deleted. onBindViewHolder
 * fills a RowHolder and wires its delete view. delete sends the token and request id through
 * StatusRequest. The reply goes on to the RefreshListener together with that id, so the screen can
 * reload.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sbjtelecom.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.StatusRequest;
import app.config.ApiConfig;
import app.listener.RefreshListener;
import app.model.PaymentRequestItem;
import app.session.UserSession;

/** The payment request rows; a pending request's row deletes it, then asks the screen to reload. */
public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.RowHolder> {
    private final Context context;
    private final List<PaymentRequestItem> items;
    /**
     * Receives every delete reply; the second argument of onRetry is the deleted request's id.
     */
    private final RefreshListener refreshListener;

    public PaymentRequestAdapter(Context context, List<PaymentRequestItem> items, RefreshListener refreshListener) {
        this.context = context;
        this.items = items;
        this.refreshListener = refreshListener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.paymentrequest_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        PaymentRequestItem item = items.get(position);
        holder.amount.setText(item.getAmount());
        holder.mode.setText(item.getMode());
        holder.status.setText(item.getStatus());
        holder.date.setText(item.getDate());
        // Visibility is set both ways on every bind because rows are recycled. The match is exact
        // and case-sensitive, so only the status text "Pending" shows the button.
        holder.delete.setVisibility("Pending".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        // Rebound on each bind so that a recycled row deletes the item it now shows, not the one
        // it showed before.
        holder.delete.setOnClickListener(v -> delete(item.getId()));
    }

    private void delete(String id) {
        Map<String, String> params = new HashMap<>();
        // The token is read from a fresh UserSession at the moment of the tap.
        params.put(ApiConfig.apitokenparam, new UserSession(context).getApiToken());
        params.put(ApiConfig.requestidkey, id);
        // The reply's type and message are passed on unchanged, with the id inserted between them.
        StatusRequest.getInstance(context).sendRequest((type, message) -> refreshListener.onRetry(type, id, message),
                ApiConfig.paymentrequestdeleteMethod, params);
    }

    /** The shared list is still unset before the first load. */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView amount;
        final TextView mode;
        final TextView status;
        final TextView date;
        final View delete;

        RowHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.request_amount);
            mode = view.findViewById(R.id.request_mode);
            status = view.findViewById(R.id.request_status);
            date = view.findViewById(R.id.request_date);
            delete = view.findViewById(R.id.request_delete);
        }
    }
}
