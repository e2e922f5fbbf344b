package net.ralnotia.contactos10.viewa.others;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Day label above the calls of that day on the detail screen.
 */
public class DateHeaderView extends TextView {

    public DateHeaderView(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
