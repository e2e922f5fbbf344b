/*
 * Builds a horizontal row of three equal-width text cells in code, filled together by bind.
 */
package net.ralnotia.contactos10.viewa.others;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One call on the detail screen: time, type and duration side by side.
 */
public class CallLogItemView extends LinearLayout {
    private final TextView timeView;
    private final TextView typeView;
    private final TextView durationView;

    public CallLogItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Eight density-independent pixels turned into pixels, e.g. density 2.0 gives 16 pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The order of these calls sets the cells left to right as time, type, duration.
        timeView = addCell(context);
        typeView = addCell(context);
        durationView = addCell(context);
    }

    private TextView addCell(Context context) {
        TextView cell = new TextView(context);
        // Width 0 with weight 1 gives each cell a third of the row, whatever its text length.
        addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    public void bind(String time, String type, String duration) {
        timeView.setText(time);
        typeView.setText(type);
        durationView.setText(duration);
    }
}
