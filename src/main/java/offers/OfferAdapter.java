/*
 * Shows day offers in the platform's two-line list item: the offer type on the second line, and
 * the product name on the first once it has been fetched. setOffers must run before binding,
 * because the api and bus start null and without them no names load and taps do nothing. Each bind
 * starts a product request, and its answer is applied only if the holder still shows the same
 * product.
 */
package offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;

import callbacks.FactFinderCallback;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.DayOffer;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;
import events.ShowFragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the day offers: each card loads its product's name and opens the product on a tap.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {

    private final Fragment owningFragment;
    /**
     * The adapter owns this list: setOffers clears and refills it, so the caller's list is never
     * kept.
     */
    private final List<DayOffer> offers = new ArrayList<>();
    private OneTwoThreeApi api;
    private Bus bus;
    private boolean freeMonthOffer;
    private boolean mainPageOffer;

    public OfferAdapter(Fragment owningFragment) {
        this.owningFragment = owningFragment;
    }

    public void setOffers(OneTwoThreeApi api, Bus bus, List<? extends DayOffer> dayOffers, boolean freeMonthOffer, boolean mainPageOffer) {
        this.api = api;
        this.bus = bus;
        this.freeMonthOffer = freeMonthOffer;
        this.mainPageOffer = mainPageOffer;
        // A null dayOffers leaves the list empty.
        offers.clear();
        if (dayOffers != null) {
            offers.addAll(dayOffers);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OfferViewHolder holder, int position) {
        final DayOffer offer = offers.get(position);
        holder.type.setText(offer.getType());
        // Clears the old name so a recycled row does not show the previous offer's product while
        // the new one loads.
        holder.name.setText(null);
        final long productId = offer.getProductId();
        if (api != null) {
            // Every bind sends a new request and this adapter keeps no cache, so scrolling back to
            // a row fetches its product again.
            api.getProduct(productId, new FactFinderCallback<Product>(Product.class) {
                @Override
                public void onSuccess(Product product) {
                    // By the time the answer arrives, the holder may have been removed or rebound.
                    // For example, a holder bound for product 10 and then rebound to product 20
                    // sees 20 at its position, so the reply for 10 is dropped.
                    if (product != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                            && offers.get(holder.getAdapterPosition()).getProductId() == productId) {
                        holder.name.setText(product.getProductName());
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only while the fragment is attached.
                if (bus != null && owningFragment.isAdded()) {
                    // The name is read from the view at tap time, so it is empty if the product
                    // request has not answered yet.
                    bus.post(new ShowFragmentEvent(ProductDetailFragment.newAuctionInstance(productId, holder.name.getText().toString(), false), true, true));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    static final class OfferViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;

        OfferViewHolder(View itemView) {
            super(itemView);
            // text1 is the first line, used for the name; text2 is the second, used for the type.
            name = itemView.findViewById(android.R.id.text1);
            type = itemView.findViewById(android.R.id.text2);
        }
    }
}
