/*
 * Reaches EditPictureActivity the way a user does, through a tap on the launcher's frame grid.
 * Gallery pictures are PNG files in the cache folder, served by a content provider that maps each
 * uri back to its file path. The remaining helpers idle the main looper, render views to bitmaps,
 * search them for exact colours and dispatch single-pointer touches. start resets FileProvider's
 * cache and makes AsyncTask run inline, so each test should call it before the others.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helpers: the program's start, pictures in a stand-in gallery, taps and drawings.
 */
final class Editor {
    static FrameDataActivity launcher;

    /** Opens the launcher, taps the frame at that position and opens the editor it starts. */
    static EditPictureActivity start(int frame) throws Exception {
        // FileProvider keeps its roots from an earlier test, whose storage folders are gone.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AsyncTask work then runs at once on the calling thread, so its results exist when the
        // call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launcher = Robolectric.setupActivity(FrameDataActivity.class);
        GridView grid = launcher.findViewById(R.id.ss_frame_grid);
        // The grid child and the position are both the frame index, so start(0) opens the editor
        // with wing_1.
        grid.performItemClick(grid.getChildAt(frame), frame, frame);
        Intent next = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // setup takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(EditPictureActivity.class, next).setup().get();
    }

    /**
     * Numbers start at 1, as in the asset names, and the top-left pixel serves as the frame's
     * sample colour.
     */
    static int frameColor(int number) {
        return FrameDataActivity.loadAssetBitmap(RuntimeEnvironment.getApplication(), "waterfall/wing_" + number + ".png").getPixel(0, 0);
    }

    static void idle() {
        // Runs everything already queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap render(View view) {
        // The view needs a nonzero width and height, since createBitmap rejects empty sizes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean holds(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Colours must match exactly, alpha included.
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    static void touch(View view, int action, float x, float y) {
        // Uses one pointer with down and event times of 0, so the DOWN and UP sent by tap count as
        // an instant tap.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Writes a picture of one colour and gives its gallery uri. */
    static Uri picture(int color) throws Exception {
        // The picture is 100 by 100, so (50, 50) lies in the middle.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // appendPath encodes the whole file path as one segment, so getLastPathSegment in the
        // provider decodes it back to the full path.
        return Uri.parse("content://media/external/images").buildUpon().appendPath(file.getPath()).build();
    }

    /** A stand-in gallery: each uri's last segment is the path of its picture. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds one value, so the caller must ask for exactly one column or addRow
            // throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
