/*
 * Before each test, clears the app's static caches and the receivers' stored state. It then
 * registers one PhoneProvider for the contacts and call-log authorities and routes AsyncTask work
 * into a paused executor. Nothing in the background runs until a test calls runTasks or launch.
 * After each test, the executor override is reset and the executor is shut down. Tests fill the
 * providers with addContact and addCall, then start the main activity through launch, which
 * returns only after queued background work and what it posted to the main thread have drained.
 */
package net.ralnotia.contactos10;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.PhoneProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.receivers.BatGoiDen;
import net.ralnotia.contactos10.receivers.BatGoiDi;

/**
 * Shared set-up for the app's tests: the stand-in phone providers, background tasks run on demand,
 * and the main screen started the way Android starts it.
 */
public abstract class AppTestSupport {
    /**
     * Holds every AsyncTask submitted during a test, unrun until runAll. setUp creates a new one
     * for each test.
     */
    protected PausedExecutorService background;

    @Before
    public void setUpProvidersAndTasks() {
        // Each test is a new process to Android, but the sandbox keeps the app's statics between tests.
        AppCache.contacts.clear();
        AppCache.recents.clear();
        AppCache.ready = false;
        AppCache.sortOrder = 0;
        // These fields are reached by name through ReflectionHelpers. Renaming a field in
        // BatGoiDen, BatGoiDi or CallHistoryManager therefore breaks this step only at run time.
        ReflectionHelpers.setStaticField(BatGoiDen.class, "listener", null);
        ReflectionHelpers.setStaticField(BatGoiDen.class, "lastState", -1);
        ReflectionHelpers.setStaticField(BatGoiDi.class, "listener", null);
        ReflectionHelpers.setStaticField(BatGoiDi.class, "lastOutgoingState", -1);
        ReflectionHelpers.setStaticField(CallHistoryManager.class, "instance", null);
        // The authority string names both the contacts and call_log authorities, separated by a
        // semicolon as in a manifest, so one provider instance answers both kinds of URI.
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts;call_log");
        background = new PausedExecutorService();
        // From here on, AsyncTasks queue on background instead of running, which is why launch and
        // the tests call runTasks.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void resetTasks() {
        ShadowPausedAsyncTask.reset();
        // shutdownNow drops any tasks a test left queued without running them.
        background.shutdownNow();
    }

    /** Runs every queued background task, and what they post, until nothing is left. */
    protected void runTasks() {
        // Loops because tasks run by runAll, or main-thread work they post, can queue further
        // tasks. The loop stops only when a pass leaves the executor empty, so a task that keeps
        // re-queueing itself would never let it end.
        do {
            background.runAll();
            ShadowLooper.idleMainLooper();
        } while (background.hasQueuedTasks());
    }

    protected ActivityController<ManHinhChinh> launch() {
        // setup takes the activity through create, start, post-create, resume and visible. The
        // loading it starts is then run by runTasks, so the returned activity already shows
        // provider data.
        ActivityController<ManHinhChinh> controller = Robolectric.buildActivity(ManHinhChinh.class).setup();
        runTasks();
        return controller;
    }

    protected static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    protected static long addContact(String name, String number) {
        // The empty raw contact row supplies the id that both data rows below attach to. parseId
        // reads that id from the end of the returned URI.
        long raw = ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        // A name row and a phone row together make one contact with a display name and a mobile
        // number. values is replaced between them, not reused, so the name fields do not leak into
        // the phone row.
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver().insert(Data.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver().insert(Data.CONTENT_URI, values);
        return raw;
    }

    /**
     * date is milliseconds since the epoch and duration is in seconds, as the call log stores
     * them. type is one of the CallLog.Calls type constants, such as MISSED_TYPE.
     */
    protected static void addCall(String number, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }
}
