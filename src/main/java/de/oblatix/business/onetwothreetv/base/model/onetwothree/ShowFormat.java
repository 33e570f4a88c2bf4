/*
 * Carries one show format as Gson reads it: an integer id, a description, an assortment, several
 * logo image addresses and an SEO link. Field initializers give absent string keys an empty value
 * and ecnh1Id the value -1, since Gson builds the object through the implicit no-argument
 * constructor; a key sent as JSON null still sets null. Only four of the fields have setters.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data class for a grouping category of shows.
 */
public final class ShowFormat implements Serializable
{

	@SerializedName("id")
	private int id;

	@SerializedName("description")
	private String description = "";

	@SerializedName("logo_url")
	private String logoUrl = "";

	@SerializedName("ecnh1_id")
	private int ecnh1Id = -1;

	@SerializedName("assortment")
	private String assortment = "";

	@SerializedName("logo_bg_url")
	private String logoBackground = "";

	@SerializedName("logo_white_url")
	private String logoText = "";

	@SerializedName("seo_link")
	private String seoLink = "";


	public final String getAssortment()
	{
		return assortment;
	}


	public final String getDescription()
	{
		return description;
	}


	public final int getId()
	{
		return id;
	}


	public final String getLogoBackground()
	{
		return logoBackground;
	}


	public final String getLogoText()
	{
		return logoText;
	}


	public final String getLogoUrl()
	{
		return logoUrl;
	}


	public final String getSeoLink()
	{
		return seoLink;
	}


	public final void setAssortment(String str)
	{
		this.assortment = str;
	}


	public final void setId(int i)
	{
		this.id = i;
	}


	public final void setLogoText(String str)
	{
		this.logoText = str;
	}


	public final void setLogoUrl(String str)
	{
		this.logoUrl = str;
	}
}
