/*
 * RecyclerView adapter that loads each URL into a tile's image view with Glide. The list is held
 * as given, and its size is the item count.
 */
package orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

/**
 * Images of the products just ordered, one tile per image URL.
 */
public class BoughtItemsAdapter extends RecyclerView.Adapter<BoughtItemsAdapter.ViewHolder> {

    private final List<String> imageUrls;
    private final OneTwoThreeApi api;
    private final Context context;

    public BoughtItemsAdapter(List<String> imageUrls, OneTwoThreeApi api, Context context) {
        this.imageUrls = imageUrls;
        this.api = api;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_bought_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide ties a new load into the same ImageView to that view, replacing any earlier
        // request, so a recycled tile ends up with the image of its current position.
        Glide.with(context).load(imageUrls.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            // The tile layout must contain this id, since the image is used without a null check.
            image = view.findViewById(ViewIds.bought_item_image);
        }
    }
}
