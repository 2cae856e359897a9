/*
 * Loads twenty frame bitmaps from the assets into a grid. On a tap it stores the chosen bitmap in
 * a static field and starts EditPictureActivity.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import adapters.FrameAdapter;

/**
 * The frame screen: a frame is chosen here before the editor opens with it as the overlay.
 */
public class FrameDataActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives this screen and holds the last tapped frame until the next tap.
     */
    public static Bitmap selectedFrame;
    private ArrayList<FrameItem> frameItems;

    /**
     * Decodes an asset image and closes the stream through try-with-resources. A missing asset
     * gives null rather than an exception.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_data_activity);
        frameItems = new ArrayList<FrameItem>();
        // Names run from wing_1 to wing_20, so grid position i holds wing_(i+1). An unreadable
        // file still adds an item, with a null bitmap.
        for (int i = 1; i <= 20; i++) {
            frameItems.add(new FrameItem(loadAssetBitmap(this, "waterfall/wing_" + i + ".png")));
        }
        GridView grid = (GridView) findViewById(R.id.ss_frame_grid);
        grid.setAdapter(new FrameAdapter(this, frameItems));
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        selectedFrame = frameItems.get(i).getBitmap();
        startActivity(new Intent(this, EditPictureActivity.class));
    }
}
