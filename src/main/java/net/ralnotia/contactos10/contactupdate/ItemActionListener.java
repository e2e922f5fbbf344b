package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.model.ContactEntity;

/**
 * Returns from the favourites picker to the favourites screen, with the picked contact or null
 * on cancel.
 */
public interface ItemActionListener {
    void openFavorites(ContactEntity contactEntity);
}
