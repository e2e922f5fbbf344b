package net.ralnotia.contactos10.task;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.model.RecentEntity;

/**
 * Picks, in order, the entries of the one list it is executed with whose latest call was missed.
 * Each entry's first call is its latest, since loadRecents reads newest first.
 */
public class MissedLoadTask extends AsyncTask<List<RecentEntity>, Void, List<RecentEntity>> {
    private final MissedLoadListener listener;

    // The context is not needed for filtering; callers pass it like the other load tasks.
    public MissedLoadTask(Context context, MissedLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<RecentEntity> doInBackground(List<RecentEntity>... lists) {
        List<RecentEntity> missed = new ArrayList<>();
        for (RecentEntity entity : lists[0]) {
            if (entity.getListTimeCall().get(0).getCallType() == CallLog.Calls.MISSED_TYPE) {
                missed.add(entity);
            }
        }
        return missed;
    }

    @Override
    protected void onPostExecute(List<RecentEntity> missed) {
        listener.onMissedLoaded(missed);
    }
}
