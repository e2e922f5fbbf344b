/*
 * Binds grouped call-log entries to swipeable recents rows, keeping each row's holder in the
 * view's tag. Each row shows the name, or the number when there is none, then the phone type, and
 * the time and direction of the entry's first call, taken as its latest. The info icon and the
 * Delete button forward to the SwipeItemListener given at construction. showAllCalls and
 * showMissedCalls both replace the shown list and redraw.
 */
package net.ralnotia.contactos10.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.model.TimeCallEntity;
import net.ralnotia.contactos10.viewa.listviews.SwipeListView;

/**
 * Recents rows: a front with the entry's details over a back holding its Delete button, which
 * SwipeListView reveals by sliding the front aside.
 */
public class RecentsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Swapped whole by showAllCalls or showMissedCalls. Every entry must hold at least one call,
     * since getView reads index 0.
     */
    private List<RecentEntity> recents;
    private final SwipeItemListener listener;

    // The list needs no reference here: it finds a row's front and back by their ids.
    public RecentsAdapter(Context context, List<RecentEntity> recents, SwipeListView listView,
                          SwipeItemListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recents = recents;
        this.listener = listener;
    }

    public void showAllCalls(List<RecentEntity> allCalls) {
        this.recents = allCalls;
        notifyDataSetChanged();
    }

    public void showMissedCalls(List<RecentEntity> missedCalls) {
        this.recents = missedCalls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recents.size();
    }

    @Override
    public RecentEntity getItem(int position) {
        return recents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecentItemHolder holder;
        if (convertView == null) {
            holder = RecentItemHolder.bind((FrameLayout) inflater.inflate(R.layout.item_ltv_recents, parent, false));
            // Keeping the holder as the row's tag lets a recycled convertView give back its views
            // without a second lookup.
            holder.root.setTag(holder);
        } else {
            holder = (RecentItemHolder) convertView.getTag();
        }
        final RecentEntity entity = recents.get(position);
        // Only this first call decides the time label and the direction icon.
        TimeCallEntity latest = entity.getListTimeCall().get(0);

        // A recycled row may have been left open by a swipe.
        holder.leftLayout.setTranslationX(0);
        holder.rightLayout.setVisibility(View.INVISIBLE);

        holder.name.setText(entity.getName() != null ? entity.getName() : entity.getPhoneNumber());
        holder.typePhone.setText(entity.getTypePhone());
        holder.times.setText(formatCallTime(latest.getCalendarCall()));
        switch (latest.getCallType()) {
            case CallLog.Calls.OUTGOING_TYPE:
                holder.incomeIcon.setImageResource(R.drawable.ic_call_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.incomeIcon.setImageResource(R.drawable.ic_call_missed);
                break;
            default:
                // Rejected, blocked and voicemail calls came in too.
                holder.incomeIcon.setImageResource(R.drawable.ic_call_incoming);
                break;
        }
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecentClick(entity);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row view together with the position captured when this row was last
                // bound.
                listener.removeRecent(holder.root, position);
            }
        });
        return holder.root;
    }

    /**
     * HH:mm for a call today, the yesterday label for one the day before, the date otherwise.
     */
    private String formatCallTime(Calendar call) {
        // day starts as now and is moved back one day for the second test. For a call at 23:50
        // yesterday, the first test fails on day of year, the second matches, and the yesterday
        // label is returned.
        Calendar day = Calendar.getInstance();
        if (isSameDay(call, day)) {
            return new SimpleDateFormat("HH:mm").format(call.getTime());
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(call, day)) {
            return context.getString(R.string.yesterday);
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(call.getTime());
    }

    /**
     * Both year and day of year must match. 31 December against 1 January of the next year differs
     * on both, and the same date in different years never matches.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
