/*
 * Robolectric tests of the contacts tab in ManHinhChinh. Each test seeds contacts with addContact,
 * launches the activity and reads the ListView wrapped inside the sticky-header list. rows() turns
 * every adapter position after the first into a "header:name" string, so sorting, grouping and
 * search results are compared as one joined list. The side-bar and tap tests drive selection and
 * item clicks on that same inner list.
 */
package net.ralnotia.contactos10.contactupdate;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.viewa.others.SideBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest extends AppTestSupport {
    private ManHinhChinh activity;
    private ListView list;

    /**
     * Must run first in each test, since it sets both fields. Contact i gets number "090" plus i,
     * so the third name gets "0902".
     */
    private void open(String... names) {
        for (int i = 0; i < names.length; i++) {
            addContact(names[i], "090" + i);
        }
        activity = launch().get();
        // Positions asserted on are those of the inner list, where position 0 is the own card
        // rather than a contact.
        list = ((StickyListHeadersListView) activity.findViewById(R.id.ltv_fragment_contacts__name)).getWrappedList();
    }

    /** Each contact row as "header letter or blank:name". */
    private List<String> rows() {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the own card, which the tests check through its own views.
        for (int i = 1; i < adapter.getCount(); i++) {
            WrapperView row = (WrapperView) adapter.getView(i, null, list);
            // Only the first contact of each letter group carries a header, so later ones get an
            // empty prefix, as in ":Ánh".
            String header = row.hasHeader() ? ((TextView) row.getHeader().findViewById(R.id.txv_item_header_ltv_letter__letter)).getText().toString() : "";
            rows.add(header + ":" + ((TextView) row.getItem().findViewById(R.id.txv_item_ltv_contacts__name)).getText());
        }
        return rows;
    }

    @Test
    public void contactsSortedByStrippedFirstLetterUnderHeadersBelowOwnCard() {
        // The provider returns them in binary order: "9 Lives" first, accented names last.
        open("zoe", "Đức", "9 Lives", "Ánh", "bob", "Anna");

        // Accents are stripped for grouping, so "Ánh" joins A after "Anna" and "Đức" heads D. The
        // digit-led name falls under "#" after Z.
        assertEquals("[A:Anna, :Ánh, B:bob, D:Đức, Z:zoe, #:9 Lives]", rows().toString());
        assertEquals("My Name", text(R.id.txv_item_header_ltv_name));
        assertEquals("M", text(R.id.txv_item_ltv_favorite__title));
    }

    @Test
    public void searchNarrowsAndWidensAgain() {
        open("Anna", "Ánh", "bob", "Binh");
        EditText search = activity.findViewById(R.id.edt_fragment_contacts__search);

        // Matching ignores case: "N" keeps Anna, Ánh and Binh but drops bob, and "NN" keeps only
        // Anna.
        search.setText("N");
        assertEquals("[A:Anna, :Ánh, B:Binh]", rows().toString());
        search.setText("NN");
        assertEquals("[A:Anna]", rows().toString());
        // Widening the query back to "N" restores Ánh and Binh, so each filter runs over all
        // contacts, not over the previous result.
        search.setText("N");
        assertEquals("[A:Anna, :Ánh, B:Binh]", rows().toString());
        search.setText("");
        assertEquals(4, rows().size());
    }

    @Test
    public void sideBarLetterSelectsItsFirstContactAndMissingLetterKeepsPlace() {
        String[] names = new String[26];
        for (int i = 0; i < 26; i++) {
            // i / 2 * 2 rounds down to an even offset, so only every other letter has contacts,
            // two each. i 12 and 13 give "Mname12" and "Mname13", and no name starts with N.
            names[i] = (char) ('A' + i / 2 * 2) + "name" + i;
        }
        open(names);
        SideBar sideBar = activity.findViewById(R.id.sbr_fragment_contacts___index_name);

        touch(sideBar, MotionEvent.ACTION_DOWN, "M");
        // "Mname12" is the thirteenth contact, and the own card at position 0 puts it at 13.
        assertEquals(13, list.getSelectedItemPosition());
        touch(sideBar, MotionEvent.ACTION_MOVE, "N");
        // N has no contact, so the selection stays where M left it.
        assertEquals(13, list.getSelectedItemPosition());
        touch(sideBar, MotionEvent.ACTION_MOVE, "W");
        assertEquals("Wname22", ((ContactEntity) list.getItemAtPosition(list.getSelectedItemPosition())).getName());
    }

    private void touch(SideBar sideBar, int action, String letter) {
        // Aims at the centre of the letter's cell, taking the bar as 27 equal cells in "#A-Z"
        // order. "M" is index 13, so y is 13.5 / 27 of the height.
        float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * sideBar.getHeight() / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
        // Runs posted main-thread work so the selection is set before the assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapOpensFilteredContactDetailAndCardOpensOwnInfo() {
        open("Anna", "Bob");
        ((EditText) activity.findViewById(R.id.edt_fragment_contacts__search)).setText("b");

        // With "b" typed only Bob remains, at position 1 after the own card.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, AppCache.sortOrder);
        assertEquals("Bob", text(R.id.txv_fragment_info__name));
        // Opened from this tab, the detail's back button reads all_contact.
        assertEquals(activity.getString(R.string.all_contact), text(R.id.btn_fragment_info__all_contact));

        activity.findViewById(R.id.btn_fragment_info__all_contact).performClick();
        runTasks();
        // The back button rebuilds the contacts screen, so the list must be looked up again; the
        // old reference belongs to the replaced view.
        list = ((StickyListHeadersListView) activity.findViewById(R.id.ltv_fragment_contacts__name)).getWrappedList();
        // Position 0 is the own card, which opens the user's own info.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("My Name", text(R.id.txv_fragment_info__name));
    }

    /**
     * Searches the whole activity and returns the first view with that id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
