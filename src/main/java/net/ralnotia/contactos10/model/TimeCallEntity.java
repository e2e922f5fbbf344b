/*
 * Plain holder for one call's date text, date-time, call type code, duration text and Calendar
 * value. It implements Serializable so that RecentEntity can write its whole list into a Parcel
 * with writeSerializable. Every field type here (String, Date, int, Calendar) is serializable, so
 * any field added later must be serializable too, or that write fails.
 */
package net.ralnotia.contactos10.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimeCallEntity implements Serializable
{
	private String mCallDate;
	private Date mCallDayTime;
	private int mCallType;
	private String mCallDuration;
	private Calendar mCalendarCall;

	public TimeCallEntity ()
	{
	}

	public Calendar getCalendarCall ()
	{
		return mCalendarCall;
	}

	public void setCalendarCall (Calendar mCalendarCall)
	{
		this.mCalendarCall = mCalendarCall;
	}

	public String getCallDate ()
	{
		return mCallDate;
	}

	public void setCallDate (String mCallDate)
	{
		this.mCallDate = mCallDate;
	}

	public Date getCallDayTime ()
	{
		return mCallDayTime;
	}

	public void setCallDayTime (Date mCallDayTime)
	{
		this.mCallDayTime = mCallDayTime;
	}

	public int getCallType ()
	{
		return mCallType;
	}

	public void setCallType (int mCallType)
	{
		this.mCallType = mCallType;
	}

	public String getCallDuration ()
	{
		return mCallDuration;
	}

	public void setCallDuration (String mCallDuration)
	{
		this.mCallDuration = mCallDuration;
	}
}
