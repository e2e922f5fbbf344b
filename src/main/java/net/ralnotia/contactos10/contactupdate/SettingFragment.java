/*
 * Binds three on/off switches, for incoming, outgoing and touch sound, to AppPreferences, and
 * opens the store listing for rating. loadData checks each switch whose preference is on. Each
 * change, whether from the switch itself or from a row tap in onClick, reaches onCheckedChanged,
 * which writes the new value. Row taps only flip their switch, so the preferences are written in
 * one place. The host activity must implement SettingsListener, which onAttach checks.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.util.AppPreferences;

public class SettingFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RelativeLayout incomingRow;
    private SwitchButton incomingSwitch;

    private RelativeLayout outgoingRow;
    private SwitchButton outgoingSwitch;

    private RelativeLayout rateRow;

    private SwitchButton touchSoundSwitch;

    private SettingsListener listener;

    private String argOne;
    private String argTwo;

    public SettingFragment() {
    }

    /**
     * Only turns switches on, so a switch whose preference is off keeps the checked state from the
     * layout. When initViews has already attached the listener, a setChecked(true) that changes
     * the state fires onCheckedChanged and writes the same true value back.
     */
    @Override
    protected void loadData() {
        if (AppPreferences.isIncomingEnabled(getActivity())) {
            incomingSwitch.setChecked(true);
        }
        if (AppPreferences.isOutgoingEnabled(getActivity())) {
            outgoingSwitch.setChecked(true);
        }
        if (AppPreferences.isTouchSoundEnabled(getActivity())) {
            touchSoundSwitch.setChecked(true);
        }

    }

    @Override
    protected void initViews(View view) {
        incomingRow = view.findViewById(R.id.rll_fragment_setting_incoming);
        incomingSwitch = view.findViewById(R.id.swc_fragment_setting_incoming);
        outgoingRow = view.findViewById(R.id.rll_fragment_setting_outgoing);
        outgoingSwitch = view.findViewById(R.id.swc_fragment_setting_outgoing);
        rateRow = view.findViewById(R.id.rll_fragment_setting_rate);
        touchSoundSwitch = view.findViewById(R.id.swc_fragment_setting__touch_sound);

        // The incoming, outgoing and rate rows take taps; no row listener is set here for touch
        // sound.
        incomingRow.setOnClickListener(this);
        outgoingRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);

        // The change listeners are what persist each value, so every switch change is saved,
        // including those made in onClick or loadData.
        incomingSwitch.setOnCheckedChangeListener(this);
        outgoingSwitch.setOnCheckedChangeListener(this);
        touchSoundSwitch.setOnCheckedChangeListener(this);

    }

    /**
     * Tries the market URI first. If no app handles it, it falls back to the web listing, and if
     * that also fails it shows an unable-to-find-app toast.
     */
    public void openAppRating() {

        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {

            // No market app installed, fall back to the browser
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName())));
            } catch (Exception e1) {
                Toast.makeText(getActivity(),
                        getString(R.string.unable_find_app),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fails fast if the host activity does not implement SettingsListener, naming the activity in
     * the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SettingsListener");
        }
    }

    /**
     * Each switch writes only its own preference, with its new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == incomingSwitch) {
            AppPreferences.setIncomingEnabled(getActivity(), isChecked);
        } else if (buttonView == outgoingSwitch) {
            AppPreferences.setOutgoingEnabled(getActivity(), isChecked);
        } else if (buttonView == touchSoundSwitch) {
            AppPreferences.setTouchSoundEnabled(getActivity(), isChecked);

        }
    }


    @Override
    public void onClick(View v) {

        // Inverting a row's switch triggers onCheckedChanged, which saves the new state; this
        // method writes nothing itself.
        if (v == incomingRow) {
            if (incomingSwitch.isChecked()) {
                incomingSwitch.setChecked(false);
            } else {
                incomingSwitch.setChecked(true);
            }
        } else if (v == outgoingRow) {
            if (outgoingSwitch.isChecked()) {
                outgoingSwitch.setChecked(false);
            } else {
                outgoingSwitch.setChecked(true);
            }
        } else if (v == touchSoundSwitch) {
            if (touchSoundSwitch.isChecked()) {
                touchSoundSwitch.setChecked(false);
            } else {
                touchSoundSwitch.setChecked(true);
            }
        } else if (v == rateRow) {
            openAppRating();
        }
    }

    /**
     * Reads two optional string arguments; without arguments both stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argOne = getArguments().getString(ARG_PARAM1);
            argTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tuychon, container, false);
    }

    /**
     * Releases the host reference taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


}
