/*
 * Holds one street entry with zipcode, name and country from JSON; only the name has a getter.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Street implements Serializable
{

	@SerializedName("zipcode")
	private String zipcode;

	@SerializedName("name")
	private String name;

	@SerializedName("country")
	private String country;


	public String getName()
	{
		return name;
	}

}
