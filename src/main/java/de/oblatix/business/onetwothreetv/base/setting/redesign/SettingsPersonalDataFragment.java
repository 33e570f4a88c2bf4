/*
 * Shows the logged-in customer's personal data, invoice address and shipping choice, and lets the
 * user change the shipping choice. onCreateView binds the views and wires the three edit buttons,
 * which post ShowFragmentEvent on the bus to open other screens. onResume fills the views from the
 * cached LoginResponse and selects the radio button for its delivery option before it attaches the
 * change listener. Choosing "other address" or "invoice address" sends a customer update to the
 * server, and a success response writes the new option back into the cached LoginResponse that
 * onResume reads.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

import de.oblatix.business.onetwothreetv.base.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.checkout.DeliveryInvoiceFragment;
import de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment;
import de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kotlin.text.StringsKt;

import okhttp3.Headers;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

/**
 * Fragment of the new Design.
 */
public final class SettingsPersonalDataFragment extends TVFragment {

    /**
     * Filled by the generated inject adapter before the fragment is used; both must be present
     * before onResume runs.
     */
    @Inject public OneTwoThreeApi api;
    @Inject public Bus bus;

    @BindView(R.id.customerNumberTextView) public TextView customerNumberTextView;
    @BindView(R.id.nicknameTextView) public TextView nicknameTextView;

    @BindView(R.id.emailTextView) public TextView emailTextView;
    @BindView(R.id.telephoneTextView) public TextView telephoneTextView;

    @BindView(R.id.surnameTextView) public TextView surnameTextView;
    @BindView(R.id.nameTextView) public TextView nameTextView;
    @BindView(R.id.personalDataBirthdayTextView) public TextView birthdayTextView;
    @BindView(R.id.salutationTextView) public TextView salutationTextView;

    @BindView(R.id.invoiceStreetTextView) public TextView invoiceStreetTextView;
    @BindView(R.id.invoiceHouseNumberTextView) public TextView invoiceHouseNumberTextView;
    @BindView(R.id.invoiceExtraTextView) public TextView invoiceExtraTextView;
    @BindView(R.id.invoiceZipTextView) public TextView invoiceZipTextView;
    @BindView(R.id.invoiceCityTextView) public TextView invoiceCityTextView;
    @BindView(R.id.invoiceCountryTextView) public TextView invoiceCountryTextView;

    @BindView(R.id.shippingStreetTextView) public TextView shippingStreetTextView;
    @BindView(R.id.shippingHouseNumberTextView) public TextView shippingHouseNumberTextView;
    @BindView(R.id.shippingExtraTextView) public TextView shippingExtraTextView;
    @BindView(R.id.shippingZipTextView) public TextView shippingZipTextView;
    @BindView(R.id.shippingCityTextView) public TextView shippingCityTextView;
    @BindView(R.id.shippingCountryTextView) public TextView shippingCountryTextView;

    @BindView(R.id.shippingPackstationNumberTextView) public TextView shippingPackstationNumberTextView;
    @BindView(R.id.shippingDHLNumberTextView) public TextView shippingDHLNumberTextView;

    @BindView(R.id.shippingRadioGroup) public RadioGroup shippingRadioGroup;
    @BindView(R.id.shippingContentView) public View shippingContentView;
    @BindView(R.id.shippingContentPackstationView) public View shippingContentPackstationView;
    /**
     * Not bound by ButterKnife; it is looked up in onCreateView because the click handler and
     * onShippingOptionChanged need it.
     */
    public AppCompatImageButton shippingDataChangeButton;

    /**
     * Kept from ButterKnife.bind so onDestroy can release the bound views.
     */
    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.setting_screen, container, false);

        // Binding must happen before any @BindView field is read, including in onResume.
        unbinder = ButterKnife.bind(this, view);
        AppCompatImageButton changeAccountDataButton = view.findViewById(R.id.change_account_data_button);
        changeAccountDataButton.setOnClickListener(v -> {
            openChangeAccountData();
        });
        AppCompatImageButton changeInvoiceAddressButton = view.findViewById(R.id.invoice_data_button);
        changeInvoiceAddressButton.setOnClickListener(v -> {
            openInvoiceAddress();
        });
        shippingDataChangeButton = view.findViewById(R.id.shipping_data_button);
        shippingDataChangeButton.setOnClickListener(v -> {
            onShippingDataClick();
        });
        return view;
    }

    private void openInvoiceAddress() {
        bus.post(new ShowFragmentEvent(DeliveryInvoiceFragment.newInstance(), true, true));
    }

    private void openChangeAccountData() {
        bus.post(new ShowFragmentEvent(ChangeAccountDataFragment.Companion.newInstance(), true, true));
    }

    /**
     * Constants for the three radio buttons; onShippingOptionChanged, applyDeliveryOption and
     * onShippingDataClick compare against them to tell the shipping modes apart.
     */
    private static final int invoiceRadioButtonId = R.id.shipping_invoice_address_radio_button;
    private static final int otherAddressRadioButtonId = R.id.shipping_other_address_radio_button;
    private static final int packstationRadioButtonId = R.id.shipping_packstation_address_radio_button;

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Detached first so that shippingRadioGroup.check in applyDeliveryOption does not run
        // onShippingOptionChanged and send a server update or open the packstation screen just
        // from showing the stored option.
        shippingRadioGroup.setOnCheckedChangeListener(null);

        // When no login response is cached, nothing is filled and the listener stays detached, so
        // the radio group does not react to changes.
        LoginResponse response = api.requireLoginResponse();

        if (response != null) {
            salutationTextView.setText(response.getSalutation());
            nameTextView.setText(response.getFirstname());
            surnameTextView.setText(response.getSurname());
            birthdayTextView.setText(response.getBirthdate());
            customerNumberTextView.setText(response.getCustomerId());
            emailTextView.setText(response.getEmail());
            nicknameTextView.setText(response.getUsername());
            telephoneTextView.setText(response.getPhone1());

            // invoice

            invoiceStreetTextView.setText(response.getInvoiceStreet());
            invoiceHouseNumberTextView.setText(response.getInvoiceStreetNumber());
            // Empty or blank optional parts show "-"; street and house number are set as they are.
            invoiceExtraTextView.setText(valueOrDash(response.getInvoiceAdditional()));

            invoiceZipTextView.setText(valueOrDash(response.getInvoiceZipcode()));
            invoiceCityTextView.setText(valueOrDash(response.getInvoiceCity()));
            invoiceCountryTextView.setText(valueOrDash(response.getInvoiceCountry()));

            // shipping

            bindShippingAddress();

            // Must come after bindShippingAddress so the address views already hold the delivery
            // data when they are made visible.
            applyDeliveryOption(response);

            // Reattached only after the stored option is applied, so only user selections reach
            // onShippingOptionChanged.
            shippingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onShippingOptionChanged(checkedId));
        }
    }

    /**
     * Reads the cached login response again on each call, so it shows changes made by
     * normalizeShippingData just before.
     */
    private void bindShippingAddress() {
        LoginResponse response = api.requireLoginResponse();

        if (response != null) {
            shippingStreetTextView.setText(valueOrDash(response.getDeliveryStreet()));
            shippingHouseNumberTextView.setText(valueOrDash(response.getDeliveryStreetNumber()));
            shippingExtraTextView.setText(valueOrDash(response.getDeliveryAdditional()));
            shippingZipTextView.setText(valueOrDash(response.getDeliveryZipcode()));
            shippingCityTextView.setText(valueOrDash(response.getDeliveryCity()));
            shippingCountryTextView.setText(valueOrDash(response.getDeliveryCountry()));
        }
    }

    private void bindPackstationFields() {
        // The packstation number and DHL number are stored in the delivery street and street
        // number fields of the login response.
        shippingPackstationNumberTextView.setText(api.requireLoginResponse().getDeliveryStreet());
        shippingDHLNumberTextView.setText(api.requireLoginResponse().getDeliveryStreetNumber());
    }

    /**
     * Example: selecting the other-address button copies the invoice address into delivery when
     * the delivery zip is blank, shows the address block and the edit button, and sends option 0.
     * Selecting packstation only opens DeliveryPackstationFragment and sends nothing from here.
     * Any other id, in practice the invoice button, hides both blocks and the edit button and
     * sends option 1.
     */
    private void onShippingOptionChanged(int checkedId) {
        if (checkedId == otherAddressRadioButtonId) {
            normalizeShippingData();
            bindShippingAddress();
            setShippingContentVisible(true);
            shippingDataChangeButton.setVisibility(View.VISIBLE);
            updateDeliveryOption(0);
        } else if (checkedId == packstationRadioButtonId) {
            bus.post(new ShowFragmentEvent(DeliveryPackstationFragment.newInstance(), true, true));
        } else {
            shippingContentPackstationView.setVisibility(View.GONE);
            shippingContentView.setVisibility(View.GONE);
            shippingDataChangeButton.setVisibility(View.GONE);
            updateDeliveryOption(1);
        }
    }

    /**
     * Maps the stored option to a radio button and shows the matching block. Example: option 2
     * checks the packstation button, fills the packstation fields and shows that block; an unknown
     * value such as 5 falls to the default and is shown like option 1, the invoice address, with
     * both blocks hidden.
     */
    private void applyDeliveryOption(LoginResponse response) {
        int deliveryOption = response.getDeliveryOption();
        final int checkedId;

        // 0 = other address, 1 = invoice address, 2 = packstation
        switch (deliveryOption) {
            case 0:
                checkedId = otherAddressRadioButtonId;
                break;
            case 2:
                checkedId = packstationRadioButtonId;
                break;
            case 1:
            default:
                checkedId = invoiceRadioButtonId;
                break;
        }

        shippingRadioGroup.check(checkedId);

        if (checkedId == otherAddressRadioButtonId) {
            setShippingContentVisible(true);
        } else {
            if (checkedId == packstationRadioButtonId) {
                bindPackstationFields();
                // Passing false shows the packstation view and hides the address view.
                setShippingContentVisible(false);
            } else {
                // defaults to invoice address
                shippingContentView.setVisibility(View.GONE);
                shippingContentPackstationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The two blocks are never shown together: true shows the address block, false shows the
     * packstation block.
     */
    private void setShippingContentVisible(boolean showAddress) {
        shippingContentPackstationView.setVisibility(showAddress ? View.GONE : View.VISIBLE);
        shippingContentView.setVisibility(showAddress ? View.VISIBLE : View.GONE);
    }

    /**
     * With the invoice button checked the edit button does nothing; onShippingOptionChanged also
     * hides it in that case.
     */
    private void onShippingDataClick() {
        if (otherAddressRadioButtonId == shippingRadioGroup.getCheckedRadioButtonId()) {
            bus.post(new ShowFragmentEvent(DeliveryOtherAdressFragment.newInstance(), true, true));
        } else if (packstationRadioButtonId == shippingRadioGroup.getCheckedRadioButtonId()) {
            bus.post(new ShowFragmentEvent(DeliveryPackstationFragment.newInstance(), true, true));
        }
    }

    /**
     * Shows a blocking progress dialog and posts the customer id and new delivery option to the
     * server. The cached login response is only changed on a success response.
     */
    private void updateDeliveryOption(int deliveryOption) {
        // do update
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                getString(R.string.loading), getResources().getString(R.string.please_wait));

        final CustomerUpdate update = new CustomerUpdate();
        update.setCustomerid(api.requireLoginResponse().getCustomerId());
        update.setDeliveryOption(deliveryOption);

        Map<String, String> params = new HashMap<>();
        params.put("customerid", api.requireLoginResponse().getCustomerId());
        // The option is sent as its decimal text, for example "0" or "1".
        params.put("delivery_option", update.getDeliveryOption().toString());

        // The address is sent only for option 0; it is read from the displayed text views, so a
        // field that shows "-" is sent as "-".
        if (deliveryOption == 0) {
            params.put("delivery_city", shippingCityTextView.getText().toString());
            params.put("delivery_street", shippingStreetTextView.getText().toString());
            params.put("delivery_street_number", shippingHouseNumberTextView.getText().toString());
            params.put("delivery_additional", shippingExtraTextView.getText().toString());
            params.put("delivery_zip", shippingZipTextView.getText().toString());
            params.put("delivery_country", shippingCountryTextView.getText().toString());
        }

        api.updateCustomer(params, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {
            @Override
            public void onFailure(int statusCode, Headers headers, String body, Throwable throwable) {
                super.onFailure(statusCode, headers, body, throwable);

                // The response can arrive after the fragment is detached; in that case the method
                // returns before it touches the dialog, the resources or the activity.
                if (!isAdded())
                    return;

                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(CustomerUpdateResponse result) {

                if (!isAdded())
                    return;

                progressDialog.dismiss();

                Log.d("update", result.getStatusCode() + " - " + result.getStatusMessage());

                String statusCode = result.getStatusCode();
                // Status "0" means success, and the new option is stored in the cached login
                // response so the next onResume selects it. Status "1" and all other codes only
                // show an error toast; the radio button keeps the user's choice.
                if ("0".equals(statusCode)) {
                    LoginResponse response = api.requireLoginResponse();

                    response.setDeliveryOption(update.getDeliveryOption().intValue());
                } else if ("1".equals(statusCode)) {
                    Toast.makeText(getActivity(), R.string.save_credit_card_update_error, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), R.string.checkout_update_error, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * When the cached delivery zip is null or blank, the invoice address is copied into the
     * delivery fields of the cached login response, so an empty other address starts from the
     * invoice address.
     */
    private void normalizeShippingData() {
        LoginResponse response = api.requireLoginResponse();

        if (response != null) {
            String deliveryZipcode = response.getDeliveryZipcode();
            if (deliveryZipcode == null || StringsKt.isBlank(deliveryZipcode)) {
                response.copyInvoiceAddressToDelivery();
            }
        }
    }

    /**
     * isBlank treats whitespace-only text as empty, so both null and "  " become "-" while " x" is
     * kept.
     */
    private String valueOrDash(String value) {
        return value == null || StringsKt.isBlank(value) ? "-" : value;
    }

    public SettingsPersonalDataFragment() {
        // empty
    }

    /**
     * Creates the fragment with no arguments; dependencies are injected separately.
     */
    public static SettingsPersonalDataFragment newInstance() {
        return new SettingsPersonalDataFragment();
    }
}
