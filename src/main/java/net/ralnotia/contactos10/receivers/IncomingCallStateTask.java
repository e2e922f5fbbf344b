/*
 * Applies one incoming call-state change reported by IncomingPhoneListener, after a 50 ms wait on
 * devices matching the device-name check. On the main thread it acts only while incoming calls are
 * enabled and may be shown. It compares the new state with BatGoiDen.lastState so that a repeated
 * RINGING or OFFHOOK is ignored. Ringing starts IncomingCallAnswerTask to show the call, going
 * off-hook records the call as answered, and idle closes the call and marks it inactive.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.DeviceInfo;

class IncomingCallStateTask extends AsyncTask<Object, Object, Object>
{
    final IncomingPhoneListener listener;
    final int state;
    final String phoneNumber;

    IncomingCallStateTask(IncomingPhoneListener listener, int state, String phoneNumber) {
        this.listener = listener;
        this.state = state;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (DeviceInfo.getDeviceName().contains("Xiaomi")) {
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (AppPreferences.isIncomingCallEnabled(listener.receiver.context))
        {
            if (AppPreferences.canShowIncomingCall(listener.receiver.context))
            {
                // Example: with lastState -1, a RINGING (1) starts the answer task and leaves
                // lastState at 1, so a second RINGING from the same call does nothing.
                if (state == TelephonyManager.CALL_STATE_RINGING && BatGoiDen.lastState != TelephonyManager.CALL_STATE_RINGING) {
                    (new IncomingCallAnswerTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && BatGoiDen.lastState != TelephonyManager.CALL_STATE_OFFHOOK) {
                    AppPreferences.putString(listener.receiver.context, "PHONE_NUMBER", phoneNumber);
                    CallHistoryManager.getInstance(listener.receiver.context).closeIncomingCall();
                    CallHistoryManager.getInstance(listener.receiver.context).onIncomingCallAnswered();
                    AppPreferences.setIncomingCallAnswered(listener.receiver.context, true);
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    CallHistoryManager.getInstance(listener.receiver.context).closeIncomingCall();
                    CallHistoryManager.getInstance(listener.receiver.context).onIncomingCallEnded();
                    AppPreferences.setIncomingCallActive(listener.receiver.context, false);
                    BatGoiDen.lastState = -1;
                }
                BatGoiDen.lastState = state;
            }
        }

        super.onPostExecute(result);
    }
}
