/*
 * Fills a tablet order summary with the customer's delivery and invoice addresses and with totals
 * computed from an order's positions. The constructor inflates the layout and caches fourteen text
 * views. bind writes name and address lines from the login response held by the API object, then
 * hands the order details to updateTotals. updateTotals sums prices, VAT and coupon values over
 * all positions and keeps the largest shipping cost. It formats each total with
 * LatestOrderDetailFragment.formatPrice and shows the coupon rows only when the coupon total is
 * negative.
 */
package de.oblatix.business.onetwothreetv.base.setting.myorders.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrder;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerOrderDetailsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MyOrdersInvoiceDataView extends ConstraintLayout {
  /**
   * Final view references, each set once in the constructor; the getters below hand them to
   * callers unchanged and never return null.
   */
  private final AppCompatTextView cityTextView;
  private final AppCompatTextView countryTextView;
  private final AppCompatTextView couponTextView;
  private final AppCompatTextView couponValueTextView;
  private final AppCompatTextView invoiceCityTextView;
  private final AppCompatTextView invoiceCountryTextView;
  /**
   * invoiceName and name both show surname then first name; only the street, city and country rows
   * differ between delivery and invoice.
   */
  private final AppCompatTextView invoiceNameTextView;
  private final AppCompatTextView invoiceStreetTextView;
  private final AppCompatTextView nameTextView;
  private final AppCompatTextView shippingTextView;
  private final AppCompatTextView streetTextView;
  /**
   * Totals rows written by updateTotals, which also hides or shows the coupon label and value
   * rows.
   */
  private final AppCompatTextView subtotalTextView;
  private final AppCompatTextView sumTextView;
  private final AppCompatTextView vatTextView;

  public MyOrdersInvoiceDataView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both constructors end here, so XML inflation also runs this setup. Every lookup must find its
   * id in my_orders_invoice_data_view, or the null check throws; a view of another class fails the
   * cast instead.
   */
  public MyOrdersInvoiceDataView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    View v = LayoutInflater.from(context).inflate(LayoutIds.my_orders_invoice_data_view, this, true);
    View nameView = v.findViewById(ViewIds.name_textview);
    Intrinsics.checkNotNullExpressionValue(nameView, "view.findViewById(R.id.name_textview)");
    this.nameTextView = (AppCompatTextView) nameView;
    View streetView = v.findViewById(ViewIds.street_textview);
    Intrinsics.checkNotNullExpressionValue(streetView, "view.findViewById(R.id.street_textview)");
    this.streetTextView = (AppCompatTextView) streetView;
    View cityView = v.findViewById(ViewIds.city_textview);
    Intrinsics.checkNotNullExpressionValue(cityView, "view.findViewById(R.id.city_textview)");
    this.cityTextView = (AppCompatTextView) cityView;
    View countryView = v.findViewById(ViewIds.country_textview);
    Intrinsics.checkNotNullExpressionValue(countryView, "view.findViewById(R.id.country_textview)");
    this.countryTextView = (AppCompatTextView) countryView;
    View invoiceNameView = v.findViewById(ViewIds.invoice_name_textview);
    Intrinsics.checkNotNullExpressionValue(invoiceNameView, "view.findViewById(R.id.invoice_name_textview)");
    this.invoiceNameTextView = (AppCompatTextView) invoiceNameView;
    View invoiceStreetView = v.findViewById(ViewIds.invoice_street_textview);
    Intrinsics.checkNotNullExpressionValue(invoiceStreetView, "view.findViewById(R.id.invoice_street_textview)");
    this.invoiceStreetTextView = (AppCompatTextView) invoiceStreetView;
    View invoiceCityView = v.findViewById(ViewIds.invoice_city_textview);
    Intrinsics.checkNotNullExpressionValue(invoiceCityView, "view.findViewById(R.id.invoice_city_textview)");
    this.invoiceCityTextView = (AppCompatTextView) invoiceCityView;
    View invoiceCountryView = v.findViewById(ViewIds.invoice_country_textview);
    Intrinsics.checkNotNullExpressionValue(invoiceCountryView, "view.findViewById(R.id.invoice_country_textview)");
    this.invoiceCountryTextView = (AppCompatTextView) invoiceCountryView;
    View subtotalView = v.findViewById(ViewIds.subtotal_textview);
    Intrinsics.checkNotNullExpressionValue(subtotalView, "view.findViewById(R.id.subtotal_textview)");
    this.subtotalTextView = (AppCompatTextView) subtotalView;
    View couponView = v.findViewById(ViewIds.coupon_textview);
    Intrinsics.checkNotNullExpressionValue(couponView, "view.findViewById(R.id.coupon_textview)");
    this.couponTextView = (AppCompatTextView) couponView;
    View couponValueView = v.findViewById(ViewIds.coupon_value_textview);
    Intrinsics.checkNotNullExpressionValue(couponValueView, "view.findViewById(R.id.coupon_value_textview)");
    this.couponValueTextView = (AppCompatTextView) couponValueView;
    View shippingView = v.findViewById(ViewIds.shipping_textview);
    Intrinsics.checkNotNullExpressionValue(shippingView, "view.findViewById(R.id.shipping_textview)");
    this.shippingTextView = (AppCompatTextView) shippingView;
    View sumView = v.findViewById(ViewIds.sum_textview);
    Intrinsics.checkNotNullExpressionValue(sumView, "view.findViewById(R.id.sum_textview)");
    this.sumTextView = (AppCompatTextView) sumView;
    View vatView = v.findViewById(ViewIds.vat_textview);
    Intrinsics.checkNotNullExpressionValue(vatView, "view.findViewById(R.id.vat_textview)");
    this.vatTextView = (AppCompatTextView) vatView;
  }

  public final AppCompatTextView getCityTextView() {
    return this.cityTextView;
  }

  public final AppCompatTextView getCountryTextView() {
    return this.countryTextView;
  }

  public final AppCompatTextView getCouponTextView() {
    return this.couponTextView;
  }

  public final AppCompatTextView getCouponValueTextView() {
    return this.couponValueTextView;
  }

  public final AppCompatTextView getInvoiceCityTextView() {
    return this.invoiceCityTextView;
  }

  public final AppCompatTextView getInvoiceCountryTextView() {
    return this.invoiceCountryTextView;
  }

  public final AppCompatTextView getInvoiceNameTextView() {
    return this.invoiceNameTextView;
  }

  public final AppCompatTextView getInvoiceStreetTextView() {
    return this.invoiceStreetTextView;
  }

  public final AppCompatTextView getNameTextView() {
    return this.nameTextView;
  }

  public final AppCompatTextView getShippingTextView() {
    return this.shippingTextView;
  }

  public final AppCompatTextView getStreetTextView() {
    return this.streetTextView;
  }

  public final AppCompatTextView getSubtotalTextView() {
    return this.subtotalTextView;
  }

  public final AppCompatTextView getSumTextView() {
    return this.sumTextView;
  }

  public final AppCompatTextView getVatTextView() {
    return this.vatTextView;
  }

  /**
   * Reads all address data from api.requireLoginResponse(), so the address rows reflect the
   * logged-in customer's stored addresses. Amounts come from orderDetailsResponse via
   * updateTotals, which runs last.
   */
  public final void bind(CustomerOrder order, CustomerOrderDetailsResponse orderDetailsResponse, OneTwoThreeApi api) {
    Intrinsics.checkNotNullParameter(order, "order");
    Intrinsics.checkNotNullParameter(orderDetailsResponse, "orderDetailsResponse");
    Intrinsics.checkNotNullParameter(api, "api");
    LoginResponse loginResponse = api.requireLoginResponse();
    // Parts are joined with a single space character; string concatenation turns a null part into
    // the text null, e.g. surname "A" with a null first name gives "A null".
    this.nameTextView.setText(loginResponse.getSurname() + ' ' + loginResponse.getFirstname());
    this.streetTextView.setText(loginResponse.getDeliveryStreet() + ' ' + loginResponse.getDeliveryStreetNumber());
    this.cityTextView.setText(loginResponse.getDeliveryZipcode() + ' ' + loginResponse.getDeliveryCity());
    // String.valueOf renders the country value as text; a null object becomes the string null.
    this.countryTextView.setText(String.valueOf(loginResponse.getDeliveryCountry()));
    this.invoiceNameTextView.setText(loginResponse.getSurname() + ' ' + loginResponse.getFirstname());
    this.invoiceStreetTextView.setText(loginResponse.getInvoiceStreet() + ' ' + loginResponse.getInvoiceStreetNumber());
    this.invoiceCityTextView.setText(loginResponse.getInvoiceZipcode() + ' ' + loginResponse.getInvoiceCity());
    this.invoiceCountryTextView.setText(String.valueOf(loginResponse.getInvoiceCountry()));
    updateTotals(orderDetailsResponse);
  }

  /**
   * Accumulates over every position in one pass. With no positions, all four totals stay 0.0, each
   * row shows formatPrice(0.0) and the coupon rows are hidden.
   */
  private final void updateTotals(CustomerOrderDetailsResponse orderDetailsResponse) {
    double subtotal = 0.0d;
    double shipping = 0.0d;
    double vat = 0.0d;
    double coupon = 0.0d;
    for (CustomerOrderDetailsResponse.CustomerOrderPosition customerOrderPosition : orderDetailsResponse.getPositions()) {
      subtotal += customerOrderPosition.getGrossPrice();
      // Shipping counts only the highest value of all positions.
      if (customerOrderPosition.getShippingCosts() > shipping) {
        // Example: shipping costs 4.95, 2.95 and 0 give shipping 4.95, not their sum. Because the
        // start value is 0.0, negative costs never lower it.
        shipping = customerOrderPosition.getShippingCosts();
      }
      // VAT is summed for its own row only; it is not added into the sum below.
      vat += customerOrderPosition.getVatValue();
      // Coupon values are added with their sign; a negative total lowers the sum and is the only
      // case that shows the coupon rows.
      coupon += customerOrderPosition.getCouponValueAsDouble();
    }
    this.subtotalTextView.setText(LatestOrderDetailFragment.formatPrice(subtotal));
    this.shippingTextView.setText(LatestOrderDetailFragment.formatPrice(shipping));
    this.vatTextView.setText(LatestOrderDetailFragment.formatPrice(vat));
    // Worked example: gross prices 10.00 and 5.00, shipping 4.95 and 2.95, and coupons -3.00 and 0
    // give subtotal 15.00, shipping 4.95, coupon -3.00 and sum 15.00 + 4.95 - 3.00 = 16.95.
    this.sumTextView.setText(LatestOrderDetailFragment.formatPrice((subtotal + shipping) + coupon));
    // A coupon total of exactly 0.0 or above hides both coupon rows; only a negative total shows
    // them with the formatted value.
    if (coupon < 0.0d) {
      this.couponValueTextView.setText(LatestOrderDetailFragment.formatPrice(coupon));
      // Both label and value are made visible again here, which matters when the same view was
      // bound earlier to an order without a coupon.
      this.couponTextView.setVisibility(View.VISIBLE);
      this.couponValueTextView.setVisibility(View.VISIBLE);
      return;
    }
    // View.GONE removes the rows from the layout instead of leaving blank space.
    this.couponTextView.setVisibility(View.GONE);
    this.couponValueTextView.setVisibility(View.GONE);
  }
}
