/*
 * Runs the dial pad. Each of the twelve keys appends its character to the shown number and plays
 * the matching DTMF tone when touch sound is on. Delete drops the last character, call dials the
 * number, and add hands it to the host activity. One onClick serves every button and tells them
 * apart by identity. A ToneGenerator is made in initViews and released in onDestroyView, so tones
 * play only while a view exists.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.CallUtils;
import net.ralnotia.contactos10.util.ToastUtils;

/**
 * Keypad tab: keys append to the number shown, with a DTMF tone when touch sound is on; the number
 * can be called or handed to the add screen.
 */
public class KeypadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * KEY_IDS, KEY_CHARS and KEY_TONES run in step: the key at index i types KEY_CHARS[i] and
     * plays KEY_TONES[i].
     */
    private static final int[] KEY_IDS = {
            R.id.btn_fragment_keypad__1, R.id.btn_fragment_keypad__2, R.id.btn_fragment_keypad__3,
            R.id.btn_fragment_keypad__4, R.id.btn_fragment_keypad__5, R.id.btn_fragment_keypad__6,
            R.id.btn_fragment_keypad__7, R.id.btn_fragment_keypad__8, R.id.btn_fragment_keypad__9,
            R.id.btn_fragment_keypad__star, R.id.btn_fragment_keypad__0, R.id.btn_fragment_keypad__hash};
    /**
     * Character i belongs to KEY_IDS[i]. Index 9 is star, 10 is zero and 11 is hash, following the
     * keypad's row order rather than digit order.
     */
    private static final String KEY_CHARS = "123456789*0#";
    /**
     * Star plays TONE_DTMF_S and hash plays TONE_DTMF_P, the pound tone, in the same slots as in
     * KEY_CHARS.
     */
    private static final int[] KEY_TONES = {
            ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3,
            ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9,
            ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P};
    /**
     * Passed to startTone as the duration of every key tone.
     */
    private static final int TONE_LENGTH_MS = 150;

    private ContactsFragmentListener listener;
    private TextView numberView;
    /**
     * Filled by initViews in KEY_IDS order, so a button's index here is also its index into
     * KEY_CHARS and KEY_TONES.
     */
    private Button[] keyButtons = new Button[KEY_IDS.length];
    private Button deleteButton;
    private Button callButton;
    private Button addNumberButton;
    private ToneGenerator toneGenerator;

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(View view) {
        numberView = view.findViewById(R.id.txv_fragment_keypad__number);
        for (int i = 0; i < KEY_IDS.length; i++) {
            keyButtons[i] = view.findViewById(KEY_IDS[i]);
            keyButtons[i].setOnClickListener(this);
        }
        deleteButton = view.findViewById(R.id.btn_fragment_keypad__delete);
        callButton = view.findViewById(R.id.btn_fragment_keypad__call);
        addNumberButton = view.findViewById(R.id.btn_fragment_keypad__add_number);
        deleteButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        addNumberButton.setOnClickListener(this);
        // Volume 80 on ToneGenerator's 0 to 100 scale. The tone uses the DTMF stream, so that
        // stream's volume setting applies.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ContactsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContactsFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        // The text is read once before branching, and every branch works from this snapshot.
        String number = numberView.getText().toString();
        if (v == deleteButton) {
            // On an empty number delete does nothing; "123" becomes "12".
            if (number.length() > 0) {
                numberView.setText(number.substring(0, number.length() - 1));
            }
        } else if (v == callButton) {
            if (number.length() > 0) {
                // Any exception from placing the call shows the same toast as an empty number.
                try {
                    CallUtils.call(getActivity(), number);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), getString(R.string.cannot_call));
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(getActivity(), getString(R.string.cannot_call));
            }
        } else if (v == addNumberButton) {
            // Code 4 makes the add screen return to the keypad.
            listener.openAddScreen(number, 4);
        } else {
            // Checks all twelve buttons. A match at index i appends KEY_CHARS.charAt(i), so the
            // zero key (index 10) turns "12" into "120".
            for (int i = 0; i < keyButtons.length; i++) {
                if (v == keyButtons[i]) {
                    numberView.setText(number + KEY_CHARS.charAt(i));
                    if (AppPreferences.isTouchSoundEnabled(getActivity())) {
                        toneGenerator.startTone(KEY_TONES[i], TONE_LENGTH_MS);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keypad, container, false);
    }

    @Override
    public void onDestroyView() {
        // initViews makes a new generator each time the view is created, so each view releases
        // its own.
        toneGenerator.release();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
