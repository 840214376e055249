// Stand-in for hellocharts (lecho.lib.hellocharts.model.Column): the bars drawn side by side at one x
// position. Written from the app's callers.
package lecho.lib.hellocharts.model;

import java.util.List;

public class Column {

    private final List<ColumnValue> values;

    public Column(List<ColumnValue> values) {
        this.values = values;
    }

    public List<ColumnValue> getValues() {
        return values;
    }
}
