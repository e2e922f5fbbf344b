package net.ralnotia.contactos10.contactupdate;

/**
 * Shows one of the list tabs: 0 favourites, 1 recents, 2 contacts.
 */
public interface PageListener {
    void showTab(int tab);
}
