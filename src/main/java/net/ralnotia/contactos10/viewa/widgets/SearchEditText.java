/*
 * An EditText subclass that adds no behaviour and is built from layout XML through its one
 * constructor.
 */
package net.ralnotia.contactos10.viewa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The contacts tab's search box.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
