/*
 * Binds the fields of a SettingsPersonalDataFragment to views inside an inflated layout and later
 * releases them. The constructor must run with the layout's root view before the fragment reads
 * any of these fields. After that, unbind must be called exactly once. Each lookup is "required",
 * so ButterKnife throws when an id is absent from the tree, and the typed variants also throw when
 * the view has the wrong class. The fields fall into three groups: personal data, invoice address,
 * and shipping address. Shipping has a separate packstation block with its own container view.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import res.ViewIds;

import butterknife.Unbinder;

/**
 * Holds the binding between one fragment and one view tree. The fragment's unbinder keeps it alive
 * until unbind is called.
 */
public final class SettingsPersonalDataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get assigned. It is set to null in unbind, and unbind uses that null
   * to detect a second call.
   */
  private SettingsPersonalDataFragment target;

  /**
   * The source is the root of the fragment's layout. Every id below is searched beneath it, and
   * the quoted description is only used in the exception message when a lookup fails.
   */
  public SettingsPersonalDataFragment_ViewBinding(SettingsPersonalDataFragment target, View source) {
    this.target = target;

    target.salutationTextView = Utils.findRequiredViewAsType(source, ViewIds.salutationTextView, "field 'salutationTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, ViewIds.nameTextView, "field 'nameTextView'", TextView.class);
    target.surnameTextView = Utils.findRequiredViewAsType(source, ViewIds.surnameTextView, "field 'surnameTextView'", TextView.class);
    // The field name and the id differ here: birthdayTextView is read from
    // personalDataBirthdayTextView, so renaming one does not rename the other.
    target.birthdayTextView = Utils.findRequiredViewAsType(source, ViewIds.personalDataBirthdayTextView, "field 'birthdayTextView'", TextView.class);
    target.customerNumberTextView = Utils.findRequiredViewAsType(source, ViewIds.customerNumberTextView, "field 'customerNumberTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, ViewIds.emailTextView, "field 'emailTextView'", TextView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, ViewIds.nicknameTextView, "field 'nicknameTextView'", TextView.class);
    target.telephoneTextView = Utils.findRequiredViewAsType(source, ViewIds.telephoneTextView, "field 'telephoneTextView'", TextView.class);
    target.invoiceStreetTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceStreetTextView, "field 'invoiceStreetTextView'", TextView.class);
    target.invoiceHouseNumberTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceHouseNumberTextView, "field 'invoiceHouseNumberTextView'", TextView.class);
    target.invoiceExtraTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceExtraTextView, "field 'invoiceExtraTextView'", TextView.class);
    target.invoiceZipTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceZipTextView, "field 'invoiceZipTextView'", TextView.class);
    target.invoiceCityTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceCityTextView, "field 'invoiceCityTextView'", TextView.class);
    target.invoiceCountryTextView = Utils.findRequiredViewAsType(source, ViewIds.invoiceCountryTextView, "field 'invoiceCountryTextView'", TextView.class);
    target.shippingRadioGroup = Utils.findRequiredViewAsType(source, ViewIds.shippingRadioGroup, "field 'shippingRadioGroup'", RadioGroup.class);
    // This is bound as a plain View with no cast, so any widget class with this id satisfies it.
    target.shippingContentView = Utils.findRequiredView(source, ViewIds.shippingContentView, "field 'shippingContentView'");
    target.shippingStreetTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingStreetTextView, "field 'shippingStreetTextView'", TextView.class);
    target.shippingHouseNumberTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingHouseNumberTextView, "field 'shippingHouseNumberTextView'", TextView.class);
    target.shippingExtraTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingExtraTextView, "field 'shippingExtraTextView'", TextView.class);
    target.shippingZipTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingZipTextView, "field 'shippingZipTextView'", TextView.class);
    target.shippingCityTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingCityTextView, "field 'shippingCityTextView'", TextView.class);
    target.shippingCountryTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingCountryTextView, "field 'shippingCountryTextView'", TextView.class);
    // Like shippingContentView, this is bound without a type check.
    target.shippingContentPackstationView = Utils.findRequiredView(source, ViewIds.shippingContentPackstationView, "field 'shippingContentPackstationView'");
    target.shippingPackstationNumberTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingPackstationNumberTextView, "field 'shippingPackstationNumberTextView'", TextView.class);
    target.shippingDHLNumberTextView = Utils.findRequiredViewAsType(source, ViewIds.shippingDHLNumberTextView, "field 'shippingDHLNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared first. A repeated call then finds
    // null and throws instead of nulling the fields twice.
    SettingsPersonalDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from referencing views of a layout it no longer
    // shows. Any read of these fields after this point gets null.
    target.salutationTextView = null;
    target.nameTextView = null;
    target.surnameTextView = null;
    target.birthdayTextView = null;
    target.customerNumberTextView = null;
    target.emailTextView = null;
    target.nicknameTextView = null;
    target.telephoneTextView = null;
    target.invoiceStreetTextView = null;
    target.invoiceHouseNumberTextView = null;
    target.invoiceExtraTextView = null;
    target.invoiceZipTextView = null;
    target.invoiceCityTextView = null;
    target.invoiceCountryTextView = null;
    target.shippingRadioGroup = null;
    target.shippingContentView = null;
    target.shippingStreetTextView = null;
    target.shippingHouseNumberTextView = null;
    target.shippingExtraTextView = null;
    target.shippingZipTextView = null;
    target.shippingCityTextView = null;
    target.shippingCountryTextView = null;
    target.shippingContentPackstationView = null;
    target.shippingPackstationNumberTextView = null;
    target.shippingDHLNumberTextView = null;
  }
}
