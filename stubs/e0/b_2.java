// Stub: stands in for the image-loading library's request (e0.b_2): it decodes the file at its path
// into an ImageView.
package e0;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class b_2 {
    private final String path;
    private boolean fit;

    b_2(String path) {
        this.path = path;
    }

    public b_2 g() {
        return this;
    }

    /** Makes the image fit inside the view. */
    public b_2 e() {
        fit = true;
        return this;
    }

    public void a(ImageView view) {
        if (fit) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
