/*
 * Hands the items and the caller's text view id to ArrayAdapter together with the spinner_row
 * layout. ArrayAdapter then fills that view from each item's toString.
 */
package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sbjtelecom.R;

import java.util.ArrayList;

import app.model.OperatorItem;

/** The operator spinner's rows: each shows the item's first value in the row's text view. */
public class OperatorAdapter extends ArrayAdapter<OperatorItem> {
    public OperatorAdapter(Context context, int textViewId, ArrayList<OperatorItem> items) {
        super(context, R.layout.spinner_row, textViewId, items);
    }
}
