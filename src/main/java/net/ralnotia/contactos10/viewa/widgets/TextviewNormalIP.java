/*
 * A TextView subclass that only forwards its three constructors, so it acts exactly like a plain
 * TextView in code and in layouts.
 */
package net.ralnotia.contactos10.viewa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for names, initials and phone numbers.
 */
public class TextviewNormalIP extends TextView {

    public TextviewNormalIP(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation uses, with the attributes from XML.
     */
    public TextviewNormalIP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextviewNormalIP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
