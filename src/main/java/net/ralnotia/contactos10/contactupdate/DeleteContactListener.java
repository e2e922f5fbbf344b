/*
 * Handles the confirmed delete from UpdateContactFragment. It deletes the contact on the device by
 * phone number and name, then updates the shared AppCache list chosen by the fragment's mode, and
 * finally reports back through the fragment's listener.
 */
package net.ralnotia.contactos10.contactupdate;

import android.content.DialogInterface;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.util.ContactUtils;
import net.ralnotia.contactos10.util.ToastUtils;

class DeleteContactListener implements DialogInterface.OnClickListener {
    final UpdateContactFragment owner;

    DeleteContactListener(UpdateContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (ContactUtils.deleteContact(this.owner.getActivity(), owner.contact.getPhoneNumber(), owner.contact.getName())) {
            // AppCache.sortOrder is used as a one-based position, so 3 removes index 2; 0 shows
            // the cannot-delete toast even though the device delete already succeeded.
            if (owner.mode == 2) {
                if (AppCache.sortOrder > 0) {
                    AppCache.contacts.remove(AppCache.sortOrder - 1);
                    ToastUtils.show(this.owner.getActivity(), this.owner.getString(R.string.success));
                    this.owner.contact = null;
                } else {
                    ToastUtils.show(owner.getActivity(), owner.getString(R.string.cannot_delete_contact));
                }
            } else if (owner.mode == 1) {
                if (AppCache.sortOrder > 0) {
                    // The recent entry stays in the list with its name blanked.
                    AppCache.recents.get(AppCache.sortOrder - 1).setName("");
                    ToastUtils.show(owner.getActivity(), owner.getString(R.string.success));
                    this.owner.contact = null;
                } else {
                    ToastUtils.show(owner.getActivity(), owner.getString(R.string.cannot_delete_contact));
                }
            }

        } else {
            ToastUtils.show(this.owner.getActivity(), this.owner.getString(R.string.cannot_delete_contact));
        }
        // Runs on every path; the contact passed is null only after a cached entry was removed or
        // blanked.
        owner.listener.onContactEdited(owner.contact, owner.mode);
    }
}
