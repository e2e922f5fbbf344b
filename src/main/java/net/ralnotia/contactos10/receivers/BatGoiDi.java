/*
 * Handles the outgoing-call broadcast: it stores the context, marks an outgoing call active,
 * registers one static OutgoingPhoneListener if none exists yet, and saves the dialled number.
 * That listener then drives OutgoingCallStateTask, which compares each state against
 * lastOutgoingState.
 */
package net.ralnotia.contactos10.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.log.LoggerHolder;

public class BatGoiDi extends BroadcastReceiver
{
	Context context;
	private TelephonyManager telephonyManager;
	static int lastOutgoingState = -1;

	@Override
	public void onReceive (final Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			if (context != null)
			{
				this.context = context;
				LoggerHolder.getInstance().log("BatGoiDi", "state=true");
				AppPreferences.setOutgoingCallActive(context, true);
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				if (listener == null)
				{
					listener = new OutgoingPhoneListener(BatGoiDi.this);
					telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
				}

				String dialNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

				// Uses the same PHONE_NUMBER key that the incoming-call tasks write, so the key
				// holds whichever number was written last.
				AppPreferences.putString(this.context, "PHONE_NUMBER", dialNumber);
			}
		}
	}

	private static OutgoingPhoneListener listener;
}
