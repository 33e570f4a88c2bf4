/*
 * Order details reply holding the inherited status, a result count and a list of
 * CustomerOrderPosition lines. Each position carries order, product, quantity, price, payment
 * recipient, delivery and invoice address, tracking and subscription data as Gson reads them from
 * the JSON keys. Only some of these have getters, and getCouponValueAsDouble turns the textual
 * coupon value into a number.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerOrderDetailsResponse extends BaseCustomerResponse {

    /**
     * Read as sent; it is not checked against positions.size().
     */
    @SerializedName("resultcount")
    private int resultCount;

    /**
     * Null when the reply has no positions key.
     */
    @SerializedName("positions")
    private List<CustomerOrderPosition> positions;

    public CustomerOrderDetailsResponse() {
    }

    public List<CustomerOrderPosition> getPositions() {
        return this.positions;
    }

    public int getResultCount() {
        return this.resultCount;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, written as
     * outer.new CustomerOrderPosition().
     */
    public class CustomerOrderPosition {

        @SerializedName("order_id") private String orderId;
        @SerializedName("position") private int position;
        /**
         * The date stays a raw string, since this field, unlike the date in CustomerRating, has no
         * date adapter.
         */
        @SerializedName("date") private String date;

        /**
         * productId is a long while productVariantId is a String, and neither is converted into
         * the other's type.
         */
        @SerializedName("product_id")
        private long productId;

        @SerializedName("product_variant_id")
        private String productVariantId;

        @SerializedName("product_name") private String productName;

        @SerializedName("product_variant_name")
        private String productVariantName;

        @SerializedName("product_description")
        private String productDescription;

        /**
         * amount, amountCancellation and amountReturns are separate counts taken from the reply,
         * and this class does not subtract one from another.
         */
        @SerializedName("amount") private int amount;

        @SerializedName("amount_cancellation")
        private int amountCancellation;

        @SerializedName("amount_returns")
        private int amountReturns;

        /**
         * Prices and VAT are doubles, while couponValue arrives as text and is turned into a
         * number through getCouponValueAsDouble.
         */
        @SerializedName("gross_price") private double grossPrice;
        @SerializedName("shipping_costs") private double shippingCosts;
        @SerializedName("coupon_value") private String couponValue;
        @SerializedName("vat_value") private double vatValue;

        /**
         * Payment recipient bank details, each kept as the string the reply sends, and none of
         * them has a getter here.
         */
        @SerializedName("payment_method_id") private String paymentMethodId;
        @SerializedName("payment_method_name") private String paymentMethodName;
        @SerializedName("payment_recipient_name") private String paymentRecipientName;
        @SerializedName("payment_recipient_iban") private String paymentRecipientIban;
        @SerializedName("payment_recipient_bic") private String paymentRecipientBic;
        @SerializedName("payment_recipient_account_number") private String paymentRecipientAccountNumber;
        @SerializedName("payment_recipient_bank_code") private String paymentRecipientBankCode;
        @SerializedName("payment_recipient_bank_name") private String paymentRecipientBankName;
        @SerializedName("payment_purpose") private String paymentPurpose;

        @SerializedName("name") private String name;
        @SerializedName("surname") private String surname;
        @SerializedName("delivery_street") private String deliveryStreet;
        @SerializedName("delivery_street_number") private String deliveryStreetNumber;
        @SerializedName("delivery_hing") private String deliveryHint;
        @SerializedName("delivery_zip") private String deliveryZip;
        @SerializedName("delivery_city") private String deliveryCity;
        @SerializedName("delivery_country") private String deliveryCountry;
        @SerializedName("invoice_street") private String invoiceStreet;
        @SerializedName("invoice_street_number") private String invoiceStreetNumber;
        @SerializedName("invoice_hint") private String invoiceHint;
        @SerializedName("invoiceCountry") private String invoiceCountry;
        @SerializedName("invoice_city") private String invoiceCity;
        @SerializedName("invoice_zip") private String invoiceZip;
        @SerializedName("tracking_link") private String trackingLink;
        /**
         * The shopping cart and subscription values, including the next order date, stay strings
         * and are not parsed here.
         */
        @SerializedName("daily_shopping_cart") private String dailyShoppingCart;
        @SerializedName("subsricption_interval") private String subscriptionInterval;
        @SerializedName("subscriptionAmount") private String subscriptionAmount;
        @SerializedName("subscription_date_next_order") private String subscriptionDateNextOrder;
        /**
         * Primitive int, so a missing cancellation_status reads as 0.
         */
        @SerializedName("cancellation_status") private int cancellationStatus;

        /**
         * Returns 0.0 when couponValue is null or empty, and otherwise parses it with
         * Double.parseDouble. "4.95" gives 4.95, while "4,95" or a blank " " throws
         * NumberFormatException.
         */
        public double getCouponValueAsDouble() {
            return this.couponValue != null && !this.couponValue.isEmpty() ? Double.parseDouble(this.couponValue) : 0.0D;
        }

        public CustomerOrderPosition() {
        }

        public int getAmount() {
            return this.amount;
        }

        public int getCancellationStatus() {
            return this.cancellationStatus;
        }

        public double getGrossPrice() {
            return this.grossPrice;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public String getPaymentMethodName() {
            return this.paymentMethodName;
        }

        public int getPosition() {
            return this.position;
        }

        public long getProductId() {
            return this.productId;
        }

        public String getProductName() {
            return this.productName;
        }

        public double getShippingCosts() {
            return this.shippingCosts;
        }

        public String getTrackingLink() {
            return this.trackingLink;
        }

        public double getVatValue() {
            return this.vatValue;
        }
    }
}
