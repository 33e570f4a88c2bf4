/*
 * Wraps a list of ShowFormat entries with a status code and result count from one JSON response.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ShowFormatsResponse implements Serializable
{
	@SerializedName("resultcount")
	private int resultCount;

	@SerializedName("status_code")
	private int statusCode;

	@SerializedName("formats")
	private List<ShowFormat> showFormats = CollectionsKt.emptyList();


	public final List<ShowFormat> getShowFormats()
	{
		return showFormats;
	}


	public final int getStatusCode()
	{
		return statusCode;
	}
}
