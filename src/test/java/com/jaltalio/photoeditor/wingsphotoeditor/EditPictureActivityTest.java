/*
 * Drives EditPictureActivity end to end, with each test opened afresh through the frame launcher.
 * The tests feed gallery and camera results and dispatch touches to drag, pinch, tap and scroll.
 * They then read back shown bitmaps, visibilities, toasts, dialogs, reflected sticker lists and
 * started intents. The local helpers cover view lookup, clicks that idle the main looper, gallery
 * picks and private-field reads, while Editor's static helpers supply start, pictures, taps and
 * pixel search. Filters and saving only toast until a picture has been picked.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import static com.jaltalio.photoeditor.wingsphotoeditor.Editor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Runs on Robolectric, so each test drives the real activities and reads toasts, dialogs and
 * started intents through shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPictureActivityTest {
    private static final int RED = 0xFFE01010;
    private static final int BLUE = 0xFF1030E0;
    private EditPictureActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = start(0);
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private Bitmap shown(int id) {
        // Works only while the ImageView shows a BitmapDrawable. The bitmap returned is the one
        // shown, so identity checks tell whether a new image was set.
        return ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling after the click runs the work the click posted to the main looper before the test
        // looks at the result.
        idle();
    }

    private void pick(int resultCode, Uri picture) {
        click(R.id.ss_pick_picture);
        // The pick button must start ACTION_PICK for a result, and the result carries the picture
        // uri as its data.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, resultCode, new Intent().setData(picture));
    }

    private List<?> stickers() throws Exception {
        return (List<?>) field(view(R.id.ss_add_stickerview), "stickers");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through its superclasses. The loop ends only on a match,
        // so a name found nowhere ends in a NullPointerException once the chain runs out.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    @Test
    public void galleryPicksEachShowAndACancelledPickChangesNothing() throws Exception {
        // Each 100 by 100 picture is a single colour, so the middle pixel tells which one is
        // shown.
        pick(Activity.RESULT_OK, picture(RED));
        assertEquals(RED, shown(R.id.ss_pictureview).getPixel(50, 50));
        pick(Activity.RESULT_OK, picture(BLUE));
        assertEquals(BLUE, shown(R.id.ss_pictureview).getPixel(50, 50));
        pick(Activity.RESULT_CANCELED, picture(RED));
        assertEquals(BLUE, shown(R.id.ss_pictureview).getPixel(50, 50));
        // A uri with no path gives the gallery query a null path, and the blue picture must stay.
        pick(Activity.RESULT_OK, Uri.parse("content://media"));
        assertEquals(BLUE, shown(R.id.ss_pictureview).getPixel(50, 50));
        click(R.id.ss_apply_filter);
        assertEquals(View.VISIBLE, view(R.id.ss_filter_in_horizontal).getVisibility());
    }

    @Test
    public void cameraAppWritesThePictureThatThenShows() throws Exception {
        click(R.id.ss_pick_cam);
        // No app answers the capture intent yet, so the click must start nothing.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a capture activity makes the intent resolvable, so the second click starts
        // it.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(R.id.ss_pick_cam);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The photo's destination travels in EXTRA_OUTPUT as a uri of the app's own FileProvider.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jaltalio.photoeditor.wingsphotoeditor.provider", output.getAuthority());
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        // The test writes a 60 by 40 blue PNG into that uri, as the camera app would. The result
        // intent is empty, so the editor must read the picture back from the uri it handed out;
        // (30, 20) is the middle pixel.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(BLUE, shown(R.id.ss_pictureview).getPixel(30, 20));
        click(R.id.ss_final_save_picture);
        assertTrue(new File(EditPictureActivity.lastSavedPath).exists());
    }

    @Test
    public void dragMovesAndPinchScalesThePicture() {
        View picture = view(R.id.ss_pictureview);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // A one-finger move of 30 right and 20 down must shift the picture by exactly that amount.
        touch(picture, MotionEvent.ACTION_MOVE, 130, 120);
        touch(picture, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(30, picture.getTranslationX(), 0.01);
        assertEquals(20, picture.getTranslationY(), 0.01);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        touch(picture, MotionEvent.ACTION_DOWN, 110, 200);
        for (int spread = 100; spread <= 150; spread += 10) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Both fingers sit on the line y = 200, centred on x = 160. The spread grows from 100
            // to 150, so the gap goes from 200 to 300 pixels, a factor of 1.5 over the steps.
            at[0].x = 160 - spread;
            at[1].x = 160 + spread;
            at[0].y = at[1].y = 200;
            // The first step puts the second finger down at pointer index 1, and later steps move
            // both fingers. Event times of 100 to 150 keep the steps in order.
            int action = spread == 100 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            picture.dispatchTouchEvent(MotionEvent.obtain(0, spread, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(picture.getScaleX() > 1.1f);
        assertEquals(picture.getScaleX(), picture.getScaleY(), 0.001);
        // Two-finger moves must not drag, so the earlier translation of 30 stays.
        assertEquals(30, picture.getTranslationX(), 0.01);
    }

    @Test
    public void rotateAddsNinetyDegreesEachTap() {
        click(R.id.ss_rotate_picture);
        click(R.id.ss_rotate_picture);
        assertEquals(180, view(R.id.ss_pictureview).getRotation(), 0.01);
    }

    @Test
    public void frameBarTogglesAndATappedFrameBecomesTheOverlay() {
        click(R.id.ss_emoji_add);
        // The sticker bar is opened first to check that opening the frame bar hides it.
        click(R.id.ss_select_frame);
        assertEquals(View.VISIBLE, view(R.id.ss_frame_in_horizontal).getVisibility());
        assertEquals(View.GONE, view(R.id.ss_sticker_in_horizontal).getVisibility());
        View list = view(R.id.ss_display_frame_list);
        int cell = list.getHeight();
        // Cells are squares of the row's height, so x at 1.5 cells falls in position 1, which
        // holds wing_2.
        tap(list, cell * 1.5f, cell / 2f);
        assertEquals(frameColor(2), shown(R.id.ss_frameviewonpicture).getPixel(0, 0));

        // A drag scrolls the row: the cell under the finger is then a later frame.
        touch(list, MotionEvent.ACTION_DOWN, cell * 4, cell / 2f);
        touch(list, MotionEvent.ACTION_MOVE, cell, cell / 2f);
        touch(list, MotionEvent.ACTION_UP, cell, cell / 2f);
        // Runs the layout that the scroll asked for, so the next tap meets the moved cells.
        idle();
        // Dragging from 4 cells to 1 cell scrolls by three cells, putting position 3 first; a tap
        // half a cell in then picks wing_4.
        tap(list, cell * 0.5f, cell / 2f);
        assertEquals(frameColor(4), shown(R.id.ss_frameviewonpicture).getPixel(0, 0));

        click(R.id.ss_select_frame);
        assertEquals(View.GONE, view(R.id.ss_frame_in_horizontal).getVisibility());
    }

    @Test
    public void tappedStickersAreDrawnOverThePicture() throws Exception {
        click(R.id.ss_select_frame);
        click(R.id.ss_emoji_add);
        assertEquals(View.VISIBLE, view(R.id.ss_sticker_in_horizontal).getVisibility());
        assertEquals(View.GONE, view(R.id.ss_frame_in_horizontal).getVisibility());
        View list = view(R.id.ss_display_sticker_list);
        int cell = list.getHeight();
        // Half a cell in picks position 0, which is wing_1. The later tap at 2.5 cells picks
        // position 2, which is wing_3.
        tap(list, cell * 0.5f, cell / 2f);
        // Each sticker lands in the middle: the first is dragged aside before the second comes.
        View stickerView = view(R.id.ss_add_stickerview);
        float x = stickerView.getWidth() / 2f, y = stickerView.getHeight() / 2f;
        touch(stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(stickerView, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(stickerView, MotionEvent.ACTION_UP, x + 100, y);
        tap(list, cell * 2.5f, cell / 2f);
        assertEquals(2, stickers().size());
        Bitmap area = render(view(R.id.ss_picktureandframeview));
        // Pixel (24, 24) of each drawable serves as its sample colour. wing_1 and wing_3 must
        // appear in the render, and wing_2, never chosen, must not.
        for (int sticker : new int[]{R.drawable.wing_1, R.drawable.wing_3}) {
            assertTrue(holds(area, BitmapFactory.decodeResource(editor.getResources(), sticker).getPixel(24, 24)));
        }
        assertFalse(holds(area, BitmapFactory.decodeResource(editor.getResources(), R.drawable.wing_2).getPixel(24, 24)));
        click(R.id.ss_emoji_add);
        assertEquals(View.GONE, view(R.id.ss_sticker_in_horizontal).getVisibility());
    }

    private Dialog openTextDialog() {
        click(R.id.ss_font_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void textDialogAddsATextStickerInTheChosenFontAndColour() throws Exception {
        Dialog dialog = openTextDialog();
        RecyclerView fonts = dialog.findViewById(R.id.ss_select_font_for_you);
        // The font row holds 30 items, and tapping the third must give the text field a different
        // typeface.
        assertEquals(30, fonts.getAdapter().getItemCount());
        EditText text = dialog.findViewById(R.id.ss_add_your_text);
        android.graphics.Typeface first = text.getTypeface();
        fonts.getChildAt(2).performClick();
        assertNotSame(first, text.getTypeface());
        LineColorPicker colours = dialog.findViewById(R.id.ss_select_your_fav_clr);
        // The colour picker is treated as 26 equal cells across its width, so x at 4.5 cells hits
        // the fifth cell, expected to be #2196F3.
        float cell = colours.getWidth() / 26f;
        tap(colours, cell * 4.5f, 1);
        assertEquals(Color.parseColor("#2196F3"), colours.getColor());
        text.setText("Hello");
        dialog.findViewById(R.id.ss_put_yes_text).performClick();
        idle();
        // After OK with text entered, the dialog closes and its font and colour pass to the new
        // sticker.
        assertFalse(dialog.isShowing());

        List<?> stickers = stickers();
        assertEquals(1, stickers.size());
        Paint paint = (Paint) field(stickers.get(0), "paint");
        // The sticker's private paint must hold the very typeface of the text field and the chosen
        // colour. Drawing the sticker view must show that colour somewhere.
        assertSame(text.getTypeface(), paint.getTypeface());
        assertEquals(Color.parseColor("#2196F3"), paint.getColor());
        assertTrue(holds(render(view(R.id.ss_add_stickerview)), Color.parseColor("#2196F3")));
    }

    @Test
    public void emptyTextOnlyToastsAndCancelCloses() throws Exception {
        Dialog dialog = openTextDialog();
        dialog.findViewById(R.id.ss_put_yes_text).performClick();
        assertEquals("Please add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ss_no_text).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, stickers().size());
    }

    @Test
    public void aTapRemovesATextStickerButNotADrawableOne() throws Exception {
        click(R.id.ss_emoji_add);
        // A tap at (5, 5) falls in the first cell of the sticker row, which adds wing_1 as a
        // drawable sticker.
        tap(view(R.id.ss_display_sticker_list), 5, 5);
        Dialog dialog = openTextDialog();
        ((EditText) dialog.findViewById(R.id.ss_add_your_text)).setText("Hi");
        dialog.findViewById(R.id.ss_put_yes_text).performClick();
        StickerView stickerView = (StickerView) view(R.id.ss_add_stickerview);
        assertEquals(2, stickers().size());
        // Both lie in the middle, the text sticker on top: the first tap removes it, the second none.
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        assertEquals(1, stickers().size());
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        assertEquals(1, stickers().size());
        assertFalse(stickers().get(0) instanceof TextSticker);
    }

    @Test
    public void filtersNeedAPictureAndEachEffectShowsItsOwnResult() throws Exception {
        click(R.id.ss_apply_filter);
        // Without a picture the filter button only toasts, and the bar stays hidden.
        assertEquals("Plz Add Gallery pic", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.ss_filter_in_horizontal).getVisibility());

        pick(Activity.RESULT_OK, picture(RED));
        click(R.id.ss_select_frame);
        click(R.id.ss_apply_filter);
        assertEquals(View.VISIBLE, view(R.id.ss_filter_in_horizontal).getVisibility());
        assertEquals(View.GONE, view(R.id.ss_frame_in_horizontal).getVisibility());
        LinearLayout rows = (LinearLayout) view(R.id.ss_display_effect_list);
        Set<CharSequence> names = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            Bitmap before = shown(R.id.ss_pictureview);
            rows.getChildAt(i).performClick();
            idle();
            // Each row must set a new bitmap object while the middle pixel of the red picture
            // still reads RED.
            assertNotSame("row " + i, before, shown(R.id.ss_pictureview));
            assertEquals(RED, shown(R.id.ss_pictureview).getPixel(50, 50));
            for (int k = 0; k < rows.getChildCount(); k++) {
                // Only the chosen row shows its ss_filter_effect_pick view. The others are
                // INVISIBLE rather than GONE, so they keep their space.
                assertEquals(k == i ? View.VISIBLE : View.INVISIBLE, rows.getChildAt(k).findViewById(R.id.ss_filter_effect_pick).getVisibility());
            }
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.ss_filter_name_effect)).getText());
        }
        assertEquals(18, names.size());
        Bitmap last = shown(R.id.ss_pictureview);
        // With eighteen rows, row 17 is the one chosen last, and choosing it again must keep the
        // very same bitmap object.
        rows.getChildAt(17).performClick();
        idle();
        assertSame(last, shown(R.id.ss_pictureview));
    }

    @Test
    public void saveWritesTheFrameAreaAndOpensTheShareScreen() throws Exception {
        // Without a picture, saving only toasts and no app folder is made in external storage.
        click(R.id.ss_final_save_picture);
        assertEquals("Plz Add Pic", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertFalse(folder.exists());

        pick(Activity.RESULT_OK, picture(BLUE));
        // A plain file at the folder's path makes saving fail with a toast.
        assertTrue(folder.createNewFile());
        click(R.id.ss_final_save_picture);
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        // The next started activity is still the earlier pick, so the failed save opened no share
        // screen.
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
        assertTrue(folder.delete());
        click(R.id.ss_emoji_add);
        tap(view(R.id.ss_display_sticker_list), 5, 5);
        click(R.id.ss_final_save_picture);
        // The saved file lies in a folder named after the app. It must hold the blue picture, the
        // frame 1 overlay and the wing_1 sticker's sample colour.
        File saved = new File(EditPictureActivity.lastSavedPath);
        assertEquals(editor.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(holds(image, BLUE));
        assertTrue(holds(image, frameColor(1)));
        assertTrue(holds(image, BitmapFactory.decodeResource(editor.getResources(), R.drawable.wing_1).getPixel(24, 24)));
        // The first broadcast asks the media scanner to index the saved file by its file uri.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(new ComponentName(editor, PictureShareActivity.class), share.getComponent());

        // Moving the clock on one second before the next save yields a second path, and both files
        // must remain.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(R.id.ss_final_save_picture);
        assertNotEquals(saved.getPath(), EditPictureActivity.lastSavedPath);
        assertTrue(saved.exists() && new File(EditPictureActivity.lastSavedPath).exists());
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndSharesIt() throws Exception {
        pick(Activity.RESULT_OK, picture(RED));
        click(R.id.ss_final_save_picture);
        Intent open = shadowOf(editor).getNextStartedActivity();
        PictureShareActivity share = org.robolectric.Robolectric.buildActivity(PictureShareActivity.class, open).setup().get();
        Bitmap shownPicture = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ss_shared_picture)).getDrawable()).getBitmap();
        assertTrue(holds(shownPicture, RED));
        share.findViewById(R.id.ss_share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared content uri must resolve to a file of the same size as the saved picture.
        assertEquals(new File(EditPictureActivity.lastSavedPath).length(),
                share.getContentResolver().openFileDescriptor(stream, "r").getStatSize());
    }

    @Test
    public void aHomeResultClosesTheEditor() {
        // Request code 2323 with ToHome false leaves the editor open, and with true it finishes
        // the editor.
        shadowOf(editor).callOnActivityResult(2323, Activity.RESULT_OK, new Intent().putExtra("ToHome", false));
        assertFalse(editor.isFinishing());
        shadowOf(editor).callOnActivityResult(2323, Activity.RESULT_OK, new Intent().putExtra("ToHome", true));
        assertTrue(editor.isFinishing());
    }
}
