/*
 * Drives the main activity through its tabs, settings, back-button rating prompt and detail
 * screens. After each tap it checks which fragment fills the content frame. tap clicks a view,
 * runs queued background work and asserts the exact fragment class, so each step depends on the
 * fragment the step before it left. Shared preferences carry state across launches within one
 * test. The rating prompt appears on back only for a launch after the first, and only until the
 * store has been opened once.
 */
package net.ralnotia.contactos10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.contactupdate.ContactAdditionFragment;
import net.ralnotia.contactos10.contactupdate.ContactsFragment;
import net.ralnotia.contactos10.contactupdate.FavoritesFragment;
import net.ralnotia.contactos10.contactupdate.InfoFragment;
import net.ralnotia.contactos10.contactupdate.KeypadFragment;
import net.ralnotia.contactos10.contactupdate.RecentsFragment;
import net.ralnotia.contactos10.contactupdate.SettingFragment;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.viewa.widgets.PermissionDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Fragment content(ManHinhChinh activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents);
    }

    /**
     * Compares classes with equals rather than instanceof, so a subclass of the expected fragment
     * fails the check.
     */
    private void tap(ManHinhChinh activity, int id, Class<?> shown) {
        activity.findViewById(id).performClick();
        runTasks();
        assertEquals(shown, content(activity).getClass());
    }

    private boolean checked(ManHinhChinh activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private int rated() {
        // Reads the int stored under check in the launchMarket preferences, which is 0 while
        // absent. The rating test expects 1 once the store has been opened from the prompt.
        return context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getInt("check", 0);
    }

    private void assertStore(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is a market URI carrying the app's own package name.
        assertEquals("market://details?id=" + context.getPackageName(), intent.getDataString());
    }

    private void openFirstRecent(ManHinhChinh activity) {
        ListView calls = activity.findViewById(R.id.ltv_fragment_recents__call);
        // getView builds a new row for position 0 that is not attached to the list, and clicking
        // its info icon must still open the detail.
        calls.getAdapter().getView(0, null, calls).findViewById(R.id.imv_item_ltv_recents__info).performClick();
        runTasks();
        assertTrue(content(activity) instanceof InfoFragment);
    }

    /** A later launch: the first one opens for the pending screens ConfigApplication queues. */
    private ManHinhChinh laterLaunch() {
        // The first activity goes all the way through destroy before the second launch, so only
        // one instance is alive.
        launch().pause().stop().destroy();
        return launch().get();
    }

    @Test
    public void firstAndSecondLaunch() {
        // Before any activity starts, isFirstLaunch already reads false and the own contact named
        // My Name is already stored, so both happen while the application starts.
        assertFalse(AppPreferences.isFirstLaunch(context));
        ContactEntity me = AppPreferences.getMyContact(context);
        assertEquals("My Name", me.getName());
        assertTrue(me.isMyInfo());

        ActivityController<ManHinhChinh> first = launch();
        ManHinhChinh activity = first.get();
        assertTrue(checked(activity, R.id.rdb_activity_home_caller__contacts));
        assertTrue(content(activity) instanceof ContactsFragment);
        // On this first launch a PermissionDialog is showing. Its negative button only dismisses
        // it and starts no activity.
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_permission__negative).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Opened for the first launch's pending screens, so back leaves without the rating prompt.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        first.pause().stop().destroy();

        // The second launch shows the dialog again. This time its positive button opens this app's
        // page in the system application settings.
        activity = launch().get();
        assertTrue(checked(activity, R.id.rdb_activity_home_caller__contacts));
        assertTrue(content(activity) instanceof ContactsFragment);
        dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_permission__positive).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
    }

    @Test
    public void eachRadioShowsItsTab() {
        ManHinhChinh activity = launch().get();
        // radios and tabs are parallel arrays. Contacts comes last, so the loop also shows that
        // returning to the starting tab after leaving it works.
        int[] radios = {R.id.rdb_activity_home_caller__favorite, R.id.rdb_activity_home_caller__recents,
                R.id.rdb_activity_home_caller__keypad, R.id.rdb_activity_home_caller__settings,
                R.id.rdb_activity_home_caller__contacts};
        Class<?>[] tabs = {FavoritesFragment.class, RecentsFragment.class, KeypadFragment.class,
                SettingFragment.class, ContactsFragment.class};
        for (int i = 0; i < radios.length; i++) {
            tap(activity, radios[i], tabs[i]);
            // After tap's class check, the tapped radio must itself be checked, tying the
            // selection to the shown tab.
            assertTrue(checked(activity, radios[i]));
        }
    }

    @Test
    public void settingsPersistAndGateTheIncomingCallScreen() {
        ManHinhChinh activity = launch().get();
        tap(activity, R.id.rdb_activity_home_caller__settings, SettingFragment.class);
        // All three switches start checked when the preferences are fresh.
        assertTrue(checked(activity, R.id.swc_fragment_setting_incoming));
        assertTrue(checked(activity, R.id.swc_fragment_setting_outgoing));
        assertTrue(checked(activity, R.id.swc_fragment_setting__touch_sound));

        // Incoming and outgoing are toggled by tapping their rows and touch sound by tapping its
        // switch. Each tap must leave SettingFragment in place, and all three settings must then
        // be saved as off.
        tap(activity, R.id.rll_fragment_setting_incoming, SettingFragment.class);
        tap(activity, R.id.rll_fragment_setting_outgoing, SettingFragment.class);
        tap(activity, R.id.swc_fragment_setting__touch_sound, SettingFragment.class);
        assertFalse(AppPreferences.isIncomingEnabled(context));
        assertFalse(AppPreferences.isOutgoingEnabled(context));
        assertFalse(AppPreferences.isTouchSoundEnabled(context));
        // A second tap on the outgoing row must turn the outgoing call setting back on.
        tap(activity, R.id.rll_fragment_setting_outgoing, SettingFragment.class);
        assertTrue(AppPreferences.isOutgoingCallEnabled(context));

        // The rate row opens the store link directly, without any prompt.
        tap(activity, R.id.rll_fragment_setting_rate, SettingFragment.class);
        assertStore(shadowOf(activity).getNextStartedActivity());

        // After the settings tab is left and opened again, the switches must match the saved
        // values: incoming and touch sound off, outgoing on.
        tap(activity, R.id.rdb_activity_home_caller__keypad, KeypadFragment.class);
        tap(activity, R.id.rdb_activity_home_caller__settings, SettingFragment.class);
        assertFalse(checked(activity, R.id.swc_fragment_setting_incoming));
        assertTrue(checked(activity, R.id.swc_fragment_setting_outgoing));
        assertFalse(checked(activity, R.id.swc_fragment_setting__touch_sound));

        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        // Counts the views added through the window manager before the call, so an overlay for the
        // incoming call would raise the count.
        int shown = windows.getViews().size();
        // The phone rings before Android broadcasts it.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "0901");
        // The broadcast carries the ringing state and number. With incoming turned off above, the
        // count must be unchanged after runTasks, meaning no incoming-call view was added.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "0901"));
        runTasks();
        assertEquals(shown, windows.getViews().size());
    }

    @Test
    public void backAsksForRatingUntilRated() {
        ManHinhChinh activity = laterLaunch();
        // Cancel on the prompt still finishes the activity, but it leaves check at 0 and opens
        // nothing, so the next launch asks again.
        activity.onBackPressed();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, rated());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = launch().get();
        activity.onBackPressed();
        prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirm opens the store, stores 1 under check and finishes the activity.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertStore(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, rated());
        assertTrue(activity.isFinishing());

        activity = launch().get();
        // With check at 1, back finishes at once. The latest dialog is that launch's
        // PermissionDialog, not a new prompt.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void detailBackAndCancelledAddReturnToTheirTab() {
        // Anna is a saved contact, 0902 is a missed call from a number with no contact, and Bob is
        // a favourite kept only in preferences, so each tab has an entry to open.
        addContact("Anna", "0901");
        addCall("0902", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
        ContactEntity favourite = new ContactEntity();
        favourite.setName("Bob");
        favourite.setPhoneNumber("0903");
        AppPreferences.addFavorite(context, favourite);
        ManHinhChinh activity = launch().get();

        ((StickyListHeadersListView) activity.findViewById(R.id.ltv_fragment_contacts__name))
                .getWrappedList().performItemClick(null, 1, 0);
        // The click above is at position 1, which is Anna, after the own-info card at 0. runTasks
        // lets the detail screen's work finish.
        runTasks();
        assertTrue(content(activity) instanceof InfoFragment);
        // The detail's back button returns to whichever tab opened it: contacts here, favourites
        // and recents further down.
        tap(activity, R.id.btn_fragment_info__all_contact, ContactsFragment.class);
        tap(activity, R.id.btn_fragment_contacts__add, ContactAdditionFragment.class);
        tap(activity, R.id.btn_fragment_contact_addition__cancel, ContactsFragment.class);

        // The add screen's cancel likewise returns to the screen that opened it, the keypad here.
        tap(activity, R.id.rdb_activity_home_caller__keypad, KeypadFragment.class);
        tap(activity, R.id.btn_fragment_keypad__add_number, ContactAdditionFragment.class);
        tap(activity, R.id.btn_fragment_contact_addition__cancel, KeypadFragment.class);

        tap(activity, R.id.rdb_activity_home_caller__favorite, FavoritesFragment.class);
        ((ListView) activity.findViewById(R.id.ltv_fragment_favorites__list)).performItemClick(null, 0, 0);
        // The favourites list has no own-info row, so position 0 is Bob.
        runTasks();
        assertTrue(content(activity) instanceof InfoFragment);
        tap(activity, R.id.btn_fragment_info__all_contact, FavoritesFragment.class);

        tap(activity, R.id.rdb_activity_home_caller__recents, RecentsFragment.class);
        // The detail is opened twice: once to check its back button, then again to reach Edit from
        // a new detail.
        openFirstRecent(activity);
        tap(activity, R.id.btn_fragment_info__all_contact, RecentsFragment.class);
        openFirstRecent(activity);
        // The number is not a saved contact, so Edit opens the add screen.
        tap(activity, R.id.btn_fragment_info__edit, ContactAdditionFragment.class);
        tap(activity, R.id.btn_fragment_contact_addition__cancel, RecentsFragment.class);
    }
}
