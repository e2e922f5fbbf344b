/*
 * Finishes a save started by UpdateContactFragment's done button. validateSave runs on a
 * background thread, and onSaveResult runs on the UI thread, where it closes the progress dialog,
 * reports the contact to the listener and shows a success or error toast.
 */
package net.ralnotia.contactos10.contactupdate;

import android.os.AsyncTask;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.util.ContactUtils;
import net.ralnotia.contactos10.util.ToastUtils;

class SaveContactTask extends AsyncTask<Void, Void, Boolean> {
    final UpdateContactFragment owner;
    /**
     * Phone number taken from the input when done was pressed; it is passed to saveAvatar and to
     * the phone check.
     */
    final String phoneNumber;

    SaveContactTask(UpdateContactFragment owner, String phoneNumber) {
        super();
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    protected Boolean validateSave(Void... args) {
        // The my-info contact always succeeds here. For other contacts a picked bitmap must save,
        // and with no picked or loaded bitmap the result rests on isPhoneValid.
        if (!this.owner.contact.isMyInfo()) {
            if (this.owner.pickedBitmap != null) {
                if (!ContactUtils.saveAvatar(this.owner.getActivity(), this.owner.pickedBitmap, phoneNumber)) {
                    return false;
                }
            }
            if (this.owner.pickedBitmap == null && this.owner.loadedBitmap == null && !ContactUtils.isPhoneValid(phoneNumber)) {
                return false;
            }
        }

        return true;
    }

    protected void onSaveResult(Boolean result) {
        super.onPostExecute(result);
        this.owner.progressDialog.dismiss();
        // A screen left during the save has no listener or activity left to report to.
        if (!owner.isAdded()) {
            return;
        }
        // The listener hears of the contact before the toast, whatever the result.
        owner.listener.onContactEdited(this.owner.contact, owner.mode);
        if (result) {
            ToastUtils.show(this.owner.getActivity(), this.owner.getString(R.string.success));
        } else {
            ToastUtils.show(this.owner.getActivity(), this.owner.getString(R.string.error));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return validateSave(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSaveResult(result);
    }
}
