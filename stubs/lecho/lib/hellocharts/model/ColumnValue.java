// Stand-in for hellocharts (lecho.lib.hellocharts.model.ColumnValue): one bar of a column, with its
// colour. Written from the app's callers.
package lecho.lib.hellocharts.model;

public class ColumnValue {

    private final float value;
    private final int color;

    public ColumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
