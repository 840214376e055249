// Stand-in for hellocharts (lecho.lib.hellocharts.model.ComboLineColumnChartData): columns with lines
// drawn over them, and the bottom and left axes. Written from the app's callers.
package lecho.lib.hellocharts.model;

public class ComboLineColumnChartData {

    private final ColumnChartData columnChartData;
    private final LineChartData lineChartData;
    private Axis axisXBottom;
    private Axis axisYLeft;

    public ComboLineColumnChartData(ColumnChartData columnChartData, LineChartData lineChartData) {
        this.columnChartData = columnChartData;
        this.lineChartData = lineChartData;
    }

    public ColumnChartData getColumnChartData() {
        return columnChartData;
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }
}
