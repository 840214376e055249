// Stand-in for hellocharts (lecho.lib.hellocharts.model.ColumnChartData): the columns of a chart, the
// i-th at x = i. Written from the app's callers.
package lecho.lib.hellocharts.model;

import java.util.List;

public class ColumnChartData {

    private final List<Column> columns;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
