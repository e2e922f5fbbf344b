package net.ralnotia.contactos10.viewa.others;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's loading indicator. It spins from the start, since the layouts set no attributes and
 * it only ever stands for a load of unknown length.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context) {
        super(context);
        spin();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        spin();
    }
}
