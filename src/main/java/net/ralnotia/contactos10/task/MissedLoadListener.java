package net.ralnotia.contactos10.task;

import java.util.List;

import net.ralnotia.contactos10.model.RecentEntity;

/**
 * Receives the missed entries picked by MissedLoadTask, on the main thread.
 */
public interface MissedLoadListener {
    void onMissedLoaded(List<RecentEntity> missed);
}
