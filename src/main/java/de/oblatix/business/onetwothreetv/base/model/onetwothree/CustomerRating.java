/*
 * Holds one customer review, made of username, rating, date and comment, read from JSON with the
 * date converted by DateType2Adapter. equals and hashCode compare instances by the values of all
 * four fields.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.oblatix.gson.DateType2Adapter;

import java.io.Serializable;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Customer rating representation
 */
public final class CustomerRating implements Serializable {
    @SerializedName("username")
    private String username;
    @SerializedName("rating")
    private float rating;
    /**
     * Converted by DateType2Adapter instead of Gson's default date handling, so the accepted JSON
     * format is the one that adapter reads.
     */
    @SerializedName("date")
    @JsonAdapter(DateType2Adapter.class)
    private Date date;
    @SerializedName("comment")
    private String comment;

    public final String getComment() {
        return comment;
    }

    public final Date getDate() {
        return date;
    }

    public final float getRating() {
        return rating;
    }

    public final String getUsername() {
        return username;
    }

    /**
     * Compares all four fields through Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CustomerRating)) {
            return false;
        } else {
            CustomerRating other = (CustomerRating) o;
            if (!Intrinsics.areEqual(this.username, other.username)) {
                return false;
            } else if (!Intrinsics.areEqual((Object) this.rating, other.rating)) {
                return false;
            } else if (!Intrinsics.areEqual(this.date, other.date)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.comment, other.comment);
            }
        }
    }

    @Override
    public int hashCode() {
        // Computes (((username*31 + bits(rating))*31 + date)*31 + comment). floatToIntBits agrees
        // with the Float.equals test in equals, so equal ratings hash alike. username, date and
        // comment must each be non-null here.
        return ((((this.username.hashCode() * 31 + Float.floatToIntBits(this.rating)) * 31) + this.date.hashCode()) * 31) + this.comment.hashCode();
    }

    @Override
    public String toString() {
        return "CustomerRating(username=" + this.username + ", rating=" + this.rating + ", date=" + this.date + ", comment=" + this.comment + ")";
    }
}
