/*
 * Feeds a grid of brands. setBrands swaps in the list and notifies the grid. getView builds each
 * cell in code: a vertical LinearLayout with an image 100dp high above a centred name. A recycled
 * cell's two children are found again by their index. Each picture is loaded with Glide into the
 * cell's image.
 */
package de.oblatix.business.onetwothreetv.base.brand;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Brand;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/** The brands grid: each brand's picture with its name below. */
public class BrandsAdapter extends BaseAdapter {

    private List<Brand> brands = new ArrayList<>();
    private OneTwoThreeApi api;

    public void setApi(OneTwoThreeApi api) {
        this.api = api;
    }

    public void setBrands(List<Brand> brands) {
        // Keeps the caller's list itself, and replaces null with an empty list so that getCount
        // and getItem never see null.
        this.brands = brands != null ? brands : new ArrayList<Brand>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Brand getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout layout;
        ImageView imageView;
        TextView nameView;
        // Builds a new cell only when the grid offers no recycled one.
        if (convertView == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            nameView = new TextView(context);
            nameView.setGravity(Gravity.CENTER);
            layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionUtils.dpToPx(context, 100)));
            layout.addView(nameView);
        } else {
            // Depends on the layout built above, with child 0 the image and child 1 the name;
            // changing the order of the children breaks these casts.
            layout = (LinearLayout) convertView;
            imageView = (ImageView) layout.getChildAt(0);
            nameView = (TextView) layout.getChildAt(1);
        }
        Brand brand = getItem(position);
        nameView.setText(brand.getName());
        // Loading into a reused image view replaces the request for the brand the view showed
        // before, so a recycled cell does not end up with the old picture.
        Glide.with(context).load(brand.getPicture()).into(imageView);
        return layout;
    }
}
