package net.ralnotia.contactos10.helper;

import java.util.Comparator;

import net.ralnotia.contactos10.util.AccentRemover;
import net.ralnotia.contactos10.util.PinyinUtils;
import net.ralnotia.contactos10.model.ContactEntity;

/**
 * Compares only the first character of each name, with accents stripped. Letters sort before
 * non-letters, then case-insensitively. Names must be non-null and non-empty. Names with the same
 * first letter compare equal, so a stable sort keeps their input order.
 */
final class ContactNameComparator implements Comparator<ContactEntity> {

    public int compareNames(ContactEntity contact1, ContactEntity contact2){
        String name1 = AccentRemover.stripAccentAsString(contact1.getName().charAt(0));
        String name2 = AccentRemover.stripAccentAsString(contact2.getName().charAt(0));

        if(!PinyinUtils.isLetter(name1) && PinyinUtils.isLetter(name2))
            return 1;

        if(PinyinUtils.isLetter(name1) && !PinyinUtils.isLetter(name2))
            return -1;

        return name1.compareToIgnoreCase(name2);
    }


    @Override
    public int compare(ContactEntity lhs, ContactEntity rhs) {
        return compareNames(lhs, rhs);
    }
}
