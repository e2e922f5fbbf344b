/*
 * Contact entry that also carries a list of call times, added after the base parcel data as one
 * Serializable value. The list starts empty and is replaced as a whole by the parcel constructor
 * or setListTimeCall. getListTimeCall returns the live list, so changes a caller makes to it
 * change this entity.
 */
package net.ralnotia.contactos10.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class RecentEntity extends BaseContactEntity
{
	private ArrayList<TimeCallEntity> mListTimeCall = new ArrayList<>();

	public RecentEntity ()
	{
	}

	/**
	 * Reads the base fields, then the call list, as writeToParcel writes them.
	 */
	@SuppressWarnings("unchecked")
	protected RecentEntity (Parcel in)
	{
		super(in);
		// The cast holds because writeToParcel writes this field as an ArrayList of
		// TimeCallEntity.
		mListTimeCall = (ArrayList<TimeCallEntity>) in.readSerializable();
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeSerializable(mListTimeCall);
	}

	public static final Creator<RecentEntity> CREATOR = new Creator<RecentEntity>()
	{
		@Override
		public RecentEntity createFromParcel (Parcel in)
		{
			return new RecentEntity(in);
		}

		@Override
		public RecentEntity[] newArray (int size)
		{
			return new RecentEntity[size];
		}
	};

	public List<TimeCallEntity> getListTimeCall ()
	{
		return mListTimeCall;
	}

	public void setListTimeCall (ArrayList<TimeCallEntity> mListTimeCall)
	{
		this.mListTimeCall = mListTimeCall;
	}
}
