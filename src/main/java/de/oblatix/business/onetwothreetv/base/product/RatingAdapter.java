/*
 * Feeds a list widget with rows built in code, one per CustomerRating. Each row is a vertical
 * LinearLayout holding a small read-only five-star bar, an author line and a comment line. Rows
 * are reused through a ViewHolder kept in the layout's tag, and setRatings swaps the backing list
 * and refreshes the list.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRating;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/** The customer ratings of a product: stars, author and date, then the comment. */
public class RatingAdapter extends BaseAdapter {

    /**
     * Never null, because setRatings replaces null with an empty list, so getCount returns 0
     * instead of throwing. The given list is kept by reference, not copied.
     */
    private List<CustomerRating> ratings = new ArrayList<>();

    public void setRatings(List<CustomerRating> ratings) {
        this.ratings = ratings != null ? ratings : new ArrayList<CustomerRating>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ratings.size();
    }

    @Override
    public CustomerRating getItem(int position) {
        return ratings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Context context = parent.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DimensionUtils.dpToPx(context, 12);
            layout.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            // ratingBarStyleSmall together with setIsIndicator makes the bar display-only; a step
            // of 0.5 lets a rating of 3.5 show three and a half stars.
            holder.ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setStepSize(0.5f);
            holder.ratingBar.setIsIndicator(true);
            holder.authorView = new TextView(context);
            holder.commentView = new TextView(context);
            layout.addView(holder.ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(holder.authorView);
            layout.addView(holder.commentView);
            // The holder is stored in the tag so the else branch can fetch the three views from a
            // recycled row without rebuilding it.
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerRating rating = getItem(position);
        holder.ratingBar.setRating(rating.getRating());
        // The author line is the username, then ", " and the date in the default locale's medium
        // format. With no username only the date is shown; with neither, the line is empty.
        String author = rating.getUsername() != null ? rating.getUsername() : "";
        if (rating.getDate() != null) {
            author += (author.isEmpty() ? "" : ", ") + DateFormat.getDateInstance(DateFormat.MEDIUM).format(rating.getDate());
        }
        holder.authorView.setText(author);
        holder.commentView.setText(rating.getComment());
        // Every bound row sets the comment's visibility explicitly, so a recycled row that showed
        // a comment is hidden again when this rating has none.
        holder.commentView.setVisibility(rating.getComment() == null || rating.getComment().isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        RatingBar ratingBar;
        TextView authorView;
        TextView commentView;
    }
}
