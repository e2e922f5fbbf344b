/*
 * Shows one contact or call-log entry passed in as a Parcelable: its avatar, its name with the
 * first letter as an initial, its phone number and, for recent entries, the first three calls
 * grouped under day headers. newInstance packs the entry and a list type, onCreate unpacks them,
 * initViews finds the views and sets this fragment as their click listener, and loadData fills the
 * views. loadData then looks for an avatar: the user's own entry is loaded on a background
 * AsyncTask, and another entry with no avatar path is matched against a stored contact by phone
 * number. Clicks call, send a text or add a favourite here, and report the list and edit buttons
 * to the ContactChangeListener host with the list type.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.BitmapUtils;
import net.ralnotia.contactos10.util.CallUtils;
import net.ralnotia.contactos10.util.TimeFormatUtils;
import net.ralnotia.contactos10.util.ToastUtils;
import net.ralnotia.contactos10.model.BaseContactEntity;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.model.TimeCallEntity;
import net.ralnotia.contactos10.viewa.others.CallLogItemView;
import net.ralnotia.contactos10.viewa.others.DateHeaderView;
import net.ralnotia.contactos10.viewa.widgets.TextviewNormalIP;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    CircleImageView avatarView;
    private Button allContactButton;
    private Button editButton;
    private ContactChangeListener listener;
    /**
     * Read from the arguments in onCreate; loadData and onClick dereference it, so the fragment
     * must be built through newInstance.
     */
    transient BaseContactEntity contact;
    private TextviewNormalIP initialView;
    private TextviewNormalIP nameView;
    private RelativeLayout callRow;
    private TextView phoneView;
    private RelativeLayout smsRow;
    private RelativeLayout favouriteRow;
    private LinearLayout recentLayout;
    /**
     * The values 0, 1 and 2 pick the label of the list button in loadData; the value is also
     * passed back on edit and on that button.
     */
    private int listType;

    /**
     * The keys "param1" and "param2" must match the ones read in onCreate, and the item is stored
     * as a Parcelable, so BaseContactEntity must be parcelable.
     */
    public static InfoFragment newInstance(BaseContactEntity item, int listType) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", item);
        args.putInt("param2", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only ContactEntity and RecentEntity fill the views; any other subtype keeps the layout
     * defaults but still goes through the avatar lookup at the end.
     */
    @Override
    protected void loadData() {

        if (contact instanceof ContactEntity) {
            ContactEntity entity = (ContactEntity) contact;
            if (entity.getAvatarPath() != null) {
                avatarView.setImageURI(Uri.parse(entity.getAvatarPath()));
            }
            if (entity.getName() != null) {
                nameView.setText(entity.getName());
                // The initial is the first character upper-cased, so a non-null name is expected
                // to be non-empty here.
                initialView.setText(entity.getName().substring(0, 1).toUpperCase());
            } else {
                nameView.setText(entity.getPhoneNumber());
                // A missing or empty phone number leaves the initial as the layout set it.
                if (!(entity.getPhoneNumber() == null || entity.getPhoneNumber().equals(""))) {
                    initialView.setText(entity.getPhoneNumber().substring(0, 1).toUpperCase());
                }
            }
            phoneView.setText(entity.getPhoneNumber());
            // Any value other than 0, 1 or 2 keeps the label from the layout.
            switch (listType) {
                case 0:
                    allContactButton.setText(R.string.favorite);
                    break;
                case 1:
                    allContactButton.setText(R.string.recents);
                    break;
                case 2:
                    allContactButton.setText(R.string.all_contact);
                    break;
            }
        } else if (contact instanceof RecentEntity) {
            RecentEntity entity = (RecentEntity) contact;

            if (entity.getAvatarPath() != null) {
                avatarView.setImageURI(Uri.parse(entity.getAvatarPath()));
            }
            if (entity.getName() != null) {
                nameView.setText(entity.getName());
                initialView.setText(entity.getName().substring(0, 1).toUpperCase());
            } else {
                nameView.setText(entity.getPhoneNumber());
                if (!(entity.getPhoneNumber() == null || entity.getPhoneNumber().equals(""))) {
                    initialView.setText(entity.getPhoneNumber().substring(0, 1).toUpperCase());
                }
            }
            phoneView.setText(entity.getPhoneNumber());
            switch (listType) {
                case 0:
                    allContactButton.setText(R.string.favorite);
                    break;
                case 1:
                    allContactButton.setText(R.string.recents);
                    break;
                case 2:
                    allContactButton.setText(R.string.all_contact);
                    break;
            }
            // lastHeader holds the label of the previous call shown, so a new header is added only
            // when the day changes; three calls on the same day share one header.
            String dayLabel = "";
            String lastHeader = "";
            // Show at most the three latest calls, grouped under day headers
            for (int i = 0; i < entity.getListTimeCall().size(); i++) {
                // Indices 0 to 2 are shown; the loop still walks the remaining entries but skips
                // them.
                if (i <= 2) {
                    TimeCallEntity item = entity.getListTimeCall().get(i);
                    String type = "";
                    Date date = item.getCallDayTime();
                    SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");
                    String time = sdfDate.format(date);
                    // The elapsed time is now minus getCallDate read as epoch milliseconds. The
                    // formatted text is split on spaces and is expected to be a count followed by
                    // a unit word.
                    String elapsed = TimeFormatUtils.formatElapsed(System.currentTimeMillis()
                            - Long.parseLong(item.getCallDate()));
                    String[] elapsedParts = elapsed.split(" ");
                    // An elapsed hour count greater than the current hour of day reaches back past
                    // midnight. At 03:40, h = 3, so "5 hours" gives 5 - 3 = 2 > 0 and yesterday,
                    // while "2 hours" or "3 hours" gives today.
                    if (elapsedParts[1].equals("hours")) {
                        Date now = new Date();
                        int h = Integer.parseInt(new SimpleDateFormat("HH").format(now));
                        if (Integer.parseInt(elapsedParts[0]) - h > 0) {
                            dayLabel = getString(R.string.yesterday);

                        } else {
                            dayLabel = getString(R.string.today);
                        }
                    } else if (elapsedParts[1].equals("minutes")) {
                        Date now = new Date();
                        int h = Integer.parseInt(new SimpleDateFormat("HH").format(now));
                        if (h == 0) {
                            int m = Integer.parseInt(new SimpleDateFormat("mm").format(now));
                            if (Integer.parseInt(elapsedParts[0]) > m) {
                                dayLabel = getString(R.string.yesterday);
                            } else {
                                dayLabel = getString(R.string.today);
                            }
                        } else {
                            dayLabel = getString(R.string.today);
                        }
                    } else if (elapsedParts[1].equals("seconds")) {
                        dayLabel = getString(R.string.today);
                    } else {
                        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
                        dayLabel = formatDate.format(date);

                    }
                    if (!dayLabel.equals(lastHeader)) {
                        DateHeaderView dateHeaderView = new DateHeaderView(getActivity());
                        dateHeaderView.setText(dayLabel);
                        recentLayout.addView(dateHeaderView);
                    }

                    // Call types other than incoming, outgoing and missed leave the type text
                    // empty.
                    switch (item.getCallType()) {
                        case CallLog.Calls.INCOMING_TYPE:
                            type = getString(R.string.icoming);
                            break;
                        case CallLog.Calls.OUTGOING_TYPE:
                            type = getString(R.string.outgoing);
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            type = getString(R.string.missed);
                            break;
                    }
                    CallLogItemView callLogItemView = new CallLogItemView(getActivity());
                    // The duration is a numeric string parsed as an int; a null result from
                    // formatDuration shows an empty duration.
                    String durationTime = TimeFormatUtils.formatDuration(Integer.parseInt(item.getCallDuration()));
                    if (durationTime != null) {
                        callLogItemView.bind(time, type, durationTime);
                    } else {
                        callLogItemView.bind(time, type, "");
                    }
                    recentLayout.addView(callLogItemView);
                    lastHeader = dayLabel;
                }
            }
        }

        // Runs for every entry type after the views are filled. The user's own entry with an
        // avatar path is loaded by AvatarLoader on the thread pool executor, so it does not wait
        // behind other AsyncTasks on the default serial executor. For any other entry, the lookup
        // by phone number is made only when the entry has no avatar path of its own.
        if (contact.isMyInfo()) {
            if (contact.getAvatarPath() != null) {
                AvatarLoader avatarLoader = new AvatarLoader(this);
                avatarLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (contact.getAvatarPath() == null) {
                ContactEntity entity = CallLogContactHelper.findContactByNumber(getActivity(), contact.getPhoneNumber());
                if (entity != null && entity.getAvatarPath() != null) {
                    loadAvatar(entity.getAvatarPath());
                }
            }
        }

    }

    @Override
    protected void initViews(View view) {
        allContactButton = view.findViewById(R.id.btn_fragment_info__all_contact);
        editButton = view.findViewById(R.id.btn_fragment_info__edit);
        initialView = view.findViewById(R.id.txv_fragment_info__title);
        nameView = view.findViewById(R.id.txv_fragment_info__name);
        callRow = view.findViewById(R.id.rll_fragment_info_call);
        phoneView = view.findViewById(R.id.txv_fragment_info__phone_number);
        smsRow = view.findViewById(R.id.rll_fragment_info__send_sms);
        favouriteRow = view.findViewById(R.id.rll_fragment_info__add_favourites);
        recentLayout = view.findViewById(R.id.lnl_fragment_info__recent);
        avatarView = view.findViewById(R.id.civ_fragment_info__avatar);

        allContactButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        smsRow.setOnClickListener(this);
        favouriteRow.setOnClickListener(this);
        callRow.setOnClickListener(this);

    }

    /**
     * Loads the image at path, fits it to 200 pixels on its longer side and shows it in place of
     * the initial. If both sides are below 200 it is scaled up, so 80x120 gives w = 200*80/120 =
     * 133 and 133x200. If either side exceeds 200 the longer side is scaled down to 200, so
     * 400x300 gives h = 200*300/400 = 150 and 200x150.
     */
    public void loadAvatar(String path) {
        Bitmap bitmap = BitmapUtils.loadBitmap(getActivity(), path, null);

        // Scale the avatar so that it fits a 200px box
        if (bitmap != null) {
            if (bitmap.getWidth() <= 200
                    && bitmap.getHeight() <= 200) {
                // A picture that already measures 200 on one side, with neither side above 200, is
                // shown at its own size.
                if (bitmap.getWidth() >= 200
                        || bitmap.getHeight() >= 200) {

                } else {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        int h = 200 * bitmap.getHeight()
                                / bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                200, h, true);
                    } else if (bitmap.getWidth() < bitmap.getHeight()) {
                        int w = 200 * bitmap.getWidth()
                                / bitmap.getHeight();
                        bitmap = Bitmap.createScaledBitmap(bitmap, w,
                                200, true);
                    } else {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                    }
                }
            } else {

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    int h = 200 * bitmap.getHeight()
                            / bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            200, h, true);
                } else if (bitmap.getWidth() < bitmap.getHeight()) {
                    if (bitmap.getHeight() < 200) {
                        int h = 200 * bitmap.getHeight()
                                / bitmap.getWidth();
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                200, h, true);
                    } else {
                        int w = 200 * bitmap.getWidth()
                                / bitmap.getHeight();
                        bitmap = Bitmap.createScaledBitmap(bitmap, w,
                                200, true);
                    }
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                }
            }

        }

        // setImageBitmap runs even when loadBitmap returned null, and the initial is cleared in
        // both cases.
        avatarView.setImageBitmap(bitmap);
        initialView.setText("");
    }

    /**
     * Opens a messaging app through a chooser with a fixed title, passing the body in sms_body and
     * the number in address; any failure to start it is printed and ignored.
     */
    public void sendSms(String text, String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", text);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", number);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(Intent.createChooser(sendIntent, "Gửi SMS"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ContactChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContactChangeListener");
        }
    }


    /**
     * Views are told apart by identity against the fields set in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == allContactButton) {
            // The list button reports through onContactRemoved with the list type; the edit button
            // passes the entry and the list type to onContactUpdated.
            listener.onContactRemoved(listType);
        } else if (v == editButton) {
            listener.onContactUpdated(contact, listType);
        } else if (v == smsRow) {
            String number = contact.getPhoneNumber();
            if (number != null
                    && number.length() > 0) {
                // The message is started with an empty body.
                String smsBody = "";
                sendSms(smsBody, contact.getPhoneNumber());
            } else {
                ToastUtils.show(getActivity(),
                        getString(R.string.cannot_send_sms));
            }
        } else if (v == favouriteRow) {
            // A favourite needs a non-empty phone number. A RecentEntity is first copied into a
            // new ContactEntity, and addFavorite returning false is shown as the exist toast.
            if (contact != null && contact.getPhoneNumber() != null && !contact.getPhoneNumber().equals("")) {
                if (contact instanceof ContactEntity) {
                    ContactEntity contactEntity = (ContactEntity) contact;
                    boolean added = AppPreferences.addFavorite(getActivity(), contactEntity);
                    if (added) {
                        ToastUtils.show(getActivity(), getString(R.string.success));
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.exist));
                    }
                } else if (contact instanceof RecentEntity) {
                    RecentEntity recentEntity = (RecentEntity) contact;
                    ContactEntity contactEntity = new ContactEntity(recentEntity);
                    boolean added = AppPreferences.addFavorite(getActivity(), contactEntity);
                    if (added) {
                        ToastUtils.show(getActivity(), getString(R.string.success));
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.exist));
                    }
                }
            } else {
                ToastUtils.show(getActivity(), getString(R.string.cannot_add_favorite));
            }
        } else if (v == callRow) {
            // Calling needs a non-empty phone number; otherwise a toast is shown and no call is
            // made.
            if (contact.getPhoneNumber() != null && contact.getPhoneNumber().length() > 0) {
                CallUtils.call(getActivity(), contact.getPhoneNumber());
            } else {
                ToastUtils.show(getActivity(),
                        getString(R.string.cannot_call));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, contact stays null and listType stays 0.
            contact = (BaseContactEntity) getArguments().getParcelable("param1");
            listType = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_infomation, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


}
