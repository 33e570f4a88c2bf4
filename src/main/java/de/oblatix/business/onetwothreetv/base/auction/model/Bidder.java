/*
 * One entry of an auction's bid list: nickname, position and a bid amount that PriceTypeAdapter
 * divides by 100, so a raw 250 becomes 2.5 and a null becomes 0.
 */
package de.oblatix.business.onetwothreetv.base.auction.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class Bidder {

    @JsonAdapter(PriceTypeAdapter.class)
    @SerializedName("bid")
    private float bid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("position")
    private long position;

    public Float getBid() {
        return bid;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPosition() {
        return position;
    }

    public void setBid(float bid) {
        this.bid = bid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
