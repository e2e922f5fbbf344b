/*
 * On a phone-state broadcast in the ringing state, with incoming-call handling enabled, marks an
 * incoming call active and registers an IncomingPhoneListener for call-state changes. The listener
 * lives in a static field and is registered only while that field is null. That single listener
 * then passes each state change to IncomingCallStateTask.
 */
package net.ralnotia.contactos10.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.log.LoggerHolder;

public class BatGoiDen extends BroadcastReceiver
{
	private boolean registered = false;
	Context context;
	/**
	 * Last call state handled by IncomingCallStateTask. -1 matches none of the TelephonyManager
	 * call states, so the first RINGING or OFFHOOK always counts as a change.
	 */
	static int lastState = -1;

	@Override
	public void onReceive (Context context, Intent intent)
	{
		if (intent.getAction().equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)
			&& !intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			if (AppPreferences.isIncomingCallEnabled(context))
			{
				try
				{
					// The listener reads this field through the receiver it was created with.
					this.context = context;
					LoggerHolder.getInstance().log("BatGoiDen", "state true");
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					AppPreferences.setIncomingCallActive(context, true);

					if (listener == null)
					{
						listener = new IncomingPhoneListener(BatGoiDen.this);
						telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
					}
				}
				catch (Exception e)
				{
					Log.e("Phone Receive Error", " " + e);
				}
			}
		}
	}

	private static IncomingPhoneListener listener;
}
