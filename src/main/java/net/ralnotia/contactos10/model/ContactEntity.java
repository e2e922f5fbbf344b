/*
 * Contact with an email and an address on top of the base fields. It writes the base fields first
 * and these two strings after them, and the Parcel constructor reads them back in that same order.
 * It needs its own CREATOR so a parcel holding this type comes back as a ContactEntity rather than
 * as the base class.
 */
package net.ralnotia.contactos10.model;

import android.os.Parcel;

public class ContactEntity extends BaseContactEntity
{
	private transient String mEmail;
	private transient String mAddress;

	public ContactEntity ()
	{
	}

	/**
	 * Builds a contact from a recent call's id, name, number and phone type through the base copy
	 * constructor; email and address stay null.
	 */
	public ContactEntity (RecentEntity recentCall)
	{
		super(recentCall);
	}

	/**
	 * Reads the base fields, then email and address, as writeToParcel writes them.
	 */
	protected ContactEntity (Parcel in)
	{
		super(in);
		mEmail = in.readString();
		mAddress = in.readString();
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		// The base fields first, then email and address.
		super.writeToParcel(dest, flags);
		dest.writeString(mEmail);
		dest.writeString(mAddress);
	}

	public static final Creator<ContactEntity> CREATOR = new Creator<ContactEntity>()
	{
		@Override
		public ContactEntity createFromParcel (Parcel in)
		{
			return new ContactEntity(in);
		}

		@Override
		public ContactEntity[] newArray (int size)
		{
			return new ContactEntity[size];
		}
	};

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
