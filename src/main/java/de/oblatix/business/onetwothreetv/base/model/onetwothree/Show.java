/*
 * Holds one scheduled show as Gson reads it from JSON keys, and derives its timing state from two
 * inputs: the show_date string, parsed on demand by getShowDateAsDate, and the active flag, where
 * only "1" counts. isUpcoming, isFinished and isOngoingOrUpcoming combine these with the current
 * time, and isToday and isTomorrow compare days through DayComparator. Equality and hashing use
 * only showDate and showNameId.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import android.util.Log;

import util.DateFormats;
import app.DayComparator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Show implements Serializable
{
	/**
	 * Kept as the raw string; every timing method reparses it through getShowDateAsDate instead of
	 * caching a Date.
	 */
	@SerializedName("show_date")
	private String showDate;

	@SerializedName("show_name_id")
	private String showNameId;

	@SerializedName("show_name")
	private String showName;

	@SerializedName("assortment")
	private String assortment;

	@SerializedName("moderator_id")
	private String moderatorId;

	@SerializedName("moderator_name")
	private String moderatorName;

	@SerializedName("moderator_surname")
	private String moderatorSurname;

	@SerializedName("guest_id")
	private String expertId;

	@SerializedName("guest_name")
	private String expertName;

	@SerializedName("guest_surname")
	private String expertSurname;

	@SerializedName("highlighted")
	private boolean highlight;

	@SerializedName("highlight_product")
	private int highlightProduct;

	@SerializedName("hour")
	private int hour;

	@SerializedName("active")
	private String active;

	@SerializedName("visible")
	private String visible;

	@SerializedName("products")
	private List<ShowProducts.Product> products;


	/**
	 * An active show qualifies whatever its date; an inactive one qualifies only while the current
	 * time precedes the start. Unlike isUpcoming, an active show counts here.
	 */
	public boolean isOngoingOrUpcoming()
	{
		Date now = new Date();
		return isActive() || now.before(this.getShowDateAsDate());
	}

	/**
	 * At the exact start instant neither isFinished nor isUpcoming holds, because before and after
	 * are both false.
	 */
	public boolean isFinished()
	{
		Date now = new Date();
		return !isActive() && now.after(this.getShowDateAsDate());
	}

	public boolean isToday()
	{
		Date showDate = getShowDateAsDate();
		// An unparseable date yields false here.
		if (showDate == null) return false;
		return new DayComparator().compare(new Date(), getShowDateAsDate()) == 0;
	}


	public boolean isTomorrow()
	{
		Date showDate = getShowDateAsDate();
		if (showDate == null) return false;
		// Starts at the current time; adding one DAY_OF_YEAR rolls over month and year ends, so 31
		// December becomes 1 January of the next year.
		Calendar tomorrow = new GregorianCalendar();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		return new DayComparator().compare(tomorrow.getTime(), getShowDateAsDate()) == 0;
	}


	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Show show = (Show) o;

		// Both fields are dereferenced, so they must be set before a Show is compared or hashed;
		// hashCode uses the same two fields to stay consistent.
		return showDate.equals(show.showDate) && showNameId.equals(show.showNameId);
	}


	public Date getShowDateAsDate()
	{
		try
		{
			return DateFormats.DATE_FORMAT.parse(showDate);
		}
		catch (ParseException e)
		{
			// A parse failure is logged and falls through to return null, which isToday and
			// isTomorrow check for.
			Log.d("getShowDateAsJavaDate", "parse error", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return <code>true</code>, if the show date is in the future and the show is not active
	 */
	public boolean isUpcoming()
	{
		Date now = new Date();
		// An active show is never upcoming, because the date is not consulted once isActive is
		// true.
		return !isActive() && now.before(getShowDateAsDate());
	}


	/**
	 * A show is available once it is no longer upcoming: it runs or has run.
	 */
	public boolean isAvailable()
	{
		return !isUpcoming();
	}

	/**
	 * Shows are listed unless the schedule hides them with visible "0".
	 */
	public boolean isVisible()
	{
		// Any value other than "0", including a missing one, counts as visible.
		return !"0".equals(visible);
	}


	public void setShowDate(String showDate)
	{
		this.showDate = showDate;
	}


	public void setShowNameId(String showNameId)
	{
		this.showNameId = showNameId;
	}

	/**
	 * @return Returns, if the show is active
	 */
	public boolean isActive()
	{
		// Only the exact string "1" is active; null or any other value is inactive.
		return "1".equals(active);
	}


	public String getAssortment()
	{
		return assortment;
	}


	public String getExpertId()
	{
		return expertId;
	}


	public String getExpertName()
	{
		return expertName;
	}


	public String getExpertSurname()
	{
		return expertSurname;
	}


	public int getHighlightProduct()
	{
		return highlightProduct;
	}


	public int getHour()
	{
		return hour;
	}


	@Override
	public int hashCode()
	{
		// Example: date hash 100 and id hash 7 give 100 + 35 = 135; larger sums wrap around int.
		return showDate.hashCode() + 5 * showNameId.hashCode();
	}


	public String getModeratorId()
	{
		return moderatorId;
	}


	public String getModeratorName()
	{
		return moderatorName;
	}


	public String getModeratorSurname()
	{
		return moderatorSurname;
	}


	public List<ShowProducts.Product> getProducts()
	{
		return products;
	}


	public String getShowDate()
	{
		return showDate;
	}


	public String getShowName()
	{
		return showName;
	}


	public String getShowNameId()
	{
		return showNameId;
	}


	@Override
	public String toString()
	{
		// Lists only the identifying, moderator and active fields; guest, highlight, hour,
		// visibility and products are left out.
		StringBuilder builder = new StringBuilder();
		builder.append("Show [showDate=");
		builder.append(showDate);
		builder.append(", showNameId=");
		builder.append(showNameId);
		builder.append(", showName=");
		builder.append(showName);
		builder.append(", assortment=");
		builder.append(assortment);
		builder.append(", moderatorId=");
		builder.append(moderatorId);
		builder.append(", moderatorName=");
		builder.append(moderatorName);
		builder.append(", moderatorSurname=");
		builder.append(moderatorSurname);
		builder.append(", active=");
		builder.append(active);
		builder.append("]");
		return builder.toString();
	}


	public boolean hasHighlightProduct()
	{
		// Zero means no highlight product, which is also the value when the JSON key is absent.
		return highlightProduct != 0;
	}


	public boolean isHighlight()
	{
		return highlight;
	}
}
