/*
 * Call-state listener registered by BatGoiDen. Each change sets AppCache.ready and logs the state.
 * Once the receiver holds a context, it passes the state and number to a new IncomingCallStateTask
 * on the thread pool; with no context the change is dropped.
 */
package net.ralnotia.contactos10.receivers;

import android.os.AsyncTask;
import android.telephony.PhoneStateListener;

import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.util.log.LoggerHolder;

class IncomingPhoneListener extends PhoneStateListener
{
	final BatGoiDen receiver;

	IncomingPhoneListener (BatGoiDen aReceiver)
	{
		receiver = aReceiver;
	}

	@Override
	public void onCallStateChanged (int state, String phoneNumber)
	{
		AppCache.ready = true;

		LoggerHolder.getInstance().log("BatGoiDen", "" + state);

		if (receiver.context != null)
		{
			(new IncomingCallStateTask(this, state, phoneNumber))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

}
