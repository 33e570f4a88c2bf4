package registration;

import android.os.Bundle;

import common.PriceFormatter;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRegister;
import de.oblatix.business.onetwothreetv.base.setting.registration_and_login.DeliveryOptionMapper;

/**
 * Builds the registration request from the values the four registration steps collected in one
 * bundle. The password is sent encoded, the same way the login sends it, so the login that follows
 * the registration can reuse it.
 */
public class CustomerRegisterParser {

    private static final String PREFIX = "RegistrationStepLoginDataFragment_";

    public static CustomerRegister parse(Bundle bundle) {
        CustomerRegister register = new CustomerRegister();

        register.setEmail(bundle.getString(PREFIX + "Email", ""));
        register.setPassword(PriceFormatter.encodePassword(bundle.getString(PREFIX + "Password", "")));

        register.setSalutation(bundle.getString(PREFIX + "Salutation", ""));
        register.setName(bundle.getString(PREFIX + "Name", ""));
        register.setSurname(bundle.getString(PREFIX + "Surname", ""));
        register.setBirthdate(bundle.getString(PREFIX + "Birthday", ""));

        register.setInvoiceCountry(bundle.getString(PREFIX + "InvoiceCountry", ""));
        register.setInvoiceZip(bundle.getString(PREFIX + "InvoiceZip", ""));
        register.setInvoiceCity(bundle.getString(PREFIX + "InvoiceCity", ""));
        register.setInvoiceStreet(bundle.getString(PREFIX + "InvoiceStreet", ""));
        register.setInvoiceStreetNumber(bundle.getString(PREFIX + "InvoiceStreetNr", ""));
        register.setInvoiceAdditional(bundle.getString(PREFIX + "InvoiceAdditional", ""));

        String deliveryOption = bundle.getString(PREFIX + "DeliveryOption", "invoice");
        register.setDeliveryOption(DeliveryOptionMapper.instance.fromName(deliveryOption));
        if ("other".equals(deliveryOption)) {
            register.setDeliveryCountry(bundle.getString(PREFIX + "OtherCountry", ""));
            register.setDeliveryZip(bundle.getString(PREFIX + "OtherZip", ""));
            register.setDeliveryCity(bundle.getString(PREFIX + "OtherCity", ""));
            register.setDeliveryStreet(bundle.getString(PREFIX + "OtherStreet", ""));
            register.setDeliveryStreetNumber(bundle.getString(PREFIX + "OtherStreetNr", ""));
            register.setDeliveryAdditional(bundle.getString(PREFIX + "OtherAdditional", ""));
        } else if ("packstation".equals(deliveryOption)) {
            // The packstation form writes its city under OtherZip and its postal code under
            // OtherCity; the packstation number is the street and the DHL customer number the
            // street number, as the packstation form sends them itself.
            register.setDeliveryCountry(bundle.getString(PREFIX + "OtherCountry", ""));
            register.setDeliveryZip(bundle.getString(PREFIX + "OtherCity", ""));
            register.setDeliveryCity(bundle.getString(PREFIX + "OtherZip", ""));
            register.setDeliveryStreet(bundle.getString(PREFIX + "PackstationNr", ""));
            register.setDeliveryStreetNumber(bundle.getString(PREFIX + "PackstationDhlCustomerNr", ""));
            register.setDeliveryAdditional(bundle.getString(PREFIX + "PackstationDhlCustomerNr", ""));
        }

        register.setNewsletterFlg(bundle.getBoolean("RegistrationStepFinishFragment_NewsletterActivated", false));
        // The advertiser id is the recommending customer's number and is only sent when the user
        // said a friend told them about the shop.
        if (bundle.getBoolean("RegistrationStepFinishFragment_ProvisionActivated", false)) {
            register.setAdvertiserId(bundle.getString("RegistrationStepFinishFragment_CustomerNumber", ""));
        } else {
            register.setAdvertiserId("");
        }
        return register;
    }
}
