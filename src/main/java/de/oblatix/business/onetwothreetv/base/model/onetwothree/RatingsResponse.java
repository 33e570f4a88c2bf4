/*
 * Gson-bound ratings reply for one product that keeps a list of CustomerRating entries and
 * averages them on request. Entries rated 0 or less still count toward getRatingCount but are
 * excluded from the divisor of the average.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class RatingsResponse implements Serializable {
    @SerializedName("product_id")
    private String productId = "";
    @SerializedName("ratings")
    private List<CustomerRating> ratings = new ArrayList<>();
    private int resultCount;
    private float ratingAverage;

    /**
     * Counts the entries whose rating is above 0, scanning the list again on each call.
     */
    private final int countRated() {
        int ratingsWithRatings = 0;

        for(CustomerRating rating: ratings) {
            if(rating.getRating() > 0.0F) {
                ratingsWithRatings++;
            }
        }

        return ratingsWithRatings;
    }

    /**
     * E.g. ratings 4, 0 and 5 sum to 9 and are divided by 2 rated entries, giving 4.5.
     */
    public final float getAverageRating() {
        float result = 0.0F;
        // averages only over entries that carry a rating; none rated yields 0
        if(ratings.size() > 0 && countRated() > 0) {
            for(CustomerRating rating: ratings) {
                result += rating.getRating();
            }

            result = result / (float) countRated();
        }

        return result;
    }

    public final List<CustomerRating> getRatings() {
        return this.ratings;
    }

    /**
     * Includes unrated entries in the count.
     */
    public final int getRatingCount() {
        return this.ratings.size();
    }
}
