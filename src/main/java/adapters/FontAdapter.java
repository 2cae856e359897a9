/*
 * Fills a RecyclerView with one sample TextView per FontItem, each drawn in the typeface loaded
 * from its asset path. A tap goes to the EditPictureActivity passed in as the context, together
 * with the row's current position and its sample view.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalio.photoeditor.wingsphotoeditor.EditPictureActivity;

import java.util.ArrayList;

/**
 * The font row of the text dialog: each row shows a sample in its font, and a tap hands its
 * position to the editor's setFont.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final ArrayList<FontItem> fonts;
    private final Context context;

    public FontAdapter(ArrayList<FontItem> fonts, Context context, Bitmap bitmap, float textSize) {
        this.fonts = fonts;
        this.context = context;
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView sample;

        FontHolder(TextView sample) {
            super(sample);
            this.sample = sample;
        }
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is built in code with no layout file. The text size of 20 is in scaled pixels
        // and the padding of 16 is in raw pixels.
        TextView sample = new TextView(context);
        sample.setTextSize(20);
        sample.setPadding(16, 0, 16, 0);
        sample.setText("Abc");
        return new FontHolder(sample);
    }

    @Override
    public void onBindViewHolder(final FontHolder holder, int position) {
        // The typeface is read from the assets on every bind, so a recycled row always shows the
        // font of the item it now holds.
        holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position).getFontName()));
        // The context must be an EditPictureActivity, or the cast fails when a row is tapped.
        // getAdapterPosition is read at tap time rather than captured at bind.
        holder.sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditPictureActivity) context).setFont(holder.getAdapterPosition(), holder.sample);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
