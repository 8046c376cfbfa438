// Stand-in for the com.bin.david.form (SmartTable) API (not served by any registry here): a view drawing its TableData as a ruled table.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.List;

public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private TableData<T> tableData;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffdddddd);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableConfig getConfig() {
        return config;
    }

    /** The cell texts, row by row, with the sequences and titles the config asks for. */
    private List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        if (tableData == null) {
            return rows;
        }
        List<Column> columns = tableData.getColumns();
        int first = config.showYSequence ? 1 : 0;
        int count = columns.size() + first;
        if (config.showXSequence) {
            String[] row = new String[count];
            for (int i = 0; i < count; i++) {
                row[i] = i < first ? "" : String.valueOf((char) ('A' + i - first));
            }
            rows.add(row);
        }
        if (config.showColumnTitle) {
            String[] row = new String[count];
            for (int i = 0; i < count; i++) {
                row[i] = i < first ? "" : columns.get(i - first).getColumnName();
            }
            rows.add(row);
        }
        int number = 1;
        for (T item : tableData.getT()) {
            String[] row = new String[count];
            for (int i = 0; i < count; i++) {
                row[i] = i < first ? String.valueOf(number) : columns.get(i - first).getValue(item);
            }
            rows.add(row);
            number++;
        }
        return rows;
    }

    /** Applies the content style (default 14sp black) to the text paint and returns the row height. */
    private int rowHeight() {
        textPaint.setTextSize(config.contentStyle != null ? config.contentStyle.getTextSize()
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setColor(config.contentStyle != null ? config.contentStyle.getTextColor() : Color.BLACK);
        return (int) (textPaint.getTextSize() * 2);
    }

    /** Each column as wide as its widest text plus padding; the last one takes the width left over. */
    private int[] columnWidths(List<String[]> rows, int available) {
        int[] widths = new int[rows.isEmpty() ? 0 : rows.get(0).length];
        int padding = (int) textPaint.getTextSize();
        int total = 0;
        for (int i = 0; i < widths.length; i++) {
            for (String[] row : rows) {
                widths[i] = Math.max(widths[i], (int) textPaint.measureText(row[i]) + padding);
            }
            total += widths[i];
        }
        if (widths.length > 0 && available > total) {
            widths[widths.length - 1] += available - total;
        }
        return widths;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List<String[]> rows = rows();
        int rowHeight = rowHeight();
        int width = 0;
        // This stub measures the whole table at its full size and draws it with no scrolling or
        // zooming. SmartTable scrolls and zooms the table inside its own bounds.
        for (int w : columnWidths(rows, 0)) {
            width += w;
        }
        setMeasuredDimension(resolveSize(width + 1, widthMeasureSpec), resolveSize(rows.size() * rowHeight + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String[]> rows = rows();
        int rowHeight = rowHeight();
        int[] widths = columnWidths(rows, getWidth() - 1);
        int first = config.showYSequence ? 1 : 0;
        float padding = textPaint.getTextSize() / 2;
        float baseline = (rowHeight - textPaint.ascent() - textPaint.descent()) / 2;
        int y = 0;
        for (String[] row : rows) {
            int x = 0;
            for (int i = 0; i < row.length; i++) {
                canvas.drawRect(x, y, x + widths[i], y + rowHeight, linePaint);
                Paint.Align align = i < first ? Paint.Align.CENTER : tableData.getColumns().get(i - first).getTextAlign();
                textPaint.setTextAlign(align);
                float textX = align == Paint.Align.LEFT ? x + padding : align == Paint.Align.RIGHT ? x + widths[i] - padding : x + widths[i] / 2f;
                canvas.drawText(row[i], textX, y + baseline, textPaint);
                x += widths[i];
            }
            y += rowHeight;
        }
    }
}
