/*
 * A fragment whose view is a single column chart built in onCreateView. _set_select_id should come
 * before _init_bar_data, because the highlight is chosen while the bars are built; a later id
 * changes nothing until the data is set again.
 */
package hzkj.hzkj_data_library.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * A bar chart: one bar per id with its value (a number as text, 0 when it is none) and its name
 * under it. The bar of the selected id stands out in another colour.
 */
public class ChartBarFragment extends Fragment {

    private static final int COLOR = Color.parseColor("#97bd60");
    private static final int COLOR_SELECTED = Color.parseColor("#148f70");

    /**
     * Null until onCreateView runs, and _init_bar_data does nothing before that.
     */
    private ColumnChartView chart;
    private String selectId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chart = new ColumnChartView(inflater.getContext());
        return chart;
    }

    public void _set_select_id(String id) {
        // Null becomes empty, so the equals check below needs no null guard.
        selectId = id == null ? "" : id;
    }

    /** duration: ms of the bars' growing animation. */
    public void _init_bar_data(int duration, List<String> ids, List<String> values, List<String> names) {
        if (chart == null) {
            return;
        }
        List<Column> columns = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        // The ids decide the bar count, and shorter values or names lists are padded: ids a,b,c
        // with values "3","x" give bars 3, 0 and 0.
        int count = ids == null ? 0 : ids.size();
        for (int i = 0; i < count; i++) {
            float value = 0f;
            if (values != null && i < values.size()) {
                try {
                    // A null entry also throws, is caught the same way, and leaves 0.
                    value = Float.parseFloat(values.get(i));
                } catch (Exception e) {
                    // not a number: an empty bar
                }
            }
            List<SubcolumnValue> bar = new ArrayList<>();
            bar.add(new SubcolumnValue(value, selectId.equals(ids.get(i)) ? COLOR_SELECTED : COLOR));
            columns.add(new Column(bar).setHasLabels(true));
            String name = names != null && i < names.size() && names.get(i) != null ? names.get(i) : "";
            // Label i sits under column i because both lists are filled in the same loop.
            labels.add(new AxisValue(i).setLabel(name));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(labels).setHasTiltedLabels(true).setTextColor(Color.BLACK));
        data.setAxisYLeft(new Axis().setHasLines(true).setTextColor(Color.BLACK));
        chart.setColumnChartData(data);
        // Animates the chart to the new values over duration ms.
        chart.startDataAnimation(duration);
    }
}
