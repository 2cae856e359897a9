package adapters;

/**
 * One font of the text dialog, by its asset file name.
 */
public class FontItem {
    /**
     * The asset path that FontAdapter passes to Typeface.createFromAsset.
     */
    private final String fontName;

    public FontItem(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
