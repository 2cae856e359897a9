// Stub: stands in for the image-loading library that the editor calls under the short name e0.j_2
// (not served by any registry under that name). a(Context) gives a loader, a(String) a request for a file.
package e0;

import android.content.Context;

public class j_2 {
    public static j_2 a(Context context) {
        return new j_2();
    }

    public b_2 a(String path) {
        return new b_2(path);
    }
}
