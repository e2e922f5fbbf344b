package net.ralnotia.contactos10.contactupdate;

/**
 * Implemented by ContactAdditionFragment's host activity. tabAt is the code the add screen was
 * opened with (1, 4 or 5), handed back on both cancel and done.
 */
public interface ContactListener {
    void onAdditionFinished(int tabAt);
}
