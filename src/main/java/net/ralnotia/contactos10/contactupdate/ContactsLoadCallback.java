/*
 * Receives contacts loaded in the background and, when they should replace the cache, installs
 * them as AppCache.contacts and as the fragment's lists with a new adapter and listeners. The
 * spinner is hidden either way.
 */
package net.ralnotia.contactos10.contactupdate;

import android.view.View;

import java.util.List;

import net.ralnotia.contactos10.adapter.ContactAdapter;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.task.ContactsLoadListener;

class ContactsLoadCallback implements ContactsLoadListener {
    final ContactsFragment fragment;

    ContactsLoadCallback(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactsLoaded(List<ContactEntity> contacts) {

        // && binds tighter than ||: replace when the cache is empty, or when the new list is
        // non-empty and of another size. With 10 cached, 12 loaded replaces, while 10 or 0 loaded
        // keeps the cache.
        if (AppCache.contacts.size() == 0 || contacts.size() > 0 && contacts.size() != AppCache.contacts.size()) {
            AppCache.contacts = contacts;
            fragment.filteredContacts = AppCache.contacts;
            fragment.allContacts = AppCache.contacts;
            fragment.adapter = new ContactAdapter(fragment.getActivity(), fragment.filteredContacts);
            fragment.contactList.setAdapter(fragment.adapter);
            fragment.searchEdit.addTextChangedListener(fragment);
            fragment.sideBar.setOnTouchingLetterChangedListener(fragment);
        }
        fragment.progressWheel.setVisibility(View.GONE);
    }
}
