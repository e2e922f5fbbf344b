/*
 * Stores the missed calls found after the first-page refresh as the fragment's missed list,
 * replacing any earlier one; the adapter shows it once the Missed radio is selected.
 */
package net.ralnotia.contactos10.contactupdate;

import java.util.List;

import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.task.MissedLoadListener;

class MissedInitialCallback implements MissedLoadListener {
    final RecentsInitialCallback loadCallback;

    MissedInitialCallback(RecentsInitialCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onMissedLoaded(List<RecentEntity> missedCalls) {
        loadCallback.fragment.missedCalls = missedCalls;
    }
}
