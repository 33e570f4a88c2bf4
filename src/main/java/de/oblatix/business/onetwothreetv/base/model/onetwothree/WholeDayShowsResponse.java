/*
 * Unwraps a response whose result object holds one day's label, a result count and that day's
 * shows; day and shows keep empty defaults when their keys are absent.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WholeDayShowsResponse implements Serializable
{
	@SerializedName("result")
	private WholeDayResultData resultData;

	public final WholeDayResultData getResultData()
	{
		return resultData;
	}

	public static final class WholeDayResultData implements Serializable
	{
		@SerializedName("day")
		private String day = "";

		@SerializedName("resultcount")
		private int resultCount;

		@SerializedName("shows")
		private List<? extends Show> shows = CollectionsKt.emptyList();


		public final String getDay()
		{
			return day;
		}


		public final int getResultCount()
		{
			return resultCount;
		}


		public final List<Show> getShows()
		{
			// Exposes the wildcard-typed list as List<Show> through an unchecked cast.
			return (List<Show>) shows;
		}
	}
}
