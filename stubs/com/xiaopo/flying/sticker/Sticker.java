// Stub: stands in for the sticker library's Sticker (not served by any registry here): something
// drawn at a place over the StickerView's children.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

public abstract class Sticker {
    float left;
    float top;

    abstract int width();

    abstract int height();

    abstract void draw(Canvas canvas);

    boolean contains(float x, float y) {
        return x >= left && x < left + width() && y >= top && y < top + height();
    }
}
