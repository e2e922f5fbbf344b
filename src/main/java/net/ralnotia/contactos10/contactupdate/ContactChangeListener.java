/*
 * Callbacks for a contact being removed or updated, each carrying an int mode.
 */
package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.model.BaseContactEntity;

public interface ContactChangeListener {
    void onContactRemoved(int mode);

    void onContactUpdated(BaseContactEntity contact, int mode);
}
