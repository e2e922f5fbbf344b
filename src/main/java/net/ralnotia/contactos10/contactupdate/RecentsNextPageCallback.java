/*
 * Applies a page loaded while scrolling: the page is appended to the shared cache, which stays
 * allCalls, and page and pageSize advance by 30 for the next request.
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

class RecentsNextPageCallback implements RecentsLoadListener {
    final RecentsFragment fragment;

    RecentsNextPageCallback(RecentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecentsLoaded(List<RecentEntity> recents) {
        fragment.progressWheel.setVisibility(View.GONE);
        AppCache.recents.addAll(recents);
        fragment.allCalls = AppCache.recents;
        fragment.page = fragment.page + 30;
        fragment.pageSize = fragment.pageSize + 30;
        // An existing adapter is only refreshed; without one, a new adapter takes the fragment as
        // its swipe listener.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.adapter = new RecentsAdapter(fragment.getActivity(), fragment.displayedCalls, fragment.callList, fragment);
            fragment.callList.setAdapter(fragment.adapter);
        }
        // Missed calls are derived from this page alone, so RecentsNextMissedCallback appends them
        // instead of rebuilding the list.
        fragment.missedLoadTask = new MissedLoadTask(fragment.getActivity(), new RecentsNextMissedCallback(this));
        fragment.missedLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, recents);
    }
}
