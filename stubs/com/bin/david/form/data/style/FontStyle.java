// Stand-in for the com.bin.david.form (SmartTable) API (not served by any registry here): text size and colour of table cells.
package com.bin.david.form.data.style;

public class FontStyle {

    private final int textSize;
    private final int textColor;

    /** @param textSize in px */
    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
