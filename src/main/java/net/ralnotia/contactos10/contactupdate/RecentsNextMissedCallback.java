/*
 * Appends the missed calls found in a newly loaded page to the fragment's missed list and
 * refreshes the adapter, so the Missed view grows with each page.
 */
package net.ralnotia.contactos10.contactupdate;

import java.util.List;

import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.task.MissedLoadListener;

class RecentsNextMissedCallback implements MissedLoadListener {
    final RecentsNextPageCallback loadCallback;

    RecentsNextMissedCallback(RecentsNextPageCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onMissedLoaded(List<RecentEntity> missedCalls) {
        loadCallback.fragment.missedCalls.addAll(missedCalls);
        loadCallback.fragment.adapter.notifyDataSetChanged();
    }
}
