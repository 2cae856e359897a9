/*
 * Runs a single-screen photo editor: the user loads a picture from the gallery or camera, then
 * adds a colour filter, a frame overlay, drawable stickers and styled text, and saves the composed
 * view as a PNG. The picture file is decoded into sourceBitmap, and FilterApplyTask renders it
 * through GPUImage off the UI thread. Frames and stickers are drawn by their own views
 * (frameOverlayView, stickerView) and are never merged into the bitmap. Three tool bars (filters,
 * frames, stickers) share one area, and opening one hides the others. Saving captures pictureFrame
 * as it is currently drawn, writes it to external storage, asks the media scanner to index it,
 * then shows an interstitial ad or opens the share screen.
 */
package com.jaltalio.photoeditor.wingsphotoeditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jaltalio.photoeditor.wingsphotoeditor.TextAndStickerTouch.MultiTouchListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import adapters.FontAdapter;
import adapters.FontItem;
import adapters.FrameAdapter;
import adapters.StickerAdapter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Acts as the click listener for the rotate, sticker, text, camera, gallery and save buttons
 * through onClick, and as the item listener for the frame list through onItemClick. The filter and
 * frame-select buttons have their own anonymous listeners.
 */
public class EditPictureActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds one FrameItem for each frame asset, in list order, so the position passed to
     * onItemClick indexes straight into it.
     */
    ArrayList<FrameItem> frameItems;
    int rotationCount;
    ProgressDialog progressDialog;
    private Bundle extras;
    /**
     * Absolute path of the file created for the camera. The camera writes into it, and the 256
     * result branch of onActivityResult reads it back.
     */
    private String photoPath;
    /**
     * Path resolved from the gallery Uri by getPathFromUri. Stays null when the DATA column is
     * null.
     */
    private String pickedImagePath;
    ArrayList<Integer> stickerIds;
    /**
     * Public and static, so it keeps its value after this activity ends. It is set on every save
     * attempt, before the write is known to have succeeded.
     */
    public static String lastSavedPath;
    /**
     * Unfiltered picture that every filter is rendered from. Null until a picture is loaded, and
     * the filter and save buttons check for that.
     */
    private Bitmap sourceBitmap;
    private Bitmap pendingBitmap;
    /**
     * Handoff between the background filter job and the UI thread. applyFilter writes it, and
     * onPostExecute shows it and then sets it back to null.
     */
    private Bitmap filteredBitmap;
    /**
     * Filter last rendered for the current picture. Set to null whenever a new picture loads, so
     * the next filter tap always renders.
     */
    private GPUImageFilter currentFilter;
    /**
     * UI
     */
    private ImageView pickPictureButton;
    private ImageView cameraButton;
    private ImageView emojiButton;
    private ImageView fontButton;
    private ImageView saveButton;
    private ImageView rotateButton;
    private LinearLayout effectList;
    private FrameLayout pictureFrame;


    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private ImageView pictureView;
    private ImageView frameOverlayView;
    private ImageView applyFilterButton;

    private Button confirmTextButton;
    private Button cancelTextButton;
    private LineColorPicker colorPicker;

    private HorizontalScrollView filterBar;
    private RelativeLayout frameBar;
    private RelativeLayout stickerBar;

    private HorizontalListView stickerList;
    private HorizontalListView frameList;

    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;

    private StickerView stickerView;
    private TextSticker textSticker;
    private Dialog textDialog;
    private ImageView frameSelectButton;
    /**
     * Empty until showTextDialog points it at fontFileNames, so setFont can only be given a valid
     * position after the text dialog has opened.
     */
    String[] fontNames = new String[0];
    private RecyclerView fontList;
    private ArrayList<FontItem> fontItems;
    private FontAdapter fontAdapter;
    /**
     * Passed to FontAdapter unchanged. No shown code assigns it any value other than zero.
     */
    float textSize = 0;
    private EditText textInput;
    /**
     * Typeface shared by the text dialog: showTextDialog sets the default, setFont replaces it,
     * and addTextSticker applies it to the new sticker.
     */
    private Typeface face;

    /**
     * Thirty font files, each loaded from the root of the app assets with
     * Typeface.createFromAsset. Index 0 is the same file that showTextDialog uses as the default.
     */
    public static String[] fontFileNames = {"font1.otf", "font2.ttf", "font3.otf", "font4.ttf",
            "font5.ttf", "font6.otf", "font7.ttf", "font8.otf", "font9.ttf",
            "font10.ttf", "font11.otf", "font12.otf", "font13.otf", "font14.otf",
            "font15.otf", "font16.ttf", "font17.otf", "font18.ttf", "font19.ttf",
            "font20.ttf", "font21.otf", "font22.ttf", "font23.otf", "font24.otf",
            "font25.otf", "font26.otf", "font27.ttf", "font28.ttf", "font29.ttf", "font30.ttf"};
    /**
     * Uppercase hex form of the selected text colour. addTextSticker turns it back into a colour
     * int, so it must be set before the confirm button is pressed.
     */
    private String hex;

    /**
     * Integer.toHexString drops leading zeros. Every colour here comes from a #RRGGBB string, so
     * alpha is FF and the string always has eight digits. For example, #F44336 parses to
     * 0xFFF44336, becomes "FFF44336", and addTextSticker parses "#FFF44336" back as AARRGGBB.
     */
    private void setHexColor(int color) {
        hex = Integer.toHexString(color);
        hex = hex.toUpperCase();
    }


    /**
     * 滤镜相关变量
     */
    private int[] filterNameIds = new int[]{
            R.string.filter_normal, R.string.filter_in1977,
            R.string.filter_amaro, R.string.filter_brannan,
            R.string.filter_early_bird, R.string.filter_hefe,
            R.string.filter_hudson, R.string.filter_inkwell,
            R.string.filter_lomofi, R.string.filter_lord_kelvin,
            R.string.filter_nashville, R.string.filter_rise,
            R.string.filter_sierra, R.string.filter_sutro,
            R.string.filter_toaster, R.string.filter_valencia,
            R.string.filter_walden, R.string.filter_xproii
    };
    /**
     * Eighteen icons, the same count as filterNameIds. loadEffectList loops over this array's
     * length and reads filterNameIds at the same index, so both arrays must keep matching lengths
     * and order.
     */
    private int[] filterIconIds = new int[]{

            R.drawable.color_effect_normal, R.drawable.color_effect_in1977,
            R.drawable.color_effect_amaro, R.drawable.color_effect_brannan,
            R.drawable.color_effect_early_bird, R.drawable.color_effect_hefe,
            R.drawable.color_effect_hudson, R.drawable.color_effect_inkwell,
            R.drawable.color_effect_lomofi, R.drawable.color_effect_lord_kelvin,
            R.drawable.color_effect_nashville, R.drawable.color_effect_rise,
            R.drawable.color_effect_sierra, R.drawable.color_effect_sutro,
            R.drawable.color_effect_toaster, R.drawable.color_effect_valencia,
            R.drawable.color_effect_walden, R.drawable.color_effect_xproii
    };
    /**
     * Check marks of the effect rows, added in row order. onPostExecute shows only the one whose
     * index matches the tapped effect.
     */
    private List<ImageView> effectChecks = new ArrayList<ImageView>();
    /**
     * Filters looked up by row index in FilterApplyTask. It is filled by registerFilterNames,
     * which runs when the filter bar is opened, before any effect row can be tapped.
     */
    private FilterTools.FilterList filterMap = new FilterTools.FilterList();

    /**
     * Queries the content resolver for the DATA column of the given Uri, reads the first row and
     * closes the cursor in the finally block even if reading fails.
     */
    public static String getPathFromUri(Context c, Uri uri) {
        Cursor cursor = c.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String path;
        try {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        } finally {
            cursor.close();
        }
        return path;
    }

    /**
     * Re-renders only when no filter has run yet on the current picture or the new filter is of a
     * different class than the last one; picking a filter of the same class leaves filteredBitmap
     * null, so the view keeps its current image. The filter always runs on sourceBitmap, never on
     * an earlier result, so effects do not stack.
     */
    private void applyFilter(GPUImageFilter filter) {
        filteredBitmap = null;
        // FilterApplyTask never passes a null filter, so the null check on filter only matters for
        // other callers.
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            GPUImage mImage = new GPUImage(this);
            mImage.setImage(sourceBitmap);
            mImage.setFilter(filter);
            filteredBitmap = mImage.getBitmapWithFilterApplied();
        }
    }

    /**
     * Inflates one filter_item row per icon into the horizontal effect list. Each row gets its own
     * listener that carries the row index. onCreate calls it once; effectChecks is never cleared,
     * so a second call would add a second set of check marks.
     */
    private void loadEffectList() {

        effectList = findViewById(R.id.ss_display_effect_list);
        // Clears any existing rows so they are not added twice to the view, although effectChecks
        // still keeps the old entries.
        effectList.removeAllViews();
        for (int i = 0; i < filterIconIds.length; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.filter_item, null);
            ImageView effPickImage = inflate.findViewById(R.id.ss_effect_pick);
            TextView effPickText = inflate.findViewById(R.id.ss_filter_name_effect);
            ImageView effPickCheck = inflate.findViewById(R.id.ss_filter_effect_pick);
            effectChecks.add(effPickCheck);
            effPickImage.setImageDrawable(getResources().getDrawable(filterIconIds[i]));
            effPickText.setText(getResources().getString(filterNameIds[i]));
            // The row index becomes the effect index in FilterApplyTask, which is also the
            // position read from filterMap.filters.
            inflate.setOnClickListener(new EffectClickListener(i));
            effectList.addView(inflate);
        }
    }

    /**
     * Binds one effect row to its index and starts a new FilterApplyTask for it on every tap. Each
     * tap is a separate task.
     */
    public class EffectClickListener implements View.OnClickListener {

        int index;

        public EffectClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            new FilterApplyTask(index).execute();
        }
    }

    /**
     * Renders one effect in doInBackground, then updates the check marks and the picture on the UI
     * thread. applyFilter writes filteredBitmap from the worker thread and onPostExecute reads it,
     * so only one task should be running at a time.
     */
    class FilterApplyTask extends AsyncTask<Void, Void, Void> {
        int effectIndex = 0;

        private FilterApplyTask(int i) {
            effectIndex = i;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Row 0 is the "normal" entry. It renders through the plain GPUImageFilter base class
            // and never reads filterMap.
            if (effectIndex == 0) {
                applyFilter(new GPUImageFilter());
            } else {
                // Any other row builds its filter from filterMap.filters at the same index. For
                // example, tapping row 2 (Amaro in filterNameIds) reads the third entry that
                // registerFilterNames added, "Amaro".
                applyFilter(FilterTools.createFilter(EditPictureActivity.this, filterMap.filters.get(effectIndex)));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void integer) {
            super.onPostExecute(integer);
            // Marks the tapped row even when nothing was re-rendered, so the checked row can
            // change while the picture does not.
            for (int i = 0; i < effectChecks.size(); i++) {
                if (i == effectIndex) {
                    effectChecks.get(i).setVisibility(View.VISIBLE);
                } else {
                    effectChecks.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // A null result means applyFilter skipped rendering, so the picture on screen is left
            // as it is.
            if (filteredBitmap != null) {
                pictureView.setImageBitmap(filteredBitmap);
            }
            // Cleared so a later task cannot show a stale bitmap left over from this one.
            filteredBitmap = null;
            dismissProgress();

        }
    }

    /**
     * Only dismisses a dialog that exists and is currently showing, so calling it with no dialog
     * does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The first eighteen calls must stay in the same order as filterNameIds and filterIconIds,
     * because rows are matched to filters by position. The "default" entry fills position 0, which
     * FilterApplyTask never reads. The six entries after Xproll come after every row index and no
     * effect row reaches them.
     */
    private void registerFilterNames() {

        filterMap.addFilter("default", FilterTools.FilterType.I_1977);
        filterMap.addFilter("1977", FilterTools.FilterType.I_1977);
        filterMap.addFilter("Amaro", FilterTools.FilterType.I_AMARO);
        filterMap.addFilter("Brannan", FilterTools.FilterType.I_BRANNAN);
        filterMap.addFilter("Earlybird", FilterTools.FilterType.I_EARLYBIRD);
        filterMap.addFilter("Hefe", FilterTools.FilterType.I_HEFE);
        filterMap.addFilter("Hudson", FilterTools.FilterType.I_HUDSON);
        filterMap.addFilter("Inkwell", FilterTools.FilterType.I_INKWELL);
        filterMap.addFilter("Lomo", FilterTools.FilterType.I_LOMO);
        filterMap.addFilter("LordKelvin", FilterTools.FilterType.I_LORDKELVIN);
        filterMap.addFilter("Nashville", FilterTools.FilterType.I_NASHVILLE);
        filterMap.addFilter("Rise", FilterTools.FilterType.I_RISE);
        filterMap.addFilter("Sierra", FilterTools.FilterType.I_SIERRA);
        filterMap.addFilter("sutro", FilterTools.FilterType.I_SUTRO);
        filterMap.addFilter("Toaster", FilterTools.FilterType.I_TOASTER);
        filterMap.addFilter("Valencia", FilterTools.FilterType.I_VALENCIA);
        filterMap.addFilter("Walden", FilterTools.FilterType.I_WALDEN);
        filterMap.addFilter("Xproll", FilterTools.FilterType.I_XPROII);

        filterMap.addFilter("Contrast", FilterTools.FilterType.CONTRAST);
        filterMap.addFilter("Brightness", FilterTools.FilterType.BRIGHTNESS);
        filterMap.addFilter("Sepia", FilterTools.FilterType.SEPIA);
        filterMap.addFilter("Vignette", FilterTools.FilterType.VIGNETTE);
        filterMap.addFilter("ToneCurve", FilterTools.FilterType.TONE_CURVE);
        filterMap.addFilter("Lookup (Amatorka)", FilterTools.FilterType.LOOKUP_AMATORKA);
    }


    /**
     * Creates a uniquely named JPEG in the app's external pictures folder and stores its absolute
     * path in photoPath as a side effect.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile places random digits between the timestamp prefix and the .jpg suffix, so
        // two captures in the same second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Does nothing unless some app can handle the capture intent. If the file cannot be created,
     * the camera is not started and only a toast is shown.
     */
    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File f = null;
            try {
                f = createImageFile();
            } catch (IOException e) {
                Toast.makeText(this, "Camera file not created", Toast.LENGTH_SHORT).show();
            }
            if (f != null) {
                // FileProvider.getUriForFile needs a provider declared with the package name plus
                // ".provider" as its authority. It throws if no such provider exists.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                getPackageName() + ".provider",
                                f));
                // Request code 256 makes onActivityResult decode photoPath once the camera returns
                // RESULT_OK.
                startActivityForResult(takePictureIntent, 256);
            }
        }
    }

    /**
     * Captures pictureFrame's current drawing, writes it as a PNG under a folder named after the
     * app in external storage, and asks the media scanner to index it. Returns false if the file
     * cannot be created or written, or if compress fails. It reads the view tree, so it must run
     * on the UI thread.
     */
    private boolean saveEditedPicture() {

        pictureFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = pictureFrame.getDrawingCache();
        // Copies the cached image, because turning the drawing cache off a few lines below
        // discards the original bitmap.
        bitmap = Bitmap.createBitmap(bitmap);
        // Bitmap.setConfig only exists from KitKat on. Older devices keep the config of the copied
        // cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        pictureFrame.setDrawingCacheEnabled(false);

        // Folder name comes from the app_name string. mkdirs does nothing when the folder already
        // exists.
        File newFile = new File(Environment.getExternalStorageDirectory().toString(),
                getResources().getString(R.string.app_name));
        newFile.mkdirs();

        // Adding the current millisecond time to the name gives each save a new file, so the
        // delete branch below only runs when a name repeats.
        File savedImgFile = new File(newFile, getResources().getString(R.string.img_name) + System.currentTimeMillis() + ".png");
        lastSavedPath = savedImgFile.getPath();
        if (savedImgFile.exists()) {
            savedImgFile.delete();
        }
        try {
            if (!savedImgFile.exists()) {
                savedImgFile.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(savedImgFile);
            // PNG is lossless, so the quality argument of 10 has no effect on the output.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 10, fout);
            fout.close();
            if (!written) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Asks the media scanner to index the new file so it shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(lastSavedPath));
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * Saves the composed picture, then either shows an interstitial or goes
     * straight to the share screen. When an ad is shown, its dismiss callback opens the share
     * screen instead.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shown before the save and dismissed in onPostExecute.
         */
        private ProgressDialog dialog;
        /**
         * Result of saveEditedPicture, written in onPreExecute and read in onPostExecute.
         */
        private boolean saved;

        @Override
        protected Void doInBackground(Void... Voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(EditPictureActivity.this);
            dialog.setMessage("wait a few seconds....");
            dialog.show();
            // The drawing cache must be built on the UI thread, so the save runs here.
            saved = saveEditedPicture();
        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);
            dialog.dismiss();
            if (!saved) {
                Toast.makeText(EditPictureActivity.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the Facebook ad is shown, its dismiss callback in loadInterstitialAd opens the
            // share screen, so that screen is not started here.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                // the AdMob fallback only exists once the Facebook ad has failed
                if (adMobInterstitial != null && adMobInterstitial.b()) {
                    adMobInterstitial.c();
                } else {
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing PictureShareActivity in the
                    // task and closes any activities above it, instead of stacking a new copy.
                    Intent i = new Intent(EditPictureActivity.this, PictureShareActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    }


    /**
     * Builds the drawable list that StickerAdapter shows and that the sticker list click reads by
     * position. The list skips wing_19 and wing_20, so position 18 holds wing_21 and the list has
     * 94 entries.
     */
    private void loadStickerIds() {
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.wing_1);
        stickerIds.add(R.drawable.wing_2);
        stickerIds.add(R.drawable.wing_3);
        stickerIds.add(R.drawable.wing_4);
        stickerIds.add(R.drawable.wing_5);
        stickerIds.add(R.drawable.wing_6);
        stickerIds.add(R.drawable.wing_7);
        stickerIds.add(R.drawable.wing_8);
        stickerIds.add(R.drawable.wing_9);
        stickerIds.add(R.drawable.wing_10);
        stickerIds.add(R.drawable.wing_11);
        stickerIds.add(R.drawable.wing_12);
        stickerIds.add(R.drawable.wing_13);
        stickerIds.add(R.drawable.wing_14);
        stickerIds.add(R.drawable.wing_15);
        stickerIds.add(R.drawable.wing_16);
        stickerIds.add(R.drawable.wing_17);
        stickerIds.add(R.drawable.wing_18);
        stickerIds.add(R.drawable.wing_21);
        stickerIds.add(R.drawable.wing_22);
        stickerIds.add(R.drawable.wing_23);
        stickerIds.add(R.drawable.wing_24);
        stickerIds.add(R.drawable.wing_25);
        stickerIds.add(R.drawable.wing_26);
        stickerIds.add(R.drawable.wing_27);
        stickerIds.add(R.drawable.wing_28);
        stickerIds.add(R.drawable.wing_29);
        stickerIds.add(R.drawable.wing_30);
        stickerIds.add(R.drawable.wing_31);
        stickerIds.add(R.drawable.wing_32);
        stickerIds.add(R.drawable.wing_33);
        stickerIds.add(R.drawable.wing_34);
        stickerIds.add(R.drawable.wing_35);
        stickerIds.add(R.drawable.wing_36);
        stickerIds.add(R.drawable.wing_37);
        stickerIds.add(R.drawable.wing_38);
        stickerIds.add(R.drawable.wing_39);
        stickerIds.add(R.drawable.wing_40);
        stickerIds.add(R.drawable.wing_41);
        stickerIds.add(R.drawable.wing_42);
        stickerIds.add(R.drawable.wing_43);
        stickerIds.add(R.drawable.wing_44);
        stickerIds.add(R.drawable.wing_45);
        stickerIds.add(R.drawable.wing_46);
        stickerIds.add(R.drawable.wing_47);
        stickerIds.add(R.drawable.wing_48);
        stickerIds.add(R.drawable.wing_49);
        stickerIds.add(R.drawable.wing_50);
        stickerIds.add(R.drawable.wing_51);
        stickerIds.add(R.drawable.wing_52);
        stickerIds.add(R.drawable.wing_53);
        stickerIds.add(R.drawable.wing_54);
        stickerIds.add(R.drawable.wing_55);
        stickerIds.add(R.drawable.wing_56);
        stickerIds.add(R.drawable.wing_57);
        stickerIds.add(R.drawable.wing_58);
        stickerIds.add(R.drawable.wing_59);
        stickerIds.add(R.drawable.wing_60);
        stickerIds.add(R.drawable.wing_61);
        stickerIds.add(R.drawable.wing_62);
        stickerIds.add(R.drawable.wing_63);
        stickerIds.add(R.drawable.wing_64);
        stickerIds.add(R.drawable.wing_65);
        stickerIds.add(R.drawable.wing_66);
        stickerIds.add(R.drawable.wing_67);
        stickerIds.add(R.drawable.wing_68);
        stickerIds.add(R.drawable.wing_69);
        stickerIds.add(R.drawable.wing_70);
        stickerIds.add(R.drawable.wing_71);
        stickerIds.add(R.drawable.wing_72);
        stickerIds.add(R.drawable.wing_73);
        stickerIds.add(R.drawable.wing_74);
        stickerIds.add(R.drawable.wing_75);
        stickerIds.add(R.drawable.wing_76);
        stickerIds.add(R.drawable.wing_77);
        stickerIds.add(R.drawable.wing_78);
        stickerIds.add(R.drawable.wing_79);
        stickerIds.add(R.drawable.wing_80);
        stickerIds.add(R.drawable.wing_81);
        stickerIds.add(R.drawable.wing_82);
        stickerIds.add(R.drawable.wing_83);
        stickerIds.add(R.drawable.wing_84);
        stickerIds.add(R.drawable.wing_85);
        stickerIds.add(R.drawable.wing_86);
        stickerIds.add(R.drawable.wing_87);
        stickerIds.add(R.drawable.wing_88);
        stickerIds.add(R.drawable.wing_89);
        stickerIds.add(R.drawable.wing_90);
        stickerIds.add(R.drawable.wing_91);
        stickerIds.add(R.drawable.wing_92);
        stickerIds.add(R.drawable.wing_93);
        stickerIds.add(R.drawable.wing_94);
        stickerIds.add(R.drawable.wing_95);
        stickerIds.add(R.drawable.wing_96);

    }

    /**
     * Twenty-six opaque colours for the text picker, parsed in showTextDialog. The first one,
     * black, is the preselected colour.
     */
    String[] colorHexes = {
            "#000000",
            "#F44336",
            "#E91E63",
            "#9C27B0",
            "#2196F3",
            "#4CAF50",
            "#FFEB3B",
            "#FF5722",
            "#795548",
            "#607D8B",
            "#ff8000",
            "#ffbf00",
            "#0040ff",
            "#8000ff",
            "#ff00bf",
            "#ff0080",
            "#cc3333",
            "#4d0000",
            "#cc0052",
            "#cc3399",
            "#666600",
            "#006600",
            "#0077b3",
            "#8080ff",
            "#c61aff",
            "#b300b3",
    };

    /**
     * Replaces the shared typeface with the font at pos and previews it in the input field. The tv
     * argument is not read.
     */
    public void setFont(int pos, TextView tv) {
        face = Typeface.createFromAsset(getAssets(), fontNames[pos]);
        textInput.setTypeface(face);
    }

    /**
     * Wraps the drawable in a DrawableSticker and passes it to stickerView. The sticker list click
     * supplies the drawable from stickerIds at the tapped position.
     */
    public void addStickerDrawable(Drawable drawable) {
        stickerView.a(new DrawableSticker(drawable), 16);
        stickerView.a(true);
    }

    /**
     * Shows the file in pictureView, resets the touch listener and filter state, and decodes the
     * file twice, so sourceBitmap and filteredBitmap are separate bitmaps.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    void loadPicture(String path) {

        e0.b_2 request = e0.j_2.a(this).a(path).g();
        request.e();
        request.a(pictureView);
        pictureView.setOnTouchListener(new MultiTouchListener());
        // Reset so the first filter tapped on the new picture always renders, even if it has the
        // same class as the last one used.
        currentFilter = null;
        filteredBitmap = BitmapFactory.decodeFile(path);
        sourceBitmap = BitmapFactory.decodeFile(path);
    }

    /**
     * Loads twenty frame images from waterfall/wing_1.png to waterfall/wing_20.png in assets, in
     * order. It must run before FrameAdapter is constructed in onCreate.
     */
    void loadFrames() {
        frameItems = new ArrayList<FrameItem>();
        for (int i = 1; i <= 20; i++) {
            frameItems.add(new FrameItem(FrameDataActivity.loadAssetBitmap(EditPictureActivity.this, "waterfall/wing_" + i + ".png")));
        }
    }

    /**
     * Builds a new text dialog on every call. It holds a text field, a horizontal font list, a
     * colour line and confirm and cancel buttons, and it resets the typeface to font1.otf and the
     * colour to black each time.
     */
    public void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.setContentView(R.layout.show_textandcolor_dialog);
        WindowManager.LayoutParams lp = textDialog.getWindow().getAttributes();
        // Dims the screen behind the dialog to half strength.
        lp.dimAmount = 0.5f;
        textDialog.getWindow().setAttributes(lp);
        colorPicker = textDialog.findViewById(R.id.ss_select_your_fav_clr);
        confirmTextButton = textDialog.findViewById(R.id.ss_put_yes_text);
        cancelTextButton = textDialog.findViewById(R.id.ss_no_text);
        fontList = textDialog.findViewById(R.id.ss_select_font_for_you);
        textInput = textDialog.findViewById(R.id.ss_add_your_text);
        face = Typeface.createFromAsset(getAssets(), "font1.otf");
        textInput.setTypeface(face);

        fontNames = fontFileNames;

        fontItems = new ArrayList<>();
        for (int i = 0; i < fontNames.length; i++) {
            fontItems.add(new FontItem(fontNames[i]));
        }

        // The adapter receives pendingBitmap and textSize as they are at this moment.
        fontAdapter = new FontAdapter(fontItems, this, pendingBitmap, textSize);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(fontAdapter);
        int[] colors = new int[colorHexes.length];
        for (int k = 0; k < colors.length; k++) {
            colors[k] = Color.parseColor(colorHexes[k]);
        }
        colorPicker.setColors(colors);
        // Preselects black and copies it into hex, so confirming without touching the picker still
        // gives addTextSticker a colour.
        colorPicker.setSelectedColor(colors[0]);
        setHexColor(colorPicker.getColor());

        // Each colour change recolours the preview text and updates hex for the sticker.
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void a(int color) {
                textInput.setTextColor(color);
                setHexColor(color);
            }
        });

        textDialog.show();

        // Confirm dismisses the dialog only when addTextSticker accepts the text. Empty input
        // leaves it open.
        confirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextSticker();
            }
        });
        cancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
    }

    /**
     * Starts loading the Facebook interstitial as soon as the screen is created, so it may be
     * ready by the time the user saves. If that load fails, onError switches to an AdMob
     * interstitial.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, getString(R.string.AudianceFBInterstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Opens the share screen once the user closes the ad, which finishes the save flow
            // that SaveImageTask began.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent shareIntent = new Intent(EditPictureActivity.this, PictureShareActivity.class);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(shareIntent);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            // Creates and starts loading the AdMob interstitial only after the Facebook ad fails.
            // Until then, adMobInterstitial is null.
            @Override
            public void onError(Ad ad, AdError adError) {

                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(EditPictureActivity.this);
                adMobInterstitial.a(getString(R.string.AdInterstitialAD));
                adMobInterstitial.a(new AdRequest.Builder().a());
                adMobInterstitial.a(new AdListener() {
                    // This callback requests a new AdMob ad and then opens the share screen,
                    // matching what the Facebook dismiss callback does.
                    @Override
                    public void a() {
                        adMobInterstitial.a(new AdRequest.Builder().a());
                        Intent shareIntent = new Intent(EditPictureActivity.this, PictureShareActivity.class);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(shareIntent);
                    }

                    @Override
                    public void a(int i) {
                    }

                    @Override
                    public void c() {
                    }

                    @Override
                    public void d() {
                    }

                    @Override
                    public void e() {
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Creates a TextSticker from the dialog text, using the current typeface and hex colour, adds
     * it to stickerView and closes the dialog. Empty input shows a toast instead.
     */
    public void addTextSticker() {

        if (textInput.length() > 0) {
            textSticker = new TextSticker(this);
            String text = textInput.getText().toString();
            if (text.isEmpty()) {
                textSticker.a("Text");
            } else {
                // A newline is appended to the typed text before it is set on the sticker.
                textSticker.a(text + "\n");
            }
            textSticker.a(face);
            // "#" plus eight hex digits is read by Color.parseColor as AARRGGBB, giving back the
            // colour that was picked.
            textSticker.a(Color.parseColor("#" + hex));
            textSticker.i();
            textSticker.i();
            textSticker.a(25.0F);
            stickerView.a(textSticker);
            stickerView.a(false);
            stickerView.invalidate();
            textDialog.dismiss();

        } else {
            Toast.makeText(this, "Please add Text", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles results only when they come back as RESULT_OK, so cancelled picks and captures leave
     * the current picture unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick started from the pick-picture button.
                case 222:
                    Uri uri = data.getData();
                    // Assumes the query returns a row with a DATA column. getPathFromUri does not
                    // check for a null or empty cursor. A null DATA value keeps the current picture.
                    pickedImagePath = getPathFromUri(this, uri);
                    if (pickedImagePath != null) {
                        // Removes a "file:/" prefix, if present, before decoding the path.
                        loadPicture(pickedImagePath.replace("file:/", ""));
                    }
                    break;

                // Camera capture. The image is read from photoPath, which createImageFile set
                // before the camera started, and state is reset the same way loadPicture does it.
                case 256: {
                    e0.j_2.a(this)
                            .a(photoPath)
                            .a(pictureView);
                    sourceBitmap = BitmapFactory.decodeFile(photoPath);
                    filteredBitmap = BitmapFactory.decodeFile(photoPath);
                    pictureView.setOnTouchListener(new MultiTouchListener());
                    currentFilter = null;
                    break;
                }
                // A result for request code 2323 with ToHome set to true closes this screen.
                case 2323:
                    extras = data.getExtras();
                    boolean toFinish = extras.getBoolean("ToHome");
                    if (toFinish) {
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * The sticker, frame and filter toggles each hide the other two bars, so at most one tool bar
     * is visible at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ss_rotate_picture:
                rotationCount++;
                // Rotation is a property of the view, so sourceBitmap and filter output stay
                // unrotated. The saved capture still shows the turn because it is taken from the
                // drawn view.
                pictureView.setRotation(pictureView.getRotation() + 90);
                break;
            case R.id.ss_emoji_add:
                if (stickerBar.getVisibility() == View.VISIBLE) {
                    stickerBar.setVisibility(View.GONE);
                } else {
                    stickerBar.setVisibility(View.VISIBLE);
                }
                frameBar.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                break;
            case R.id.ss_font_add:
                stickerBar.setVisibility(View.GONE);
                frameBar.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                showTextDialog();
                break;
            case R.id.ss_pick_cam:
                dispatchTakePicture();
                break;
            case R.id.ss_pick_picture:
                try {
                    // Errors are swallowed, so if no gallery app is available the tap does
                    // nothing.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 222);
                } catch (Exception e) {
                }
                break;
            // Saving needs a loaded picture, because sourceBitmap is null until one is decoded.
            case R.id.ss_final_save_picture:
                if (sourceBitmap == null) {
                    Toast.makeText(this, "Plz Add Pic", Toast.LENGTH_SHORT).show();
                } else {
                    stickerBar.setVisibility(View.GONE);
                    frameBar.setVisibility(View.GONE);
                    filterBar.setVisibility(View.GONE);
                    stickerView.b(!stickerView.e());
                    // The save reads the view hierarchy. The bars are
                    // hidden first so the tool rows stay out of the captured area.
                    new SaveImageTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_edit_activity);
        pictureFrame = findViewById(R.id.ss_picktureandframeview);
        pictureView = findViewById(R.id.ss_pictureview);
        pictureView.setOnTouchListener(new MultiTouchListener());
        frameOverlayView = findViewById(R.id.ss_frameviewonpicture);
        saveButton = findViewById(R.id.ss_final_save_picture);
        frameSelectButton = findViewById(R.id.ss_select_frame);
        applyFilterButton = findViewById(R.id.ss_apply_filter);
        // Requested first so the ad has the longest possible time to load before a save.
        loadInterstitialAd();

        // Opening the filter bar also fills filterMap, which is why FilterApplyTask can read it by
        // index. It needs a loaded picture because every filter renders from sourceBitmap.
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceBitmap == null) {
                    Toast.makeText(EditPictureActivity.this, "Plz Add Gallery pic", Toast.LENGTH_SHORT).show();
                } else {
                    if (filterBar.getVisibility() == View.VISIBLE) {
                        filterBar.setVisibility(View.GONE);
                    } else {
                        filterBar.setVisibility(View.VISIBLE);
                    }
                    frameBar.setVisibility(View.GONE);
                    stickerBar.setVisibility(View.GONE);
                    registerFilterNames();
                }
            }
        });

        // When an operation callback reports a TextSticker through e, it is passed to
        // stickerView.d and the view is redrawn. The other callbacks do nothing.
        stickerView = findViewById(R.id.ss_add_stickerview);
        stickerView.b();
        stickerView.a(new StickerView.OnStickerOperationListener() {
            @Override
            public void a(Sticker sticker) {
            }

            @Override
            public void b(Sticker sticker) {
            }

            @Override
            public void c(Sticker sticker) {
            }

            @Override
            public void e(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    stickerView.d(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void f(Sticker sticker) {
            }

            @Override
            public void g(Sticker sticker) {
            }

            @Override
            public void d(Sticker sticker) {
            }
        });
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.b(false);
        stickerView.a(true);
        frameBar = findViewById(R.id.ss_frame_in_horizontal);
        frameList = findViewById(R.id.ss_display_frame_list);
        stickerBar = findViewById(R.id.ss_sticker_in_horizontal);
        stickerList = findViewById(R.id.ss_display_sticker_list);
        filterBar = findViewById(R.id.ss_filter_in_horizontal);
        emojiButton = findViewById(R.id.ss_emoji_add);
        fontButton = findViewById(R.id.ss_font_add);
        cameraButton = findViewById(R.id.ss_pick_cam);
        pickPictureButton = findViewById(R.id.ss_pick_picture);
        rotateButton = findViewById(R.id.ss_rotate_picture);
        rotateButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Data lists are built before their adapters are constructed, because both adapters take
        // the lists as arguments.
        loadFrames();
        loadStickerIds();
        loadEffectList();
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(this);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        // A frame chosen earlier in FrameDataActivity and stored in its static field is shown as
        // soon as this screen opens.
        if (FrameDataActivity.selectedFrame != null) {
            frameOverlayView.setImageBitmap(FrameDataActivity.selectedFrame);
        }
        frameSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameBar.getVisibility() == View.VISIBLE) {
                    frameBar.setVisibility(View.GONE);
                } else {
                    frameBar.setVisibility(View.VISIBLE);
                }
                stickerBar.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
            }
        });

        // Uses the tapped position to read stickerIds, so the order of loadStickerIds decides
        // which sticker is added.
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerDrawable(getResources().getDrawable(stickerIds.get(position)));
            }
        });
    }

    /**
     * Frame list click. It shows the tapped frame over the picture, reading frameItems at the same
     * position the adapter used.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        frameOverlayView.setImageBitmap(frameItems.get(i).getBitmap());
    }

    /**
     * Releases the Facebook interstitial. The AdMob fallback object is not touched here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
    }
}
