// Stand-in for hellocharts (lecho.lib.hellocharts.model.AxisValue): a labelled position on an axis.
// The served 1.5.8 does not fit the code's old column API, so the chart is a stand-in. Written
// from the app's callers.
package lecho.lib.hellocharts.model;

public class AxisValue {

    private final float value;
    private final char[] label;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label == null ? "" : new String(label);
    }
}
