/*
 * Rebuilds its children from the adapter on every layout pass. Scrolling only changes scrollOffset
 * and asks for a new layout; onLayout then clamps the offset, works out the first visible position
 * and places square cells from there. A tap is matched against the placed children, and child
 * index plus firstPosition gives the adapter position, so both must come from the same layout.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's items out in a row of square cells as high as the view, scrolls sideways
 * with a finger and reports a tapped item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the start of the row. onLayout keeps it between 0 and the row's full
     * width minus the view's width.
     */
    private int scrollOffset;
    private int firstPosition;
    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector reports the distance as the previous point minus the current
                // one, so a leftward drag grows the offset and shows later items.
                scrollOffset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, firstPosition + i, adapter.getItemId(firstPosition + i));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        removeAllViewsInLayout();
        // Cells are squares as wide as the view is high, so a view of zero height places nothing.
        int cell = bottom - top;
        if (adapter == null || cell <= 0) {
            return;
        }
        int width = right - left;
        // For example, 20 items in 100-pixel cells inside a 350-pixel view allow offsets from 0 to
        // 1650. When the items do not fill the view, the upper bound is negative and max sets the
        // offset to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, adapter.getCount() * cell - width));
        firstPosition = scrollOffset / cell;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int position = firstPosition; position < adapter.getCount(); position++) {
            int x = position * cell - scrollOffset;
            if (x >= width) {
                break;
            }
            View child = adapter.getView(position, null, this);
            addViewInLayout(child, -1, new LayoutParams(cell, cell), true);
            child.measure(spec, spec);
            child.layout(x, 0, x + cell, cell);
        }
    }
}
