package net.ralnotia.contactos10.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class RecentEntity extends BaseContactEntity
{
	/**
	 * Starts as an empty list, not null. The getter returns this same list, not a copy.
	 */
	private ArrayList<TimeCallEntity> mListTimeCall = new ArrayList<>();

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		// The whole list goes in as one Serializable object, so its elements must be Serializable
		// too.
		dest.writeSerializable(mListTimeCall);
	}

	public List<TimeCallEntity> getListTimeCall ()
	{
		return mListTimeCall;
	}

	public void setListTimeCall (ArrayList<TimeCallEntity> mListTimeCall)
	{
		this.mListTimeCall = mListTimeCall;
	}
}
