/*
 * Applies the first-page refresh started in onResume, but only when AppCache.ready is set, and
 * clears that flag so later results are ignored until it is set again.
 */
package net.ralnotia.contactos10.contactupdate;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import net.ralnotia.contactos10.adapter.RecentsAdapter;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.task.MissedLoadTask;
import net.ralnotia.contactos10.task.RecentsLoadListener;

class RecentsInitialCallback implements RecentsLoadListener {
    final RecentsFragment fragment;

    RecentsInitialCallback(RecentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecentsLoaded(List<RecentEntity> recents) {

        if (AppCache.ready) {
            fragment.allRadio.setChecked(true);
            fragment.progressWheel.setVisibility(View.GONE);
            AppCache.ready = false;
            // The cache is refilled in place, keeping the same list object, and becomes both
            // allCalls and the shown list.
            AppCache.recents.clear();
            AppCache.recents.addAll(recents);
            fragment.allCalls = AppCache.recents;
            fragment.displayedCalls = fragment.allCalls;
            fragment.adapter = new RecentsAdapter(fragment.context, fragment.displayedCalls, fragment.callList, new RecentSwipeCallback(this));
            fragment.callList.setAdapter(fragment.adapter);
            // Missed calls are then derived from the whole refreshed list and
            // MissedInitialCallback replaces the fragment's missed list with them. page and
            // pageSize are not advanced here.
            fragment.missedLoadTask = new MissedLoadTask(fragment.context, new MissedInitialCallback(this));
            fragment.missedLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fragment.allCalls);
        }
    }
}
