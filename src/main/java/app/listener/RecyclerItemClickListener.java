/*
 * Turns raw touches on a RecyclerView into row clicks. onInterceptTouchEvent finds the row under
 * each event and feeds the event to a GestureDetector. The detector's tap-up and long-press hooks
 * decide when to report, and the touches still reach the list.
 */
package app.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a list's rows, with the row's position, to its ClickListener. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final GestureDetector detector;
    private final ClickListener listener;

    public RecyclerItemClickListener(Context context, final RecyclerView list, final ClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes detector.onTouchEvent report the up event of a tap, and
                // that report triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View row = list.findChildViewUnder(e.getX(), e.getY());
                if (row != null) {
                    // The position may be RecyclerView.NO_POSITION when the row has no current
                    // adapter position.
                    listener.onItemLongClick(row, list.getChildAdapterPosition(row));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView list, MotionEvent e) {
        View row = list.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events over a row, because the && skips it when row is null.
        if (row != null && detector.onTouchEvent(e)) {
            listener.onItemClick(row, list.getChildAdapterPosition(row));
        }
        // Never intercepts, so scrolling and the rows' own click handling still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView list, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
