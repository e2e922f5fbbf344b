/*
 * Swipe-row handler set up by RecentsInitialCallback: deleting a row removes that number from the
 * system call log and then from the fragment's lists, and clicking a row goes to the fragment's
 * detail handler.
 */
package net.ralnotia.contactos10.contactupdate;

import android.provider.CallLog.Calls;
import android.view.View;

import net.ralnotia.contactos10.adapter.SwipeItemListener;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.RecentEntity;

class RecentSwipeCallback implements SwipeItemListener {
    final RecentsInitialCallback loadCallback;

    RecentSwipeCallback(RecentsInitialCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void removeRecent(View view, int position) {
        int result = CallLogContactHelper.deleteFromCallLog(loadCallback.fragment.getActivity(), loadCallback.fragment.displayedCalls.get(position).getPhoneNumber());
        // A negative result from the call-log delete leaves every list unchanged.
        if (result < 0) {
            return;
        }
        // The entry is captured before any removal because displayedCalls may be the same list as
        // allCalls; after that removal, position would point at the next row.
        RecentEntity removed = loadCallback.fragment.displayedCalls.get(position);
        // In All mode displayedCalls is allCalls, so position indexes allCalls directly, and the
        // entry also leaves missedCalls when its first call was missed. In Missed mode it leaves
        // both lists. Failures are logged and removal goes on.
        if (loadCallback.fragment.showingAll) {
            try {
                if (loadCallback.fragment.allCalls.get(position).getListTimeCall().get(0).getCallType() == Calls.MISSED_TYPE) {
                    loadCallback.fragment.missedCalls.remove(loadCallback.fragment.displayedCalls.get(position));
                }
                loadCallback.fragment.allCalls.remove(loadCallback.fragment.displayedCalls.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                loadCallback.fragment.allCalls.remove(loadCallback.fragment.displayedCalls.get(position));
                loadCallback.fragment.missedCalls.remove(loadCallback.fragment.displayedCalls.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Removing by object does nothing when an earlier step already took the entry out of
            // this same list.
            loadCallback.fragment.displayedCalls.remove(removed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCallback.fragment.adapter.notifyDataSetChanged();
        loadCallback.fragment.callList.closeOpenedItems();

    }

    @Override
    public void onRecentClick(RecentEntity entity) {
        // The fragment's own handler also records the entry's place in AppCache.recents.
        loadCallback.fragment.onRecentClick(entity);
    }
}
