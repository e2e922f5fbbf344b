/*
 * Shows the call history with an All/Missed toggle, loads it in pages as the user scrolls, dials
 * on row selection and deletes rows on swipe. Callbacks in this package write its fields directly:
 * AppCache.recents is shared as allCalls, missedCalls is filled by a MissedLoadTask after each
 * page load, and displayedCalls points at one of the two, following the radio buttons. onResume
 * refreshes the first page through RecentsInitialCallback, loadData fetches a page through
 * RecentsPageCallback when the cache is empty, and onScroll fetches further pages through
 * RecentsNextPageCallback.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.adapter.RecentsAdapter;
import net.ralnotia.contactos10.adapter.SwipeItemListener;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.task.MissedLoadTask;
import net.ralnotia.contactos10.task.RecentsLoadTask;
import net.ralnotia.contactos10.viewa.listviews.SwipeListView;
import net.ralnotia.contactos10.viewa.others.ProgressWheel;

public class RecentsFragment extends BaseFragment
        implements View.OnClickListener, AbsListView.OnScrollListener,
        CompoundButton.OnCheckedChangeListener, SwipeItemListener {

    Context context;
    /**
     * True while the All radio is selected; swipe deletion uses it to know which list
     * displayedCalls is.
     */
    boolean showingAll = true; //showing All
    private String firstArg;
    private String secondArg;
    ContactSelectListener listener;
    private RadioButton missedRadio;
    RadioButton allRadio;
    SwipeListView callList;
    ProgressWheel progressWheel;
    RecentsAdapter adapter;
    /**
     * Aliases allCalls or missedCalls rather than copying, so removing from it removes from the
     * aliased list.
     */
    List<RecentEntity> displayedCalls = new ArrayList<RecentEntity>();
    List<RecentEntity> allCalls = new ArrayList<RecentEntity>();
    List<RecentEntity> missedCalls = new ArrayList<RecentEntity>();
    /**
     * Both go to RecentsLoadTask and each page callback adds 30 to both, so 1 and 30 become 31 and
     * 60 after the first page.
     */
    int page = 1;
    int pageSize = 30;
    private RecentsLoadTask loadTask;
    MissedLoadTask missedLoadTask;
    /**
     * Set by a touch scroll and cleared when the next page load starts, so each touch scroll can
     * start at most one load.
     */
    private boolean loadingMore = false;

    @Override
    protected void loadData() {
        // An empty cache fetches a page; otherwise the existing adapter is reattached and All is
        // selected.
        if (AppCache.recents.size() == 0) {
            loadTask = new RecentsLoadTask(getActivity(), page, pageSize, new RecentsPageCallback(this));
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            callList.setAdapter(adapter);
            progressWheel.setVisibility(View.GONE);
            allRadio.setChecked(true);
        }


    }

    @Override
    protected void initViews(View root) {
        progressWheel = root.findViewById(R.id.dialog);
        allRadio = root.findViewById(R.id.rdb_fragment_recents__all);
        missedRadio = root.findViewById(R.id.rdb_fragment_recents__missed);
        callList = root.findViewById(R.id.ltv_fragment_recents__call);
        // Long press does not open a row's swipe actions; CallSwipeListener dials the number when
        // a row is selected.
        callList.setSwipeOpenOnLongPress(false);
        callList.setOnScrollListener(this);
        allRadio.setOnCheckedChangeListener(this);
        missedRadio.setOnCheckedChangeListener(this);
        callList.setSwipeListViewListener(new CallSwipeListener(this));

    }

    @Override
    public void removeRecent(View view, int index) {
        // Used as the swipe listener by adapters built in RecentsPageCallback and
        // RecentsNextPageCallback. Lists are updated by object, so removing from allCalls while
        // displayedCalls aliases it cannot shift which entry goes, and a list without the entry
        // stays as it is.
        int deleteResult = CallLogContactHelper.deleteFromCallLog(getActivity(), displayedCalls.get(index).getPhoneNumber());
        if (index >= displayedCalls.size()) { // last index
            index = displayedCalls.size() - 1;
        }
        if (deleteResult >= 0) {
            RecentEntity removed = displayedCalls.get(index);
            try {
                allCalls.remove(removed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                missedCalls.remove(removed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            displayedCalls.remove(removed);
            adapter.notifyDataSetChanged();
            callList.closeOpenedItems();
        }
    }

    @Override
    public void onRecentClick(RecentEntity entity) {
        // 1-based position in AppCache.recents, 0 when the entry is not in it.
        AppCache.sortOrder = AppCache.recents.indexOf(entity) + 1;
        listener.openContactDetail(entity, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ContactSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ContactSelectListener");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the newly checked radio acts. Before the first load the adapter is null, so only
        // the list reference and mode change.
        if (isChecked) {
            if (button == this.allRadio) {
                displayedCalls = allCalls;
                if (adapter != null) {
                    adapter.showAllCalls(allCalls);
                }
                showingAll = true;
            } else if (button == this.missedRadio) {
                displayedCalls = missedCalls;
                if (adapter != null) {
                    adapter.showMissedCalls(missedCalls);
                }
                showingAll = false;
            }
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.firstArg = this.getArguments().getString("param1");
            this.secondArg = this.getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Kept for the callbacks that build adapters and tasks after the view exists.
        context = getActivity();
        return inflater.inflate(R.layout.fragment_thuongxuyen, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Both background tasks are cancelled and the host reference dropped.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (missedLoadTask != null) {
            missedLoadTask.cancel(true);
        }
        listener = null;
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume refreshes the first page; RecentsInitialCallback applies it only while
        // AppCache.ready is set.
        loadTask = new RecentsLoadTask(getActivity(), 1, pageSize, new RecentsInitialCallback(this));
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page only when the last row is visible, a touch scroll has started since
        // the previous load and that load has finished, since only its result advances the page.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && loadingMore == true
                && loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadingMore = false;
            loadTask = new RecentsLoadTask(getActivity(), page, pageSize, new RecentsNextPageCallback(this));
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only the start of a touch scroll arms paging; flings and idle states leave the flag
        // unchanged.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                loadingMore = true;
                break;

        }


    }
}
