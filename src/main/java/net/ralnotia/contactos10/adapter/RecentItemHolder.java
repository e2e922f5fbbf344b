/*
 * Caches the child views of one recents list row so an adapter can reach them without repeated
 * lookups. The constructor is private, so bind is the only way to create a holder: it resolves
 * each view by id under the given root once. The public final fields then expose those references
 * for as long as the holder is kept.
 */
package net.ralnotia.contactos10.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralnotia.contactos10.R;

class RecentItemHolder {

    /**
     * root is the FrameLayout passed to bind itself, not a looked-up child.
     */
    public final FrameLayout root;
    public final RelativeLayout leftLayout;
    public final TextView name;
    public final TextView typePhone, times;
    public final ImageView infoIcon;
    public final ImageView incomeIcon;
    public final View divider;
    public final RelativeLayout rightLayout;
    public final Button deleteButton;


    private RecentItemHolder(FrameLayout root, RelativeLayout leftLayout, TextView name, TextView typePhone,
                             ImageView infoIcon, TextView times, ImageView incomeIcon, View divider,
                             RelativeLayout rightLayout, Button deleteButton) {
        this.root = root;
        this.leftLayout = leftLayout;
        this.name = name;
        this.typePhone = typePhone;
        this.infoIcon = infoIcon;
        this.times = times;
        this.incomeIcon = incomeIcon;
        this.divider = divider;
        this.rightLayout = rightLayout;
        this.deleteButton = deleteButton;
    }


    /**
     * Searches only under root, so an id missing from the inflated row layout leaves the matching
     * field null instead of failing here.
     */
    public static RecentItemHolder bind(FrameLayout root) {

        RelativeLayout leftLayout = root.findViewById(R.id.rll_item_ltv_recents__item_left);
        TextView name = root.findViewById(R.id.txv_item_ltv_recents__name);
        TextView typePhone = root.findViewById(R.id.txv_item_ltv_recents__typephone);
        ImageView infoIcon = root.findViewById(R.id.imv_item_ltv_recents__info);
        TextView times = root.findViewById(R.id.txv_item_ltv_recents__times);
        ImageView incomeIcon = root.findViewById(R.id.imv_item_ltv_recents__income);
        View divider = root.findViewById(R.id.viw_item_ltv_recents__divider);
        RelativeLayout rightLayout = root.findViewById(R.id.rll_item_ltv_recents__item_right);
        Button deleteButton = root.findViewById(R.id.btn_item_ltv_recents__delete);

        return new RecentItemHolder(root, leftLayout, name, typePhone, infoIcon, times, incomeIcon, divider, rightLayout, deleteButton);
    }


}
