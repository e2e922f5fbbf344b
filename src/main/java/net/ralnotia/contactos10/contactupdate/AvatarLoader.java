/*
 * Loads the avatar from InfoFragment's contact path on a background thread and shows a resized
 * copy in that fragment's avatar view on the UI thread. doInBackground delegates to loadAvatar and
 * onPostExecute delegates to showAvatar, so the view gets the bitmap only after it has been
 * decoded and scaled off the main thread.
 */
package net.ralnotia.contactos10.contactupdate;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import net.ralnotia.contactos10.util.BitmapUtils;

class AvatarLoader extends AsyncTask<Void, Void, Bitmap> {
    final InfoFragment host;

    AvatarLoader(InfoFragment host) {
        super();
        this.host = host;
    }

    protected Bitmap loadAvatar(Void... args) {
        Bitmap photo = BitmapUtils.loadBitmap(host.getActivity(), host.contact.getAvatarPath(), null);
        // Resizes so the longer side is 150 and the other side keeps the ratio, using integer
        // division: 600x300 gives 150x75, 100x50 gives 150x75 and 80x80 gives 150x150. When one
        // side is exactly 150 and the other is not larger, as in 150x100, the image is kept as is.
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
        host.avatarView.setImageBitmap(photo);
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
