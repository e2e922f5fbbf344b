/*
 * Shows the stored favourites as a two-line list and forwards taps to the host activity: a row tap
 * opens that contact's detail and the add button opens the picker. loadData reads the favourites
 * through CallLogContactHelper and builds one map per contact for a SimpleAdapter. It keeps the
 * contact list so a tapped position maps back to its contact. onAttach requires the activity to
 * implement both listener interfaces, and onDetach drops them.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.ContactEntity;

/**
 * Favourites tab: the stored favourites, one row each, and a "+" button that opens the contact
 * picker.
 */
public class FavoritesFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ContactSelectListener listener;
    private DialogListener dialogListener;
    private ListView favoriteList;
    private ImageButton addButton;
    /**
     * Holds the same order as the adapter's rows, so onItemClick's position indexes it directly.
     */
    private List<ContactEntity> favorites = new ArrayList<ContactEntity>();

    @Override
    protected void loadData() {
        // Read again on every view creation, so a favourite added elsewhere shows on return.
        favorites = CallLogContactHelper.getContacts(getActivity());
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ContactEntity contact : favorites) {
            Map<String, String> row = new HashMap<String, String>();
            // A favourite saved from an unknown number has no name, so its number stands in.
            if (contact.getName() != null) {
                row.put("title", contact.getName());
            } else {
                row.put("title", contact.getPhoneNumber());
            }
            row.put("typephone", contact.getTypePhone());
            rows.add(row);
        }
        // favoriteList must already be set by initViews. The from and to arrays pair by index,
        // "title" to the title view and "typephone" to the type view.
        favoriteList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_ltv_favorite,
                new String[]{"title", "typephone"},
                new int[]{R.id.txv_item_ltv_favorite__title, R.id.txv_item_ltv_favorite__typephone}));
    }

    @Override
    protected void initViews(View view) {
        favoriteList = view.findViewById(R.id.ltv_fragment_favorites__list);
        addButton = view.findViewById(R.id.btn_fragment_favorites__add);
        favoriteList.setOnItemClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts sit in one try, so an activity lacking either interface fails at attach
            // rather than on a later tap.
            this.listener = (ContactSelectListener) activity;
            this.dialogListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContactSelectListener and DialogListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            dialogListener.openNewContact();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 0 is the favourites code, which the detail screen's back button returns to.
        listener.openContactDetail(favorites.get(position), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the detached activity.
        this.listener = null;
        this.dialogListener = null;
    }
}
