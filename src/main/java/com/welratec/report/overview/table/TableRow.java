/*
 * Gives a row's cells as strings; their order in the list sets their column placement.
 */
package com.welratec.report.overview.table;

import java.util.ArrayList;

/** One row of a report table: its cell texts, in the order of the table's title columns. */
public interface TableRow {
    ArrayList<String> getTableRowData();
}
