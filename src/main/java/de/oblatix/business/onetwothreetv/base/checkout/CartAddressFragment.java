/*
 * onResume drives the address-and-payment step of checkout. The checkout button starts disabled,
 * login is confirmed, and the cached login response is copied into customerUpdate. Then payment
 * methods are fetched and the address form is placed in a child container. Payment variants become
 * radio buttons whose ids are the hash codes of their codes, and the checkout click maps the
 * checked id back the same way. A save from the form sends only the fields that differ from
 * customerUpdate and then updates the cached login data. Navigation goes out as ShowFragmentEvent
 * posts on the injected Bus.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentTransaction;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import analytics.Analytics;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.otto.Bus;

import cz.msebera.android.httpclient.Header;

import data.LoginStatusCallback;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodVariant;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PaymentMethodsResponse;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.DeliveryOptionMapper;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepAddressDataFragment;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import encoding.ResponseDecoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.collections.ArraysKt;

import okhttp3.Headers;

import callbacks.ApiCallback;

import navigation.NavigationListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Checkout step two: shows the editable address form as a child fragment and the payment choices,
 * then opens the summary, or PayPal's checkout page first when PayPal is chosen. It acts as the
 * form's NavigationListener, so save and cancel from the form come back here.
 */
public final class CartAddressFragment
    extends TVFragment
    implements NavigationListener
{
    private final String fragmentTag;
    /**
     * Key under which onSaveInstanceState writes addressBundle and under which
     * resolveAddressBundle looks in saved state or arguments.
     */
    private final String addressBundleKey;
    /**
     * Kept from onCreateView and reused for every later form build, including the one after a
     * cancel.
     */
    private Bundle savedInstanceState;
    private RegistrationStepAddressDataFragment addressFragment;
    /**
     * Snapshot of the address data last known to the server. It is filled from the login response
     * on each resume and replaced after each successful save; saveAddressChanges diffs against it
     * and drops the save while it is null.
     */
    private CustomerUpdate customerUpdate;
    /**
     * Form values from the last successful save, written out on state save. It stays null until a
     * save succeeds, and resolveAddressBundle treats a stored null like a missing key.
     */
    private Bundle addressBundle;
    /**
     * Set once the summary or PayPal's page is opened, so onDestroyView does not record an abandon
     * event when the user moved forward.
     */
    private boolean summaryOpened;
    public static final Companion companion;
    private Unbinder unbinder;
    /**
     * Set by CartAddressFragment$$InjectAdapter; the getters below throw if a field is read before
     * injection.
     */
    @Inject
    public OneTwoThreeApi api;
    @Inject
    public Bus bus;
    @Inject
    public PaypalApi paypalApi;
    /**
     * The view fields are set by CartAddressFragment_ViewBinding when onCreateView binds the
     * layout.
     */
    @BindView(ViewIds.stepsView)
    public CheckoutStepsView stepsView;
    @BindView(ViewIds.paymentRadioGroup)
    public RadioGroup paymentRadioGroup;
    @BindView(ViewIds.gotoCheckoutButton)
    public Button gotoCheckoutButton;

    /**
     * Runs on every resume. If the session is not known as logged in, it asks the API first and
     * fills nothing when the answer is no or the fragment is detached by then, so neither the form
     * nor the payment methods appear then.
     */
    private final void ensureLoggedIn()
    {
        // When the API already holds a login response, the form is filled at once without waiting
        // for a status check.
        if (!this.getApi().hasLoginResponse())
        {
            this.getApi().checkLoginStatus(new LoginStatusCallback()
            {

                @Override
                public void onResult(boolean isLoggedIn)
                {
                    if (!isLoggedIn || !CartAddressFragment.this.isAdded())
                    {
                        return;
                    }
                    CartAddressFragment.this.fillCustomerUpdateFromLogin();
                }
            });
        } else
        {
            fillCustomerUpdateFromLogin();
        }
    }

    /**
     * Variants currently shown as radio buttons, kept so getSelectedVariant can turn the checked
     * id back into a variant. It is empty until a load succeeds with status 0.
     */
    private List<PaymentMethodVariant> paymentMethodVariants = new ArrayList<PaymentMethodVariant>();

    private final void loadPaymentMethods()
    {
        // The progress dialog covers the screen until either callback below runs.
        final ProgressDialog progressDialog = ProgressDialog.show(this.requireActivity(), this.requireActivity().getString(StringIds.loadingTitle),
                this.getResources().getString(StringIds.loadingPaymentMethods));
        OneTwoThreeApi api = this.getApi();
        api.getCart().loadPaymentMethods(new ApiCallback<PaymentMethodsResponse>(PaymentMethodsResponse.class)
                  {
                      @Override
                      public void onFailure(int statusCode, Headers headers, String body, Throwable throwable)
                      {
                          Intrinsics.checkNotNullParameter(headers, "headers");
                          Intrinsics.checkNotNullParameter(body, "body");
                          Intrinsics.checkNotNullParameter(throwable, "throwable");
                          if (!CartAddressFragment.this.isAdded())
                          {
                              return;
                          }
                          progressDialog.dismiss();
                      }


                      @Override
                      public void onSuccess(PaymentMethodsResponse result)
                      {
                          Intrinsics.checkNotNullParameter(result, "result");
                          if (!CartAddressFragment.this.isAdded())
                          {
                              return;
                          }
                          if (progressDialog.isShowing())
                          {
                              progressDialog.dismiss();
                          }
                          // The button is enabled on any success while attached, even when the
                          // status is not 0. On a first load with another status the list stays
                          // empty, so a click shows the no-selection toast.
                          getGotoCheckoutButton().setEnabled(true);
                          if (CartAddressFragment.this.getActivity() == null)
                          {
                              return;
                          }
                          if (result.getStatusCode() == 0)
                          {
                              // The cleaned array is copied into a mutable list that replaces the
                              // previous variants.
                              CartAddressFragment.this.paymentMethodVariants = ArraysKt.toMutableList(PriceFormatter.cleanUpPaymentMethodsVariants(result.getPaymentMethodsVariant()));
                              addPaymentRadioButtons(CartAddressFragment.this.paymentMethodVariants);
                          }
                      }
                  }, this.getActivity());
    }

    private final void addPaymentRadioButtons(List<PaymentMethodVariant> list)
    {
        // Clearing the check and the old buttons first lets the load that follows each resume
        // rebuild the group without stacking duplicate buttons.
        this.getPaymentRadioGroup().clearCheck();
        this.getPaymentRadioGroup().removeAllViews();
        for (PaymentMethodVariant option : list)
        {
            RadioButton radioButton = new AppCompatRadioButton(this.requireContext());
            // The button id is derived from the variant name so the selection can be mapped back later.
            radioButton.setId(option.getCode().hashCode());
            radioButton.setText(PaymentMethodVariant.describeCode(option.getCode()));
            // The 20 dp left margin becomes pixels for the current screen density.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DimensionUtils.DpConverter dpConverter = DimensionUtils.converter;
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            params.leftMargin = dpConverter.dpToPx(context, 20);
            radioButton.setLayoutParams(params);
            this.getPaymentRadioGroup().addView(radioButton);
        }
        RadioGroup paymentRadioGroup = this.getPaymentRadioGroup();
        // The first variant is checked by default when the list is not empty.
        if (list.isEmpty())
        {
            return;
        }
        PaymentMethodVariant firstVariant = kotlin.collections.CollectionsKt.first(list);
        // The id to check is recomputed from the first code's hashCode, so it matches the id set
        // in the loop.
        paymentRadioGroup.check(firstVariant.getCode().hashCode());
    }

    private final void fillCustomerUpdateFromLogin()
    {
        try
        {
            if (false)
            {
                throw (NotLoggedInException) null;
            }
            // The snapshot mirrors the cached login response, so a later save can send only the
            // fields the user changed.
            LoginResponse response = this.getApi().requireLoginResponse();
            Intrinsics.checkNotNullExpressionValue(response, "api.loginResponse");
            CustomerUpdate update = new CustomerUpdate();
            this.customerUpdate = update;
            update.setDeliveryOption(response.getDeliveryOption());
            update.setEmail(response.getEmail());
            update.setPhoneNumber(response.getPhone1());
            update.setInvoiceCountry(response.getInvoiceCountry());
            update.setInvoiceCity(response.getInvoiceCity());
            update.setInvoiceZip(response.getInvoiceZipcode());
            update.setInvoiceStreet(response.getInvoiceStreet());
            update.setInvoiceStreetNumber(response.getInvoiceStreetNumber());
            update.setDeliveryCity(response.getDeliveryCity());
            update.setDeliveryStreet(response.getDeliveryStreet());
            update.setDeliveryStreetNumber(response.getDeliveryStreetNumber());
            update.setDeliveryZip(response.getDeliveryZipcode());
            update.setDeliveryCountry(response.getDeliveryCountry());
            update.setEmail(response.getEmail());
            // Payment methods load and the form is placed only after the snapshot is set, so a
            // save from this form finds customerUpdate filled.
            this.loadPaymentMethods();
            this.showAddressForm(this.savedInstanceState);
            return;
        } catch (NotLoggedInException e)
        {
            // A missing response here, after login was confirmed, is turned into an unchecked
            // exception.
            throw new IllegalStateException("user logged in but LoginResponse is null", e);
        }
    }

    private final void addAddressFragment(Bundle bundle)
    {
        // Each call builds a new form and replaces whatever sits in the container. Resumes and
        // cancels therefore swap the form instead of stacking forms.
        RegistrationStepAddressDataFragment instance = RegistrationStepAddressDataFragment.companion.newInstance(false, true, this.resolveAddressBundle(bundle));
        this.addressFragment = instance;
        RegistrationStepAddressDataFragment fragment = this.addressFragment;
        if (fragment != null)
        {
            // Registering this fragment routes the form's save, cancel, next and back requests to
            // the NavigationListener methods below.
            fragment.setNavigationListener(this);
        }

        RegistrationStepAddressDataFragment addFragment = this.addressFragment;
        if (addFragment != null)
        {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.replace(ViewIds.addressFragmentContainer, addFragment, this.fragmentTag);
            // commit schedules the transaction, so the form is attached on a later pass of the
            // main thread, not before this method returns.
            transaction.commit();
        }
    }

    private final void saveAddressChanges(final Bundle bundle)
    {
        // The delivery option arrives as a name and defaults to "invoice" when the key is absent;
        // DeliveryOptionMapper turns it into the stored option value.
        String deliveryOptionName = bundle.getString("RegistrationStepLoginDataFragment_DeliveryOption", "invoice");
        CustomerUpdate data = this.customerUpdate;
        if (data == null)
        {
            return;
        }
        try
        {
            if (false)
            {
                throw (NotLoggedInException) null;
            }
            // Customer id and email come from the login response and the phone number from the
            // snapshot, not from the form. Each address field comes from the bundle, and a missing
            // key reads as an empty string.
            final CustomerUpdate newUpdate = new CustomerUpdate();
            newUpdate.setCustomerid(this.getApi().requireLoginResponse().getCustomerId());
            newUpdate.setEmail(this.getApi().requireLoginResponse().getEmail());
            newUpdate.setPhoneNumber(data.getPhoneNumber());
            DeliveryOptionMapper deliveryOptionMapper = DeliveryOptionMapper.instance;
            Intrinsics.checkNotNullExpressionValue(deliveryOptionName, "deliveryOptionName");
            newUpdate.setDeliveryOption(deliveryOptionMapper.fromName(deliveryOptionName));
            newUpdate.setInvoiceCity(bundle.getString("RegistrationStepLoginDataFragment_InvoiceCity", ""));
            newUpdate.setInvoiceStreet(bundle.getString("RegistrationStepLoginDataFragment_InvoiceStreet", ""));
            newUpdate.setInvoiceStreetNumber(bundle.getString("RegistrationStepLoginDataFragment_InvoiceStreetNr", ""));
            newUpdate.setInvoiceZip(bundle.getString("RegistrationStepLoginDataFragment_InvoiceZip", ""));
            newUpdate.setInvoiceCountry(bundle.getString("RegistrationStepLoginDataFragment_InvoiceCountry", ""));
            newUpdate.setDeliveryCity(bundle.getString("RegistrationStepLoginDataFragment_OtherCity", ""));
            newUpdate.setDeliveryStreet(bundle.getString("RegistrationStepLoginDataFragment_OtherStreet", ""));
            newUpdate.setDeliveryStreetNumber(bundle.getString("RegistrationStepLoginDataFragment_OtherStreetNr", ""));
            newUpdate.setDeliveryZip(bundle.getString("RegistrationStepLoginDataFragment_OtherZip", ""));
            newUpdate.setDeliveryCountry(bundle.getString("RegistrationStepLoginDataFragment_OtherCountry", ""));
            // getChanges compares the snapshot with the new update. The customer id is then added
            // to the request whatever changed.
            Map<String, String> difference = data.getChanges(newUpdate);
            Intrinsics.checkNotNullExpressionValue(difference, "data.getChanges(update)");
            String customerId = this.getApi().requireLoginResponse().getCustomerId();
            Intrinsics.checkNotNullExpressionValue(customerId, "api.loginResponse.customerId");
            difference.put("customerid", customerId);
            this.getApi().updateCustomer(difference, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class)
                      {
                          @Override
                          public void onFailure(int statusCode, Headers headers, String body, Throwable throwable)
                          {
                              Intrinsics.checkNotNullParameter(headers, "headers");
                              Intrinsics.checkNotNullParameter(body, "body");
                              Intrinsics.checkNotNullParameter(throwable, "throwable");
                              // A failure goes only to the base callback's handling. No local
                              // state changes, so customerUpdate and addressBundle keep their
                              // previous values.
                              super.onFailure(statusCode, headers, body, throwable);
                              if (!CartAddressFragment.this.isAdded())
                              {
                                  return;
                              }
                          }

                          @Override
                          public void onSuccess(CustomerUpdateResponse response)
                          {
                              if (!CartAddressFragment.this.isAdded())
                              {
                                  return;
                              }
                              // Status "0" takes the success path and "14" shows the rejected
                              // message. Any other status, or a null response, shows the generic
                              // failure message.
                              if (Intrinsics.areEqual(response == null ? null : response.getStatusCode(), "0"))
                              {
                                  try
                                  {
                                      if (false)
                                      {
                                          throw (NotLoggedInException) null;
                                      }
                                      final LoginResponse loginResponse = CartAddressFragment.this.getApi().requireLoginResponse();
                                      Intrinsics.checkNotNullExpressionValue(loginResponse, "api.loginResponse");
                                      // Writes the saved values into the cached login response so
                                      // later screens see the new address. The copy in
                                      // customerUpdate is refreshed too, so a second save is
                                      // compared against the saved values.
                                      loginResponse.setEmail(newUpdate.getEmail());
                                      loginResponse.setPhone1(newUpdate.getPhoneNumber());
                                      loginResponse.setInvoiceCity(newUpdate.getInvoiceCity());
                                      loginResponse.setInvoiceStreet(newUpdate.getInvoiceStreet());
                                      loginResponse.setInvoiceStreetNumber(newUpdate.getInvoiceStreetNumber());
                                      loginResponse.setInvoiceZipcode(newUpdate.getInvoiceZip());
                                      loginResponse.setInvoiceCountry(newUpdate.getInvoiceCountry());
                                      loginResponse.setDeliveryCity(newUpdate.getDeliveryCity());
                                      loginResponse.setDeliveryStreet(newUpdate.getDeliveryStreet());
                                      loginResponse.setDeliveryStreetNumber(newUpdate.getDeliveryStreetNumber());
                                      loginResponse.setDeliveryZipcode(newUpdate.getDeliveryZip());
                                      loginResponse.setDeliveryCountry(newUpdate.getDeliveryCountry());
                                      Number deliveryOption = newUpdate.getDeliveryOption();
                                      Intrinsics.checkNotNullExpressionValue(deliveryOption, "update.deliveryOption");
                                      loginResponse.setDeliveryOption(deliveryOption.intValue());
                                      CartAddressFragment.this.getApi().setLoginResponse(loginResponse);
                                      CartAddressFragment.this.customerUpdate = newUpdate;
                                      CartAddressFragment.this.addressBundle = bundle;
                                      Toast.makeText(CartAddressFragment.this.requireContext(), "Adresse erfolgreich geändert", Toast.LENGTH_LONG).show();
                                  } catch(NotLoggedInException e)
                                  {
                                      e.printStackTrace();
                                  }
                              } else if (Intrinsics.areEqual(response == null ? null : response.getStatusCode(), "14"))
                              {
                                  Toast.makeText(CartAddressFragment.this.getActivity(), StringIds.addressChangeRejected, Toast.LENGTH_LONG).show();
                              } else
                              {
                                  Toast.makeText(CartAddressFragment.this.getActivity(), StringIds.addressChangeFailed, Toast.LENGTH_LONG).show();
                              }
                          }
                      });
        } catch (NotLoggedInException e)
        {
            throw new IllegalStateException("user logged in but LoginResponse is null", e);
        }
    }

    private final Bundle resolveAddressBundle(Bundle bundle)
    {
        // Saved state wins over arguments. Only when no saved state is given are the arguments
        // searched for the address key.
        Bundle state = bundle == null ? this.getArguments() : bundle;
        if (state != null && state.containsKey(this.addressBundleKey))
        {
            Bundle savedAddressBundle = state.getBundle(this.addressBundleKey);
            if (savedAddressBundle != null)
            {
                return savedAddressBundle;
            }
        }
        // The fallback builds the form's bundle from the cached login response. For example, a
        // fragment from Companion.newInstance with no saved state has empty arguments, so its form
        // starts here.
        RegistrationStepAddressDataFragment.Companion companion = RegistrationStepAddressDataFragment.companion;
        LoginResponse response = this.getApi().requireLoginResponse();
        Intrinsics.checkNotNullExpressionValue(response, "api.loginResponse");
        return companion.toBundle(response);
    }

    private final PaymentMethodVariant getSelectedVariant()
    {
        // RadioGroup reports -1 when nothing is checked, which matches no variant's id, so the
        // method returns null.
        int checkedId = this.getPaymentRadioGroup().getCheckedRadioButtonId();
        for (PaymentMethodVariant candidate : paymentMethodVariants)
        {
            if (candidate.getCode().hashCode() == checkedId)
            {
                return candidate;
            }
        }
        return null;
    }

    private final void proceedToCheckout()
    {
        PaymentMethodVariant methodVariant = getSelectedVariant();
        if (methodVariant == null)
        {
            Toast.makeText(this.requireContext(), StringIds.noPaymentMethodSelected, Toast.LENGTH_LONG).show();
            return;
        }
        // Code "P" takes the PayPal route, where summaryOpened is set only once the token response
        // arrives. Every other code opens the summary directly with the chosen variant.
        if (methodVariant.getCode().equals("P"))
        {
            this.openPaypal();
            return;
        }
        // Set before posting, so the onDestroyView that follows the switch skips the abandon
        // event.
        summaryOpened = true;
        CartSummaryFragment fragment = CartSummaryFragment.factory.create(methodVariant);
        Bus bus = this.getBus();
        bus.post(new events.ShowFragmentEvent(fragment, true, true));
    }

    /**
     * Gets a checkout token for the cart's total from PayPal and opens PayPal's checkout page with
     * it; that page leads on to the summary.
     */
    private final void openPaypal()
    {
        this.paypalApi.requestCheckoutToken(this.getApi().getCart(), new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    Bundle args = new Bundle();
                    // The response body is decoded to text and parsed into a map by
                    // PriceFormatter. Its TOKEN entry becomes PaypalFragment's token argument.
                    args.putString("token", PriceFormatter.parseResponse(ResponseDecoder.decode(responseBody)).get("TOKEN"));
                    PaypalFragment fragment = new PaypalFragment();
                    fragment.setArguments(args);
                    summaryOpened = true;
                    CartAddressFragment.this.getBus().post(new events.ShowFragmentEvent(fragment, true, true));
                } catch (UnsupportedEncodingException e)
                {
                    // An encoding failure while decoding is rethrown as an unchecked exception.
                    throw new IllegalStateException("Encoding problems", e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e)
            {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle saveInstanceState)
    {

        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(LayoutIds.fragmentCartAddress, container, false);
        Unbinder ref = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(ref, "bind(this, view)");
        this.unbinder = ref;
        // The saved state is only stored here. The form is built later, from onResume once login
        // data is ready, and again from onCancelRequested.
        this.savedInstanceState = saveInstanceState;
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Any view teardown before summaryOpened was set records the abandon event, whatever
        // caused it.
        if (summaryOpened)
        {
            return;
        }
        Analytics.instance.trackEvent("cart_abandon_yourdata");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.instance.trackScreen("cart_yourdata");
        // The button stays disabled until payment methods load, so a click cannot start checkout
        // against a list that is still loading.
        getGotoCheckoutButton().setEnabled(false);
        // Each resume repeats the login check, rebuilds the snapshot, reloads payment methods and
        // replaces the form.
        this.ensureLoggedIn();
        getStepsView().showStep2();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBundle(this.addressBundleKey, this.addressBundle);
    }

    private final void showAddressForm(Bundle bundle)
    {
        this.addAddressFragment(bundle);
    }

    @OnClick
    public final void gotoCheckOut()
    {
        this.proceedToCheckout();
    }

    @OnClick
    public final void gotoInitialCartView()
    {
        // Back goes through the activity's own back handling; nothing happens while the fragment
        // is detached.
        ComponentActivity activity = this.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.onBackPressed();
    }

    @Override
    public void onCancelRequested()
    {
        // Cancel rebuilds the form from the state kept at onCreateView, so unsaved edits are
        // dropped. With no saved state the values come from the cached login response, which a
        // successful save has already updated.
        this.addAddressFragment(this.savedInstanceState);
    }

    @Override
    public void onSaveRequested(Bundle bundle)
    {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.saveAddressChanges(bundle);
    }

    @Override
    public void onNextRequested(Bundle bundle)
    {
        // Next and back requests from the form are accepted but do nothing on this screen.
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    @Override
    public void onBackRequested(Bundle bundle)
    {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    /**
     * Each getter below returns its field or throws UninitializedPropertyAccessException when the
     * field is null; the return after the throw is never reached.
     */
    public final OneTwoThreeApi getApi()
    {
        OneTwoThreeApi result = this.api;
        if (result != null)
        {
            return result;
        }
        Intrinsics.throwUninitializedPropertyAccessException("api");
        return null;
    }

    public final Bus getBus()
    {
        Bus result = this.bus;
        if (result != null)
        {
            return result;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bus");
        return null;
    }

    /**
     * The view getters throw before onCreateView has bound the layout.
     */
    public final CheckoutStepsView getStepsView()
    {
        CheckoutStepsView result = this.stepsView;
        if (result != null)
        {
            return result;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stepsView");
        return null;
    }

    public final RadioGroup getPaymentRadioGroup()
    {
        RadioGroup result = this.paymentRadioGroup;
        if (result != null)
        {
            return result;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paymentRadioGroup");
        return null;
    }

    public final Button getGotoCheckoutButton()
    {
        Button result = this.gotoCheckoutButton;
        if (result != null)
        {
            return result;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gotoCheckoutButton");
        return null;
    }

    public CartAddressFragment()
    {
        // The child fragment tag and the state key are fixed per instance.
        this.fragmentTag = "addressFragment";
        this.addressBundleKey = "addressBundleKey";
    }

    static
    {
        companion = new Companion((DefaultConstructorMarker)null);
    }

    /**
     * Attaches an empty arguments bundle. resolveAddressBundle then finds no address key there and
     * starts the form from the login response unless saved state has one.
     */
    public static final class Companion { public final CartAddressFragment newInstance()
    {
        Bundle args = new Bundle();
        CartAddressFragment fragment = new CartAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }
        private Companion() {

        }
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
