/*
 * Told of the edited contact and its mode when editing ends.
 */
package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.model.BaseContactEntity;

public interface ContactEditListener {
    void onContactEdited(BaseContactEntity contact, int mode);
}
