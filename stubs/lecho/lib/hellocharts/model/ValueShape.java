// Stand-in for hellocharts (lecho.lib.hellocharts.model.ValueShape): how a line's points are drawn.
// Written from the app's callers.
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE
}
