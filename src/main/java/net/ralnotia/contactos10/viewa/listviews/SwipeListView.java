package net.ralnotia.contactos10.viewa.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.selection.SelectionController;

/**
 * ListView over recents rows. A tap selects the row through the controller; a horizontal drag
 * to the left slides the row's front aside to show the Delete button behind it, a drag to the
 * right closes it again.
 */
public class SwipeListView extends ListView {
    private final int touchSlop;
    private SelectionController controller;
    private float downX;
    private float downY;
    /**
     * The row under the finger at ACTION_DOWN; INVALID_POSITION once the gesture turned into a
     * vertical scroll, so it can no longer become a swipe.
     */
    private int swipePosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SelectionController controller) {
        this.controller = controller;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        if (openOnLongPress) {
            setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    openItem(view);
                    return true;
                }
            });
        } else {
            setOnItemLongClickListener(null);
        }
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            closeItem(getChildAt(i));
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        controller.selectItem(position);
        return super.performItemClick(view, position, id);
    }

    // A row child that takes ACTION_DOWN (the info icon) leaves the rest of the gesture to the
    // intercept; otherwise it all reaches onTouchEvent. Both paths share trackSwipe.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Returns true while a horizontal drag owns the gesture, so the list neither scrolls nor
     * taps on it.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swipePosition = pointToPosition((int) downX, (int) downY);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && swipePosition != INVALID_POSITION) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && dx > dy) {
                        swiping = true;
                        // Drops the list's pending tap and long press for this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (dy > touchSlop) {
                        swipePosition = INVALID_POSITION;
                    }
                }
                return swiping;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    View row = getChildAt(swipePosition - getFirstVisiblePosition());
                    if (ev.getX() < downX) {
                        openItem(row);
                    } else {
                        closeItem(row);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return false;
            default:
                return swiping;
        }
    }

    /**
     * The back is hidden while closed, so a tap on a closed row cannot reach its Delete button.
     */
    private void openItem(View row) {
        View back = row.findViewById(R.id.rll_item_ltv_recents__item_right);
        back.setVisibility(View.VISIBLE);
        row.findViewById(R.id.rll_item_ltv_recents__item_left).setTranslationX(-back.getWidth());
    }

    private void closeItem(View row) {
        row.findViewById(R.id.rll_item_ltv_recents__item_left).setTranslationX(0);
        row.findViewById(R.id.rll_item_ltv_recents__item_right).setVisibility(View.INVISIBLE);
    }
}
