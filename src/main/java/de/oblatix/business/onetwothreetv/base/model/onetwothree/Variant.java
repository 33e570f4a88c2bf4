package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product variant with its id, name and stock count.
 */
public class Variant implements Serializable
{
	/**
	 * Fixed id keeps serialised variants readable after field-compatible changes.
	 */
	private static final long serialVersionUID = 6374693010311220686L;

	@SerializedName("product_variant_id")
	private long variantId;

	@SerializedName("product_variant_name")
	private String variantName;

	@SerializedName("stock")
	private String stock;

	/**
	 * Returns -1 for null or non-integer stock; surrounding whitespace is trimmed first, e.g. " 12
	 * " gives 12.
	 */
	public int getStockAsInt()
	{
		if (stock != null)
		{
			try
			{
				return Integer.parseInt(stock.trim());
			}
			catch (NumberFormatException e)
			{
				// The stock cannot be parsed, -1 is returned.
			}
		}
		return -1;

	}

	public long getVariantId()
	{
		return variantId;
	}

	public String getVariantName()
	{
		return variantName;
	}

	@Override
	public String toString()
	{
		return this.getVariantName();
	}
}
