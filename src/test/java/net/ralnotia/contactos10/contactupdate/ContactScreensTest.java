/*
 * Works through the contact screens inside the main activity: adding, viewing, editing and
 * deleting contacts, handling avatars, and the detail shown for a call-log entry. click here only
 * idles the main looper, so background work a click queues stays pending until a test calls
 * runTasks. Tests call it only where the result they check comes from such work. stored reads the
 * provider's phone rows back as sorted name:number strings, which most assertions compare against.
 * Avatars are PNG files in AppPaths.appDir named after the number, and they are deleted before
 * each test.
 */
package net.ralnotia.contactos10.contactupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.common.AppPaths;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.model.TimeCallEntity;
import net.ralnotia.contactos10.viewa.others.CallLogItemView;
import net.ralnotia.contactos10.viewa.others.DateHeaderView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest extends AppTestSupport {
    /**
     * Set by each test from launch. Every view helper below looks views up through it, so none can
     * run before that.
     */
    private ManHinhChinh activity;

    @Before
    public void clearAvatars() {
        // AppPaths.appDir is static too, fixed in the first test's storage, with the avatars written there.
        File[] avatars = new File(AppPaths.appDir).listFiles();
        // listFiles returns null while the directory does not exist, which the loop condition
        // treats as nothing to delete.
        for (int i = 0; avatars != null && i < avatars.length; i++) {
            avatars[i].delete();
        }
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Only the main looper is idled, and queued background tasks stay unrun.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private ListView contactList() {
        return ((StickyListHeadersListView) activity.findViewById(R.id.ltv_fragment_contacts__name)).getWrappedList();
    }

    /** Row 0 is the own-info card. */
    private void tapContactRow(int position) {
        // Passes a null view, so the list's item handling must work from the position alone.
        contactList().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The provider's contacts as "name:number". */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Queries phone rows, so a contact without a number would not be listed. Sorting removes
        // the provider's own ordering from the comparison, and the try closes the cursor.
        try (Cursor c = resolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        Collections.sort(rows);
        return rows;
    }

    /**
     * Writes a 40x20 ARGB bitmap as PNG, which is enough to decode as an image. Parent directories
     * are created first.
     */
    private static void writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void addRefusesEmptyFieldsAndCancelAddsNothing() {
        addContact("Bob", "0901");
        activity = launch().get();
        click(R.id.btn_fragment_contacts__add);
        assertTrue(current() instanceof ContactAdditionFragment);

        // Done with both fields empty reports the missing name first. With a name but no phone it
        // reports the phone, and the screen stays open both times.
        click(R.id.btn_fragment_contact_addition__done);
        assertEquals(string(R.string.cannot_add_name), ShadowToast.getTextOfLatestToast());
        type(R.id.edt_fragment_contact_addition__first_name, "Ann");
        click(R.id.btn_fragment_contact_addition__done);
        assertEquals(string(R.string.cannot_add_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof ContactAdditionFragment);

        type(R.id.edt_fragment_contact_addition__phone, "0902");
        // Cancel with both fields filled must still add nothing, so the provider keeps only Bob.
        click(R.id.btn_fragment_contact_addition__cancel);
        assertTrue(current() instanceof ContactsFragment);
        assertEquals(Arrays.asList("Bob:0901"), stored());
    }

    @Test
    public void addSavesContactWithPickedAvatarAndReturnsToContactsTab() throws IOException {
        activity = launch().get();
        click(R.id.btn_fragment_contacts__add);
        click(R.id.civ_item_ltv_add__avatar);
        // The avatar tap starts a pick for a result. The test answers it with a file URI to a PNG
        // it wrote into the cache directory.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), "photo.png");
        writePng(photo);
        // receiveResult delivers RESULT_OK and the URI as an activity result would arrive, and
        // idling lets its main-thread handling finish.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();

        type(R.id.edt_fragment_contact_addition__first_name, "Ann");
        type(R.id.edt_fragment_contact_addition__phone, "0902");
        click(R.id.btn_fragment_contact_addition__done);

        assertEquals(Arrays.asList("Ann:0902"), stored());
        // The picked image is saved as icontact_ plus the number plus .png, here
        // icontact_0902.png. Because the name is joined to appDir by plain concatenation, appDir
        // must end with a separator.
        assertTrue(new File(AppPaths.appDir + "icontact_0902.png").length() > 0);
        assertTrue(current() instanceof ContactsFragment);
        // The contacts list is refilled by background work, so runTasks must come before row 1 is
        // read.
        runTasks();
        assertEquals("Ann", ((ContactEntity) contactList().getAdapter().getItem(1)).getName());
    }

    @Test
    public void contactDetailShowsContactAndCallsTextsAndAddsToFavourites() {
        // The name is lower case, so the expected title, its initial upper-cased, is B.
        addContact("bob", "0901");
        activity = launch().get();
        tapContactRow(1);

        assertTrue(current() instanceof InfoFragment);
        assertEquals("bob", text(R.id.txv_fragment_info__name));
        assertEquals("B", text(R.id.txv_fragment_info__title));
        assertEquals("0901", text(R.id.txv_fragment_info__phone_number));

        click(R.id.rll_fragment_info_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Call starts a direct ACTION_CALL with a tel: URI of the number.
        assertEquals("tel:0901", call.getDataString());
        click(R.id.rll_fragment_info__send_sms);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SMS intent is wrapped in a chooser and carries the number in the address extra.
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("0901", sms.getStringExtra("address"));
        // A subject would turn the text into a multimedia message.
        assertFalse(sms.hasExtra(Intent.EXTRA_SUBJECT));

        // The first add reports success, and a second add of the same contact reports that it
        // already exists.
        click(R.id.rll_fragment_info__add_favourites);
        assertEquals(string(R.string.success), ShadowToast.getTextOfLatestToast());
        click(R.id.rll_fragment_info__add_favourites);
        assertEquals(string(R.string.exist), ShadowToast.getTextOfLatestToast());

        click(R.id.btn_fragment_info__all_contact);
        assertTrue(current() instanceof ContactsFragment);
    }

    /**
     * The date is stored both as a millisecond string and as a Date. The duration is a string of
     * seconds, so 65 appears in the detail below as 1:05.
     */
    private static TimeCallEntity call(Calendar when, int type, int duration) {
        TimeCallEntity call = new TimeCallEntity();
        call.setCallDate(String.valueOf(when.getTimeInMillis()));
        call.setCallDayTime(when.getTime());
        call.setCallType(type);
        call.setCallDuration(String.valueOf(duration));
        return call;
    }

    /**
     * The minute is fixed at 5 so the expected times read HH:05, while the seconds stay those of
     * the current time.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, -days);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 5);
        return when;
    }

    /** As RecentsFragment hands a row's entry to the host. */
    private void openRecentDetail(RecentEntity recent) {
        activity.openContactDetail(recent, 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailWithoutNumberRefusesCallSmsAndFavourite() {
        // A withheld caller: a call-log entry without number or name.
        RecentEntity recent = new RecentEntity();
        // The number is empty rather than null, and this is what the detail must refuse.
        recent.setPhoneNumber("");
        recent.getListTimeCall().add(call(daysAgo(3, 11), 3, 0));
        activity = launch().get();
        openRecentDetail(recent);
        assertTrue(current() instanceof InfoFragment);

        click(R.id.rll_fragment_info_call);
        assertEquals(string(R.string.cannot_call), ShadowToast.getTextOfLatestToast());
        click(R.id.rll_fragment_info__send_sms);
        assertEquals(string(R.string.cannot_send_sms), ShadowToast.getTextOfLatestToast());
        click(R.id.rll_fragment_info__add_favourites);
        assertEquals(string(R.string.cannot_add_favorite), ShadowToast.getTextOfLatestToast());
        // None of the three refusals starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recentDetailShowsLatestThreeCallsUnderDayHeaders() {
        activity = launch().get();
        // After the launch, so that the latest call is seconds old when the detail opens.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.SECOND, -10);
        RecentEntity recent = new RecentEntity();
        recent.setPhoneNumber("0905");
        // Types 2, 3 and 1 show as outgoing, missed and incoming. Only the latest three calls are
        // expected: Today with the outgoing call, then the day header with 11:05 missed and 10:05
        // incoming of 65 s. The calls from four and five days ago must not appear.
        recent.getListTimeCall().addAll(Arrays.asList(call(now, 2, 0), call(daysAgo(3, 11), 3, 0),
                call(daysAgo(3, 10), 1, 65), call(daysAgo(4, 9), 1, 20), call(daysAgo(5, 9), 2, 30)));
        openRecentDetail(recent);

        // No saved contact has 0905, so the name field shows the number and the back button is
        // labelled with the recents string.
        assertEquals("0905", text(R.id.txv_fragment_info__name));
        assertEquals(string(R.string.recents), text(R.id.btn_fragment_info__all_contact));
        LinearLayout calls = activity.findViewById(R.id.lnl_fragment_info__recent);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < calls.getChildCount(); i++) {
            // A DateHeaderView adds its text. A CallLogItemView adds each cell prefixed by |, so
            // an empty duration cell leaves a trailing |.
            if (calls.getChildAt(i) instanceof DateHeaderView) {
                shown.add(((TextView) calls.getChildAt(i)).getText().toString());
            } else {
                CallLogItemView row = (CallLogItemView) calls.getChildAt(i);
                StringBuilder cells = new StringBuilder();
                for (int j = 0; j < row.getChildCount(); j++) {
                    cells.append('|').append(((TextView) row.getChildAt(j)).getText());
                }
                shown.add(cells.toString());
            }
        }
        // The header for three days ago is the dd/MM/yyyy date, while today's call gets the today
        // string. The outgoing and missed calls of duration 0 show an empty duration cell.
        String day = new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(3, 10).getTime());
        assertEquals(Arrays.asList(string(R.string.today),
                "|" + new SimpleDateFormat("HH:mm").format(now.getTime()) + "|" + string(R.string.outgoing) + "|",
                day, "|11:05|" + string(R.string.missed) + "|", "|10:05|" + string(R.string.icoming) + "|1:05"), shown);
    }

    /** As Android shows the screen again in a new process: its arguments come back from a parcel. */
    private void reopenFromParcel() throws Exception {
        Parcel parcel = Parcel.obtain();
        // The arguments are written to a parcel and read back, so everything in them must survive
        // parcelling. The class loader is set so that app classes stored in the bundle can be
        // rebuilt.
        current().getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle args = Bundle.CREATOR.createFromParcel(parcel);
        args.setClassLoader(getClass().getClassLoader());
        // newInstance needs the fragment's public no-argument constructor, and commitNow swaps the
        // new fragment in at once.
        Fragment again = current().getClass().newInstance();
        again.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frl_activity_home_caller__contents, again).commitNow();
    }

    @Test
    public void detailShownAgainFromParcelledArguments() throws Exception {
        addContact("Bob", "0901");
        activity = launch().get();
        tapContactRow(1);
        reopenFromParcel();
        assertEquals("Bob", text(R.id.txv_fragment_info__name));
        assertEquals("0901", text(R.id.txv_fragment_info__phone_number));

        RecentEntity recent = new RecentEntity();
        recent.setPhoneNumber("0905");
        recent.getListTimeCall().add(call(daysAgo(3, 11), 3, 0));
        openRecentDetail(recent);
        reopenFromParcel();
        assertEquals("0905", text(R.id.txv_fragment_info__name));
        // Two children: one day header and one row for the single missed call.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.lnl_fragment_info__recent)).getChildCount());
    }

    private void openEditor(int row) {
        tapContactRow(row);
        // Edit on a saved contact opens UpdateContactFragment, which the assertion requires.
        click(R.id.btn_fragment_info__edit);
        assertTrue(current() instanceof UpdateContactFragment);
    }

    @Test
    public void editSavesNameToProviderAndDetailAndRefusesEmptyName() {
        addContact("Bob", "0901");
        activity = launch().get();
        openEditor(1);
        assertEquals("Bob", text(R.id.edt_fragment_update_contact__first_name));
        assertEquals("0901", text(R.id.edt_fragment_update_contact__phone));

        // Emptying the name and pressing done must show the name warning and leave the editor
        // open.
        type(R.id.edt_fragment_update_contact__first_name, "");
        click(R.id.btn_fragment_update_contact__done);
        assertEquals(string(R.string.cannot_add_name), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof UpdateContactFragment);

        type(R.id.edt_fragment_update_contact__first_name, "Bobby");
        click(R.id.btn_fragment_update_contact__done);
        // The save finishes in background work, so the toast, the provider row and the return to
        // the detail are checked only after runTasks.
        runTasks();
        assertEquals(string(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Bobby:0901"), stored());
        assertTrue(current() instanceof InfoFragment);
        assertEquals("Bobby", text(R.id.txv_fragment_info__name));
    }

    @Test
    public void editOfContactGoneMeanwhileShowsErrorAndClosesProgress() {
        addContact("Bob", "0901");
        activity = launch().get();
        openEditor(1);
        // Every raw contact is deleted while the editor is open. Done must then show the error
        // toast, and by then the progress dialog must be closed, without any runTasks.
        resolver().delete(RawContacts.CONTENT_URI, null, null);
        click(R.id.btn_fragment_update_contact__done);
        assertEquals(string(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingEditWhileItSavesKeepsTheNewTab() {
        addContact("Bob", "0901");
        activity = launch().get();
        openEditor(1);
        type(R.id.edt_fragment_update_contact__first_name, "Bobby");
        click(R.id.btn_fragment_update_contact__done);
        ((RadioButton) activity.findViewById(R.id.rdb_activity_home_caller__keypad)).setChecked(true);
        // The tab changes while the save is still queued. Running the save afterwards must still
        // write Bobby and leave the keypad shown.
        runTasks();
        assertTrue(current() instanceof KeypadFragment);
        assertEquals(Arrays.asList("Bobby:0901"), stored());
    }

    @Test
    public void editPickThatNoProviderCanReadShowsToast() {
        addContact("Bob", "0901");
        activity = launch().get();
        openEditor(1);
        // Item 0 of the photo action sheet starts a pick for a result.
        click(R.id.frl_fragment_update__title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The contacts provider refuses a URI it does not serve.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/photo/1")));
        ShadowLooper.idleMainLooper();
        // The failed read must end in the cannot-load toast rather than an exception.
        assertEquals(string(R.string.cannot_load_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionSheetDeleteClearsAvatarAndShowsInitial() throws IOException {
        addContact("Bob", "0901");
        // An existing avatar file for 0901 makes the editor show a bitmap with an empty initial.
        writePng(new File(AppPaths.appDir + "icontact_0901.png"));
        activity = launch().get();
        openEditor(1);
        ImageView avatar = activity.findViewById(R.id.civ_item_update_contact__avatar);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("", text(R.id.txv_item_update_contact__title));

        click(R.id.frl_fragment_update__title);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the action sheet removes the avatar, so the image view must be emptied and the
        // initial B shown.
        shadowOf(sheet).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        assertNull(avatar.getDrawable());
        assertEquals("B", text(R.id.txv_item_update_contact__title));
    }

    @Test
    public void deleteAsksThenYesRemovesContactAndReturnsToContactsTab() {
        addContact("Ann", "0902");
        addContact("Bob", "0901");
        activity = launch().get();
        // Row 2 is Bob, after the own-info card and Ann.
        openEditor(2);

        click(R.id.btn_fragment_update_delete);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps both contacts.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertEquals(Arrays.asList("Ann:0902", "Bob:0901"), stored());

        click(R.id.btn_fragment_update_delete);
        ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann:0902"), stored());
        // Yes deletes Bob at once and returns to the contacts tab. After runTasks, the list holds
        // the own-info card and Ann, a count of 2.
        assertTrue(current() instanceof ContactsFragment);
        runTasks();
        assertEquals(2, contactList().getAdapter().getCount());
        assertEquals("Ann", ((ContactEntity) contactList().getAdapter().getItem(1)).getName());
    }

    @Test
    public void deleteFromSearchResultRemovesThatContactFromListOnly() {
        addContact("Amara Obi", "0901");
        addContact("Gwen Lowe", "0902");
        addContact("Zoe", "0903");
        activity = launch().get();
        // Only Gwen Lowe contains wen, so row 1 of the filtered list is her.
        type(R.id.edt_fragment_contacts__search, "wen");
        openEditor(1);

        click(R.id.btn_fragment_update_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        runTasks();
        // Clearing the search must show the full list without the deleted contact: the own-info
        // card, Amara Obi and Zoe, a count of 3.
        type(R.id.edt_fragment_contacts__search, "");
        assertEquals(Arrays.asList("Amara Obi:0901", "Zoe:0903"), stored());
        assertEquals(3, contactList().getAdapter().getCount());
        assertEquals("Amara Obi", ((ContactEntity) contactList().getAdapter().getItem(1)).getName());
        assertEquals("Zoe", ((ContactEntity) contactList().getAdapter().getItem(2)).getName());
    }

    @Test
    public void editFromRecentsAfterViewingLaterContactSavesName() {
        addContact("Anna", "0901");
        addContact("Bob", "0902");
        addContact("Carl", "0903");
        // A call from 0901 a minute ago makes Anna the only recents row.
        addCall("0901", android.provider.CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, 10);
        activity = launch().get();
        // Carl, at row 3, is viewed before going to recents. The edit below must therefore change
        // the contact opened from recents, Anna, and not the one viewed last.
        tapContactRow(3);
        click(R.id.btn_fragment_info__all_contact);
        runTasks();
        ((RadioButton) activity.findViewById(R.id.rdb_activity_home_caller__recents)).setChecked(true);
        runTasks();
        ListView recents = activity.findViewById(R.id.ltv_fragment_recents__call);
        recents.getChildAt(0).findViewById(R.id.imv_item_ltv_recents__info).performClick();
        ShadowLooper.idleMainLooper();
        click(R.id.btn_fragment_info__edit);

        type(R.id.edt_fragment_update_contact__first_name, "Annie");
        click(R.id.btn_fragment_update_contact__done);
        runTasks();
        // Only Anna's name changes, and Bob and Carl stay as they were.
        assertEquals(Arrays.asList("Annie:0901", "Bob:0902", "Carl:0903"), stored());
        assertTrue(current() instanceof InfoFragment);
        assertEquals("Annie", text(R.id.txv_fragment_info__name));
    }
}
