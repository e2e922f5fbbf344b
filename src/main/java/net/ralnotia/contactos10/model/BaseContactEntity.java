/*
 * Holds one contact's id, name, phone number, phone type, avatar path and my-info flag, and
 * carries them between Android components in a Parcel. writeToParcel and the Parcel constructor
 * must handle these six values in the same order. ContactEntity and RecentEntity add their own
 * data after these values, so changing this order breaks them too. CREATOR rebuilds plain
 * instances from a parcel.
 */
package net.ralnotia.contactos10.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseContactEntity implements Parcelable
{
	private String mContactId;
	private String mName;
	private String mPhoneNumber;
	private String mTypePhone;
	/**
	 * Set only through setMyInfo; it travels in the parcel as one byte after the avatar path.
	 */
	private boolean mMyInfo;
	private String mAvatarPath;

	public BaseContactEntity ()
	{
	}

	/**
	 * Copies only id, name, phone number and phone type; the avatar path stays null and the
	 * my-info flag stays false.
	 */
	public BaseContactEntity (BaseContactEntity other)
	{
		mContactId = other.getContactId();
		mName = other.getName();
		mPhoneNumber = other.getPhoneNumber();
		mTypePhone = other.getTypePhone();
	}

	protected BaseContactEntity (Parcel in)
	{
		mContactId = in.readString();
		mName = in.readString();
		mPhoneNumber = in.readString();
		mTypePhone = in.readString();
		mAvatarPath = in.readString();
		// Reads the single byte that writeToParcel writes: 1 becomes true and 0 becomes false.
		mMyInfo = in.readByte() != 0;
	}

	@Override
	public int describeContents ()
	{
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		dest.writeString(mContactId);
		dest.writeString(mName);
		dest.writeString(mPhoneNumber);
		dest.writeString(mTypePhone);
		dest.writeString(mAvatarPath);
		dest.writeByte((byte) (mMyInfo ? 1 : 0));
	}

	public static final Parcelable.Creator<BaseContactEntity> CREATOR = new Parcelable.Creator<BaseContactEntity>()
	{
		@Override
		public BaseContactEntity createFromParcel (Parcel in)
		{
			return new BaseContactEntity(in);
		}

		@Override
		public BaseContactEntity[] newArray (int size)
		{
			return new BaseContactEntity[size];
		}
	};

	public String getAvatarPath ()
	{
		return mAvatarPath;
	}

	public void setAvatarPath (String mAvatarPath)
	{
		this.mAvatarPath = mAvatarPath;
	}

	public String getContactId ()
	{
		return mContactId;
	}

	public void setContactId (String mContactId)
	{
		this.mContactId = mContactId;
	}

	public String getName ()
	{
		return mName;
	}

	public void setName (String mName)
	{
		this.mName = mName;
	}

	public String getPhoneNumber ()
	{
		return mPhoneNumber;
	}

	public void setPhoneNumber (String mPhoneNumber)
	{
		this.mPhoneNumber = mPhoneNumber;
	}

	public String getTypePhone ()
	{
		return mTypePhone;
	}

	public void setTypePhone (String mTypePhone)
	{
		this.mTypePhone = mTypePhone;
	}

	public boolean isMyInfo ()
	{
		return mMyInfo;
	}

	public void setMyInfo (boolean mMyInfo)
	{
		this.mMyInfo = mMyInfo;
	}
}
