/*
 * Shows the last checkout step: cart items and totals, coupon, payment method, an embedded address
 * form and a terms checkbox. On resume it reads the payment method and ensures a login response.
 * It then builds a CustomerUpdate, attaches the address child fragment and schedules a delayed
 * cart refresh, whose listener callbacks fill the list and coupon rows. Confirming snapshots
 * product ids and image URLs, requires the checkbox, rechecks login and sends the checkout. Status
 * "0" finishes the order and posts the finished screen on the bus; any other outcome shows a
 * toast.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.ColorIds;
import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import analytics.Analytics;

import shop.CartListener;
import data.LoginStatusCallback;
import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CheckoutResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodVariant;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ProductList;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepAddressDataFragment;
import de.oblatix.business.onetwothreetv.base.utils.LinkClickHandler;
import de.oblatix.business.onetwothreetv.base.utils.ShareUtils;

import requests.CartRefreshRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import decorations.ItemSpacingDecoration;

import okhttp3.Headers;

import adapters.CartItemsAdapter;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

import navigation.NavigationListener;

/**
 * Registers itself as the listener of the address child fragment and passes itself to the cart
 * refresh as the listener that receives the result.
 */
public final class CartSummaryFragment extends TVFragment implements NavigationListener, CartListener {
   /**
    * Single way to create the fragment with its payment method argument.
    */
   public static final Factory factory = new Factory((DefaultConstructorMarker)null);
   @BindView(ViewIds.AGB_CHECK_BOX)
   public AppCompatCheckBox agbCheckBox;
   @Inject
   public OneTwoThreeApi api;
   /**
    * Latest address data reported by the address form. onSaveInstanceState stores it under
    * addressBundleKey, and resolveAddressBundle reads it back on recreation.
    */
   private Bundle addressBundle;
   private RegistrationStepAddressDataFragment addressFragment;
   /**
    * Tag for the address fragment in the child fragment manager, used to find an existing instance
    * after recreation.
    */
   private final String addressFragmentTag;
   /**
    * Key of the address bundle in both the saved state and the arguments.
    */
   private final String addressBundleKey;
   private CustomerUpdate customerUpdate;
   private CartItemsAdapter adapter;
   @Inject
   public Bus bus;
   @BindView(ViewIds.CART_ITEMS_RECYCLER_VIEW)
   public RecyclerView cartItemsRecyclerView;
   @BindView(ViewIds.COUPON_TEXT_VIEW)
   public TextView couponTextView;
   @BindView(ViewIds.COUPON_VALUE_TEXT_VIEW)
   public TextView couponValueTextView;
   @BindView(ViewIds.GESAMTSUMMEN_TEXT_VIEW)
   public TextView gesamtsummenTextView;
   @BindView(ViewIds.IMPRINT_TEXT_VIEW)
   public TextView imprintTextView;
   @BindView(ViewIds.INVOICE_DESC_TEXT_VIEW)
   public TextView invoiceDescTextView;
   @BindView(ViewIds.INVOICE_TEXT_VIEW)
   public TextView invoiceTextView;
   /**
    * Payment method code sent with the checkout. It is restored from saved state in onCreateView,
    * otherwise read from the arguments in onResume.
    */
   private String paymentMethod;
   /**
    * Set as soon as placeOrder starts, even if the checkout later fails, so onDestroyView then
    * skips the abandonment event.
    */
   private boolean orderPlaced;
   @BindView(ViewIds.REFURBISH_TEXT_VIEW)
   public AppCompatTextView refurbishTextView;
   @BindView(ViewIds.STEPS_VIEW)
   public CheckoutStepsView stepsView;
   @BindView(ViewIds.VERSANDKOSTEN_TEXT_VIEW)
   public TextView versandkostenTextView;
   /**
    * Sent with the checkout; prepareCustomerUpdate resets it to null and nothing in this class
    * assigns another value.
    */
   private String voucherCode;
   @BindView(ViewIds.ZWISCHENSUMMEN_TEXT_VIEW)
   public TextView zwischensummenTextView;
   private Unbinder unbinder;
   /**
    * State bundle from onCreateView, reused whenever the address fragment is created later in
    * prepareCustomerUpdate or onAddressRequested.
    */
   private Bundle savedState;
   private List<? extends ProductList.ProductItem> productItems;
   /**
    * These two lists are captured in gotoCheckOut and handed to the finished screen; they stay
    * empty until then.
    */
   private List<String> productIds;
   private List<String> productImageUrls;

   /**
    * Picks the address data for the form. It uses the given bundle if not null, else the
    * arguments; a non-null bundle stored there under addressBundleKey is returned. Otherwise the
    * form is seeded from the login response. Example: on first launch savedState is null and the
    * arguments hold only paymentMethod, so the login response is converted. A non-null saved state
    * without the key goes straight to the login response; the arguments are not consulted then.
    */
   private final Bundle resolveAddressBundle(Bundle bundle) {
      Bundle source;
      if (bundle == null) {
         source = this.getArguments();
      } else {
         source = bundle;
      }

      if (source != null && source.containsKey(this.addressBundleKey)) {
         source = source.getBundle(this.addressBundleKey);
         if (source != null) {
            return source;
         }
      }

      return RegistrationStepAddressDataFragment.companion.toBundle(this.getApi().requireLoginResponse());
   }

   /**
    * Turns each cart product's id into a string in cart order; an empty cart gives an empty list.
    */
   private final List<String> collectProductIds() {
      Iterable<Product> products = this.getApi().getCart().getProducts();
      List<String> productIds = new ArrayList<>();
      Iterator<Product> iterator = products.iterator();

      while(iterator.hasNext()) {
         Product product = iterator.next();
         String productId = String.valueOf(product.getProductId());
         productIds.add(productId);
      }

      return productIds;
   }

   /**
    * Takes the 273x273 URL of each product's first image and skips products without images. This
    * list can be shorter than the id list, so positions in the two need not line up.
    */
   private final List<String> collectProductImageUrls() {
      Iterable<Product> products = this.getApi().getCart().getProducts();
      List<String> imageUrls = new ArrayList<>();
      Iterator<Product> iterator = products.iterator();

      while(iterator.hasNext()) {
         Product product = iterator.next();
         if (!product.getImages().isEmpty()) {
            String imageUrl = product.getImages().get(0).getImgUrl273x273();
            imageUrls.add(imageUrl);
         }
      }

      return imageUrls;
   }

   /**
    * Posts the finished screen on the bus with the order id and the lists captured in
    * gotoCheckOut.
    */
   private final void showCheckoutFinished(String orderId) {
      Fragment nextFragment = CartCheckoutFinishedFragment.FACTORY.newInstance(orderId, this.productIds, this.productImageUrls);
      this.getBus().post(new ShowFragmentEvent(nextFragment, false, false));
   }

   /**
    * Makes sure a login response exists before the customer update is built. If one is held it
    * proceeds at once; otherwise it asks the API for the login status. It proceeds only when the
    * user is logged in and the fragment is still attached, because the callback may arrive after
    * the user left; when logged out nothing happens here.
    */
   private final void verifyLogin() {
      if (!this.getApi().hasLoginResponse()) {
         this.getApi().checkLoginStatus(new LoginStatusCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
               if (isLoggedIn && CartSummaryFragment.this.isAdded()) {
                  CartSummaryFragment.this.prepareCustomerUpdate();
               }
            }
         });
      } else {
         this.prepareCustomerUpdate();
      }

   }

   /**
    * Sends the checkout behind a progress dialog. The request carries the payment method, the
    * voucher code, the cart's coupon code, the rounded subtotal and the PayPal transaction id from
    * the arguments.
    */
   private final void placeOrder() {
      try {
         // lets the catch clause below compile; the checkout call does not declare NotLoggedInException
         if (false) {
            throw (NotLoggedInException)null;
         }

         // Marked before the request, so leaving during or after the attempt does not count as
         // abandoning the cart.
         this.orderPlaced = true;
         final ProgressDialog progressDialog = ProgressDialog.show(this.getActivity(), this.requireContext().getString(StringIds.checkout_progress_title), this.getResources().getString(StringIds.checkout_progress_message));
         this.getApi().getCart().checkout(new ApiCallback<CheckoutResponse>(CheckoutResponse.class) {
            @Override
            public void onSuccess(CheckoutResponse result) {
               // When the fragment is no longer attached, nothing in this handler runs, including
               // dismissing the dialog.
               if (CartSummaryFragment.this.isAdded()) {
                  progressDialog.dismiss();
                  // Status "0" is success. Checkout state is cleared, the purchase is tracked with
                  // the final total and the products are shared. Then the order is finished and
                  // the finished screen is shown with the shopping cart id.
                  if (Intrinsics.areEqual(result.getStatusCode(), "0")) {
                     TemplateLoader.clearCheckoutState(CartSummaryFragment.this.getApi());
                     Bundle bundle = CartSummaryFragment.this.buildCartBundle();
                     Analytics.tracker.trackEvent("purchase", bundle);
                     ShareUtils.shareProducts(CartSummaryFragment.this.requireActivity().getApplicationContext(), CartSummaryFragment.this.getApi().getCart().getProducts());

                     try {
                        // lets the catch clause below compile; clear() does not declare NotLoggedInException
                        if (false) {
                           throw (NotLoggedInException)null;
                        }

                        CartSummaryFragment.this.getApi().getCart().finishOrder();
                     } catch (NotLoggedInException e) {
                        e.printStackTrace();
                        throw new IllegalStateException("user not logged in while clearing cart", e);
                     }

                     CartSummaryFragment.this.showCheckoutFinished(result.getShoppingcartId());
                  } else if (Intrinsics.areEqual(result.getStatusCode(), "2")) {
                     StringBuilder sb = new StringBuilder();
                     // Status "2" reports sold-out products, and only the first group is joined
                     // with commas. For example, [["A","B"],["C"]] gives "A,B"; a null or empty
                     // list leaves the names blank.
                     if (result.getProductsSoldOut() != null && result.getProductsSoldOut().size() > 0) {
                        boolean first = true;
                        Iterator<String> iterator = result.getProductsSoldOut().get(0).iterator();

                        while(iterator.hasNext()) {
                           String product = iterator.next();
                           if (first) {
                              first = false;
                           } else {
                              sb.append(",");
                           }

                           sb.append(product);
                        }
                     }

                     Toast.makeText(CartSummaryFragment.this.getActivity(), "Bestellvorgang abgebrochen. Produkt ausverkauft: " + sb, Toast.LENGTH_LONG).show();
                  } else if (Intrinsics.areEqual(result.getStatusCode(), "1")) {
                     // Status "1" joins the error field names, so ["zip","city"] becomes
                     // "zip,city".
                     StringBuilder sb = new StringBuilder();
                     boolean first = true;
                     Iterator<String> iterator = result.getErrorfields().iterator();

                     while(iterator.hasNext()) {
                        String field = iterator.next();
                        if (first) {
                           first = false;
                        } else {
                           sb.append(",");
                        }

                        sb.append(field);
                     }

                     Toast.makeText(CartSummaryFragment.this.getActivity(), "Bestellvorgang abgebrochen. Fehlende Felder: " + sb, Toast.LENGTH_LONG).show();
                  } else {
                     // Any other status code is shown as received.
                     Toast.makeText(CartSummaryFragment.this.getActivity(), "Bestellvorgang abgebrochen. Unbekannte Server Antwort " + result.getStatusCode(), Toast.LENGTH_LONG).show();
                  }
               }

            }

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable t) {
               // On transport failure the dialog is always dismissed; the toast with the HTTP
               // status appears only while the fragment is attached.
               progressDialog.dismiss();
               if (CartSummaryFragment.this.isAdded()) {
                  Toast.makeText(CartSummaryFragment.this.getActivity(), "Bestellvorgang abgebrochen. Fehler " + statusCode, Toast.LENGTH_LONG).show();
               }
            }
         }, this.paymentMethod, this.voucherCode, this.getApi().getCart().getCouponCode(), this.getApi().getCart().getRoundedSubtotal(), this.requireActivity(), this.getArguments().getString("paypalTransactionId"));
      } catch (NotLoggedInException e) {
         throw new IllegalStateException("logged in but LoginResponse is null", e);
      }
   }

   /**
    * Posts the cart refresh to the main thread after 500 ms, passing this fragment as the
    * CartListener. The list and coupon views are therefore set up from the listener callbacks
    * rather than here.
    */
   private final void scheduleCartSetup() {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(() -> {
         scheduleCartSetup$lambda$0(CartSummaryFragment.this);
      }, 500L);
   }

   private static final void scheduleCartSetup$lambda$0(CartSummaryFragment this$0) {
      this$0.getApi().getCart().refresh(new CartRefreshRequest(), this$0);
   }

   /**
    * Reuses an address fragment the child fragment manager still holds under the tag, as after
    * recreation, and only re-registers this fragment as its listener. Otherwise it creates a new
    * one from the bundle.
    */
   private final void attachAddressFragment(Bundle bundle) {
      Fragment existing = this.getChildFragmentManager().findFragmentByTag(this.addressFragmentTag);
      RegistrationStepAddressDataFragment addressFragment;
      if (existing instanceof RegistrationStepAddressDataFragment) {
         addressFragment = (RegistrationStepAddressDataFragment)existing;
      } else {
         addressFragment = null;
      }

      this.addressFragment = addressFragment;
      if (addressFragment != null) {
         addressFragment.setListener(this);
      }

      if (this.addressFragment == null) {
         this.showAddressFragment(bundle);
      }

   }

   /**
    * Coupon rows are visible only when the cart has a coupon code. The label is filled with the
    * coupon id and the value with the formatted coupon amount.
    */
   private final void updateCouponViews() {
      if (this.getApi().getCart().getCouponCode() != null) {
         this.getCouponTextView().setVisibility(View.VISIBLE);
         this.getCouponValueTextView().setVisibility(View.VISIBLE);
         this.getCouponTextView().setText(this.getString(StringIds.coupon_label, new Object[]{this.getApi().getCart().getCouponId()}));
         this.getCouponValueTextView().setText(this.getApi().getCart().getFormattedCouponAmount());
      } else {
         this.getCouponTextView().setVisibility(View.GONE);
         this.getCouponValueTextView().setVisibility(View.GONE);
      }

   }

   /**
    * With no payment method nothing changes. Code "R" also shows the invoice description, and the
    * label text comes from a PaymentMethodVariant built from the code.
    */
   private final void updatePaymentMethodView() {
      String paymentMethod = this.paymentMethod;
      if (paymentMethod != null) {
         if (Intrinsics.areEqual(paymentMethod, "R")) {
            this.getInvoiceDescTextView().setVisibility(View.VISIBLE);
         } else {
            this.getInvoiceDescTextView().setVisibility(View.GONE);
         }

         PaymentMethodVariant variant = new PaymentMethodVariant();
         variant.setCode(paymentMethod);
         this.getInvoiceTextView().setText(variant.toString());
      }
   }

   /**
    * Builds the customer update from the login data and then attaches the address form. After that
    * it schedules the cart refresh and resets the voucher code that is sent with checkout.
    */
   private final void prepareCustomerUpdate() {
      try {
         // lets the catch clause below compile; getLoginResponse() does not declare NotLoggedInException
         if (false) {
            throw (NotLoggedInException)null;
         }

         LoginResponse loginResponse = this.getApi().requireLoginResponse();
         CustomerUpdate update = new CustomerUpdate();
         this.customerUpdate = update;
         update.setEmail(loginResponse.getEmail());
         update.setNewsletterFlg(loginResponse.isNewsletterFlag());
         update.setPhoneNumber(loginResponse.getPhone1());
         update.setInvoiceCountry(loginResponse.getInvoiceCountry());
         update.setInvoiceCity(loginResponse.getInvoiceCity());
         update.setInvoiceZip(loginResponse.getInvoiceZipcode());
         update.setInvoiceStreet(loginResponse.getInvoiceStreet());
         update.setInvoiceStreetNumber(loginResponse.getInvoiceStreetNumber());
      } catch (NotLoggedInException e) {
         throw new IllegalStateException("user logged in but LoginResponse is null", e);
      }

      // Uses the state bundle from onCreateView, so an address saved before recreation is shown
      // again.
      this.attachAddressFragment(this.savedState);
      this.scheduleCartSetup();
      this.voucherCode = null;
   }

   /**
    * Always creates a fresh address fragment and replaces whatever is in the address container. It
    * uses the tag so attachAddressFragment can find it later.
    */
   private final void showAddressFragment(Bundle bundle) {
      Bundle args = this.resolveAddressBundle(bundle);
      this.addressFragment = RegistrationStepAddressDataFragment.companion.newInstance(false, false, args);
      RegistrationStepAddressDataFragment newFragment = this.addressFragment;
      if (newFragment != null) {
         newFragment.setListener(this);
      }

      RegistrationStepAddressDataFragment addressFragment = this.addressFragment;
      if (addressFragment != null) {
         this.getChildFragmentManager().beginTransaction().replace(ViewIds.address_container, addressFragment, this.addressFragmentTag).commit();
      }

   }

   private final void updateTotals() {
      // Recalculates first, so the three rounded amounts all come from the same cart state.
      this.getApi().getCart().recalculate();
      this.getSubtotalTextView().setText(PriceFormatter.formatPrice(this.getApi().getCart().getRoundedSubtotal(), false));
      this.getShippingCostsTextView().setText(PriceFormatter.formatPrice(this.getApi().getCart().getRoundedShippingCost(), false));
      this.getGesamtsummenTextView().setText(PriceFormatter.formatPrice(this.getApi().getCart().getRoundedGrandTotal(), false));
   }

   private final void setupCartList() {
      // Guarded because the delayed refresh can complete after the fragment is gone. Each call
      // sets a new adapter and layout manager and adds one more spacing decoration.
      if (this.isAdded()) {
         OneTwoThreeApi api = this.getApi();
         Bus bus = this.getBus();
         List<Product> products = this.getApi().getCart().getProducts();
         this.adapter = new CartItemsAdapter(api, bus, products, true);
         RecyclerView recyclerView = this.getCartItemsRecyclerView();
         CartItemsAdapter adapter = this.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
         }

         recyclerView.setAdapter(adapter);
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false);
         this.getCartItemsRecyclerView().setLayoutManager(layoutManager);
         Context context = this.requireContext();
         ItemSpacingDecoration decoration = new ItemSpacingDecoration(context, 0, 0, 0, 20);
         this.getCartItemsRecyclerView().addItemDecoration(decoration);
         this.updateTotals();
      }
   }

   @Override
   public void onAddressChanged(Bundle bundle) {
      // Kept so onSaveInstanceState can store it and resolveAddressBundle can restore it.
      this.addressBundle = bundle;
      Toast.makeText(this.requireContext(), "Address successfully changed", Toast.LENGTH_LONG).show();
   }

   @Override
   public void onAddressRequested() {
      // Recreates the form from the onCreateView state, replacing the current child fragment.
      this.showAddressFragment(this.savedState);
   }

   @Override
   public void onBundleReceived(Bundle bundle) {
   }

   @Override
   public void onBundleUpdated(Bundle bundle) {
   }

   /**
    * A ticked terms checkbox is required; otherwise the box shows an error and nothing is sent.
    * Login is rechecked right before ordering. When the user is logged out, no order is placed and
    * a fraud-prevention event is tracked instead.
    */
   private final void validateAgbAndCheckout() {
      if (this.getAgbCheckBox().isChecked()) {
         this.getApi().checkLoginStatus(new LoginStatusCallback() {
            @Override
            public void onResult(boolean isLoggedIn) {
               if (CartSummaryFragment.this.isAdded()) {
                  if (isLoggedIn) {
                     CartSummaryFragment.this.placeOrder();
                  } else {
                     Analytics.tracker.trackEvent("fraud_prevention_cart");
                  }

               }
            }
         });
      } else {
         this.getAgbCheckBox().setError(this.getResources().getString(StringIds.agb_not_accepted));
      }

   }

   /**
    * Adds web links to the refurbish text and makes a tap open a PDF whose URL comes from a string
    * resource.
    */
   private final void setupRefurbishLink() {
      androidx.core.text.util.LinkifyCompat.addLinks(this.getRefurbishTextView(), Linkify.WEB_URLS);
      this.getRefurbishTextView().setOnClickListener(view -> setupRefurbishLink$lambda$2(this, view));
   }

   private static final void setupRefurbishLink$lambda$2(CartSummaryFragment this$0, View view) {
      Uri pdf = Uri.parse(this$0.getString(StringIds.refurbish_pdf_url));
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(pdf, "application/pdf");

      try {
         // Without an app that can view PDFs, startActivity throws ActivityNotFoundException, and
         // a dialog is shown instead.
         this$0.requireActivity().startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Dialog dialog = new AlertDialog.Builder(this$0.requireActivity(), StyleIds.alert_dialog_theme).setTitle(StringIds.pdf_viewer_missing_title).setMessage(StringIds.pdf_viewer_missing_message).create();
         dialog.show();
      }

   }

   /**
    * Payload of the purchase event: the cart's final total as a double, with the currency fixed to
    * EUR.
    */
   private final Bundle buildCartBundle() {
      Bundle bundle = new Bundle();
      bundle.putDouble("value", this.getApi().getCart().getFinalTotal());
      bundle.putString("currency", "EUR");
      return bundle;
   }

   @OnClick
   public final void gotoCheckOut() {
      // Captured before validation, so showCheckoutFinished gets the cart contents as they were
      // when the user confirmed.
      this.productIds = this.collectProductIds();
      this.productImageUrls = this.collectProductImageUrls();
      this.validateAgbAndCheckout();
   }

   @Override
   public void onCartReady() {
      // First cart load builds the list and the totals, then the coupon rows.
      this.setupCartList();
      this.updateCouponViews();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutIds.fragment_cart_summary, container, false);
      // Views are bound before any view getter is called; those getters throw while their fields
      // are unset. Only the payment method is restored here, and the address bundle is read later
      // through savedState.
      this.unbinder = ButterKnife.bind(this, view);
      this.savedState = savedInstanceState;
      this.productItems = new ArrayList<>();
      this.setTitleRes(StringIds.cart_summary_title);
      if (savedInstanceState != null) {
         this.paymentMethod = savedInstanceState.getString("paymentMethod");
      }

      Context context = this.requireContext();
      TextView imprintTextView = this.getImprintTextView();
      int linkColor = ColorIds.link_color;
      FragmentActivity activity = this.requireActivity();
      // Terms text with links to the legal documents, shown in the link color, with clicks handled
      // by a LinkClickHandler bound to the activity.
      PriceFormatter.setLinkedHtml(context, imprintTextView, "Ich habe die <a href=\"https://media.shop.example/upload/rechtliches/AGB.pdf\">Allgemeinen Gesch\u00e4ftsbedingungen</a>, das <a href=\"https://media.shop.example/upload/rechtliches/AGB.pdf\">Widerrufsrecht</a> und die <a href=\"https://media.shop.example/upload/rechtliches/Datenschutz.pdf\">Datenschutzbestimmungen</a> gelesen und akzeptiert.", linkColor, new LinkClickHandler(activity));
      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Leaving without having started an order counts as abandoning the cart overview.
      if (!this.orderPlaced) {
         Analytics.tracker.trackEvent("cart_abandon_overview");
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      Analytics.tracker.trackScreen("cart_overview");
      // A payment method restored from saved state takes precedence over the one in the arguments.
      if (this.paymentMethod == null) {
         Bundle arguments = this.getArguments();
         String paymentMethod;
         if (arguments == null) {
            paymentMethod = null;
         } else {
            paymentMethod = arguments.getString("paymentMethod");
         }

         this.paymentMethod = paymentMethod;
      }

      this.updatePaymentMethodView();
      this.setupRefurbishLink();
      // On each resume this may rebuild the customer update, attach the address form and schedule
      // another cart refresh.
      this.verifyLogin();
      this.getStepsView().showStep3();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stores null when the address was never changed; getBundle then returns null, so
      // resolveAddressBundle falls back to the login response.
      outState.putBundle(this.addressBundleKey, this.addressBundle);
      outState.putString("paymentMethod", this.paymentMethod);
   }

   @Override
   public void onCartUpdated() {
      // Later cart changes refresh only the coupon rows; the totals are not recomputed here.
      this.updateCouponViews();
   }

   /**
    * Each getter of this kind returns its field or throws through Intrinsics while the field is
    * unset, for example before onCreateView binds the views. The return after the throw is never
    * reached.
    */
   public final AppCompatCheckBox getAgbCheckBox() {
      AppCompatCheckBox agbCheckBox = this.agbCheckBox;
      if (agbCheckBox != null) {
         return agbCheckBox;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("agbCheckBox");
         return null;
      }
   }

   /**
    * Set by the inject adapter; calling this before injection throws.
    */
   public final OneTwoThreeApi getApi() {
      OneTwoThreeApi api = this.api;
      if (api != null) {
         return api;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("api");
         return null;
      }
   }

   public final Bus getBus() {
      Bus bus = this.bus;
      if (bus != null) {
         return bus;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("bus");
         return null;
      }
   }

   public final RecyclerView getCartItemsRecyclerView() {
      RecyclerView cartItemsRecyclerView = this.cartItemsRecyclerView;
      if (cartItemsRecyclerView != null) {
         return cartItemsRecyclerView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cartItemsRecyclerView");
         return null;
      }
   }

   public final TextView getCouponTextView() {
      TextView couponTextView = this.couponTextView;
      if (couponTextView != null) {
         return couponTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("couponTextView");
         return null;
      }
   }

   public final TextView getCouponValueTextView() {
      TextView couponValueTextView = this.couponValueTextView;
      if (couponValueTextView != null) {
         return couponValueTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("couponValueTextView");
         return null;
      }
   }

   public final TextView getGesamtsummenTextView() {
      TextView gesamtsummenTextView = this.gesamtsummenTextView;
      if (gesamtsummenTextView != null) {
         return gesamtsummenTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("gesamtsummenTextView");
         return null;
      }
   }

   public final TextView getImprintTextView() {
      TextView imprintTextView = this.imprintTextView;
      if (imprintTextView != null) {
         return imprintTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("imprintTextView");
         return null;
      }
   }

   public final TextView getInvoiceDescTextView() {
      TextView invoiceDescTextView = this.invoiceDescTextView;
      if (invoiceDescTextView != null) {
         return invoiceDescTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("invoiceDescTextView");
         return null;
      }
   }

   public final TextView getInvoiceTextView() {
      TextView invoiceTextView = this.invoiceTextView;
      if (invoiceTextView != null) {
         return invoiceTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("invoiceTextView");
         return null;
      }
   }

   public final AppCompatTextView getRefurbishTextView() {
      AppCompatTextView refurbishTextView = this.refurbishTextView;
      if (refurbishTextView != null) {
         return refurbishTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("refurbishTextView");
         return null;
      }
   }

   public final CheckoutStepsView getStepsView() {
      CheckoutStepsView stepsView = this.stepsView;
      if (stepsView != null) {
         return stepsView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("stepsView");
         return null;
      }
   }

   public final TextView getShippingCostsTextView() {
      TextView versandkostenTextView = this.versandkostenTextView;
      if (versandkostenTextView != null) {
         return versandkostenTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("versandkostenTextView");
         return null;
      }
   }

   public final TextView getSubtotalTextView() {
      TextView zwischensummenTextView = this.zwischensummenTextView;
      if (zwischensummenTextView != null) {
         return zwischensummenTextView;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("zwischensummenTextView");
         return null;
      }
   }

   @OnClick
   public final void gotoInitialCartView() {
      // Back navigation is handed to the activity; without an activity the click does nothing.
      ComponentActivity activity = this.getActivity();
      if (activity != null) {
         activity.onBackPressed();
      }

   }

   /**
    * Puts the payment method code into the arguments, where onResume reads it when no state was
    * saved.
    */
   public static final class Factory {
      public final CartSummaryFragment create(PaymentMethodVariant paymentMethod) {
         Bundle args = new Bundle();
         args.putString("paymentMethod", paymentMethod.getCode());
         CartSummaryFragment fragment = new CartSummaryFragment();
         fragment.setArguments(args);
         return fragment;
      }

      private Factory() {
      }

      /**
       * The public constructor used by the static field; the marker argument is ignored.
       */
      public Factory(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * The id and image lists start empty, so they are non-null before gotoCheckOut fills them.
    */
   public CartSummaryFragment() {
      this.addressFragmentTag = "addressFragment";
      this.addressBundleKey = "addressBundleKey";
      this.productIds = CollectionsKt.emptyList();
      this.productImageUrls = CollectionsKt.emptyList();
   }
}
