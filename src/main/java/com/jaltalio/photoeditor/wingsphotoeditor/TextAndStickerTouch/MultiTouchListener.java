package com.jaltalio.photoeditor.wingsphotoeditor.TextAndStickerTouch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Moves the view it is set on with one finger and scales it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Made on the first touch and bound to that touch's view, so one listener serves one view
     * only.
     */
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private boolean restart = true;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The X scale times the factor is applied to both axes, so the view keeps its
                    // proportions and factors compound across events.
                    float scale = view.getScaleX() * detector.getScaleFactor();
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        // Raw coordinates, because the view moves under the finger.
        int action = event.getActionMasked();
        if (event.getPointerCount() == 1 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            // The first move after a down or a change in finger count only records the position,
            // so the view does not jump.
            if (action == MotionEvent.ACTION_MOVE && !restart) {
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            restart = false;
        } else {
            // A second finger came or went: the next one-finger move starts afresh.
            restart = true;
        }
        // Every event is consumed, so the view's own onTouchEvent never runs.
        return true;
    }
}
