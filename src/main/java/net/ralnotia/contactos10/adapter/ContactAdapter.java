/*
 * Adapts a list of contacts to a sticky-header list, showing each contact's name in a row. The
 * header for a row comes from the first character of that name, so rows whose names start in the
 * same section share one header id. getSectionLetter is the one place that section is worked out,
 * and getHeaderView, getHeaderId and getPositionForLetter all call it, so the letter index and the
 * headers always agree. updateData swaps in a new list and tells the view to redraw.
 */
package net.ralnotia.contactos10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.util.AccentRemover;
import net.ralnotia.contactos10.util.PinyinUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Contact rows under one sticky header per first letter. The list is expected in
 * ContactNameComparator order, so each letter's contacts are adjacent.
 */
public class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater inflater;
    /**
     * Replaced whole by updateData. Every name must be non-empty, since getSectionLetter reads its
     * first character.
     */
    private List<ContactEntity> contacts;

    public ContactAdapter(Context context, List<ContactEntity> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    public void updateData(List<ContactEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    /**
     * The list's own-info header row takes position 0, so a contact at index i sits at i + 1.
     */
    public int getPositionForLetter(String letter) {
        // Scans from the top, so the first contact in the section wins. With Anna, Ben and Bob,
        // the letter "B" matches index 1 and returns 2. A letter that no contact starts with gives
        // INVALID_POSITION.
        for (int i = 0; i < contacts.size(); i++) {
            if (getSectionLetter(i).equals(letter)) {
                return i + 1;
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    /**
     * The accent-stripped first character, upper-cased, when it is a letter; "#" for anything
     * else, matching the order ContactNameComparator sorts in.
     */
    private String getSectionLetter(int position) {
        String first = AccentRemover.stripAccentAsString(contacts.get(position).getName().charAt(0));
        if (PinyinUtils.isLetter(first)) {
            return first.toUpperCase();
        }
        return "#";
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactEntity getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView inflates a new layout; a recycled row just has its text
            // overwritten.
            convertView = inflater.inflate(R.layout.item_ltv_contacts, parent, false);
        }
        TextView name = convertView.findViewById(R.id.txv_item_ltv_contacts__name);
        name.setText(contacts.get(position).getName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_header_ltv_letter, parent, false);
        }
        TextView letter = convertView.findViewById(R.id.txv_item_header_ltv_letter__letter);
        letter.setText(getSectionLetter(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the section character's code, so 'B' gives 66 and '#' gives 35. Adjacent rows
        // in one section share an id and get one header.
        return getSectionLetter(position).charAt(0);
    }
}
