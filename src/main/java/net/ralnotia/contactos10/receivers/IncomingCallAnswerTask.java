/*
 * Second step for a ringing incoming call, started by IncomingCallStateTask. The background step
 * only waits 100 ms on devices matching the device-name check. Then, on the main thread, it saves
 * the caller's number, asks CallHistoryManager to show the incoming call and marks the call
 * active. It takes the context from the receiver behind the parent task's listener.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;

import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.DeviceInfo;

class IncomingCallAnswerTask extends AsyncTask<Object, Object, Object>
{
    final IncomingCallStateTask parentTask;

    IncomingCallAnswerTask(IncomingCallStateTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (DeviceInfo.getDeviceName().contains("Xiaomi")) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        AppPreferences.putString(parentTask.listener.receiver.context, "PHONE_NUMBER", parentTask.phoneNumber);
        CallHistoryManager.getInstance(parentTask.listener.receiver.context).showIncomingCall();
        AppPreferences.setIncomingCallActive(parentTask.listener.receiver.context, true);

        super.onPostExecute(result);
    }
}
