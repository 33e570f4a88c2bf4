package push;

import android.content.Context;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.utils.AppStartup;

/**
 * Registers the device for push messages with the push SDK, as far as the customer's choice in the
 * settings allows.
 */
public class PushRegistration {

    private final Bus bus;

    public PushRegistration(Bus bus) {
        this.bus = bus;
    }

    public void register(Context context) {
        AppStartup.Companion.setPushAllowed(context, AppStartup.Companion.isPushAllowed(context));
    }
}
