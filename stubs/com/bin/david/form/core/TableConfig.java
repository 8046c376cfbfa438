// Stand-in for the com.bin.david.form (SmartTable) API (not served by any registry here): what a SmartTable shows and how.
package com.bin.david.form.core;

import com.bin.david.form.data.style.FontStyle;

public class TableConfig {

    FontStyle contentStyle;
    /** A first row of column letters A, B, ... */
    boolean showXSequence = true;
    /** A first column of row numbers 1, 2, ... */
    boolean showYSequence = true;
    boolean showColumnTitle = true;

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
    }

    public void setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
    }
}
