/*
 * Opens the add screen through the fragment's host listener when clicked, passing an empty phone
 * number and tab value 5.
 */
package net.ralnotia.contactos10.contactupdate;

import android.view.View;

class AddButtonListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddButtonListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.openAddScreen("", 5);
    }
}
