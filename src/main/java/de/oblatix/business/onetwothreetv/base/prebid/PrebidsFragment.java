/*
 * Shows the signed-in user's prebids as a list. On each resume it fetches the prebids, then
 * fetches product data for their variants, copies variant names onto the items, sorts them, and
 * rebuilds the adapter's list with a header row plus a footer row between open and ended entries.
 * The adapter and the fragment share one ArrayList, so refreshPrebidList only has to refill it and
 * notify the adapter. Editable rows fetch the product and then open an edit dialog, and the
 * fragment passes itself to that dialog. Prebids reported back through onPrebidAdded are kept in
 * newPrebids and mark matching rows as already edited. Navigation and the chat buttons post
 * ShowFragmentEvent on the injected bus.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment;
import de.oblatix.business.onetwothreetv.base.utils.ColorUtils;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import ic.PrebidFooterItem;
import ic.PrebidHeaderItem;
import ic.PrebidItem;
import ic.PrebidsResponse;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.Headers;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;
import yb.JsonResponseCallback;

public class PrebidsFragment extends TVFragment implements PrebidListener {

    private static final String TAG = PrebidsFragment.class.getSimpleName();

    /**
     * True while the ViewSwitcher shows the empty-state child. updateEmptyState compares against
     * it so it only switches on a change, and the flag is saved in instance state under
     * viewSwitcherPrebidsEmptyShown.
     */
    private boolean emptyShown = false;
    /**
     * The adapter's backing list, created in onCreateView and handed to PrebidAdapter by
     * reference. It holds header and footer marker items besides real prebids, so adapter
     * positions include those markers.
     */
    private List<PrebidItem> prebids;
    /**
     * Holds prebids reported through onPrebidAdded and is not cleared anywhere in this class.
     * containsPrebid matches rows against it by auction id and variant id.
     */
    private List<PrebidItem> newPrebids = new LinkedList<PrebidItem>();
    private PrebidAdapter adapter;
    private ListView prebidListView;

    /**
     * Set together with bus by the injection adapter's injectMembers, which then injects
     * TVFragment's own members.
     */
    @Inject
    OneTwoThreeApi api;

    @Inject
    Bus bus;

    private ViewSwitcher viewSwitcher;
    private View rootView;

    // Chat Button
    private FloatingActionButton chatButton;
    private FloatingActionButton chatButtonBottom;

    public static PrebidsFragment newInstance() {
        PrebidsFragment fragment = new PrebidsFragment();
        return fragment;
    }

    /**
     * Records the prebid and redraws the rows, so getView can show the already-edited label on any
     * row with the same auction id and variant id.
     */
    @Override
    public void onPrebidAdded(PrebidItem prebid) {

        newPrebids.add(prebid);
        adapter.notifyDataSetChanged();

    }

    /**
     * Renders the shared prebids list. Each getView call builds a fresh view and ignores
     * convertView, so a recycled view of a different row type is never reused.
     */
    class PrebidAdapter extends BaseAdapter {

        private List<PrebidItem> prebids;
        private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy'-'MM'-'dd HH:mm:ss", Locale.GERMANY);
        private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
        private final DecimalFormat priceFormat = new DecimalFormat("0.00");

        public PrebidAdapter(List<PrebidItem> prebids) {

            if(prebids == null) {
                throw new IllegalArgumentException("prebids");
            }

            this.prebids = prebids;
        }

        @Override
        public int getCount() {
            return prebids.size();
        }

        @Override
        public Object getItem(int position) {
            return prebids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever refreshPrebidList rebuilds the
            // list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView;
            PrebidItem prebid = prebids.get(position);
            // This one check picks the row layout and decides whether the already-edited label and
            // the edit button are bound.
            boolean isEditable = PrebidStatusUtils.checker.isEditable(prebid);

            boolean isHeader = prebid instanceof PrebidHeaderItem;
            boolean isFooter = prebid instanceof PrebidFooterItem;

            // Marker items return their dedicated views before any prebid fields are read from
            // them.
            if(isHeader) {
                return new PrebidHeaderView(requireContext());
            }

            if(isFooter) {
                return new PrebidFooterView(requireContext());
            }

            LayoutInflater inflater= LayoutInflater.from (parent.getContext());

            if (isEditable) {
                rowView = inflater.inflate(LayoutIds.row_prebid_editable, parent, false);
            } else {
                rowView = inflater.inflate(LayoutIds.row_prebid, parent, false);
            }

            // Load image
            ImageView productImage = rowView.findViewById(ViewIds.image_prebid_thumb);
            String imageBaseName = ColorUtils.imageHelper.imageBaseName(prebid.getVariantId());
            // The image URL depends only on the variant id: the base name from imageHelper gets a
            // fixed path prefix and file suffix.
            String imageUrl = "https://media.tvshop.example/generated/product/1/273_273_75/" + imageBaseName + "_00001.jpg";
            Glide.with(getContext()).load(imageUrl).into(productImage);


            TextView nameText = rowView.findViewById(ViewIds.text_prebid_name);
            nameText.setText(prebid.getName());

            TextView infoLabel = rowView.findViewById(ViewIds.text_prebid_info_label);
            TextView infoText = rowView.findViewById(ViewIds.text_prebid_info);
            TextView quantityText = rowView.findViewById(ViewIds.text_prebid_quantity);

            if (isEditable) {
                ConstraintLayout alreadyEditedLabel = rowView.findViewById(ViewIds.cl_auction_save_info);
                if (containsPrebid(prebid)) {
                    alreadyEditedLabel.setVisibility(View.VISIBLE);
                } else {
                    alreadyEditedLabel.setVisibility(View.GONE);
                }
            }

            // Info
            String info = prebid.getInfo();
            // Only some row layouts contain the info label, so a null lookup means there is no
            // label to toggle.
            boolean showLabel = infoLabel != null;

            // Blank or whitespace-only info hides both the info text and its label. getInfo must
            // not return null, because trim is called on it.
            if(info.trim().isEmpty()) {
                if(showLabel) {
                    infoLabel.setVisibility(View.GONE);
                }

                infoText.setVisibility(View.GONE);
            } else {
                if(showLabel) {
                    infoLabel.setVisibility(View.VISIBLE);
                }

                infoText.setVisibility(View.VISIBLE);
                infoText.setText(info);
            }

            // Concatenating with an empty string yields a CharSequence. Passing the int directly
            // would call setText(int), which treats the value as a string resource id.
            quantityText.setText(prebid.getQuantity() + "");

            // Status
            TextView statusText = rowView.findViewById(ViewIds.text_prebid_status);
            statusText.setText(PrebidStatusUtils.checker.getStatusText(prebid.getStatus()));

            // getStatusColorRes yields a color resource id, which is resolved against the
            // fragment's context.
            statusText.setTextColor(ContextCompat.getColor(requireContext(), PrebidStatusUtils.checker.getStatusColorRes(prebid.getStatus())));

            // Date
            TextView dateText = rowView.findViewById(ViewIds.text_prebid_date);
            dateText.setText(formatDate(prebid.getEndDate()));

            // Price
            TextView priceText = rowView.findViewById(ViewIds.text_prebid_price);
            // DecimalFormat("0.00") always prints two decimals using the default locale's
            // separator, so a price of 12 shows as € 12.00 or € 12,00 depending on the device
            // locale.
            priceText.setText("\u20ac " + priceFormat.format(prebid.getPrice()));

            if (isEditable) {
                bindEditButton(prebid, rowView);
            }

            return rowView;
        }

        private void bindEditButton(PrebidItem prebid, View rowView) {
            Button editButton = rowView.findViewById(ViewIds.button_prebid_edit);
            editButton.setOnClickListener(new PrebidEditClickListener(prebid));

            // The click listener is attached in every case, but the button is only visible while
            // the status is 0.
            if (prebid.getStatus() != 0) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        }

        private class PrebidEditClickListener implements View.OnClickListener {

            private final PrebidItem item;

            PrebidEditClickListener(PrebidItem item) {
                this.item = item;
            }

            /**
             * Without a login response the click is dropped silently. Otherwise the product is
             * fetched, and the dialog opens in the callback.
             */
            @Override
            public void onClick(View v) {

                LoginResponse loginResponse;

                try {
                    loginResponse = api.requireLoginResponse();
                } catch (NotLoggedInException ex) {
                    return;
                }

                // getProduct takes a product id, which PriceFormatter.toProductId derives from the
                // variant id; the variant id itself is passed on to the dialog.
                long productId = PriceFormatter.toProductId(item.getVariantId());
                final long variantId = item.getVariantId();
                final int quantity = item.getQuantity();
                final int price = item.getPrice();

                api.getProduct(productId, new ProductEditCallback(Product.class, price, variantId, quantity, loginResponse));
            }

            private class ProductEditCallback extends FactFinderCallback<Product> {

                final int price;
                final long variantId;
                final int quantity;
                final LoginResponse response;

                ProductEditCallback(Class<Product> productClass, int price, long variantId, int quantity, LoginResponse response) {
                    super(productClass);

                    this.price = price;
                    this.variantId = variantId;
                    this.quantity = quantity;
                    this.response = response;
                }

                @Override
                public void onSuccess(Product product) {
                    Analytics.tracker.trackPage("page_meinevorabgebote_edit");

                    // Show product editing dialog
                    PrebidEditDialog prebidEditDialog = new PrebidEditDialog();

                    // The fragment may have been detached while the request ran; with no context
                    // the dialog is not shown, though the page was already tracked.
                    Context context = PrebidsFragment.this.getContext();
                    if (context == null) {
                        return;
                    }

                    prebidEditDialog.create(context, api, product, price, item.getVariantId(), variantId, item.getAuctionId(), quantity, response, PrebidsFragment.this).show();
                }
            }


        }
    }

    /**
     * Linear scan. A row counts as edited when any recorded prebid has both the same auction id
     * and the same variant id, so the same variant in a different auction does not match.
     */
    private boolean containsPrebid(PrebidItem pre) {
        if(newPrebids.isEmpty()) {
            return false;
        }

        for(PrebidItem newPrebid : newPrebids) {
            long newPrebidAuction = newPrebid.getAuctionId();
            long newPrebidVariant = newPrebid.getVariantId();
            long preToCheckAuction = pre.getAuctionId();
            long preToCheckVariant = pre.getVariantId();

            if(newPrebidAuction == preToCheckAuction && newPrebidVariant == preToCheckVariant) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies variant names from the product response onto the matching prebids, then rebuilds the
     * visible list. Entries whose productVariantId is not a parseable long are skipped, and
     * products with no matching prebid are ignored.
     */
    private void applyProductList(ProductList productList, List<PrebidItem> prebids) {
        for (ProductList.ProductItem product : productList.getProducts()) {

            long variantId;

            try {
                variantId = Long.parseLong(product.getProductVariantId());
            } catch(NumberFormatException ex) {
                continue;
            }

            PrebidItem prebid = findPrebidById(prebids, variantId);

            if(prebid != null) {
                prebid.setVariantName(product.getProductVariantName());
            }
        }

        // Trigger refresh and sort
        refreshPrebidList(prebids);
    }

    /**
     * Adds a ListView footer view, separate from the adapter's PrebidFooterItem. It takes the
     * positions after the adapter's last item, which is why onItemClick checks positions against
     * getCount.
     */
    private void addFooter() {

        int paddingDp = 20;
        int sidePadding = DimensionUtils.dp.toPixels(getContext(), paddingDp);

        TextView textView = new TextView(getContext());
        textView.setText(StringIds.no_more_prebids);

        // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        textView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
        prebidListView.addFooterView(textView);
    }

    /**
     * Returns the first prebid with the given variant id, or null. With duplicate variant ids,
     * only the first one receives the variant name.
     */
    private PrebidItem findPrebidById(List<PrebidItem> prebids, long variantId) {

        for(PrebidItem prebid : prebids) {
            if(prebid.getVariantId() == variantId) {
                return prebid;
            }
        }

        return null;
    }

    private void updateEmptyState(boolean isEmpty) {

        // Switching only on a change means repeated calls with the same value do not flip the
        // ViewSwitcher back and forth.
        if(isEmpty && !emptyShown) {
            viewSwitcher.showPrevious();
            emptyShown = true;
        } else if(!isEmpty && emptyShown) {
            viewSwitcher.showNext();
            emptyShown = false;
        }
    }

    /**
     * Produces the date and the hour on two lines with the minutes always shown as 00, so an end
     * time of 14:37 reads as the date followed by "14:00 Uhr". The date must not be null, since
     * SimpleDateFormat.format is called on it.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.GERMANY);
        String formatted = dateFormat.format(date);

        String hours = hourFormat.format(date);

        int hour = Integer.valueOf(hours);

        formatted += "\n" + hours + ":00 Uhr";

        return formatted;
    }

    /**
     * Rebuilds the shared adapter list from a fresh prebid list, sorting the argument in place.
     * For an empty list the rows are cleared and the ViewSwitcher's empty child is shown.
     */
    private void refreshPrebidList(List<PrebidItem> prebids) {
        updateEmptyState(prebids.isEmpty());

        this.prebids.clear();

        sortPrebids(prebids);

        if(!prebids.isEmpty()) {
            // The ended index is computed on the sorted input, before the header shifts every
            // position by one.
            int endedIndex = findEndedIndex(prebids);
            this.prebids.add(new PrebidHeaderItem());
            this.prebids.addAll(prebids);

            // Adding 1 accounts for the header. With three open and two ended prebids, endedIndex
            // is 3; the list becomes header plus three open items, and the footer lands at index
            // 4, ahead of the ended items. With no ended prebid, endedIndex equals the size and
            // the footer goes last.
            this.prebids.add(endedIndex + 1, new PrebidFooterItem());

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Open prebids come before ended ones. Open ones are ordered by end date ascending, ended ones
     * by end date descending, and a null end date on either side compares as equal.
     */
    private void sortPrebids(List<PrebidItem> prebids) {

        Collections.sort(prebids, new Comparator<PrebidItem>() {
            @Override
            public int compare(PrebidItem p1, PrebidItem p2) {

                PrebidStatusUtils.PrebidStatusChecker statusChecker = PrebidStatusUtils.checker;

                boolean p1IsEnded = statusChecker.isEnded(p1);
                boolean p2IsEnded = statusChecker.isEnded(p2);

                if (p1IsEnded == p2IsEnded) {
                    // Sort by end date if both are ended or open
                    int asc = p1IsEnded ? 1 : -1;
                    int desc = asc * -1;

                    Date d1 = p1.getEndDate();
                    Date d2 = p2.getEndDate();

                    if (d1 == null || d2 == null) {
                        return 0;
                    }

                    if (d1.before(d2)) {
                        return asc;
                    } else if (d1.after(d2)) {
                        return desc;
                    }
                } else {
                    // Sort ended at the end
                    if (p1IsEnded) {
                        return 1;
                    } else {
                        return -1;
                    }
                }

                return 0;
            }
        });
    }

    /**
     * Counts the items before the first ended one, relying on sortPrebids having placed every
     * ended item last. With none ended, it returns the list size.
     */
    private int findEndedIndex(List<PrebidItem> prebids) {

        int i = 0;
        for(PrebidItem item : prebids) {
            if(PrebidStatusUtils.checker.isEnded(item)) {
                break;
            }
            i++;
        }

        return i;
    }

    // External
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_prebids, container, false);

        setTitleRes(StringIds.tab_prebids);

        viewSwitcher = rootView.findViewById(ViewIds.viewswitcher_prebids);
        // The freshly inflated ViewSwitcher has not been switched yet, so the flag starts false
        // again for this view hierarchy.
        emptyShown = false;

        prebidListView = rootView.findViewById(ViewIds.list_prebids);
        prebidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or past getCount belong to the ListView footer view added by
                // addFooter and have no adapter item.
                if(position >= adapter.getCount()) {
                    return;
                }

                PrebidItem item = (PrebidItem) adapter.getItem(position);


                // Header and footer marker rows are not real items; only actual prebids open the
                // product page.
                if (!(item instanceof PrebidFooterItem) && !(item instanceof PrebidHeaderItem) && item != null) {
                    openPrebidProduct(item);
                }
            }
        });

        // The same list instance goes to the adapter, so later refills of prebids appear after
        // notifyDataSetChanged.
        prebids = new ArrayList<PrebidItem>();
        adapter = new PrebidAdapter(prebids);
        prebidListView.setAdapter(adapter);

        chatButton = rootView.findViewById(ViewIds.fab_chat);
        chatButtonBottom = rootView.findViewById(ViewIds.fab_chat_bottom);

        setupChatButtons();

        addFooter();

        return rootView;
    }

    /**
     * Builds the auction product page from the product id derived from the variant id, and asks
     * the host to show it through the bus.
     */
    public void openPrebidProduct(PrebidItem prebid) {
        long productId = PriceFormatter.toProductId(prebid.getVariantId());
        TVFragment f = ProductDetailFragment.newAuctionInstance(productId, prebid.getName(), false);
        bus.post(new events.ShowFragmentEvent(f, true, true));
    }

    /**
     * Both chat buttons start hidden. Their listeners are identical: each tracks the click and
     * opens a new live chat fragment through the bus.
     */
    private void setupChatButtons() {
        chatButton.setVisibility(View.GONE);
        chatButtonBottom.setVisibility(View.GONE);

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.tracker.trackClick("meinevorabgebote_chat");
                LiveChatFragment f = LiveChatFragment.FACTORY.create();
                bus.post(new events.ShowFragmentEvent(f, true, true));
            }
        });

        chatButtonBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.tracker.trackClick("meinevorabgebote_chat");
                LiveChatFragment f = LiveChatFragment.FACTORY.create();
                bus.post(new events.ShowFragmentEvent(f, true, true));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the fragment does not hold on to the destroyed view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // onResume registers again on every resume, so this unregister must stay paired with it.
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");

        bus.register(this);

        Analytics.tracker.trackPage("page_meinevorabgebote_view");

        // Prebids are refetched on every resume, so the list reloads each time the fragment
        // becomes active again.
        loadPrebids();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the empty-state flag that onSaveInstanceState wrote under the same key.
        if(savedInstanceState != null) {
            emptyShown = savedInstanceState.getBoolean("viewSwitcherPrebidsEmptyShown");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("viewSwitcherPrebidsEmptyShown", emptyShown);
        super.onSaveInstanceState(outState);
    }

    private void loadPrebids() {

        api.fetchPrebids(new ApiCallback<PrebidsResponse>(PrebidsResponse.class) {

            @Override
            public void onSuccess(PrebidsResponse response) {

                // The response may arrive after the fragment was removed; in that case nothing is
                // touched.
                if(!isAdded()) {
                    return;
                }

                Log.i(TAG, "getPrebidsPrebidListResponse -> onSuccess");

                // A non-zero status is treated as an invalid session and leaves the current list
                // unchanged.
                if (response.getStatus() != 0) {
                    Log.e(TAG, "Invalid session id");
                    return;
                }

                loadProducts(response);
            }

            @Override
            public void onFailure(int status, Headers headers, String responseStr, Throwable error) {
                // Failures are only logged; the list keeps whatever it showed before.
                Log.e("TVD", "Could not load prebids. Maybe not logged in?");
            }
        });
    }

    /**
     * Requests product data for every prebid. Only onSuccess is overridden, and it lets
     * applyProductList name the variants and rebuild the list.
     */
    private void loadProducts(PrebidsResponse response) {

        final List<PrebidItem> prebids = response.getPrebids();

        // An empty response shows the empty state and returns early without fetching products.
        if(prebids.isEmpty()) {
            refreshPrebidList(prebids);
            return;
        }

        long[] variantIds = new long[prebids.size()];

        for(int i=0;i<prebids.size(); i++) {
            PrebidItem prebid = prebids.get(i);
            // One product id per prebid, in list order, each derived from that prebid's variant
            // id.
            variantIds[i] = PriceFormatter.toProductId(prebid.getVariantId());
        }

        api.fetchProducts(variantIds, new JsonResponseCallback<ProductList>(ProductList.class) {
            @Override
            public void onSuccess(ProductList productList) {
                super.onSuccess(productList);

                applyProductList(productList, prebids);
            }
        });
    }
}
