/*
 * Opens an action sheet over the fragment's activity when the avatar title area is tapped. Its two
 * items are in the order of the indexes ActionSheetCallback handles.
 */
package net.ralnotia.contactos10.contactupdate;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final UpdateContactFragment owner;

    AvatarClickListener(UpdateContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        com.b.a.b actionSheet = new com.b.a.b("Change Avatar", null, "Cancel", null, new String[]{"Pick Photo From Gallery", "Delete"}, owner.getActivity(), com.b.a.i.ActionSheet, new ActionSheetCallback(this));
        actionSheet.a(true).e();
    }
}
