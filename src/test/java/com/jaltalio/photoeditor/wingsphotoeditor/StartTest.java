/*
 * Starts the editor through the Editor helper with index 0 and saves a PNG of each screen's root
 * view. It then checks the frame grid's 20 items and the overlay bitmap, and the item counts of
 * the frame, sticker and effect lists. It also checks that the three horizontal trays start
 * hidden, and that each of the eight listed controls is visible and has been laid out.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The program's start: the launcher (the frame screen) opens, its first frame is tapped and the
 * editor opens with that frame as the overlay. Writes a screenshot of each screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheEditorWithTheTappedFrame() throws Exception {
        EditPictureActivity editor = Editor.start(0);
        // Both screenshots are written before any assertion, so the images exist even when a later
        // check fails.
        screenshot(Editor.launcher.findViewById(R.id.ss_frame_grid).getRootView(), "target/frame-screen.png");
        screenshot(editor.findViewById(R.id.ss_pictureview).getRootView(), "target/editor.png");

        GridView grid = Editor.launcher.findViewById(R.id.ss_frame_grid);
        assertEquals(20, grid.getAdapter().getCount());
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ss_frameviewonpicture)).getDrawable()).getBitmap();
        // assertSame checks identity, so the overlay must show the very bitmap object held in the
        // static FrameDataActivity.selectedFrame; an equal copy would fail.
        assertSame(FrameDataActivity.selectedFrame, frame);
        assertEquals(Editor.frameColor(1), frame.getPixel(0, 0));

        assertEquals(20, ((HorizontalListView) editor.findViewById(R.id.ss_display_frame_list)).getAdapter().getCount());
        assertEquals(94, ((HorizontalListView) editor.findViewById(R.id.ss_display_sticker_list)).getAdapter().getCount());
        // The effect list is a plain LinearLayout with no adapter, so its entries are counted as
        // child views.
        assertEquals(18, ((LinearLayout) editor.findViewById(R.id.ss_display_effect_list)).getChildCount());
        for (int id : new int[]{R.id.ss_frame_in_horizontal, R.id.ss_sticker_in_horizontal, R.id.ss_filter_in_horizontal}) {
            assertEquals(View.GONE, editor.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.ss_pick_picture, R.id.ss_pick_cam, R.id.ss_rotate_picture, R.id.ss_emoji_add,
                R.id.ss_font_add, R.id.ss_select_frame, R.id.ss_apply_filter, R.id.ss_final_save_picture}) {
            assertEquals(View.VISIBLE, editor.findViewById(id).getVisibility());
            // A width above zero shows that layout has actually run for the control, which the
            // visibility flag alone does not prove.
            assertEquals(true, editor.findViewById(id).getWidth() > 0);
        }
    }

    private static void screenshot(View root, String path) throws Exception {
        // FileOutputStream does not create folders, so target/ must already exist;
        // try-with-resources closes the stream even if rendering throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            Editor.render(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
