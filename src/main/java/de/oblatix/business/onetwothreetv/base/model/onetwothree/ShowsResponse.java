/*
 * Wraps the shows list and result count of one schedule response; showsOfModerator is a public
 * flag, false by default.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowsResponse implements Serializable
{
	@SerializedName("resultcount")
	private int resultcount;

	@SerializedName("shows")
	private List<Show> shows = new ArrayList<Show>();

	public boolean showsOfModerator = false;


	public int getResultcount()
	{
		return resultcount;
	}


	public List<Show> getShows()
	{
		return shows;
	}


	public void setResultcount(int resultcount)
	{
		this.resultcount = resultcount;
	}


	public void setShows(List<Show> shows)
	{
		this.shows = shows;
	}
}
