/*
 * Shows the outgoing-call display once OutgoingCallStateTask decides to open it. The background
 * step only waits 100 ms on devices matching the device-name check. The main-thread step then asks
 * CallHistoryManager to show the outgoing call and marks it active, using the context held by the
 * receiver behind the parent task's listener.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;

import net.ralnotia.contactos10.manager.CallHistoryManager;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.DeviceInfo;
import net.ralnotia.contactos10.util.log.LoggerHolder;

class OutgoingCallOpenTask extends AsyncTask<Object, Object, Object>
{
    final OutgoingCallStateTask parentTask;

    OutgoingCallOpenTask(OutgoingCallStateTask parentTask) {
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

        LoggerHolder.getInstance().log("BatGoiDi", "open outgoing call2");

        CallHistoryManager.getInstance(parentTask.listener.receiver.context).showOutgoingCall();

        AppPreferences.setOutgoingCallActive(parentTask.listener.receiver.context, true);

        super.onPostExecute(result);
    }
}
