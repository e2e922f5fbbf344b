/*
 * Index 0 opens the gallery picker and 1 removes the avatar on the fragment, which is reached
 * through the click listener; other indexes do nothing.
 */
package net.ralnotia.contactos10.contactupdate;

class ActionSheetCallback implements com.b.a.m {
    final AvatarClickListener owner;

    ActionSheetCallback(AvatarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object tag, int itemIndex) {
        if (itemIndex == 0) {
            owner.owner.pickPhotoFromGallery();
        } else if (itemIndex == 1) {
            owner.owner.removeAvatar();
        }
    }
}
