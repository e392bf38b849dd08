package com.priletor.areamanagement.widget.chartview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hellocharts line chart under the app's package, for the home screen's layout.
 */
public class LineChartView extends lecho.lib.hellocharts.view.LineChartView {

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
