// Stand-in for the com.bin.david.form (SmartTable) API (not served by any registry here): the rows and columns a SmartTable draws.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.Arrays;
import java.util.List;

public class TableData<T> {

    private final List<T> t;
    private final List<Column> columns;

    /** @param tableName the table's name (this stand-in draws no table title) */
    public TableData(String tableName, List<T> t, Column... columns) {
        this.t = t;
        this.columns = Arrays.asList(columns);
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
