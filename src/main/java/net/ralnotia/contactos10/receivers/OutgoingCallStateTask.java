/*
 * Applies one call-state change from OutgoingPhoneListener, after a 200 ms wait on devices
 * matching the device-name check. On the main thread, when outgoing calls are enabled and may be
 * shown, it either opens the outgoing display through OutgoingCallOpenTask or, on idle, closes it
 * and marks it inactive. BatGoiDi.lastOutgoingState keeps the previous state between runs.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.DeviceInfo;
import net.ralnotia.contactos10.util.log.LoggerHolder;

class OutgoingCallStateTask extends AsyncTask<Object, Object, Object>
{
    final OutgoingPhoneListener listener;
    final int state;

    OutgoingCallStateTask(OutgoingPhoneListener listener, int state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (DeviceInfo.getDeviceName().contains("Xiaomi")) {
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        LoggerHolder.getInstance().log("BatGoiDi", "state_i=" + AppPreferences.canShowOutgoingCall(listener.receiver.context));

        if (AppPreferences.isOutgoingCallEnabled(listener.receiver.context)) {
            if (AppPreferences.canShowOutgoingCall(listener.receiver.context)) {
                // Opens whenever the pending flag is set, whatever the state, or on a change to
                // OFFHOOK. For example, with lastOutgoingState -1 an OFFHOOK (2) opens once, and a
                // second OFFHOOK does not unless the flag is set.
                if (AppPreferences.isOutgoingCallPending(listener.receiver.context) || (state == TelephonyManager.CALL_STATE_OFFHOOK && BatGoiDi.lastOutgoingState != TelephonyManager.CALL_STATE_OFFHOOK)) {
                    LoggerHolder.getInstance().log("BatGoiDi", "open outgoing call1");

                    (new OutgoingCallOpenTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    LoggerHolder.getInstance().log("BatGoiDi", "stop out");

                    CallHistoryManager.getInstance(listener.receiver.context).closeOutgoingCall();

                    AppPreferences.setOutgoingCallActive(listener.receiver.context, false);

                    BatGoiDi.lastOutgoingState = -1;
                }

                // Skipped when outgoing calls are disabled or may not be shown, so the previous
                // state then stays as it was.
                BatGoiDi.lastOutgoingState = state;
            }
        }

        super.onPostExecute(result);
    }
}
