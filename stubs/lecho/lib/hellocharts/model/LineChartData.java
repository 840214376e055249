// Stand-in for hellocharts (lecho.lib.hellocharts.model.LineChartData): the lines of a chart. Written
// from the app's callers.
package lecho.lib.hellocharts.model;

import java.util.List;

public class LineChartData {

    private final List<Line> lines;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public List<Line> getLines() {
        return lines;
    }
}
