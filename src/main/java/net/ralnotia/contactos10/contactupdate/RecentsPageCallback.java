/*
 * Applies the page that loadData requests when the cache is empty: page and pageSize advance by
 * 30, the page is appended to the cache and shown under All through a new adapter that uses the
 * fragment as swipe listener.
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

class RecentsPageCallback implements RecentsLoadListener {
    final RecentsFragment fragment;

    RecentsPageCallback(RecentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecentsLoaded(List<RecentEntity> recents) {

        fragment.page = fragment.page + 30;
        fragment.pageSize = fragment.pageSize + 30;
        fragment.progressWheel.setVisibility(View.GONE);
        fragment.allRadio.setChecked(true);
        AppCache.recents.addAll(recents);
        fragment.allCalls = AppCache.recents;
        fragment.displayedCalls = fragment.allCalls;
        fragment.adapter = new RecentsAdapter(fragment.context, fragment.displayedCalls, fragment.callList, fragment);
        fragment.callList.setAdapter(fragment.adapter);
        fragment.progressWheel.setVisibility(View.GONE);
        // Missed calls for this page are found in the background and appended by
        // RecentsPageMissedCallback, which refreshes the adapter built above.
        fragment.missedLoadTask = new MissedLoadTask(fragment.context, new RecentsPageMissedCallback(this));
        fragment.missedLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, recents);

    }
}
