/*
 * Holds a result count and a list of Product entries read by Gson. Product keeps its comparison
 * price, discount percent and validity date as strings and parses them only when a getter or
 * formatter is called, giving null or 0 when a value is missing or unreadable. The status integer
 * is compared with ProductStatus values to classify auction products, and prices are rendered by
 * PriceFormatter with a caller-chosen skuPrice flag.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import util.DateFormats;
import common.PriceFormatter;

import com.google.gson.annotations.SerializedName;

import de.oblatix.business.onetwothreetv.base.auction.model.Auction;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class ShowProducts implements Serializable
{

	@SerializedName("resultcount")
	private int resultCount;

	@SerializedName("products")
	private List<Product> products;


	public List<Product> getProducts()
	{
		return products;
	}


	public int getResultCount()
	{
		return resultCount;
	}


	public class Product implements Serializable
	{
		@SerializedName("product_id")
		private long productId;

		@SerializedName("images")
		private ProductImage productImage;

		@SerializedName("product_name")
		private String productName;

		@SerializedName("product_price_base")
		private double productPriceBase;

		@SerializedName("product_price_base_desc")
		private String productPriceBaseDesc;

		@SerializedName("product_price_comparison_desc")
		private String productPriceComparisonDesc;

		@SerializedName("product_price_comparison")
		private String productPriceComparison;

		@SerializedName("product_price_comparison_pct")
		private String productPriceComparisonPct;

		@SerializedName("product_price_comparison_validity")
		private String productPriceComparisonValidity;

		@SerializedName("product_status")
		private int status;

		@SerializedName("stock")
		private double stockCount;

		@SerializedName("auction_id")
		private String auctionId;

		/**
		 * Public and mutable, with no explicit JSON key; callers read and set it directly.
		 */
		public Auction.Status auctionStatus;

		public boolean isLiveProduct = false;


		public String formatComparisonPrice(boolean skuPrice)
		{
			try
			{
				// Missing and non-numeric strings both give null, the latter through the catch
				// below.
				if (productPriceComparison == null) return null;
				return PriceFormatter.format(Double.parseDouble(productPriceComparison), skuPrice);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}


		public String formatNonZeroComparisonPrice(boolean skuPrice)
		{
			try
			{
				// Also returns null for a zero value such as "0.00"; the string is parsed here and
				// again inside formatComparisonPrice.
				if (productPriceComparison == null || Double.parseDouble(productPriceComparison) == 0) return null;
				return formatComparisonPrice(skuPrice);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}


		public String getComparisonDesc()
		{
			// Clears the field itself when it equals this label in any letter case, so later calls
			// also return an empty string.
			if ("1-2-3.tv Preis".equalsIgnoreCase(productPriceComparisonDesc))
			{
				productPriceComparisonDesc = "";
			}
			return productPriceComparisonDesc != null ? productPriceComparisonDesc : "";
		}


		public int getDiscountPercent()
		{
			if (productPriceComparisonPct != null && !productPriceComparisonPct.isEmpty())
			{
				// Rounds half up, e.g. "33.5" gives 34 and "12.4" gives 12; null or empty gives 0.
				return (int) Math.round(Double.parseDouble(productPriceComparisonPct));
			}
			return 0;
		}


		/**
		 * @return The comparison validity date or null.
		 */
		public Date getComparisonValidityDate()
		{
			if (productPriceComparisonValidity == null) return null;
			try
			{
				// Tries DATE_FORMAT first and FALLBACK_DATE_FORMAT only when that fails; null when
				// both fail.
				return DateFormats.DATE_FORMAT.parse(productPriceComparisonValidity);
			}
			catch (ParseException ex)
			{
				try
				{
					return DateFormats.FALLBACK_DATE_FORMAT.parse(productPriceComparisonValidity);
				}
				catch (ParseException ex2)
				{
					return null;
				}
			}
		}


		public long getProductId()
		{
			return productId;
		}


		public void setProductId(long productId)
		{
			this.productId = productId;
		}


		public ProductImage getProductImage()
		{
			return productImage;
		}


		public void setProductImage(ProductImage productImage)
		{
			this.productImage = productImage;
		}


		public String getProductName()
		{
			return productName;
		}


		public void setProductName(String productName)
		{
			this.productName = productName;
		}


		public String getFormattedPriceBase(boolean skuPrice)
		{
			return PriceFormatter.format(getProductPriceBase(), skuPrice);
		}


		public double getProductPriceBase()
		{
			return productPriceBase;
		}


		public void setProductPriceBase(double productPriceBase)
		{
			this.productPriceBase = productPriceBase;
		}


		public String getProductPriceBaseDesc()
		{
			return productPriceBaseDesc;
		}


		public void setProductPriceComparison(String comparisonPrice)
		{
			productPriceComparison = comparisonPrice;
		}


		public void setProductPriceComparisonPct(String pct)
		{
			productPriceComparisonPct = pct;
		}


		public void setProductPriceComparisonValidity(String validity)
		{
			productPriceComparisonValidity = validity;
		}


		public boolean hasComparisonValidity()
		{
			// True exactly when getComparisonValidityDate can parse the validity string with
			// either format.
			return getComparisonValidityDate() != null;
		}


		public int getStatus()
		{
			return status;
		}


		public void setStatus(int status)
		{
			this.status = status;
		}


		public void setStockCount(int stockCount)
		{
			// The int widens into the double field; getStockCount casts back and drops any
			// fraction, e.g. 4.9 gives 4.
			this.stockCount = stockCount;
		}


		public int getStockCount()
		{
			return (int) stockCount;
		}


		public boolean isAuctionProduct()
		{
			return status == ProductStatus.AUKTIONSPRODUKT.getValue();
		}


		public String getAuctionId()
		{
			return auctionId;
		}


		public boolean isAuctionRunning()
		{
			// Needs both the NACHLAUF status and a parseable comparison validity date; the status
			// alone is not enough.
			return status == ProductStatus.NACHLAUF.getValue() && hasComparisonValidity();
		}

	}
}
