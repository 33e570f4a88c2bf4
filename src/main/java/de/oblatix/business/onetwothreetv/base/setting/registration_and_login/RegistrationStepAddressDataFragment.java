/*
 * Runs the address step of registration, or an address edit screen when the arguments say so,
 * using child fragments: an invoice address form that is always shown, plus either a second
 * address form or a packstation form picked by a radio group. Each onResume reads the arguments,
 * recreates both address forms and mounts the invoice form. As each child reports ready through
 * onFragmentReady, its fields are filled from the arguments, and the invoice callback also
 * restores the radio choice, which mounts the matching delivery form. Save runs a fresh
 * FormValidator over the forms that match the current choice. onSubmit packs the invoice fields,
 * the delivery option and its fields into a Bundle under the keys the Companion writes from a
 * LoginResponse, and hands it to the NavigationListener.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.StringIds;
import bb.ViewHelper;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages;
import de.oblatix.business.onetwothreetv.base.setting.AddressInputFragment;
import de.oblatix.business.onetwothreetv.base.setting.AddressInputListener;

import navigation.NavigationHost;
import navigation.NavigationListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import validation.FormValidator;
import validation.ValidationError;

/**
 * Acts as its own validation listener and as the listener of each child form, so validation errors
 * and child readiness both come back through the methods below.
 */
public final class RegistrationStepAddressDataFragment extends Fragment implements NavigationHost, FormValidator.FormValidatorListener, AddressInputListener {

    public static final Companion companion = new Companion(null);
    /**
     * These ids are compared against getCheckedRadioButtonId. INVOICE_RADIO_ID is only used to
     * disable its button, since any id other than the two delivery radios is treated as invoice.
     */
    private static final int INVOICE_RADIO_ID = ViewIds.invoiceRadio;
    private static final int OTHER_RADIO_ID = ViewIds.otherRadio;
    private static final int PACKSTATION_RADIO_ID = ViewIds.packstationRadio;
    @BindView(ViewIds.backButton) public Button backButton;
    @BindView(ViewIds.descriptionTextView) public AppCompatTextView descriptionTextView;
    /**
     * Recreated by applyConfig on every resume and cleared in onPause, so it is null between a
     * pause and the next resume, and also when the fragment has no arguments.
     */
    private AddressInputFragment invoiceAddressFragment;
    @BindView(ViewIds.moderatorImageView) public AppCompatImageView moderatorImageView;
    /**
     * Used when the arguments carry no moderator id; applyModerator overwrites it from the
     * arguments on each resume.
     */
    private String moderatorId = "7";
    /**
     * May stay null, in which case onSubmit and goBackAction do nothing.
     */
    private NavigationListener navigationListener;
    @BindView(ViewIds.paymentDescriptionTextView) public AppCompatTextView paymentDescriptionTextView;
    @BindView(ViewIds.paymentTitleTextView) public AppCompatTextView paymentTitleTextView;
    /**
     * Created once with the fragment and kept across pauses, unlike the two address forms. Its
     * listener is set each time it is mounted.
     */
    private DeliveryPackstationFragment packstationFragment = DeliveryPackstationFragment.newInstance(true);
    @BindView(ViewIds.saveButton) public Button saveButton;
    @BindView(ViewIds.shippingAddressPlaceHolderLayout) public View shippingAddressPlaceHolderLayout;
    @BindView(ViewIds.shippingRadioGroup) public RadioGroup shippingRadioGroup;
    @BindView(ViewIds.titleTextView) public AppCompatTextView titleTextView;
    /**
     * Replaced by a new instance on every save attempt in attachValidators, so it only holds what
     * the latest attempt attached.
     */
    private FormValidator validator;
    private AddressInputFragment otherAddressFragment;
    private Unbinder unbinder;
    /**
     * Holds one of "invoice", "other" or "packstation". It is set only by onShippingOptionChanged
     * and is read by putDeliveryState, which also uses it to choose which delivery fields to
     * include.
     */
    private String deliveryOption = "invoice";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Unbinder b;

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View v = inflater.inflate(LayoutIds.registrationStepAddressData, container, false);

        // Binds the @BindView fields. The Unbinder is kept so that onDestroyView can release them.
        b = ButterKnife.bind(this, v);

        Intrinsics.checkNotNullExpressionValue(b, "bind(this, view)");
        this.unbinder = b;
        // Every check of a radio button, whether by the user or by restoreDeliveryOption, goes
        // through onShippingOptionChanged, which mounts the matching child form and updates
        // deliveryOption.
        getShippingRadioGroup().setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RegistrationStepAddressDataFragment.this.onShippingOptionChanged(checkedId);
        });
        return v;
    }

    @Override
    public void onSubmit() {
        Bundle data;
        // The listener may be set through setListener or setNavigationListener. Only
        // the first of these rejects null.
        NavigationListener navigationListener = this.navigationListener;
        if (navigationListener != null) {
            // The bundle is built from the live child forms at this moment. For example, with
            // "packstation" chosen it holds the invoice keys, the option and the six packstation
            // values, but no "other" street or street number.
            data = RegistrationStepAddressDataFragment.this.collectState();
            // Registration continues through onAddressDataCompleted, while the non-registration
            // screen reports through onSaveRequested; both receive the same bundle layout.
            if (isRegistration()) {
                navigationListener.onAddressDataCompleted(data);
            } else {
                navigationListener.onSaveRequested(data);
            }
        }
    }

    @Override // navigation.NavigationHost
    public void setListener(NavigationListener listener) {
        // Replaces any listener set earlier through either setter.
        Intrinsics.checkNotNullParameter(listener, "listener");
        navigationListener = listener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Throws if onCreateView never bound the views. Otherwise it releases the bindings, after
        // which the view getters below fail until the next onCreateView.
        Unbinder unbinder = this.unbinder;
        if (unbinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unbinder");
            unbinder = null;
        }
        unbinder.unbind();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // Both address forms are paused directly and then dropped. applyConfig builds new ones on
        // the next resume, and their fields are refilled from the arguments once they report
        // ready.
        AddressInputFragment otherFragment = otherAddressFragment;
        if (otherFragment != null) {
            otherFragment.onPause();
        }
        otherAddressFragment = null;
        AddressInputFragment invoiceFragment = invoiceAddressFragment;
        if (invoiceFragment != null) {
            invoiceFragment.onPause();
        }
        invoiceAddressFragment = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Order matters: applyConfig must create the address forms before onShippingOptionChanged,
        // which mounts otherAddressFragment only when it is non-null.
        applyModerator();
        applyConfig();
        // Re-applies the currently checked radio so the matching delivery form is mounted again
        // with the new instances. With nothing checked the id is -1, and the invoice branch is
        // taken.
        onShippingOptionChanged(getShippingRadioGroup().getCheckedRadioButtonId());
    }

    @OnClick
    public final void saveAndContinueAction() {
        // Validators are rebuilt on each click rather than once, so they match the forms and the
        // radio choice present at click time.
        attachValidators();
        FormValidator formValidator = validator;
        if (formValidator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("validator");
            formValidator = null;
        }
        // Errors come back through onValidationError, because attachValidators registered this
        // fragment as the validator's listener.
        formValidator.validate();
    }

    @OnClick
    public final void goBackAction() {
        NavigationListener navigationListener = this.navigationListener;
        if (navigationListener != null) {
            // Mirrors onSubmit: registration steps back, while the edit screen cancels. With no
            // listener the click does nothing.
            if (isRegistration()) {
                navigationListener.onStepBack();
            } else {
                navigationListener.onCancelRequested();
            }
        }
    }

    // The packstation location is stored under the same keys as the other delivery address.
    private final void putPackstationState(Bundle bundle) {
        // Only PackstationNr and PackstationDhlCustomerNr are packstation-only keys; the other
        // four share the slots putOtherState fills. putDeliveryState writes only one of the two
        // sets into a bundle.
        bundle.putString("RegistrationStepLoginDataFragment_PackstationNr", packstationFragment.getNameText());
        bundle.putString("RegistrationStepLoginDataFragment_PackstationDhlCustomerNr", packstationFragment.getCityText());
        bundle.putString("RegistrationStepLoginDataFragment_OtherCountry", packstationFragment.getStreet());
        bundle.putString("RegistrationStepLoginDataFragment_OtherZip", packstationFragment.getCountry());
        bundle.putString("RegistrationStepLoginDataFragment_OtherCity", packstationFragment.getAddressCity());
        bundle.putString("RegistrationStepLoginDataFragment_OtherAdditional", packstationFragment.getAddressZip());
    }

    private final void restorePackstationState(Bundle bundle) {
        // A null argument means the fragment arguments are used. If there are none either, nothing
        // is restored.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            // Reads the six keys putPackstationState writes. Absent keys, and keys stored as null,
            // come back as "" because of the getString default. Companion.toBundle leaves the two
            // packstation-only keys absent, so those fields get "".
            packstationFragment.setCityText(bundle.getString("RegistrationStepLoginDataFragment_PackstationDhlCustomerNr", ""));
            packstationFragment.setNameText(bundle.getString("RegistrationStepLoginDataFragment_PackstationNr", ""));
            packstationFragment.setAddressStreet(bundle.getString("RegistrationStepLoginDataFragment_OtherCountry", ""));
            packstationFragment.fillAddress(bundle.getString("RegistrationStepLoginDataFragment_OtherZip", ""));
            packstationFragment.setAddressName(bundle.getString("RegistrationStepLoginDataFragment_OtherCity", ""));
            packstationFragment.setAddressField(bundle.getString("RegistrationStepLoginDataFragment_OtherAdditional", ""));
        }
    }

    private final void restoreOtherState(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            AddressInputFragment addressInputFragment = otherAddressFragment;
            if (addressInputFragment != null) {
                // setLookupInProgress stays true while the six fields are written and is reset
                // last, so every setter below runs with the flag raised.
                addressInputFragment.setLookupInProgress(true);
            }
            AddressInputFragment addressInputFragment2 = otherAddressFragment;
            if (addressInputFragment2 != null) {
                // Country is written first, then zip, city, street, street number and the
                // additional line. A key stored as null, as putOtherState writes when the form is
                // absent, restores as "" and so passes the null check.
                String country = bundle.getString("RegistrationStepLoginDataFragment_OtherCountry", "");
                Intrinsics.checkNotNullExpressionValue(country, "it.getString(bundleKeyOtherCountry, \"\")");
                addressInputFragment2.selectCountry(country);
            }
            AddressInputFragment addressInputFragment3 = otherAddressFragment;
            if (addressInputFragment3 != null) {
                String zip = bundle.getString("RegistrationStepLoginDataFragment_OtherZip", "");
                Intrinsics.checkNotNullExpressionValue(zip, "it.getString(bundleKeyOtherZip, \"\")");
                addressInputFragment3.setPostalCode(zip);
            }
            AddressInputFragment addressInputFragment4 = otherAddressFragment;
            if (addressInputFragment4 != null) {
                String city = bundle.getString("RegistrationStepLoginDataFragment_OtherCity", "");
                Intrinsics.checkNotNullExpressionValue(city, "it.getString(bundleKeyOtherCity, \"\")");
                addressInputFragment4.setCity(city);
            }
            AddressInputFragment addressInputFragment5 = otherAddressFragment;
            if (addressInputFragment5 != null) {
                String street = bundle.getString("RegistrationStepLoginDataFragment_OtherStreet", "");
                Intrinsics.checkNotNullExpressionValue(street, "it.getString(bundleKeyOtherStreet, \"\")");
                addressInputFragment5.setStreet(street);
            }
            AddressInputFragment addressInputFragment6 = otherAddressFragment;
            if (addressInputFragment6 != null) {
                String streetNumber = bundle.getString("RegistrationStepLoginDataFragment_OtherStreetNr", "");
                Intrinsics.checkNotNullExpressionValue(streetNumber, "it.getString(bundleKeyOtherStreetNr, \"\")");
                addressInputFragment6.setStreetNumber(streetNumber);
            }
            AddressInputFragment addressInputFragment7 = otherAddressFragment;
            if (addressInputFragment7 != null) {
                String additional = bundle.getString("RegistrationStepLoginDataFragment_OtherAdditional", "");
                Intrinsics.checkNotNullExpressionValue(additional, "it.getString(bundleKeyOtherAdditional, \"\")");
                addressInputFragment7.setStreetAdditional(additional);
            }
            AddressInputFragment addressInputFragment8 = otherAddressFragment;
            if (addressInputFragment8 != null) {
                addressInputFragment8.setLookupInProgress(false);
            }
        }
    }

    private final void restoreInvoiceState(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            // Follows the same sequence as restoreOtherState, but with the Invoice keys and
            // invoiceAddressFragment.
            AddressInputFragment addressInputFragment = invoiceAddressFragment;
            if (addressInputFragment != null) {
                addressInputFragment.setLookupInProgress(true);
            }
            AddressInputFragment addressInputFragment2 = invoiceAddressFragment;
            if (addressInputFragment2 != null) {
                // The keys match putInvoiceState and Companion.toBundle, so a bundle from either
                // one refills this form.
                String country = bundle.getString("RegistrationStepLoginDataFragment_InvoiceCountry", "");
                Intrinsics.checkNotNullExpressionValue(country, "it.getString(bundleKeyInvoiceCountry, \"\")");
                addressInputFragment2.selectCountry(country);
            }
            AddressInputFragment addressInputFragment3 = invoiceAddressFragment;
            if (addressInputFragment3 != null) {
                String zip = bundle.getString("RegistrationStepLoginDataFragment_InvoiceZip", "");
                Intrinsics.checkNotNullExpressionValue(zip, "it.getString(bundleKeyInvoiceZip, \"\")");
                addressInputFragment3.setPostalCode(zip);
            }
            AddressInputFragment addressInputFragment4 = invoiceAddressFragment;
            if (addressInputFragment4 != null) {
                String city = bundle.getString("RegistrationStepLoginDataFragment_InvoiceCity", "");
                Intrinsics.checkNotNullExpressionValue(city, "it.getString(bundleKeyInvoiceCity, \"\")");
                addressInputFragment4.setCity(city);
            }
            AddressInputFragment addressInputFragment5 = invoiceAddressFragment;
            if (addressInputFragment5 != null) {
                String street = bundle.getString("RegistrationStepLoginDataFragment_InvoiceStreet", "");
                Intrinsics.checkNotNullExpressionValue(street, "it.getString(bundleKeyInvoiceStreet, \"\")");
                addressInputFragment5.setStreet(street);
            }
            AddressInputFragment addressInputFragment6 = invoiceAddressFragment;
            if (addressInputFragment6 != null) {
                String streetNumber = bundle.getString("RegistrationStepLoginDataFragment_InvoiceStreetNr", "");
                Intrinsics.checkNotNullExpressionValue(streetNumber, "it.getString(bundleKeyInvoiceStreetNr, \"\")");
                addressInputFragment6.setStreetNumber(streetNumber);
            }
            AddressInputFragment addressInputFragment7 = invoiceAddressFragment;
            if (addressInputFragment7 != null) {
                String additional = bundle.getString("RegistrationStepLoginDataFragment_InvoiceAdditional", "");
                Intrinsics.checkNotNullExpressionValue(additional, "it.getString(bundleKeyInvoiceAdditional, \"\")");
                addressInputFragment7.setStreetAdditional(additional);
            }
            AddressInputFragment addressInputFragment8 = invoiceAddressFragment;
            if (addressInputFragment8 != null) {
                addressInputFragment8.setLookupInProgress(false);
            }
        }
    }

    private final void restoreDeliveryOption(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments();
        }
        // Without a bundle the option is null and no radio is checked; a bundle missing the key
        // yields "invoice".
        String string = bundle == null ? null : bundle.getString("RegistrationStepLoginDataFragment_DeliveryOption", "invoice");
        // Only "other" and "packstation" change the radio, and checking one fires the change
        // listener, which mounts that form. "invoice" or any unknown value leaves the group as it
        // is.
        if (Intrinsics.areEqual(string, "other")) {
            getShippingRadioGroup().check(OTHER_RADIO_ID);
        }
        else if (Intrinsics.areEqual(string, "packstation")) {
            getShippingRadioGroup().check(PACKSTATION_RADIO_ID);
        }
    }

    @Override // de.oblatix.business.onetwothreetv.base.setting.AddressInputListener
    public void onFragmentReady(TVFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The invoice form is mounted first, by applyConfig, so its ready call is where the radio
        // choice is restored. Checking a delivery radio then mounts the other or packstation form,
        // whose own ready call fills its fields.
        if (Intrinsics.areEqual(fragment, invoiceAddressFragment)) {
            restoreInvoiceState(null);
            restoreDeliveryOption(null);
        }
        else if (Intrinsics.areEqual(fragment, otherAddressFragment)) {
            restoreOtherState(null);
        }
        else if (Intrinsics.areEqual(fragment, packstationFragment)) {
            restorePackstationState(null);
        }
    }

    @Override // validation.FormValidator.FormValidatorListener
    public void onValidationError(View anchorView, ValidationError<?> error) {
        // A null error shows the marker with a null message. The generic save-failed toast follows
        // on each call.
        ViewHelper.showError(anchorView, error == null ? null : error.getMessage());
        String message = getString(StringIds.saveFailed);
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    private final void putOtherState(Bundle bundle) {
        // With no form present, for example between onPause and onResume, every value is stored as
        // null; restoreOtherState later reads those as "".
        bundle.putString("RegistrationStepLoginDataFragment_OtherCountry", otherAddressFragment == null ? null : otherAddressFragment.getCountryCode());
        bundle.putString("RegistrationStepLoginDataFragment_OtherZip", otherAddressFragment == null ? null : otherAddressFragment.getPostalCode());
        bundle.putString("RegistrationStepLoginDataFragment_OtherCity", otherAddressFragment == null ? null : otherAddressFragment.getCity());
        bundle.putString("RegistrationStepLoginDataFragment_OtherStreet", otherAddressFragment == null ? null : otherAddressFragment.getStreet());
        bundle.putString("RegistrationStepLoginDataFragment_OtherStreetNr", otherAddressFragment == null ? null : otherAddressFragment.getStreetNumber());
        bundle.putString("RegistrationStepLoginDataFragment_OtherAdditional", otherAddressFragment != null ? otherAddressFragment.getStreetAdditional() : null);
    }

    private final void putInvoiceState(Bundle bundle) {
        // Uses the same invoice keys as Companion.toBundle, so a collected bundle and a login
        // bundle share the same invoice layout.
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceCountry", invoiceAddressFragment == null ? null : invoiceAddressFragment.getCountryCode());
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceZip", invoiceAddressFragment == null ? null : invoiceAddressFragment.getPostalCode());
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceCity", invoiceAddressFragment == null ? null : invoiceAddressFragment.getCity());
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceStreet", invoiceAddressFragment == null ? null : invoiceAddressFragment.getStreet());
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceStreetNr", invoiceAddressFragment == null ? null : invoiceAddressFragment.getStreetNumber());
        bundle.putString("RegistrationStepLoginDataFragment_InvoiceAdditional", invoiceAddressFragment != null ? invoiceAddressFragment.getStreetAdditional() : null);
    }

    private final void putDeliveryState(Bundle bundle) {
        // The option is always stored. The delivery fields are added only for "other" or
        // "packstation", so with "invoice" no Other or Packstation key is written.
        bundle.putString("RegistrationStepLoginDataFragment_DeliveryOption", deliveryOption);
        String option = deliveryOption;
        if (Intrinsics.areEqual(option, "other")) {
            putOtherState(bundle);
        }
        else if (Intrinsics.areEqual(option, "packstation")) {
            putPackstationState(bundle);
        }
    }

    private final void attachValidators() {
        validator = new FormValidator(this);
        validator.setListener(this);
        FormValidator formValidator2 = null;
        // The invoice form is validated whatever the shipping choice, provided applyConfig has
        // created it.
        AddressInputFragment addressInputFragment = invoiceAddressFragment;
        if (addressInputFragment != null) {
            FormValidator formValidator = validator;
            if (formValidator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("validator");
                formValidator = null;
            }
            addressInputFragment.addValidators(formValidator);
        }
        // The radio id, not deliveryOption, picks the extra form. Both are updated on the same
        // checked-change path, so they agree once onShippingOptionChanged has run.
        int shippingOptionId = getShippingRadioGroup().getCheckedRadioButtonId();
        if (shippingOptionId == OTHER_RADIO_ID) {
            AddressInputFragment addressInputFragment2 = otherAddressFragment;
            if (addressInputFragment2 != null) {
                FormValidator formValidator3 = validator;
                if (formValidator3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("validator");
                }
                else {
                    formValidator2 = formValidator3;
                }
                addressInputFragment2.addValidators(formValidator2);
            }
        } else if (shippingOptionId == PACKSTATION_RADIO_ID) {
            // No null check is needed here because the packstation form is set at construction and
            // never reassigned in this class.
            DeliveryPackstationFragment deliveryPackstationFragment = packstationFragment;
            FormValidator formValidator3 = validator;
            if (formValidator3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("validator");
            }
            else {
                formValidator2 = formValidator3;
            }
            deliveryPackstationFragment.attachValidator(formValidator2);
        }
    }

    private final Bundle collectState() {
        // Invoice keys come first, then the option and its fields. For example, with "other"
        // checked the result has six Invoice keys, the DeliveryOption key and six Other keys,
        // thirteen entries in all.
        Bundle bundle = new Bundle();
        putInvoiceState(bundle);
        putDeliveryState(bundle);
        return bundle;
    }

    private final void applyConfig() {
        Bundle args;
        Bundle arguments = getArguments();
        // Without arguments nothing here runs: no address forms are created, so none are mounted,
        // restored or validated, and the texts and buttons keep their layout state.
        if (arguments != null) {
            args = arguments;
            // Missing flags default to true, matching isRegistration and newInstance(Bundle).
            boolean isRegistration = args.getBoolean("config_is_registration", true);
            // For example, isRegistration false picks backLabelDefault and saveLabelDefault and
            // hides the five registration texts below.
            int backButtonStringId = isRegistration ? StringIds.backLabelRegistration : StringIds.backLabelDefault;
            int saveButtonStringId = isRegistration ? StringIds.saveLabelRegistration : StringIds.saveLabelDefault;
            // The registration-only header, moderator and payment texts are hidden outside
            // registration.
            int statesVisibility = isRegistration ? View.VISIBLE : View.GONE;
            getTitleTextView().setVisibility(statesVisibility);
            getModeratorImageView().setVisibility(statesVisibility);
            getDescriptionTextView().setVisibility(statesVisibility);
            getPaymentTitleTextView().setVisibility(statesVisibility);
            getPaymentDescriptionTextView().setVisibility(statesVisibility);
            getBackButton().setText(backButtonStringId);
            getSaveButton().setText(saveButtonStringId);
            boolean isEditable = args.getBoolean("config_is_editable", true);
            // New instances are created on every resume. The invoice form is mounted at once, the
            // other form only once its radio is checked.
            invoiceAddressFragment = AddressInputFragment.factory.newInstance(isEditable);
            otherAddressFragment = AddressInputFragment.factory.newInstance(isEditable);
            showInvoiceAddress();
            AddressInputFragment addressInputFragment = otherAddressFragment;
            if (addressInputFragment != null) {
                addressInputFragment.setListener(this);
            }
            // Read-only mode disables the group and each of the three radios and hides both
            // buttons, leaving the restored values for viewing only.
            if (!isEditable) {
                getShippingRadioGroup().setEnabled(false);
                ((RadioButton) requireView().findViewById(INVOICE_RADIO_ID)).setEnabled(false);
                ((RadioButton) requireView().findViewById(OTHER_RADIO_ID)).setEnabled(false);
                ((RadioButton) requireView().findViewById(PACKSTATION_RADIO_ID)).setEnabled(false);
                getBackButton().setVisibility(View.GONE);
                getSaveButton().setVisibility(View.GONE);
            }
        }
    }

    private final boolean isRegistration() {
        Bundle arguments = getArguments();
        // Missing arguments count as registration, and so does a missing flag.
        return arguments == null || arguments.getBoolean("config_is_registration", true);
    }

    private final void showPackstation() {
        // Set on each mount so that onFragmentReady hears from this form. It shares
        // addressContainer with the other form, so each replace swaps one for the other.
        packstationFragment.listener = this;
        getChildFragmentManager().beginTransaction().replace(ViewIds.addressContainer, packstationFragment).commit();
    }

    private final void showInvoiceAddress() {
        AddressInputFragment addressInputFragment = invoiceAddressFragment;
        // Does nothing until applyConfig has created the form. It uses its own container, so
        // delivery swaps never remove it.
        if (addressInputFragment != null) {
            addressInputFragment.setListener(this);
            getChildFragmentManager().beginTransaction()
                    .replace(ViewIds.invoiceAddressContainer, addressInputFragment)
                    .commit();
        }
    }

    private final void showOtherAddress() {
        AddressInputFragment addressInputFragment = otherAddressFragment;
        if (addressInputFragment != null) {
            addressInputFragment.setListener(this);
            getChildFragmentManager().beginTransaction()
                    .replace(ViewIds.addressContainer, addressInputFragment)
                    .commit();
        }
    }

    private final void applyModerator() {
        Bundle args;
        Bundle arguments = getArguments();
        if (arguments != null) {
            args = arguments;
            // The argument value wins. Without arguments the last moderatorId, initially "7", is
            // kept, and the drawable is looked up again on every resume.
            String id = args.getString("RegistrationFragmentRedesign_ModeratorId", "7");
            Intrinsics.checkNotNullExpressionValue(id, "it.getString(Registratio…undleKeyModeratorId, \"7\")");
            moderatorId = id;
        }
        getModeratorImageView().setImageDrawable(ModeratorImages.loader.getDrawable(moderatorId, requireContext()));
    }

    private final void onShippingOptionChanged(int optionId) {
        // Other and packstation both show the placeholder and swap their form into
        // addressContainer.
        if (optionId == OTHER_RADIO_ID) {
            showOtherAddress();
            getShippingAddressPlaceHolderLayout().setVisibility(View.VISIBLE);
            deliveryOption = "other";
        } else if (optionId == PACKSTATION_RADIO_ID) {
            showPackstation();
            getShippingAddressPlaceHolderLayout().setVisibility(View.VISIBLE);
            deliveryOption = "packstation";
        }
        else {
            getShippingAddressPlaceHolderLayout().setVisibility(View.GONE);
            deliveryOption = "invoice";
        }
    }

    public final Button getBackButton() {
        // Each view getter returns the bound view, or throws UninitializedPropertyAccessException
        // when binding has not set it, as happens before onCreateView or after onDestroyView
        // unbinds.
        Button button = this.backButton;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("backButton");
        return null;
    }

    public final AppCompatTextView getDescriptionTextView() {
        AppCompatTextView appCompatTextView = this.descriptionTextView;
        if (appCompatTextView != null) {
            return appCompatTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("descriptionTextView");
        return null;
    }

    public final AppCompatImageView getModeratorImageView() {
        AppCompatImageView appCompatImageView = this.moderatorImageView;
        if (appCompatImageView != null) {
            return appCompatImageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("moderatorImageView");
        return null;
    }

    public final AppCompatTextView getPaymentDescriptionTextView() {
        AppCompatTextView appCompatTextView = this.paymentDescriptionTextView;
        if (appCompatTextView != null) {
            return appCompatTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paymentDescriptionTextView");
        return null;
    }

    public final AppCompatTextView getPaymentTitleTextView() {
        AppCompatTextView appCompatTextView = this.paymentTitleTextView;
        if (appCompatTextView != null) {
            return appCompatTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paymentTitleTextView");
        return null;
    }

    public final Button getSaveButton() {
        Button button = this.saveButton;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("saveButton");
        return null;
    }

    public final View getShippingAddressPlaceHolderLayout() {
        // Its visibility is changed only by onShippingOptionChanged.
        View view = this.shippingAddressPlaceHolderLayout;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shippingAddressPlaceHolderLayout");
        return null;
    }

    public final RadioGroup getShippingRadioGroup() {
        // Read by onCreateView, onResume, attachValidators, restoreDeliveryOption and applyConfig,
        // so each of them needs the bound view.
        RadioGroup radioGroup = this.shippingRadioGroup;
        if (radioGroup != null) {
            return radioGroup;
        }
        Intrinsics.throwUninitializedPropertyAccessException("shippingRadioGroup");
        return null;
    }

    public final AppCompatTextView getTitleTextView() {
        AppCompatTextView appCompatTextView = this.titleTextView;
        if (appCompatTextView != null) {
            return appCompatTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        return null;
    }

    public final void setNavigationListener(NavigationListener navigationListener) {
        // Passing null clears the listener, after which onSubmit and goBackAction do nothing.
        this.navigationListener = navigationListener;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Bundle toBundle(LoginResponse response) {
            // Builds arguments from a login response, using the keys that restoreInvoiceState,
            // restoreOtherState and restoreDeliveryOption read. No packstation-only keys are set,
            // so those fields restore as "".
            Intrinsics.checkNotNullParameter(response, "response");
            Bundle bundle = new Bundle();
            // The response's option is mapped through DeliveryOptionMapper to the string form
            // stored under the option key.
            bundle.putString("RegistrationStepLoginDataFragment_DeliveryOption",
                    DeliveryOptionMapper.instance.toDeliveryOption(response.getDeliveryOption()));
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceCountry", response.getInvoiceCountry());
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceZip", response.getInvoiceZipcode());
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceCity", response.getInvoiceCity());
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceStreet", response.getInvoiceStreet());
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceStreetNr", response.getInvoiceStreetNumber());
            bundle.putString("RegistrationStepLoginDataFragment_InvoiceAdditional", response.getInvoiceAdditional());
            bundle.putString("RegistrationStepLoginDataFragment_OtherCountry", response.getDeliveryCountryOrInvoice());
            bundle.putString("RegistrationStepLoginDataFragment_OtherZip", response.getDeliveryZipcode());
            bundle.putString("RegistrationStepLoginDataFragment_OtherCity", response.getDeliveryCity());
            bundle.putString("RegistrationStepLoginDataFragment_OtherStreet", response.getDeliveryStreet());
            bundle.putString("RegistrationStepLoginDataFragment_OtherStreetNr", response.getDeliveryStreetNumber());
            bundle.putString("RegistrationStepLoginDataFragment_OtherAdditional", response.getDeliveryAdditional());
            return bundle;
        }

        public final RegistrationStepAddressDataFragment newInstance(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Shortcut for an editable registration step.
            return newInstance(true, true, bundle);
        }

        public final RegistrationStepAddressDataFragment newInstance(boolean isRegistration, boolean isEditable, Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The flags are written into the caller's bundle itself, which then becomes the
            // arguments, so the caller's bundle gains the two config keys.
            bundle.putBoolean("config_is_registration", isRegistration);
            bundle.putBoolean("config_is_editable", isEditable);
            RegistrationStepAddressDataFragment fragment = new RegistrationStepAddressDataFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
