/*
 * Keeps the shopping cart in memory and turns it into totals and server requests. Products are
 * added (merged by variant id) or removed, and each change to the lines goes through
 * syncWithServer. The incentives reply sets loadedFlag and the server's product-id list, then
 * either notifies a listener or recalculates. recalculate reads the login's delivery country, sums
 * prices, extracts VAT, applies the coupon and adds the largest shipping cost, storing results in
 * fields read by the getters and by PaypalApi. checkout and loadPaymentMethods call recalculate
 * first, so their payloads reflect the current products and coupon.
 */
package de.oblatix.business.onetwothreetv.base.apis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import analytics.Analytics;

import callbacks.ApiCallback;

import res.BoolIds;
import common.PriceFormatter;

import shop.CartListener;

import loading.ProductCallback;

import requests.CartRefreshRequest;

import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Checkout;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CheckoutProduct;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CheckoutResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethods;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CartUpdateCallback;
import de.oblatix.business.onetwothreetv.base.utils.CartStorage;
import de.oblatix.business.onetwothreetv.base.utils.DeviceNetworkInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Headers;

import proguard.annotation.KeepName;

/**
 * getProducts hands out the live list, so outside changes bypass addProduct's merging and only
 * show in totals after the next recalculate.
 */
@KeepName
public class Cart {

    // list of added products
    private List<Product> products = new ArrayList<Product>();

    // coupon data, reset when the order is finished
    private String couponCode = null;
    /**
     * Percent discount; when nonzero it wins over couponAmount, which recalculate then overwrites
     * with the formatted discount.
     */
    private double couponPercent = 0;
    /**
     * Sum of line totals captured in recalculate before the coupon is subtracted; getRawSubtotal
     * returns it.
     */
    private double totalBeforeDiscount;
    private String couponId = null;
    /**
     * Fixed coupon value as a string; recalculate divides the parsed number by 100, so "500" takes
     * 5.00 off. getCouponAmountRaw rewrites it in place.
     */
    private String couponAmount = null;
    private String lastCouponCode;

    /**
     * Surcharge text of the line with the highest surcharge, set as a side effect of
     * maxShippingBase and sent with the checkout.
     */
    private String shippingName = "";
    /**
     * Set from the incentives reply; when true, shipping is zero in recalculate, in both checkout
     * shipping fields and on every checkout line. finishOrder resets it.
     */
    private boolean loadedFlag = false;
    /**
     * Ids from the last incentives reply, not the cart's own ids; containsProductId reads it, and
     * it is empty until the first sync.
     */
    private List<Long> productIds = new LinkedList<Long>();

    OneTwoThreeApi api;
    private List<Product> lastOrderedProducts = new ArrayList<Product>();

    // values for display
    private double vatTotal;
    /**
     * All of these are overwritten by recalculate: subtotal is after the coupon and floored at
     * zero, and grandTotal and finalTotal are subtotal plus shipping.
     */
    private double subtotal;
    private double grandTotal;
    private double vatAmount;
    private double maxShippingCost;
    private double vatDisplay;
    private double finalTotal;

    public Cart(OneTwoThreeApi api) {
        this.api = api;
    }

    /**
     * Sends the ids of all lines to the incentives call, and the reply replaces loadedFlag and
     * productIds. With a listener, only the listener is told and it must recalculate itself, as
     * refresh's wrapper does; without one, totals are recalculated here.
     */
    private void syncWithServer(final CartListener listener) {
        // One entry per line, so two variants of the same product send its id twice.
        long[] productIds = new long[products.size()];
        for (int i = 0; i < products.size(); i++) {
            productIds[i] = products.get(i).getProductId();
        }
        api.fetchIncentives(productIds, new CartUpdateCallback() {
            @Override
            public void onIncentivesLoaded(boolean loadedFlag, List<Long> productIds) {
                Cart.this.loadedFlag = loadedFlag;
                Cart.this.productIds = productIds;

                if (listener != null) {
                    listener.onCartUpdated();
                } else {
                    recalculate();
                }
            }
        });
    }

    /**
     * Returns the highest base plus surcharge among lines without free shipping, using the AT
     * fields for Austria and the default fields otherwise. Free-shipping lines are skipped rather
     * than zeroing the result. Example: lines costing 4.95+0 and 3.95+2.00 give 5.95; an empty
     * cart gives 0.
     */
    private double maxShippingCost(String shippingCountryCode) {
        double max = 0;
        for (Product product : products) {
            if (product.getShippingFreeFlag() != 0) {
                continue;
            }
            double base = 0, surcharge = 0;
            if (shippingCountryCode.equals("AT")) {
                base = product.getShippingBaseAt();
                surcharge = product.getShippingSurchargeAt();
            } else {
                base = product.getShippingBase();
                surcharge = product.getShippingSurcharge();
            }
            double cost = base + surcharge;
            if (max < cost) {
                max = cost;
            }
        }
        return max;
    }

    private List<Long> productIdList() {
        List<Long> productIds = new LinkedList<Long>();
        for (Product p : products) {
            productIds.add(p.getProductId());
        }
        return productIds;
    }

    /**
     * Highest shipping base among the lines, sent as the checkout's shipping cost. Unlike
     * maxShippingCost, one free-shipping line makes the whole result 0, as does loadedFlag.
     */
    private double maxNetPrice(String ship_to_country) {
        if (loadedFlag) {
            return 0;
        }
        double max = 0;
        for (Product product : products) {
            if (product.getShippingFreeFlag() > 0) {
                return 0;
            }
            double netPrice = 0;
            if (ship_to_country.equals("AT")) {
                netPrice = product.getShippingBaseAt();
            } else {
                netPrice = product.getShippingBase();
            }
            if (max < netPrice) {
                max = netPrice;
            }
        }
        return max;
    }

    /**
     * Returns the highest shipping surcharge among the lines and records that line's surcharge
     * text in shippingName. On loadedFlag or any free-shipping line it returns 0 and leaves
     * shippingName as it was.
     */
    private double maxShippingBase(String ship_to_country) {
        if (loadedFlag) {
            return 0;
        }
        double max = 0;
        for (Product product : products) {
            if (product.getShippingFreeFlag() > 0) {
                return 0;
            }

            double shippingBase = 0;
            if (ship_to_country.equals("AT")) {
                shippingBase = product.getShippingSurchargeAt();
            } else {
                shippingBase = product.getShippingSurcharge();
            }
            // The strict comparison keeps the first line's text when surcharges tie; if all are 0,
            // shippingName is not touched.
            if (max < shippingBase) {
                shippingName = product.getShippingSurchargeText();
                max = shippingBase;
            }
        }
        return max;
    }

    /**
     * Reloads product data for the cart's ids and then syncs incentives. The listener is called
     * without a null check, so callers must pass one. On an empty cart it reports success at once,
     * and neither the callback nor the sync runs.
     */
    public void loadProducts(final ProductCallback callback, final CartListener listener) {
        if (products.isEmpty()) {
            listener.onCartUpdated(); // nothing to do here
            return;
        }
        final List<Long> productIds = this.productIdList();
        this.api.fetchProductListByIds(productIds, new ApiCallback<ProductList>(ProductList.class) {
            @Override
            public void onSuccess(ProductList productList) {
                // The callback gets the live product list together with the fresh data; the sync
                // runs afterwards, so it sees whatever the callback changed.
                callback.onProductsLoaded(products, productList); // get the newly loaded product data
                syncWithServer(listener); // get final product information like free shipping
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
                listener.onCartUpdateFailed();
            }
        });
    }

    /**
     * Runs reload, sync and recalculate, then reports updated and then ready. The request doubles
     * as the product callback. The wrapper recalculates before notifying so listeners read fresh
     * totals.
     */
    public void refresh(CartRefreshRequest request, final CartListener listener) {
        loadProducts(request, new CartListener() {
            @Override
            public void onCartUpdated() {
                recalculate();
                listener.onCartUpdated();
                listener.onCartReady();
            }

            @Override
            public void onCartUpdateFailed() {
                listener.onCartUpdateFailed();
            }
        });
    }

    /**
     * Removes the currently applied coupon.
     */
    public void clearCoupon() {
        couponCode = null;
        couponPercent = 0;
        couponId = null;
        couponAmount = null;
    }

    /**
     * A nonzero discount makes it a percent coupon and clears the fixed value; otherwise the
     * coupon value becomes a fixed amount and the percent is zeroed. A null response leaves the
     * current coupon untouched. Totals change only on the next recalculate.
     */
    public void applyCoupon(CouponValidationResponse couponValidationResponse) {
        if (couponValidationResponse != null) {
            couponCode = couponValidationResponse.getCouponId();
            if (couponValidationResponse.getCouponDiscount() != 0) {
                couponPercent = couponValidationResponse.getCouponDiscount();
                couponAmount = null;
            } else {
                couponAmount = couponValidationResponse.getCouponValue();
                couponPercent = 0;
            }
            couponId = couponValidationResponse.getCouponDesc();
        }
    }

    /**
     * Merges into an existing line with the same variant id by adding amounts, capped at
     * PriceFormatter.getMaxAmount; for example, 3 in the cart plus 2 with a cap of 4 leaves 4.
     * Only a new line is stored and synced; a merge neither syncs nor recalculates.
     */
    public void addProduct(Product product) {
        Analytics.INSTANCE.trackEvent("add_to_cart");
        boolean added = false;
        for (Product p : products) {
            if (p.getProductVariantId().equals(product.getProductVariantId())) {
                p.setAmount(p.getAmount() + product.getAmount());
                int maxAmount = PriceFormatter.getMaxAmount(product);
                if (p.getAmount() > maxAmount) {
                    p.setAmount(maxAmount);
                }
                added = true;
                break;
            }
        }
        if (!added) {
            try {
                // A clone is stored, so later changes to the caller's object don't reach the cart.
                // If cloning fails, the product is not added and the error is only logged.
                products.add(product.clone());
                syncWithServer(null);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                Log.d("clone", "error on clone product", e);
            }
        }
    }

    public void recalculate() {
        LoginResponse loginResponse = null;
        
        // Without a login the country stays DE. A login that is reported present but can't be read
        // becomes an IllegalArgumentException.
        if (api.hasLoginResponse()) {
            try {
                
                loginResponse = api.requireLoginResponse();
            } catch (NotLoggedInException e) {
                throw new IllegalArgumentException("user not logged in but isUserLoggedIn() returns true!", e);
            }
        }

        String ship_to_country = "DE";
        // The delivery country is used only when an invoice country is set; otherwise DE applies.
        if (loginResponse != null && loginResponse.getInvoiceCountry() != null) {
            ship_to_country = loginResponse.getDeliveryCountryOrInvoice();
        }

        subtotal = 0;
        vatTotal = 0;
        grandTotal = 0;
        vatAmount = 0;
        for (Product product : products) {
            double productTotal = product.getTotalPrice();

            int productTax = 0;
            if (ship_to_country.equals("AT")) {
                productTax = product.getVatRateAt();
            } else {
                productTax = product.getVatRateDe();
            }

            // Line totals are gross, so netto = total / (100 + rate) * 100. Example: 119.00 at 19%
            // gives 100.00 netto and 19.00 VAT.
            double productNetto = (productTotal / (100.0 + productTax)) * 100.0;
            double productVatAbsolute = productTotal - productNetto;
            vatTotal += productVatAbsolute;

            Log.d("price", "VAT price for product: " + product.getProductName() + ": " + productVatAbsolute + " (Price: " + productTotal + ", USt.: " + productTax + ")");
            vatAmount += productVatAbsolute;
            subtotal += productTotal;
        }
        maxShippingCost = maxShippingCost(ship_to_country);
        Log.d("price", "findMaxShippingCosts: " + maxShippingCost);

        // Snapshot before the coupon; the VAT above is computed from undiscounted prices.
        totalBeforeDiscount = subtotal;
        // Percent: 50.00 at 10% takes 5.00 off and rewrites couponAmount with the formatted
        // discount. Fixed: couponAmount is in cents, so "500" takes 5.00 off.
        if (couponPercent != 0) {
            double discount = (subtotal / 100) * couponPercent;
            subtotal -= discount;
            this.couponAmount = PriceFormatter.formatPrice(discount);
        } else if (couponAmount != null && !couponAmount.trim().isEmpty()) {
            subtotal -= (Double.parseDouble(couponAmount) / 100.0);
        }

        // A coupon larger than the goods floors the subtotal at 0; shipping is still added
        // afterwards.
        if (subtotal < 0) {
            subtotal = 0;
        }
        // Free shipping from the incentives reply overrides the computed cost.
        if (loadedFlag) {
            maxShippingCost = 0;
        }
        grandTotal = subtotal + maxShippingCost;

        finalTotal = grandTotal;

        vatDisplay = vatAmount;
    }

    /**
     * @param shoppingcartid        required when paying by credit card
     * @param paypalTransactionId   required when paying with PayPal
     */
    public void checkout(ApiCallback<CheckoutResponse> apiCallback, String checkoutData, String shoppingcartid, String couponCode, double discountedSubtotal, Activity activity, String paypalTransactionId) {
        // An exception from requireLoginResponse propagates to the caller; the null check covers a
        // null return.
        LoginResponse loginResponse = this.api.requireLoginResponse();
        if (loginResponse == null) {
            throw new RuntimeException("not logged in");
        }
        if (api.getSessionId().isEmpty()) {
            throw new RuntimeException("no session id");
        }
        if (checkoutData == null) {
            throw new RuntimeException("payment method is null");
        }
        // Network-type tracking is best effort; any failure is logged and checkout continues.
        try {
            DeviceNetworkInfo.INSTANCE.trackNetworkType(activity, "network_wlan_purchase", "network_radio_purchase");
        } catch (Exception ex) {
            Log.e("TVD", "Could not get network information");
        }

        // Totals are refreshed first. The payload itself takes shipping from maxNetPrice and
        // maxShippingBase, and coupon values from the parameters, not from the recalculated
        // fields.
        recalculate();

        final Checkout payload = new Checkout();
        // The source tag comes from the TABLET boolean resource.
        if (activity.getResources().getBoolean(BoolIds.TABLET)) {
            payload.setUser("ANDROIDTABLET");
        } else {
            payload.setUser("ANDROIDPHONE");
        }

        payload.setSessionid(api.getSessionId());
        payload.setCustomerid(loginResponse.getCustomerId());
        payload.setPaymentMethod(checkoutData);
        // "K" requires a shopping cart id and "P" a PayPal transaction id. When either check
        // throws, nothing is posted.
        if ((shoppingcartid == null || shoppingcartid.trim().isEmpty()) && checkoutData.equals("K")) {
            throw new RuntimeException("cart id is needed when using credit card!");
        }
        payload.setShoppingcartId(shoppingcartid);

        if ((paypalTransactionId == null || paypalTransactionId.trim().isEmpty()) && checkoutData.equals("P")) {
            throw new RuntimeException("PaypalTransaction id is needed when using Paypal!");
        }
        payload.setPaypalTransactionId(paypalTransactionId);

        // Both shipping fields use the delivery-or-invoice country directly, without the DE
        // default that recalculate applies. maxShippingBase must run before shippingName is read,
        // because it sets that field.
        payload.setShippingcosts(PriceFormatter.toApiPrice(maxNetPrice(loginResponse.getDeliveryCountryOrInvoice())));
        payload.setShippingcostsSurcharge(PriceFormatter.toApiPrice(maxShippingBase(loginResponse.getDeliveryCountryOrInvoice())));
        payload.setShippingcostsSurchargeText(shippingName);
        payload.setCouponId(couponCode);
        payload.setCouponDiscount(discountedSubtotal);

        List<CheckoutProduct> checkoutProducts = new LinkedList<CheckoutProduct>();
		
        for (int i = 0; i < products.size(); i++) {
            Product localProduct = products.get(i);
            CheckoutProduct checkoutProduct = new CheckoutProduct();
            checkoutProduct.setAmount(localProduct.getAmount());
            checkoutProduct.setPrice(PriceFormatter.toApiPrice(localProduct.getProductPriceBase()));
            checkoutProduct.setProductId(localProduct.getProductVariantId());
            // A line is marked free-shipping by its own flag or by loadedFlag.
            if (localProduct.getShippingFreeFlag() > 0 || loadedFlag) {
                checkoutProduct.setShippingFreeFlg(1);
            }
            checkoutProducts.add(checkoutProduct);
        }

        payload.setCheckoutProducts(checkoutProducts);
        api.postCheckout(payload, apiCallback);
    }

    /**
     * Snapshots clones of the ordered lines, then empties the cart and all coupon state and
     * recalculates, so every total becomes 0. If a clone fails, the snapshot stops partway but the
     * cart is still cleared. productIds keeps the last server list.
     */
    public void finishOrder() {
        this.lastOrderedProducts = new ArrayList<>();
        try {
            for (Product p : products) {
                lastOrderedProducts.add(p.clone());
            }
        } catch (CloneNotSupportedException e) {
            Log.d("clone", "creating last ordered products failed", e);
        }
        products.clear();
        this.couponCode = null;
        this.couponPercent = 0;
        this.couponId = null;
        this.couponAmount = null;
        this.lastCouponCode = null;
        this.loadedFlag = false;
        recalculate();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeProductAt(int position, CartListener listener) {
        removeProduct(products.get(position), listener);
    }

    /**
     * Removes the first line equal to product. The sync runs even if nothing was removed, and the
     * listener decides whether to recalculate.
     */
    public void removeProduct(Product product, CartListener listener) {
        products.remove(product);
        Analytics.INSTANCE.trackEvent("remove_from_cart");
        syncWithServer(listener);
    }

    public List<Product> getProducts() {
        return this.products;
    }

    /**
     * Strips commas and dots and stores the result back into couponAmount, so "5,00" becomes
     * "500"; the next recalculate then reads it as 5.00. Null stays null.
     */
    public String getCouponAmountRaw() {
        if(couponAmount == null) {
            return null;
        }
        if (couponAmount.contains(",") || couponAmount.contains(".")) {
            couponAmount = couponAmount.replace(",", "").replace(".", "");
        }
        return couponAmount;
    }

    /**
     * Null or blank gives null; otherwise the amount is formatted with trailing zeros kept.
     */
    public String getFormattedCouponAmount() {
        if(this.couponAmount == null || this.couponAmount.trim().isEmpty()) {
            return null;
        }
        boolean removeTrailingZero = false;
        return PriceFormatter.formatPriceString(couponAmount, removeTrailingZero);
    }

    public double getRawSubtotal() {
        return this.totalBeforeDiscount;
    }

    /**
     * These getters round the stored totals; getRawSubtotal and getFinalTotal return theirs
     * unrounded.
     */
    public double getRoundedSubtotal() {
        return roundToCents(subtotal);
    }

    public double getRoundedVat() {
        return roundToCents(vatTotal);
    }

    public double getRoundedShippingCost() {
        return roundToCents(maxShippingCost);
    }

    public double getRoundedGrandTotal() {
	    return roundToCents(grandTotal);
    }
	public double getFinalTotal(){
		return finalTotal;
	}

    /**
     * Adds half a cent and truncates to whole cents. Example: 3.126 gives 313.1, then 313, then
     * 3.13; 3.124 gives 312.9, then 312, then 3.12.
     */
    public static double roundToCents(double num){
        return (double)(long)(num * 100 + 0.5) / 100;
    }

    public boolean hasCoupon() {
        return couponCode != null;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public double getCouponPercent() {
        return couponPercent;
    }

    public String getCouponId() {
        return couponId;
    }

    /**
     * Asks for the payment methods valid for the discounted subtotal (without shipping) and the
     * cart's variant ids. recalculate runs first so the amount is current. Unlike checkout, there
     * is no null check on the login.
     */
    public void loadPaymentMethods(ApiCallback<PaymentMethodsResponse> apiCallback, Activity activity) {
        LoginResponse loginResponse = this.api.requireLoginResponse();
        final PaymentMethods payload = new PaymentMethods();
        if (activity.getResources().getBoolean(BoolIds.TABLET)) {
            payload.setSource("ANDROIDTABLET");
        } else {
            payload.setSource("ANDROIDPHONE");
        }
        payload.setCustomerid(loginResponse.getCustomerId());

        recalculate();
        payload.setAmount(PriceFormatter.toApiPrice(subtotal));
        List<String> productIds = new LinkedList<String>();
		
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            productIds.add(product.getProductVariantId());
        }

        payload.setProducts(productIds);
        this.api.fetchPaymentMethods(apiCallback, payload);
    }

    /**
     * @return count of products, not distinct items
     */
    public int getTotalQuantity() {
        int total = 0;
        for (Product product : this.getProducts()) {
            total += product.getAmount();
        }
        return total;
    }

    /**
     * Checks the id list from the last incentives reply, not the cart lines.
     */
    public boolean containsProductId(long id) {
        return productIds.contains(id);
    }

    /**
     * Replaces the list wholesale without recalculating or syncing, so totals and loadedFlag keep
     * their old values until the next refresh.
     */
    public void loadFromStorage(Context context) {
        products = CartStorage.INSTANCE.load(context);
    }
    public void saveToStorage(Context context) {
        CartStorage.INSTANCE.save(context, products);
    }
}
