/*
 * Call-state listener registered by BatGoiDi. Each change sets AppCache.ready and logs the state.
 * Once the receiver holds a context, it starts an OutgoingCallStateTask on the thread pool with
 * the state alone; the reported number is not used.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;
import android.telephony.PhoneStateListener;

import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.util.log.LoggerHolder;

class OutgoingPhoneListener extends PhoneStateListener
{
	final BatGoiDi receiver;

	OutgoingPhoneListener (BatGoiDi aReceiver)
	{
		receiver = aReceiver;
	}

	@Override
	public void onCallStateChanged (int state, String incomingNumber)
	{
		AppCache.ready = true;
		LoggerHolder.getInstance().log("BatGoiDi", "state=" + state);

		if (receiver.context != null)
		{
			(new OutgoingCallStateTask(this, state))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
