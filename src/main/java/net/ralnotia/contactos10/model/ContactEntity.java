package net.ralnotia.contactos10.model;

import android.os.Parcel;

public class ContactEntity extends BaseContactEntity
{
	/**
	 * Transient fields are left out of Java serialization.
	 */
	private transient String mEmail;
	private transient String mAddress;

	public ContactEntity ()
	{
	}

	/**
	 * Copies only the base contact fields from the recent call. Email and address stay null.
	 */
	public ContactEntity (RecentEntity recentCall)
	{
		super(recentCall);
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		// Writes only email and address. The base fields are not written here.
		dest.writeString(mEmail);
		dest.writeString(mAddress);
	}

	public String getEmail ()
	{
		return mEmail;
	}

	public void setEmail (String mEmail)
	{
		this.mEmail = mEmail;
	}

	public String getAddress ()
	{
		return mAddress;
	}

	public void setAddress (String mAddress)
	{
		this.mAddress = mAddress;
	}
}
