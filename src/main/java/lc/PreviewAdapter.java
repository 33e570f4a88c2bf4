/*
 * Binds preview rows of shows and products into RecyclerView rows, as a base whose subclasses
 * supply the row list. getItemViewType turns each row's type into its int value, and
 * onCreateViewHolder maps that value back to pick a layout. onBindViewHolder then dispatches on
 * the row's class to bind a header or a product card, and records the row's show on the holder.
 * Show formats are set separately and matched by id to find show logos. Tapping a product card
 * posts a ShowFragmentEvent with a product detail fragment on the Otto bus.
 */
package lc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import events.ShowFragmentEvent;
import items.EmptyShowInformation;
import items.ProductInformation;
import kc.ShowHeaderInfo;
import kc.ShowInfo;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Base of the preview lists: holds the rows and the show formats and binds show headers, empty
 * shows and product cards. Tapping a product opens its detail page.
 */
public abstract class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final Bus bus;
    /**
     * Replaced as a whole by updateItems and by subclass constructors. The reference is stored as
     * given, so changes made by the list's owner show up here after a notify.
     */
    protected List<ShowInformation> items = new ArrayList<>();
    /**
     * setShowFormats turns a null into an empty list, so findFormat can loop without a null check.
     */
    protected List<ShowFormat> formats = new ArrayList<>();
    /**
     * Hours and minutes on a 24-hour clock, e.g. 20:15. One instance is shared by every header
     * bind, and SimpleDateFormat keeps mutable state, so it belongs on the UI thread where binding
     * runs.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMANY);

    protected PreviewAdapter(Context context, Bus bus) {
        this.context = context;
        this.bus = bus;
    }

    public void setShowFormats(List<ShowFormat> formats) {
        // A null argument leaves an empty list, so every show then gets no logo.
        this.formats = formats != null ? formats : new ArrayList<ShowFormat>();
    }

    public List<ShowInformation> getItems() {
        return items;
    }

    /**
     * Takes the rows and runs the callback once the list has been laid out with them.
     */
    public void updateItems(List<ShowInformation> items, Runnable onApplied) {
        // The list is kept by reference, so whoever passed it must notify after changing it later.
        this.items = items;
        notifyDataSetChanged();
        if (onApplied != null) {
            // Posting defers the callback to a later main-thread message, so it never runs inside
            // this call, even when updateItems is called on the main thread.
            new Handler(Looper.getMainLooper()).post(onApplied);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The int returned here is read back by onCreateViewHolder through Type.fromValue, so the
        // two must agree on every value.
        return items.get(position).getType().getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ShowInformation.Type type = ShowInformation.Type.Companion.fromValue(viewType);
        // Product and LiveProduct get a product card. ShowInfo and ShowDataTablet get the tablet
        // show row with its nested list. Empty gets its own layout, and every other type falls
        // through to the show header layout.
        switch (type) {
            case Product:
            case LiveProduct:
                return new ShowItemHolder(inflater.inflate(LayoutIds.item_preview_product, parent, false));
            case ShowInfo:
            case ShowDataTablet:
                return new ProductsViewHolder(inflater.inflate(LayoutIds.item_preview_show_row, parent, false));
            case Empty:
                return new ShowItemHolder(inflater.inflate(LayoutIds.item_preview_empty, parent, false));
            default:
                return new ShowItemHolder(inflater.inflate(LayoutIds.item_preview_show_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created above is a ShowItemHolder or a subclass of it, so this cast holds
        // for all view types.
        bindItem((ShowItemHolder) holder, items.get(position));
    }

    /**
     * Dispatches on the row's class. Each branch stores the show on the holder for the fragment to
     * read. Empty rows bind nothing more, and rows of any other class bind nothing at all.
     */
    protected void bindItem(ShowItemHolder holder, ShowInformation item) {
        if (item instanceof ProductInformation) {
            holder.setShow(((ProductInformation) item).getShow());
            bindProduct(holder.itemView, (ProductInformation) item);
        } else if (item instanceof EmptyShowInformation) {
            holder.setShow(((EmptyShowInformation) item).getShow());
        } else if (item instanceof ShowHeaderInfo) {
            holder.setShow(((ShowHeaderInfo) item).getShow());
            bindShowHeader(holder.itemView, ((ShowHeaderInfo) item).getShow());
        } else if (item instanceof ShowInfo) {
            holder.setShow(((ShowInfo) item).getShow());
            bindShowHeader(holder.itemView, ((ShowInfo) item).getShow());
        }
    }

    /**
     * Title and time are used without null checks, so the layout must contain them. The logo view
     * is optional.
     */
    protected void bindShowHeader(View view, Show show) {
        TextView title = view.findViewById(ViewIds.preview_show_title);
        TextView time = view.findViewById(ViewIds.preview_show_time);
        ImageView logo = view.findViewById(ViewIds.preview_show_logo);
        title.setText(show.getShowName());
        time.setText(timeFormat.format(show.getShowDateAsDate()));
        ShowFormat format = findFormat(show);
        if (logo != null) {
            // The logo is shown only when a matching format has a non-empty URL. Otherwise it is
            // hidden, so a recycled header never keeps the logo of an earlier show.
            if (format != null && format.getLogoUrl() != null && !format.getLogoUrl().isEmpty()) {
                logo.setVisibility(View.VISIBLE);
                Glide.with(context).load(format.getLogoUrl()).into(logo);
            } else {
                logo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * There are two sources of product data. The show product is preferred. The plain product is
     * used when the show product is null, and must then be non-null.
     */
    protected void bindProduct(View view, ProductInformation item) {
        TextView name = view.findViewById(ViewIds.preview_product_name);
        TextView price = view.findViewById(ViewIds.preview_product_price);
        TextView live = view.findViewById(ViewIds.preview_product_live);
        ImageView image = view.findViewById(ViewIds.preview_product_image);
        // Declared final so the click listener created below can capture them.
        final long productId;
        final String productName;
        String imageUrl = null;
        ShowProducts.Product showProduct = item.getShowProduct();
        Product product = item.getProduct();
        if (showProduct != null) {
            productId = showProduct.getProductId();
            productName = showProduct.getProductName();
            price.setText(showProduct.getFormattedPriceBase(false));
            if (showProduct.getProductImage() != null) {
                imageUrl = showProduct.getProductImage().getImgUrl280x280();
            }
            // Only show products can be flagged as live; the plain-product branch always hides the
            // badge.
            live.setVisibility(showProduct.isLiveProduct ? View.VISIBLE : View.GONE);
        } else {
            productId = product.getProductId();
            productName = product.getProductName();
            // The base price is formatted through a string resource rather than a formatter from
            // the model.
            price.setText(context.getString(StringIds.preview_product_price, product.getProductPriceBase()));
            // Only the first image is used; with no images, imageUrl stays null.
            if (product.getImages() != null && !product.getImages().isEmpty()) {
                imageUrl = product.getImages().get(0).getImgUrl280x280();
            }
            live.setVisibility(View.GONE);
        }
        name.setText(productName);
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(image);
        } else {
            // Clearing the image keeps a recycled card from showing the previous product's
            // picture.
            image.setImageDrawable(null);
        }
        // A new listener is set on every bind, so a recycled card always opens the product it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(productId, productName, false)));
            }
        });
    }

    protected ShowFormat findFormat(Show show) {
        for (ShowFormat format : formats) {
            // The format id is compared as text with the show's name id, e.g. format id 42 matches
            // the string "42". The first match wins, and null means no format matched.
            if (String.valueOf(format.getId()).equals(show.getShowNameId())) {
                return format;
            }
        }
        return null;
    }
}
