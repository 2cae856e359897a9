/*
 * Backs a grid or a row with the bitmaps of a list of FrameItem, using each position as its own
 * id.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalio.photoeditor.wingsphotoeditor.FrameItem;

import java.util.ArrayList;

/**
 * Shows each frame's bitmap.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FrameItem> frames;

    public FrameAdapter(Context context, ArrayList<FrameItem> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An offered view is reused only when it is an ImageView; when the caller passes null, a
        // new one is made.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The bounds follow the bitmap's aspect ratio, so frames of different shapes keep their
        // proportions.
        view.setAdjustViewBounds(true);
        view.setImageBitmap(frames.get(position).getBitmap());
        return view;
    }
}
