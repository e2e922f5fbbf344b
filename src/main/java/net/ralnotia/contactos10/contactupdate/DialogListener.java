package net.ralnotia.contactos10.contactupdate;

/**
 * Opens the picker that adds a contact to the favourites.
 */
public interface DialogListener {
    void openNewContact();
}
