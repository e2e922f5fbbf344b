package net.ralnotia.contactos10.viewa.others;

/**
 * Told by SideBar which index letter is under the finger.
 */
public interface OnLetterChangedListener {
    void scrollToLetter(String letter);
}
