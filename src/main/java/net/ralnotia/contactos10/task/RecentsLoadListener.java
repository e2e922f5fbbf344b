package net.ralnotia.contactos10.task;

import java.util.List;

import net.ralnotia.contactos10.model.RecentEntity;

/**
 * Receives one page of grouped call-log entries from RecentsLoadTask, on the main thread.
 */
public interface RecentsLoadListener {
    void onRecentsLoaded(List<RecentEntity> recents);
}
