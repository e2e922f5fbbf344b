/*
 * Runs one paged read of the call log in the background and passes the grouped result to its
 * listener on the main thread. The range and the listener are fixed at construction.
 */
package net.ralnotia.contactos10.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.RecentEntity;

/**
 * Reads call-log rows from to to (1-based, inclusive) off the main thread, grouped as
 * CallLogContactHelper.loadRecents groups them.
 */
public class RecentsLoadTask extends AsyncTask<Void, Void, List<RecentEntity>> {
    private final Context context;
    private final int from;
    private final int to;
    private final RecentsLoadListener listener;

    public RecentsLoadTask(Context context, int from, int to, RecentsLoadListener listener) {
        this.context = context;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @Override
    protected List<RecentEntity> doInBackground(Void... params) {
        // from and to go unchanged to loadRecents, so 1 and 20 request the first twenty rows.
        return CallLogContactHelper.loadRecents(context, from, to);
    }

    @Override
    protected void onPostExecute(List<RecentEntity> recents) {
        listener.onRecentsLoaded(recents);
    }
}
