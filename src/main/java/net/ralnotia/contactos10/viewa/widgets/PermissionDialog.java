/*
 * Wraps one dialog layout, binds its image, title, message and two buttons in the constructor, and
 * exposes setters for each. Clicks on either button only call the matching listener with this
 * dialog; nothing here closes the dialog on a click, so a listener calls dismissDialog when it
 * should close.
 */
package net.ralnotia.contactos10.viewa.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralnotia.contactos10.R;

/**
 * Dialog with an image, a title, a message and two buttons, each handing the dialog to its
 * listener.
 */
public class PermissionDialog extends Dialog {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    // The content is set here, so the setters work before show(). The dialog has one look, so
    // type changes nothing.
    public PermissionDialog(Context context, int type) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        // These lookups only work after setContentView has inflated the layout.
        imageView = findViewById(R.id.imv_dialog_permission__image);
        titleView = findViewById(R.id.txv_dialog_permission__title);
        messageView = findViewById(R.id.txv_dialog_permission__message);
        negativeButton = findViewById(R.id.btn_dialog_permission__negative);
        positiveButton = findViewById(R.id.btn_dialog_permission__positive);
    }

    /**
     * Puts the title in the layout's text view rather than the window's title bar, which was
     * removed above.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void showCancelButton(boolean show) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        negativeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is only called at click time, so a null one fails then, not here.
     */
    public void setNegativeListener(final DialogListener listener) {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PermissionDialog.this);
            }
        });
    }

    /**
     * Returns the dialog so calls can be chained after it; setNegativeListener returns nothing.
     */
    public PermissionDialog setPositiveListener(final DialogListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PermissionDialog.this);
            }
        });
        return this;
    }

    public void dismissDialog() {
        dismiss();
    }
}
