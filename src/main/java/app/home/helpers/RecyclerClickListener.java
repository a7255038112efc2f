/*
 * Turns touches on a RecyclerView into row-tap callbacks. A GestureDetector decides when a single
 * tap ends, and the child view under that point is looked up. The listener only watches events and
 * never claims them, so scrolling and the rows' own handling go on unchanged.
 */
package app.home.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row with the row's view and adapter position.
 */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickCallback {
        void onItemClick(View view, int position);
    }

    OnItemClickCallback callback;
    GestureDetector gestureDetector;

    public RecyclerClickListener(Context context, OnItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returns true only when a single tap is lifted, so only that event reaches the
                // callback.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the gesture to the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
