/*
 * Holds an auction's end data and its winners, and resolves a final price from whichever price
 * field is non-zero.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WinnerDataResponse implements Serializable
{
	@SerializedName("auctionId")
	private String auctionId;

	@SerializedName("auctionEndPrice")
	private int auctionEndPrice;

	@SerializedName("auctionEndTime")
	private String auctionEndTime;

	@SerializedName("winners")
	private List<Winner> winners;


	public int getFinalPrice()
	{
		int finalPrice = auctionEndPrice;
		// A zero end price falls back to the last winner's price, e.g. winners priced 10 then 12
		// give 12; with no winners it stays 0.
		if (finalPrice == 0 && winners != null && !winners.isEmpty())
		{
			finalPrice = winners.get(winners.size() - 1).getPrice();
		}
		return finalPrice;
	}


	public String getAuctionEndTime()
	{
		return auctionEndTime;
	}


	public List<Winner> getWinners()
	{
		return winners;
	}


	public class Winner implements Serializable
	{
		@SerializedName("username")
		private String username;

		@SerializedName("nickname")
		private String nickname;

		@SerializedName("bidPrice")
		private int bidPrice;

		@SerializedName("bid")
		private int bid;


		public int getPrice()
		{
			// A zero bidPrice falls back to bid.
			return bidPrice == 0 ? this.bid : bidPrice;
		}


		public String getDisplayName()
		{
			// A blank or missing username falls back to nickname, which may itself be null.
			if (username == null || username.trim().isEmpty()) return nickname;
			return username;
		}
	}
}
