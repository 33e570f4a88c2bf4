/*
 * Holds the fields of one bid for Gson, which reads and writes each field under its snake_case
 * SerializedName key, so price maps to "amount" and productOrVariantId to "product_id".
 */
package de.oblatix.business.onetwothreetv.base.auction.model

import com.google.gson.annotations.SerializedName

data class PlusAuctionBidData(
        @SerializedName("auction_id") val auctionId: Long,
        @SerializedName("customer_id") val customerId: Long,
        @SerializedName("amount") val price: Float,
        @SerializedName("quantity") val quantity: Int,
        @SerializedName("product_id") val productOrVariantId: Long,
        @SerializedName("sales_channel") val salesChannel: String
)
