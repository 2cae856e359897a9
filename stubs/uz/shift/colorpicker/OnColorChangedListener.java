// Stub: stands in for the colour picker library's listener (not served by any registry here).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void a(int color);
}
