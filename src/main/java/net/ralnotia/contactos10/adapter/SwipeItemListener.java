package net.ralnotia.contactos10.adapter;

import android.view.View;

import net.ralnotia.contactos10.model.RecentEntity;

/**
 * Actions of a recents row: its Delete button and its info icon.
 */
public interface SwipeItemListener {
    void removeRecent(View view, int position);

    void onRecentClick(RecentEntity entity);
}
