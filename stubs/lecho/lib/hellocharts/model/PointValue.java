// Stand-in for hellocharts (lecho.lib.hellocharts.model.PointValue): one point of a line, with its
// label. Written from the app's callers.
package lecho.lib.hellocharts.model;

public class PointValue {

    private final float x;
    private final float y;
    private char[] label;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    /** The label, or the y value when none is set. */
    public String getLabel() {
        return label != null ? new String(label) : String.valueOf(y);
    }
}
