/*
 * Acts as a short-lived step between an external trigger and the main screen. It either shows the
 * call UI, or it sets an AppPreferences flag and opens ManHinhChinh, then refreshes call history
 * when that screen returns.
 */
package net.ralnotia.contactos10.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.CallUtils;
import net.ralnotia.contactos10.util.DeviceInfo;

/**
 * Uses the "KEY_INPUT_PROGRESS" extra to pick an action, then finishes; a missing or unknown value
 * just finishes. Modes 2 and 3 finish once the main screen's result arrives.
 */
public class ManCall extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Below KITKAT_WATCH, any result finishes without a refresh. From that level on, only
        // requests 1 and 2 act, and any other code leaves this activity open.
        if (DeviceInfo.isApiAtLeast(Build.VERSION_CODES.KITKAT_WATCH)) {
            if (requestCode == 1 || requestCode == 2) {
                // Incoming takes precedence. Outgoing calls are refreshed only when incoming is
                // disabled.
                if (AppPreferences.isIncomingEnabled(this)) {
                    CallHistoryManager.getInstance(this).refreshIncomingCalls();
                } else if (AppPreferences.isOutgoingEnabled(this)) {
                    CallHistoryManager.getInstance(this).refreshOutgoingCalls();
                }
                finish();
                return;
            }
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int action = getIntent().getIntExtra("KEY_INPUT_PROGRESS", 0);
        if (action == 1) {
            CallUtils.showCallUi(this);
        } else if (action == 2) {
            // ManHinhChinh.initFragments checks this flag after the new-contact one and opens the
            // add screen with type 5.
            AppPreferences.setCallPending(this, true);
            Intent intent = new Intent(this, ManHinhChinh.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 2);
        } else if (action == 3) {
            AppPreferences.setRecentPending(this, true);
            Intent intent2 = new Intent(this, ManHinhChinh.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent2, 2);
        }
        // A finishing activity gets no result, so modes 2 and 3 wait for onActivityResult.
        if (action != 2 && action != 3) {
            finish();
        }
    }
}
