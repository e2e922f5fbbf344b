/*
 * Orders contacts by the accent-stripped first character of the name alone, placing characters
 * PinyinUtils.isLetter accepts ahead of the rest.
 */
package net.ralnotia.contactos10.helper;

import java.util.Comparator;

import net.ralnotia.contactos10.util.AccentRemover;
import net.ralnotia.contactos10.util.PinyinUtils;
import net.ralnotia.contactos10.model.ContactEntity;

final class ContactNameComparator implements Comparator<ContactEntity> {

    /**
     * Needs a non-empty name, as charAt(0) throws otherwise. Equal first letters give 0, so a
     * stable sort keeps the earlier order, e.g. "Ana" stays before "alex" if they arrived that
     * way.
     */
    public int compareNames(ContactEntity contact1, ContactEntity contact2){
        String letter1 = AccentRemover.stripAccentAsString(contact1.getName().charAt(0));
        String letter2 = AccentRemover.stripAccentAsString(contact2.getName().charAt(0));

        if(!PinyinUtils.isLetter(letter1) && PinyinUtils.isLetter(letter2))
            return 1;

        if(PinyinUtils.isLetter(letter1) && !PinyinUtils.isLetter(letter2))
            return -1;

        return letter1.compareToIgnoreCase(letter2);
    }


    @Override
    public int compare(ContactEntity lhs, ContactEntity rhs) {
        return compareNames(lhs, rhs);
    }
}
