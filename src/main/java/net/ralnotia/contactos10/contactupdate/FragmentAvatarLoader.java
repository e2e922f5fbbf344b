/*
 * Loads the avatar for UpdateContactFragment's my-info contact in the background. doInBackground
 * reads the bitmap from the contact's avatar path through loadAvatar, and onPostExecute puts it
 * into avatarImage on the UI thread. It sets neither loadedBitmap nor pickedBitmap, so
 * FirstNameWatcher still writes the initial for this contact.
 */
package net.ralnotia.contactos10.contactupdate;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.ralnotia.contactos10.util.BitmapUtils;

class FragmentAvatarLoader extends AsyncTask<Void, Void, Bitmap> {
    final UpdateContactFragment owner;

    FragmentAvatarLoader(UpdateContactFragment owner) {
        super();
        this.owner = owner;

    }

    protected Bitmap loadAvatar(Void... args) {
        Bitmap photo = BitmapUtils.loadBitmap(owner.getActivity(), owner.contact.getAvatarPath(), null);
        // Longer side goes to 150 and the other is scaled by ratio with integer division, so
        // 1000x400 becomes 150x60 and 60x120 becomes 75x150. When one side is exactly 150 and the
        // other is smaller, as in 150x90, no copy is made.
        if (photo != null) {
            if (photo.getWidth() > 150 || photo.getHeight() > 150) {
                if (photo.getWidth() > photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                } else if (photo.getWidth() < photo.getHeight()) {
                    if (photo.getHeight() < 150) {
                        photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                    } else {
                        photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                    }
                } else {
                    photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                }
            } else if (photo.getWidth() < 150 && photo.getHeight() < 150) {
                if (photo.getWidth() > photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                } else if (photo.getWidth() < photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                } else {
                    photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                }
            }
        }
        return photo;
    }

    protected void showAvatar(Bitmap photo) {
        this.owner.avatarImage.setImageBitmap(photo);
        super.onPostExecute(photo);

    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadAvatar(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showAvatar(bitmap);
    }
}
