/*
 * Wraps a street lookup result; streets has no initializer, so it stays null when the JSON lacks
 * that key.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreetResponse implements Serializable
{
	@SerializedName("resultcount")
	private int resultcount;

	@SerializedName("streets")
	private List<Street> streets;


	public int getResultcount()
	{
		return resultcount;
	}


	public List<Street> getStreets()
	{
		return streets;
	}
}
