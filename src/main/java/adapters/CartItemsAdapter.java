/*
 * Binds cart products to rows and lets the user edit them. Amount buttons and delete are wired on
 * every bind. They change the Product object or the API's cart, redraw all rows, and post a
 * CartChangedEvent so other screens can refresh. In read-only mode the same rows are shown without
 * the controls.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import busevents.CartChangedEvent;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import common.PriceFormatter;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

/**
 * Rows of the cart: image, name, variant, amount and price of each product. Unless read-only, the
 * amount can be changed within the product's maximum and the product removed; each change is
 * posted as CartChangedEvent (2 amount changed, 3 removed).
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.ViewHolder> {

    private final OneTwoThreeApi api;
    private final Bus bus;
    /**
     * Held by reference, not copied; row count and content are read from it at each redraw.
     */
    private final List<Product> products;
    private final boolean readOnly;

    public CartItemsAdapter(OneTwoThreeApi api, Bus bus, List<Product> products) {
        this(api, bus, products, false);
    }

    public CartItemsAdapter(OneTwoThreeApi api, Bus bus, List<Product> products, boolean readOnly) {
        this.api = api;
        this.bus = bus;
        this.products = products;
        this.readOnly = readOnly;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_cart_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.name.setText(product.getProductName());
        holder.variant.setText(product.getProductVariantName());
        // The variant line is hidden when the name is null or blank, for example "  ", so no empty
        // gap remains.
        holder.variant.setVisibility(product.getProductVariantName() == null || product.getProductVariantName().trim().isEmpty() ? View.GONE : View.VISIBLE);
        holder.amount.setText(String.valueOf(product.getAmount()));
        holder.price.setText(PriceFormatter.formatPrice(product.getTotalPrice(), false));
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            // Only the first image is loaded, using its 273x273 URL. Without images the drawable
            // is cleared, so a recycled row does not keep the previous product's picture.
            Glide.with(holder.image).load(product.getImages().get(0).getImgUrl273x273()).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }

        // Listeners are still attached in read-only mode, but the buttons are GONE and cannot be
        // tapped.
        int controls = readOnly ? View.GONE : View.VISIBLE;
        holder.minus.setVisibility(controls);
        holder.plus.setVisibility(controls);
        holder.delete.setVisibility(controls);
        // The new amount is computed from the product's amount at click time. With amount 1, minus
        // asks for 0, which changeAmount rejects.
        holder.minus.setOnClickListener(v -> changeAmount(product, product.getAmount() - 1));
        holder.plus.setOnClickListener(v -> changeAmount(product, product.getAmount() + 1));
        holder.delete.setOnClickListener(v -> {
            // The product is removed from the API's cart, then every row is redrawn and action 3
            // is posted.
            api.getCart().removeProduct(product, null);
            notifyDataSetChanged();
            bus.post(new CartChangedEvent(3));
        });
    }

    private void changeAmount(Product product, int amount) {
        // Out-of-range requests return before anything changes, so no redraw and no event happen.
        // For example, plus at the maximum asks for max+1 and is ignored.
        if (amount < 1 || amount > PriceFormatter.getMaxAmount(product)) {
            return;
        }
        // The amount is written onto the shared Product object; then all rows redraw and action 2
        // is posted.
        product.setAmount(amount);
        notifyDataSetChanged();
        bus.post(new CartChangedEvent(2));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView variant;
        final TextView amount;
        final TextView price;
        final View minus;
        final View plus;
        final View delete;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds.cart_item_image);
            name = view.findViewById(ViewIds.cart_item_name);
            variant = view.findViewById(ViewIds.cart_item_variant);
            amount = view.findViewById(ViewIds.cart_item_amount);
            price = view.findViewById(ViewIds.cart_item_price);
            minus = view.findViewById(ViewIds.cart_item_minus);
            plus = view.findViewById(ViewIds.cart_item_plus);
            delete = view.findViewById(ViewIds.cart_item_delete);
        }
    }
}
