// Stand-in for the OpenGL renderer's base filter (not rebuilt): it renders nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public GPUImageFilter() {
    }
}
