package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data class for an individual show category reminder.
 */
public final class ShowReminder implements Serializable
{

	/**
	 * Data class for a reminder; equality depends only on this id.
	 */
	@SerializedName("pkh3_id")
	private int id;

	@Override
	public boolean equals(Object other)
	{
		if (other instanceof ShowReminder)
		{
			return ((ShowReminder) other).id == id;
		}
		else
		{
			// Non-reminders fall back to identity equality, which is false for any other object.
			// hashCode is overridden to match.
			return super.equals(other);
		}
	}


	@Override
	public int hashCode()
	{
		return id;
	}


	public final int getId()
	{
		return id;
	}


	public final void setId(int i)
	{
		id = i;
	}
}
