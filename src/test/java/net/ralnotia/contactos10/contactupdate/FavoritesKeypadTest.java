/*
 * Robolectric tests of the favourites and keypad tabs in ManHinhChinh, switched by clicking the
 * tab radio buttons. Every click and row tap is followed by runTasks, and current() reads the
 * fragment in the content frame so navigation is asserted by its type. The favourites tests add
 * contacts through the picker, then check the success and duplicate toasts and the detail screen.
 * The keypad tests check typed text, DTMF tones, ACTION_CALL intents, failure toasts and the
 * hand-off to the add-contact screen.
 */
package net.ralnotia.contactos10.contactupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ToneGenerator;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FavoritesKeypadTest extends AppTestSupport {
    private ManHinhChinh activity;

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        runTasks();
    }

    private void tapRow(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passes a freshly inflated row as the clicked view and also uses the position as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        runTasks();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickerAddsFavouriteThatOpensItsDetail() {
        addContact("Anna", "0901");
        addContact("Bob", "0902");
        activity = launch().get();
        click(R.id.rdb_activity_home_caller__favorite);
        // No favourites exist before the picker is used.
        assertEquals(0, ((ListView) activity.findViewById(R.id.ltv_fragment_favorites__list)).getCount());

        click(R.id.btn_fragment_favorites__add);
        assertTrue(current() instanceof NewContactFragment);
        // Position 1 picks Bob, as the title checked below confirms.
        tapRow(R.id.ltv_fragment_new_contact__list, 1);
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof FavoritesFragment);
        assertEquals(1, ((ListView) activity.findViewById(R.id.ltv_fragment_favorites__list)).getCount());
        assertEquals("Bob", text(R.id.txv_item_ltv_favorite__title));

        click(R.id.btn_fragment_favorites__add);
        tapRow(R.id.ltv_fragment_new_contact__list, 1);
        // Picking the same contact again shows the exist toast and adds nothing.
        assertEquals(activity.getString(R.string.exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) activity.findViewById(R.id.ltv_fragment_favorites__list)).getCount());

        click(R.id.btn_fragment_favorites__add);
        // Cancel leaves the picker and goes back to favourites without adding anything.
        click(R.id.btn_fragment_new_contact__cancel);
        assertTrue(current() instanceof FavoritesFragment);

        // Opened from favourites, the detail's back button reads favorite.
        tapRow(R.id.ltv_fragment_favorites__list, 0);
        assertEquals("Bob", text(R.id.txv_fragment_info__name));
        assertEquals(activity.getString(R.string.favorite), text(R.id.btn_fragment_info__all_contact));
    }

    @Test
    public void unnamedFavouriteShowsNumberAndPickerLoadsUncachedContacts() {
        activity = launch().get();
        ContactEntity unknown = new ContactEntity();
        unknown.setPhoneNumber("0777");
        // Stored straight into preferences after launch, with a number but no name, so the title
        // falls back to the number.
        AppPreferences.addFavorite(activity, unknown);
        // Cara is added after launch, yet the picker still lists her.
        addContact("Cara", "0903");
        click(R.id.rdb_activity_home_caller__favorite);
        assertEquals("0777", text(R.id.txv_item_ltv_favorite__title));

        click(R.id.btn_fragment_favorites__add);
        // With the picker showing, the first title view in the activity is Cara's row.
        assertEquals("Cara", text(R.id.txv_item_ltv_favorite__title));
    }

    @Test
    public void keysTypeWithTonesDeleteAndCall() {
        activity = launch().get();
        click(R.id.rdb_activity_home_caller__keypad);

        click(R.id.btn_fragment_keypad__call);
        // An empty number is not dialled: the cannot_call toast shows and no activity starts.
        assertEquals(activity.getString(R.string.cannot_call), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.btn_fragment_keypad__1);
        click(R.id.btn_fragment_keypad__star);
        click(R.id.btn_fragment_keypad__0);
        click(R.id.btn_fragment_keypad__hash);
        assertEquals("1*0#", text(R.id.txv_fragment_keypad__number));
        click(R.id.btn_fragment_keypad__hash);
        // Delete removes the second "#", leaving "1*0#".
        click(R.id.btn_fragment_keypad__delete);
        assertEquals("1*0#", text(R.id.txv_fragment_keypad__number));
        // Five tones for five key presses, with "*" mapping to TONE_DTMF_S and "#" to TONE_DTMF_P.
        // Delete plays none.
        assertEquals(Arrays.asList(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P, ToneGenerator.TONE_DTMF_P),
                ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).collect(Collectors.toList()));

        click(R.id.btn_fragment_keypad__call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number travels as the scheme-specific part of the data URI, so "*" and "#" reach the
        // intent unchanged.
        assertEquals("1*0#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void failedCallShowsToastAndNoToneWhenSoundOff() {
        activity = launch().get();
        // Turned off after launch, the setting still silences the key press below.
        AppPreferences.setTouchSoundEnabled(activity, false);
        click(R.id.rdb_activity_home_caller__keypad);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the call fails and the failure toast must appear.
        shadowOf(activity.getApplication()).checkActivities(true);

        click(R.id.btn_fragment_keypad__5);
        click(R.id.btn_fragment_keypad__call);

        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(activity.getString(R.string.cannot_call), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addNumberOpensPrefilledAddScreenAndCancelReturnsToKeypad() {
        activity = launch().get();
        click(R.id.rdb_activity_home_caller__keypad);
        click(R.id.btn_fragment_keypad__4);
        click(R.id.btn_fragment_keypad__2);

        click(R.id.btn_fragment_keypad__add_number);
        // The typed digits prefill the phone field of the add screen.
        assertEquals("42", ((EditText) activity.findViewById(R.id.edt_fragment_contact_addition__phone)).getText().toString());
        click(R.id.btn_fragment_contact_addition__cancel);
        // Cancel goes back to the keypad, not to another tab.
        assertTrue(current() instanceof KeypadFragment);
    }
}
