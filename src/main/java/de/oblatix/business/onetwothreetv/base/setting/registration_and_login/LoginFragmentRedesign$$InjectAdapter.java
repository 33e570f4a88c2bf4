/*
 * A Dagger 1 binding that creates LoginFragmentRedesign instances and fills in their injected
 * fields. attach must run first, because it resolves the bindings for the bus, the API and the
 * login handler, plus the members binding of the TVFragment supertype. get and injectMembers then
 * read those bindings, so calling either before attach fails on a null binding.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.login.LoginHandler;

/**
 * Injection handler.
 */
public final class LoginFragmentRedesign$$InjectAdapter extends Binding<LoginFragmentRedesign> {
  /**
   * Each of these is filled by attach and is read on every injection.
   */
  private Binding<Bus> bus;
  private Binding<OneTwoThreeApi> api;
  private Binding<LoginHandler> loginHandler;
  /**
   * This is the members binding of TVFragment, so the fields declared in the parent class are
   * injected as well.
   */
  private Binding<TVFragment> supertype;

  public LoginFragmentRedesign$$InjectAdapter() {
    // The two keys are the provide key and the "members/" key for the same class. The false marks
    // the binding as not a singleton, so each get creates a new fragment.
    super("de.oblatix.business.onetwothreetv.base.setting.registration_and_login.LoginFragmentRedesign", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.LoginFragmentRedesign", false, LoginFragmentRedesign.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginFragmentRedesign.class, getClass().getClassLoader());
    api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LoginFragmentRedesign.class, getClass().getClassLoader());
    loginHandler = (Binding<LoginHandler>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.login.LoginHandler", LoginFragmentRedesign.class, getClass().getClassLoader());
    // The supertype is requested by its members key with two extra flags, unlike the three plain
    // requests above.
    supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", LoginFragmentRedesign.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoginFragmentRedesign get() {
    LoginFragmentRedesign result = new LoginFragmentRedesign();
    // A fragment created here is fully injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginFragmentRedesign object) {
    object.bus = bus.get();
    object.api = api.get();
    object.loginHandler = loginHandler.get();
    // The subclass fields are set first and the TVFragment fields afterwards, both on the same
    // object.
    supertype.injectMembers(object);
  }
}
