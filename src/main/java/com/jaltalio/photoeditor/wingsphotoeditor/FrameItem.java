package com.jaltalio.photoeditor.wingsphotoeditor;

import android.graphics.Bitmap;

/**
 * One frame overlay shown in the frame lists.
 */
public class FrameItem {
    /**
     * Null when its asset failed to load in FrameDataActivity.loadAssetBitmap.
     */
    private final Bitmap bitmap;

    public FrameItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
