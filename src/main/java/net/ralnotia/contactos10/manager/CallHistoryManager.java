package net.ralnotia.contactos10.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManCall;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.util.AppPreferences;

/**
 * The call screen laid over the phone's own during a call. At most one screen is shown at a time;
 * its buttons hide it and hand over to ManCall.
 */
public class CallHistoryManager implements View.OnClickListener {

    private static CallHistoryManager instance;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * The screen currently added to the WindowManager, null when none is shown.
     */
    private View callView;
    /**
     * Status of the incoming screen last shown, so refreshIncomingCalls shows the same state
     * again.
     */
    private int incomingStatus = R.string.call_screen_status_incoming;

    private CallHistoryManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Receivers and ManCall pass short-lived contexts, so the one instance keeps the application
     * context.
     */
    public static synchronized CallHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallHistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    public void showIncomingCall() {
        incomingStatus = R.string.call_screen_status_incoming;
        showCallScreen(incomingStatus);
    }

    public void closeIncomingCall() {
        removeCallScreen();
    }

    public void onIncomingCallAnswered() {
        incomingStatus = R.string.call_screen_status_in_call;
        showCallScreen(incomingStatus);
    }

    public void onIncomingCallEnded() {
        removeCallScreen();
    }

    public void showOutgoingCall() {
        showCallScreen(R.string.call_screen_status_calling);
    }

    public void closeOutgoingCall() {
        removeCallScreen();
    }

    /**
     * ManCall calls this on coming back; the flag is cleared once the call goes idle, so an ended
     * call shows nothing.
     */
    public void refreshIncomingCalls() {
        if (AppPreferences.canShowIncomingCall(context)) {
            showCallScreen(incomingStatus);
        }
    }

    public void refreshOutgoingCalls() {
        if (AppPreferences.canShowOutgoingCall(context)) {
            showCallScreen(R.string.call_screen_status_calling);
        }
    }

    private void showCallScreen(int statusRes) {
        // Replaces any screen still shown, so one call never stacks two overlays.
        removeCallScreen();
        String number = AppPreferences.getString(context, "PHONE_NUMBER");
        ContactEntity contact = CallLogContactHelper.findContactByNumber(context, number);
        String name = number;
        if (contact != null && contact.getName() != null) {
            name = contact.getName();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.view_call_screen, null);
        ((TextView) view.findViewById(R.id.txv_view_call_screen__name)).setText(name);
        ((TextView) view.findViewById(R.id.txv_view_call_screen__number)).setText(number);
        ((TextView) view.findViewById(R.id.txv_view_call_screen__status)).setText(statusRes);
        view.findViewById(R.id.btn_view_call_screen__phone).setOnClickListener(this);
        view.findViewById(R.id.btn_view_call_screen__add_contact).setOnClickListener(this);
        view.findViewById(R.id.btn_view_call_screen__contacts).setOnClickListener(this);

        // TYPE_PHONE is deprecated from API 26, where only TYPE_APPLICATION_OVERLAY may draw over
        // other apps.
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                0,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params);
        callView = view;
    }

    private void removeCallScreen() {
        if (callView != null) {
            windowManager.removeView(callView);
            callView = null;
        }
    }

    /**
     * ManCall reads KEY_INPUT_PROGRESS: 1 the system's in-call screen, 2 add contact, 3 contacts.
     */
    @Override
    public void onClick(View v) {
        int progress;
        if (v.getId() == R.id.btn_view_call_screen__phone) {
            progress = 1;
        } else if (v.getId() == R.id.btn_view_call_screen__add_contact) {
            progress = 2;
        } else {
            progress = 3;
        }
        removeCallScreen();
        // Started from the application context, so it needs a task of its own.
        Intent intent = new Intent(context, ManCall.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_INPUT_PROGRESS", progress);
        context.startActivity(intent);
    }
}
