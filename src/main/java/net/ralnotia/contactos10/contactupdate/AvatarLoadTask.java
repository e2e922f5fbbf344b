/*
 * Decodes a contact's avatar image off the main thread, fits it to a 200-pixel box and puts it
 * into a circular image view. The task holds the fragment only to reach its activity for decoding.
 * doInBackground delegates to decodeAvatar and onPostExecute to showAvatar, so the view is touched
 * only on the main thread.
 */
package net.ralnotia.contactos10.contactupdate;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import de.hdodenhof.circleimageview.CircleImageView;

import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.util.BitmapUtils;

class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final ContactsFragment fragment;
    final ContactEntity entity;
    final CircleImageView avatarView;

    AvatarLoadTask(ContactsFragment fragment, ContactEntity entity, CircleImageView avatarView) {
        this.fragment = fragment;
        this.entity = entity;
        this.avatarView = avatarView;
    }

    /**
     * Keeps the aspect ratio with the longer side set to 200: 100x50 becomes 200x100, 400x300
     * becomes 200x150, 300x600 becomes 100x200 and any square becomes 200x200. Integer division
     * truncates, so 300x170 gives 200x113. An image within 200x200 is enlarged only when both
     * sides are under 200, so 200x120 is returned unchanged.
     */
    protected Bitmap decodeAvatar(Void... params) {
        Bitmap bitmap = BitmapUtils.loadBitmap(fragment.getActivity(), entity.getAvatarPath(), null);
        if (bitmap.getWidth() <= 200 && bitmap.getHeight() <= 200) {
            if (bitmap.getWidth() < 200 && bitmap.getHeight() < 200) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / bitmap.getWidth(), true);
                } else if (bitmap.getWidth() < bitmap.getHeight()) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200 * bitmap.getWidth() / bitmap.getHeight(), 200, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                }
            }
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / bitmap.getWidth(), true);
        } else if (bitmap.getWidth() < bitmap.getHeight()) {
            if (bitmap.getHeight() < 200) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / bitmap.getWidth(), true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, 200 * bitmap.getWidth() / bitmap.getHeight(), 200, true);
            }
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        }
        return bitmap;
    }

    /**
     * Runs on the main thread after decoding and sets the scaled bitmap on the avatar view given
     * to the constructor.
     */
    protected void showAvatar(Bitmap result) {
        avatarView.setImageBitmap(result);
        super.onPostExecute(result);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeAvatar(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showAvatar(result);
    }
}
