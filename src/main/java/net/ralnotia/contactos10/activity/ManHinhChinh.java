/*
 * Hosts the tabbed main screen. Five radio buttons swap cached tab fragments into one container,
 * and the overridden navigation callbacks move between list, detail, add and edit fragments with
 * slide animations. currentFragment tracks what was last shown, so onActivityResult can route a
 * picked image to the open editor. Start-up reads pending flags from AppPreferences to choose the
 * first screen and to decide whether back exits at once. onDestroy clears those flags and the
 * shared AppCache.
 */
package net.ralnotia.contactos10.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.a.a.e;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.contactupdate.ContactAdditionFragment;
import net.ralnotia.contactos10.contactupdate.FavoritesFragment;
import net.ralnotia.contactos10.contactupdate.InfoFragment;
import net.ralnotia.contactos10.contactupdate.KeypadFragment;
import net.ralnotia.contactos10.contactupdate.ContactsFragment;
import net.ralnotia.contactos10.contactupdate.RecentsFragment;
import net.ralnotia.contactos10.contactupdate.SettingFragment;
import net.ralnotia.contactos10.contactupdate.UpdateContactFragment;
import net.ralnotia.contactos10.contactupdate.NewContactFragment;
import net.ralnotia.contactos10.base.BaseActivity;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.FileUtils;
import net.ralnotia.contactos10.model.BaseContactEntity;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.viewa.widgets.PermissionDialog;

public class ManHinhChinh extends BaseActivity {
    /**
     * Assigned at the end of onCreate and set to null in onDestroy. It is null before start-up
     * navigation finishes and after destruction.
     */
    public static ManHinhChinh instance;
    private FrameLayout contentsLayout;
    private FavoritesFragment favoritesFragment;
    private RadioButton favoriteRadio;
    private RadioButton contactsRadio;
    private RadioButton keypadRadio;
    private RadioButton recentsRadio;
    private RadioButton settingsRadio;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Holds the fragment most recently put in the container. onActivityResult reads it, and
     * showTab and onAdditionFinished re-show it when given an unknown code.
     */
    private Fragment currentFragment;
    private ContactsFragment contactFragment;
    private KeypadFragment keypadFragment;
    private RecentsFragment recentsFragment;
    private SettingFragment settingsFragment;
    /**
     * Set when start-up jumps straight to contacts or to the add screen because of a pending flag.
     * The next back press then finishes without the rating prompt and resets it.
     */
    private boolean shouldExit = false;

    /**
     * Forward navigation passes right_to_center and center_to_left, and backward navigation passes
     * left_to_center and center_to_right. Unlike replaceFragmentWithTag, this sets no tag and does
     * not catch an IllegalStateException from commit.
     */
    private void showFragmentAnimated(Fragment fragment, int enterAnim, int exitAnim) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        fragmentTransaction.replace(R.id.frl_activity_home_caller__contents, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Used for tab switches and start-up. If commit throws IllegalStateException, as it does once
     * instance state is saved, the trace is printed and the switch is dropped.
     */
    private void replaceFragmentWithTag(Fragment fragment, String tag) {
        try {
            this.fragmentManager = getSupportFragmentManager();
            this.fragmentTransaction = this.fragmentManager.beginTransaction();
            this.fragmentTransaction.replace(R.id.frl_activity_home_caller__contents, fragment, tag);
            this.fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onCreate after setContentView, so the radios are already bound. It creates the
     * iContact folder and may show the overlay dialog. It then builds the five tab fragments and
     * picks the first screen from the pending flags.
     */
    private void initFragments() {
        FileUtils.createDirectory(Environment.getExternalStorageDirectory().getPath(), "iContact");
        showOverlayPermissionDialog();
        favoritesFragment = new FavoritesFragment();
        recentsFragment = new RecentsFragment();
        contactFragment = new ContactsFragment();
        keypadFragment = new KeypadFragment();
        settingsFragment = new SettingFragment();
        // The new-contact flag wins. It shows contacts and clears call pending, so later taps on
        // the contacts tab are not redirected to the add screen.
        if (AppPreferences.isNewContactPending(this)) {
            // If contactsRadio was unchecked, setChecked fires onCheckedChanged through the
            // listener set in onContentChanged, which reads call pending before the line below
            // clears it.
            contactsRadio.setChecked(true);
            currentFragment = contactFragment;
            AppPreferences.setCallPending(this, false);
            shouldExit = true;
            replaceFragmentWithTag(currentFragment, "TAG_CONTACT");
            return;
        }
        // Call pending, set on first launch or by ManCall mode 2, opens the add screen with type
        // 5. onAdditionFinished maps type 5 back to the contacts fragment.
        if (AppPreferences.isCallPending(this)) {
            contactsRadio.setChecked(true);
            shouldExit = true;
            AppPreferences.setRecentPending(this, false);
            openAddScreen("", 5);
        } else {
            currentFragment = contactFragment;
            replaceFragmentWithTag(currentFragment, "TAG_CONTACT");
        }
    }

    /**
     * Acts only on API 23 and above when drawing over other apps is not allowed. Later just
     * dismisses, and Yes dismisses and calls openAppDetailsSettings.
     */
    private void showOverlayPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            final PermissionDialog permissionDialog = new PermissionDialog(this, 4);
            permissionDialog.setTitle(getString(R.string.authorization));
            permissionDialog.setMessage(getString(R.string.allow_permission_xiaomi));
            permissionDialog.setImageResource(R.drawable.xiaomi_permission);
            permissionDialog.setNegativeText(getString(R.string.str_later));
            permissionDialog.setPositiveText(getString(R.string.yes));
            permissionDialog.showCancelButton(true);
            permissionDialog.setNegativeListener(new DismissClickListener(this, permissionDialog));
            permissionDialog.setPositiveListener(new OpenSettingsClickListener(this, permissionDialog)).show();
        }
    }

    /**
     * Package-private so OpenSettingsClickListener can call it. It opens the system app-details
     * page for this package in a new task that is kept out of history and recents.
     */
    final void openAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, 50);
    }

    @Override
    public void openNewContact() {
        this.currentFragment = new NewContactFragment();
        showFragmentAnimated(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left);
    }

    @Override
    public void onAdditionFinished(int tab) {
        // The add screen hands back the code it was opened with (1, 4, 5), which differ from
        // showTab's (0, 1, 2); an unknown code re-shows the current fragment.
        switch (tab) {
            case 1:
                this.currentFragment = recentsFragment;
                break;
            case 4:
                this.currentFragment = keypadFragment;
                break;
            case 5:
                this.currentFragment = contactFragment;
                break;
            default:
                break;
        }
        showFragmentAnimated(currentFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right);
    }

    /**
     * The type is carried into ContactAdditionFragment and comes back through onAdditionFinished
     * to choose the screen to return to.
     */
    @Override
    public void openAddScreen(String phone, int type) {
        this.currentFragment = ContactAdditionFragment.newInstance(phone, type);
        showFragmentAnimated(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left);
    }

    /**
     * A null entity sends type straight to showTab, so type must use showTab's codes 0, 1 or 2.
     * Otherwise the entity reopens in InfoFragment with the backward animation.
     */
    @Override
    public void onContactEdited(BaseContactEntity baseContactEntity, int type) {
        if (baseContactEntity == null) {
            showTab(type);
        } else {
            this.currentFragment = InfoFragment.newInstance(baseContactEntity, type);
            showFragmentAnimated(currentFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right);
        }
    }

    /**
     * Shows a newly built FavoritesFragment instead of the cached favoritesFragment that tab
     * selection uses.
     */
    @Override
    public void openFavorites(ContactEntity contactEntity) {
        this.currentFragment = new FavoritesFragment();
        showFragmentAnimated(currentFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right);
    }

    /**
     * Tries the market: URI first. If no app handles it, it falls back to the web store page, and
     * if that fails too, it shows a toast.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception e1) {
                Toast.makeText(this, R.string.unable_find_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Codes 0, 1 and 2 select favorites, recents and contacts. Any other code re-shows
     * currentFragment, so showTab(3) replays the current screen with the backward animation. The
     * keypad and settings tabs cannot be reached through this method.
     */
    @Override
    public void showTab(int tab) {
        switch (tab) {
            case 0:
                this.currentFragment = favoritesFragment;
                break;
            case 1:
                this.currentFragment = recentsFragment;
                break;
            case 2:
                this.currentFragment = contactFragment;
                break;
            default:
                break;
        }
        showFragmentAnimated(currentFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right);
    }

    /**
     * Opens InfoFragment for the entity with the forward animation. The type is later handed back
     * to onContactRemoved.
     */
    @Override
    public void openContactDetail(BaseContactEntity contactEntity, int type) {
        this.currentFragment = InfoFragment.newInstance(contactEntity, type);
        showFragmentAnimated(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left);
    }

    @Override
    public void onContactRemoved(int tab) {
        // InfoFragment's back button hands back its list code, which is one of showTab's.
        showTab(tab);
    }

    /**
     * The entity must be non-null. If it has neither a name nor a contact id, only its phone
     * number is used to open the add screen. Any other entity opens in UpdateContactFragment.
     */
    @Override
    public void onContactUpdated(BaseContactEntity baseContactEntity, int value) {
        if (baseContactEntity.getName() == null && baseContactEntity.getContactId() == null) {
            this.currentFragment = ContactAdditionFragment.newInstance(baseContactEntity.getPhoneNumber(), value);
        } else {
            this.currentFragment = UpdateContactFragment.newInstance(baseContactEntity, value);
        }
        showFragmentAnimated(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 4 carries a picked image, which goes to whichever of the two
        // editors is current.
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (this.currentFragment instanceof UpdateContactFragment && data != null) {
                ((UpdateContactFragment) this.currentFragment).loadPhotoFromUri(data.getData());
            }else if (this.currentFragment instanceof ContactAdditionFragment && data != null) {
                ((ContactAdditionFragment) this.currentFragment).onImagePicked(data.getData());
            }
        }
    }

    /**
     * After a pending-flag start, back exits at once. Otherwise every back press shows the rating
     * prompt until its Yes button stores check as 1 in the "launchMarket" preferences. After that,
     * back simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (shouldExit) {
            finish();
            shouldExit = false;
        } else {
            // The editor is created before the check so that it can be handed to
            // RateAndExitListener, which writes the flag.
            final SharedPreferences.Editor editor = getSharedPreferences("launchMarket", MODE_PRIVATE).edit();
            if (getSharedPreferences("launchMarket", MODE_PRIVATE).getInt("check", 0) == 0) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.str_please));
                sweetAlertDialog.setContentText(getString(R.string.Rate_5star));
                sweetAlertDialog.setCustomImage(R.drawable.ic_star);
                sweetAlertDialog.setCancelText(getString(R.string.str_later));
                sweetAlertDialog.setConfirmText(getString(R.string.yes));
                sweetAlertDialog.showCancelButton(true);
                sweetAlertDialog.setCancelClickListener(new ExitClickListener(this, sweetAlertDialog));
                sweetAlertDialog.setConfirmClickListener(new RateAndExitListener(this, editor, sweetAlertDialog)).show();
            } else {
                finish();
            }
        }
    }

    /**
     * Only the newly checked button acts, and the event for the button being unchecked is ignored.
     * A button matched by no branch keeps currentFragment and uses an empty tag.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            String tag = "";
            if (compoundButton == favoriteRadio) {
                currentFragment = favoritesFragment;
                tag = "TAG_FAVORITES";
            } else if (compoundButton == recentsRadio) {
                currentFragment = recentsFragment;
                tag = "TAG_RECENTS";
            } else if (compoundButton == contactsRadio) {
                // While call pending is set, tapping contacts opens the add screen instead, and
                // the contacts radio stays checked.
                if (AppPreferences.isCallPending(this)) {
                    openAddScreen("", 5);
                    return;
                }
                currentFragment = contactFragment;
                tag = "TAG_CONTACT";
            } else if (compoundButton == keypadRadio) {
                currentFragment = keypadFragment;
                tag = "TAG_KEYPAD";
            } else if (compoundButton == settingsRadio) {
                currentFragment = settingsFragment;
                tag = "TAG_SETTINGS";
            }
            replaceFragmentWithTag(currentFragment, tag);
        }
    }

    /**
     * setContentView triggers this callback, so the radios are found and given listeners before
     * initFragments runs. The labels set here are set again in onResume.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        this.contentsLayout = findViewById(R.id.frl_activity_home_caller__contents);
        this.favoriteRadio = findViewById(R.id.rdb_activity_home_caller__favorite);
        this.recentsRadio = findViewById(R.id.rdb_activity_home_caller__recents);
        this.contactsRadio = findViewById(R.id.rdb_activity_home_caller__contacts);
        this.keypadRadio = findViewById(R.id.rdb_activity_home_caller__keypad);
        this.settingsRadio = findViewById(R.id.rdb_activity_home_caller__settings);
        this.favoriteRadio.setOnCheckedChangeListener(this);
        this.recentsRadio.setOnCheckedChangeListener(this);
        this.contactsRadio.setOnCheckedChangeListener(this);
        this.keypadRadio.setOnCheckedChangeListener(this);
        this.settingsRadio.setOnCheckedChangeListener(this);
        this.favoriteRadio.setText(getString(R.string.favorite));
        this.recentsRadio.setText(getString(R.string.recents));
        this.contactsRadio.setText(getString(R.string.contact));
        this.keypadRadio.setText(getString(R.string.keypad));
        this.settingsRadio.setText(getString(R.string.settings));
    }

    /**
     * setContentView must run before initFragments, because initFragments checks contactsRadio,
     * and instance is assigned only after start-up navigation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        e.a(getApplication(), "YOUR_AD_PLACEMENT_ID_START", true);
        initFragments();
        instance = this;
    }

    /**
     * Resets state that outlives the activity: the new-contact flag, so a later start skips that
     * branch of initFragments, the static instance, and AppCache's lists, ready flag and sort
     * order.
     */
    @Override
    protected void onDestroy() {
        AppPreferences.setNewContactPending(this, false);
        instance = null;
        AppCache.recents.clear();
        AppCache.contacts.clear();
        AppCache.ready = false;
        AppCache.sortOrder = 0;
        e.a(getApplication(), "YOUR_AD_PLACEMENT_ID_EXIT", true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        favoriteRadio.setText(getString(R.string.favorite));
        recentsRadio.setText(getString(R.string.recents));
        contactsRadio.setText(getString(R.string.contact));
        keypadRadio.setText(getString(R.string.keypad));
        settingsRadio.setText(getString(R.string.settings));
    }
}
