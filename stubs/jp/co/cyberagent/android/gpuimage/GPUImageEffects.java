// Stand-in for the OpenGL renderer's effect filters (not rebuilt): one class per effect, so that
// effects are told apart by their class; none renders anything.
package jp.co.cyberagent.android.gpuimage;

public final class GPUImageEffects {
    public static class In1977 extends GPUImageFilter {}
    public static class Amaro extends GPUImageFilter {}
    public static class Brannan extends GPUImageFilter {}
    public static class Earlybird extends GPUImageFilter {}
    public static class Hefe extends GPUImageFilter {}
    public static class Hudson extends GPUImageFilter {}
    public static class Inkwell extends GPUImageFilter {}
    public static class Lomo extends GPUImageFilter {}
    public static class LordKelvin extends GPUImageFilter {}
    public static class Nashville extends GPUImageFilter {}
    public static class Rise extends GPUImageFilter {}
    public static class Sierra extends GPUImageFilter {}
    public static class Sutro extends GPUImageFilter {}
    public static class Toaster extends GPUImageFilter {}
    public static class Valencia extends GPUImageFilter {}
    public static class Walden extends GPUImageFilter {}
    public static class XproII extends GPUImageFilter {}
}
