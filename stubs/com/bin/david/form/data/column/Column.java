// Stand-in for the com.bin.david.form (SmartTable) API (not served by any registry here): a table column showing one field of each row object.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import java.lang.reflect.Field;

public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private Paint.Align textAlign = Paint.Align.CENTER;

    /** @param fieldName the name of the row objects' field this column shows */
    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public String getColumnName() {
        return columnName;
    }

    /** The text of this column's field of row ("" for null). */
    public String getValue(Object row) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(row);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + row.getClass());
    }
}
