/*
 * Puts two contacts into the provider, launches the main activity and checks what the first screen
 * shows. The contacts radio must be checked and the content frame must hold a ContactsFragment.
 * The list's rows must be sorted by name and follow the own-info card.
 */
package net.ralnotia.contactos10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.contactupdate.ContactsFragment;
import net.ralnotia.contactos10.model.ContactEntity;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends AppTestSupport {

    @Test
    public void launchShowsContactsTabWithProviderContacts() {
        // The contacts are inserted as Bob then Anna. The expected order Anna, Bob therefore shows
        // the list is sorted, not kept in insertion order.
        addContact("Bob", "0901");
        addContact("Anna", "0902");

        ManHinhChinh activity = launch().get();

        assertTrue(((RadioButton) activity.findViewById(R.id.rdb_activity_home_caller__contacts)).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents) instanceof ContactsFragment);
        StickyListHeadersListView list = activity.findViewById(R.id.ltv_fragment_contacts__name);
        // getWrappedList reaches the plain ListView inside the sticky-header list, and its adapter
        // is the one that counts the own-info card as a row.
        ListAdapter adapter = list.getWrappedList().getAdapter();
        // Row 0 is the own-info card.
        assertEquals(3, adapter.getCount());
        assertEquals("Anna", ((ContactEntity) adapter.getItem(1)).getName());
        assertEquals("Bob", ((ContactEntity) adapter.getItem(2)).getName());
    }
}
