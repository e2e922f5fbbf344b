/*
 * Robolectric tests of the recents tab. The @Before step seeds one contact and 70 call-log rows
 * timed from today's noon, launches ManHinhChinh and checks the recents radio button. It keeps the
 * controller for pause/resume and the SwipeListView for input. Tests cover grouping of consecutive
 * calls, loading a second page by dragging past the end, the missed filter, tap to call, the info
 * button, swipe open and close, delete, reload on resume gated by AppCache.ready, and country-code
 * stripping. Gestures are synthetic MotionEvents dispatched straight to the list, and rows are
 * read either from the adapter by position or from visible children.
 */
package net.ralnotia.contactos10.contactupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.viewa.listviews.SwipeListView;

@RunWith(RobolectricTestRunner.class)
public class RecentsTabTest extends AppTestSupport {
    private ActivityController<ManHinhChinh> controller;
    private SwipeListView list;
    /**
     * Noon three days before today; also the reference for the old rows' dd/MM/yyyy date.
     */
    private long oldDay;

    /**
     * Call-log rows, newest first: 1-2 "0901" (Anna) incoming today, 3 "0901" missed today, 4 "0901"
     * incoming yesterday, 5-70 "0800<row>" three days ago, missed on every tenth row, else outgoing.
     * Page one (rows 1-30) groups into 29 entries, page two (rows 31-60) adds 30.
     */
    @Before
    public void openRecentsTab() {
        addContact("Anna", "0901");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // Anchoring at noon keeps today's calls, a few minutes earlier, inside today whenever the
        // test runs. Going 60000 ms back gives the "11:59" checked later.
        long today = noon.getTimeInMillis();
        addCall("0901", Calls.INCOMING_TYPE, today - 60000, 10);
        addCall("0901", Calls.INCOMING_TYPE, today - 120000, 20);
        addCall("0901", Calls.MISSED_TYPE, today - 180000, 0);
        noon.add(Calendar.DAY_OF_YEAR, -1);
        addCall("0901", Calls.INCOMING_TYPE, noon.getTimeInMillis(), 5);
        noon.add(Calendar.DAY_OF_YEAR, -2);
        oldDay = noon.getTimeInMillis();
        for (int row = 5; row <= 70; row++) {
            // Each of these rows has its own number and lies one minute earlier than the last, so
            // none merge.
            addCall("0800" + row, row % 10 == 0 ? Calls.MISSED_TYPE : Calls.OUTGOING_TYPE, oldDay - row * 60000, 1);
        }
        controller = launch();
        ((RadioButton) controller.get().findViewById(R.id.rdb_activity_home_caller__recents)).setChecked(true);
        runTasks();
        list = controller.get().findViewById(R.id.ltv_fragment_recents__call);
    }

    @Test
    public void pagesOfGroupedCallsAndMissedFilter() {
        // Rows 1 and 2 merge into entry 0, the missed row 3 stays apart as entry 1, and
        // yesterday's row 4 is entry 2. So page one's 30 rows give 29 entries, ending with row 30,
        // "080030".
        assertNumbers(0, "0901", "0901", "0901", "08005");
        assertEquals(29, list.getCount());
        assertEquals("080030", entry(28).getPhoneNumber());
        assertEquals(2, entry(0).getListTimeCall().size());
        assertEquals(Calls.MISSED_TYPE, entry(1).getListTimeCall().get(0).getCallType());
        assertRow(0, "Anna", "Mobile", "11:59");
        // A call from yesterday shows the yesterday string instead of a time.
        assertRow(2, "Anna", "Mobile", controller.get().getString(R.string.yesterday));
        // An unknown number shows itself as the name, with the mobile string resource as its type.
        assertRow(3, "08005", controller.get().getString(R.string.mobile), new SimpleDateFormat("dd/MM/yyyy").format(oldDay));

        // One touch gesture that reaches the end and keeps dragging there.
        float x = list.getWidth() / 2f;
        // Starts near the bottom, then moves up in 40 px steps far past the last row, all within
        // one gesture.
        touch(MotionEvent.ACTION_DOWN, x, list.getHeight() - 10);
        for (int y = list.getHeight() - 30; y > -4000; y -= 40) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x, -4000);
        runTasks();
        // Page two adds rows 31 to 60 as 30 new entries, so 59 in all, with "080031" at 29.
        assertEquals(59, list.getCount());
        assertNumbers(29, "080031");
        assertEquals("080060", entry(58).getPhoneNumber());

        ((RadioButton) controller.get().findViewById(R.id.rdb_fragment_recents__missed)).setChecked(true);
        // Of the 60 loaded rows, the missed ones are row 3 and rows 10 to 60 in steps of ten,
        // seven entries in all; row 70 is not loaded.
        assertNumbers(0, "0901", "080010", "080020", "080030", "080040", "080050", "080060");
        assertEquals(7, list.getCount());
        ((RadioButton) controller.get().findViewById(R.id.rdb_fragment_recents__all)).setChecked(true);
        // Returning to all restores both pages.
        assertEquals(59, list.getCount());
    }

    @Test
    public void tapCallsAndInfoOpensDetail() {
        // With the list at the top, child 3 is entry 3, "08005".
        View row = list.getChildAt(3);
        tap(row.getTop() + row.getHeight() / 2f);
        Intent call = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:08005", call.getDataString());

        // The info icon opens the detail for the row's number instead of calling.
        row.findViewById(R.id.imv_item_ltv_recents__info).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("08005", text(controller.get().getWindow().getDecorView(), R.id.txv_fragment_info__phone_number));
        // List type 1 labels the way back "Recents".
        assertEquals(controller.get().getString(R.string.recents), text(controller.get().getWindow().getDecorView(), R.id.btn_fragment_info__all_contact));
    }

    @Test
    public void swipeOpensRowAndDeleteRemovesTheNumber() {
        View row = list.getChildAt(3);
        View front = row.findViewById(R.id.rll_item_ltv_recents__item_left);
        View back = row.findViewById(R.id.rll_item_ltv_recents__item_right);
        // Swiping 200 px left opens the row: the back is shown and the front moves by the back's
        // full width, not by 200.
        swipe(row, -200);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(-back.getWidth(), front.getTranslationX(), 0);
        // Swiping right closes it again.
        swipe(row, 200);
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(0, front.getTranslationX(), 0);
        // Letting 500 ms pass shows that neither swipe was taken as a tap that calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        swipe(row, -200);
        // Delete removes every call-log row for the number, here one, and drops its entry. "08006"
        // moves up to position 3 and the count falls to 28.
        row.findViewById(R.id.btn_item_ltv_recents__delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, callsOf("08005"));
        assertEquals(28, list.getCount());
        assertNumbers(2, "0901", "08006");
        // The row now at child 3 is shown closed, not in the swiped state.
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.rll_item_ltv_recents__item_right).getVisibility());
    }

    @Test
    public void resumeReloadsOnlyWhenReady() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        addCall("0999", Calls.MISSED_TYPE, now.getTimeInMillis(), 0);
        // While AppCache.ready is false a resume does not reload, so the new call is absent.
        controller.pause().resume();
        runTasks();
        assertNumbers(0, "0901");

        AppCache.ready = true;
        controller.pause().resume();
        runTasks();
        // The reload clears the flag again.
        assertFalse(AppCache.ready);
        assertNumbers(0, "0999", "0901");
        int all = list.getCount();
        ((RadioButton) controller.get().findViewById(R.id.rdb_fragment_recents__missed)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // After the reload, the missed filter begins with the new call, ahead of Anna's missed
        // call.
        assertNumbers(0, "0999", "0901", "080010", "080020");
        int missed = list.getCount();

        // The rebuilt rows delete through their own listener.
        View row = list.getChildAt(0);
        swipe(row, -200);
        row.findViewById(R.id.btn_item_ltv_recents__delete).performClick();
        assertEquals(0, callsOf("0999"));
        // Only the deleted entry leaves; the rest keep their order.
        assertEquals(missed - 1, list.getCount());
        assertNumbers(0, "0901", "080010");
        ((RadioButton) controller.get().findViewById(R.id.rdb_fragment_recents__all)).setChecked(true);
        // The all view lost the same entry.
        assertEquals(all - 1, list.getCount());
        assertNumbers(0, "0901");
    }

    @Test
    public void internationalNumbersLoseJustTheirCountryCode() {
        // Country codes of one ("+1") and three ("+355") digits.
        addContact("Ben", "02025550100");
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 12);
        // One minute past noon puts these calls ahead of every seeded call.
        now.set(Calendar.MINUTE, 1);
        addCall("+12025550100", Calls.MISSED_TYPE, now.getTimeInMillis(), 0);
        addCall("+355691234567", Calls.MISSED_TYPE, now.getTimeInMillis() - 1000, 0);
        AppCache.ready = true;
        controller.pause().resume();
        runTasks();
        // The country code gives way to a leading 0, so "+12025550100" reads "02025550100",
        // matching Ben's stored number.
        assertNumbers(0, "02025550100", "0691234567");
        assertEquals("Ben", entry(0).getName());
    }

    /**
     * Reads the adapter, so positions off-screen work too.
     */
    private RecentEntity entry(int position) {
        return (RecentEntity) list.getAdapter().getItem(position);
    }

    private void assertNumbers(int from, String... numbers) {
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], entry(from + i).getPhoneNumber());
        }
    }

    /**
     * Reads visible children, so the child index equals the entry position only while the list
     * sits at the top.
     */
    private void assertRow(int child, String name, String type, String time) {
        View row = list.getChildAt(child);
        assertEquals(name, text(row, R.id.txv_item_ltv_recents__name));
        assertEquals(type, text(row, R.id.txv_item_ltv_recents__typephone));
        assertEquals(time, text(row, R.id.txv_item_ltv_recents__times));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The 500 ms idle lets main-thread work posted up to that far ahead run before the caller
     * checks.
     */
    private void tap(float y) {
        touch(MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y);
        touch(MotionEvent.ACTION_UP, list.getWidth() / 2f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Moves in two horizontal steps along the row's vertical centre, then lifts at the end point.
     */
    private void swipe(View row, int dx) {
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx / 2f, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y);
        touch(MotionEvent.ACTION_UP, x + dx, y);
    }

    private static int callsOf(String number) {
        // Counts rows whose number matches exactly; the try block closes the cursor.
        try (Cursor cursor = resolver().query(Calls.CONTENT_URI, null, "number = ?", new String[]{number}, null)) {
            return cursor.getCount();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        // The event is not used after dispatch, so it goes back to the pool.
        event.recycle();
    }
}
