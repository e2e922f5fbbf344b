/*
 * Keeps the title showing the upper-cased first letter of the first name while typing, as long as
 * no avatar was loaded from a stored path.
 */
package net.ralnotia.contactos10.contactupdate;

import android.text.Editable;
import android.text.TextWatcher;

class FirstNameWatcher implements TextWatcher {
    final UpdateContactFragment owner;

    FirstNameWatcher(UpdateContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (owner.loadedBitmap == null) {
            if (owner.firstNameInput.getText().length() > 0) {
                // For "anna" the title becomes "A"; clearing the field leaves the last letter
                // shown.
                owner.titleView.setText(owner.firstNameInput.getText().toString().substring(0, 1).toUpperCase());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
