// Stub: stands in for the sticker library's StickerView (not served by any registry here): a
// FrameLayout that draws its stickers over its children. A finger drags the sticker under it and
// a tap on a sticker is reported to the listener's e(sticker); a locked view ignores touches.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's StickerView draws a border and control icons around the handled sticker and lets
 * two fingers scale and rotate it. This stub only moves a sticker with one finger and draws
 * stickers with no border or icons.
 */
public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void a(Sticker sticker);

        void b(Sticker sticker);

        void c(Sticker sticker);

        void d(Sticker sticker);

        void e(Sticker sticker);

        void f(Sticker sticker);

        void g(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean keepInside;
    private Sticker touched;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /** Removes every sticker. */
    public void b() {
        stickers.clear();
        invalidate();
    }

    public void a(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void a(Sticker sticker) {
        a(sticker, Gravity.CENTER);
    }

    /** Adds a sticker placed by the gravity flags. */
    public void a(Sticker sticker, int gravity) {
        Rect place = new Rect();
        Gravity.apply(gravity, sticker.width(), sticker.height(), new Rect(0, 0, getWidth(), getHeight()), place);
        sticker.left = place.left;
        sticker.top = place.top;
        stickers.add(sticker);
        invalidate();
    }

    public void d(Sticker sticker) {
        stickers.remove(sticker);
        invalidate();
    }

    /** Locks or unlocks the stickers. */
    public void b(boolean locked) {
        this.locked = locked;
    }

    public boolean e() {
        return locked;
    }

    /** Keeps stickers inside the view while they are dragged. */
    public void a(boolean keepInside) {
        this.keepInside = keepInside;
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN && stickerAt(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = locked ? null : stickerAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                return touched != null;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    touched.left += x - lastX;
                    touched.top += y - lastY;
                    if (keepInside) {
                        touched.left = Math.max(0, Math.min(touched.left, getWidth() - touched.width()));
                        touched.top = Math.max(0, Math.min(touched.top, getHeight() - touched.height()));
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (touched != null && listener != null && Math.hypot(x - downX, y - downY) < slop) {
                    listener.e(touched);
                }
                touched = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
