package de.oblatix.business.onetwothreetv.base.login;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * A binding for {@link LoginHandler}
 *
 */
public final class LoginHandler$$InjectAdapter extends Binding<LoginHandler> {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<Bus> busBinding;

  /**
   * The false flag marks the binding as not a singleton, so each get() builds a new handler.
   */
  public LoginHandler$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.login.LoginHandler", "members/de.oblatix.business.onetwothreetv.base.login.LoginHandler", false, LoginHandler.class);
  }

  /**
   * Links any bindings needed for the current binding.
   *
   * @param linker the linker used to create linked bindings
   *
   */
  @Override
  public void attach(Linker linker) {
    // Both dependencies are looked up by key name; attach must run before get() or
    // injectMembers().
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", LoginHandler.class, LoginHandler$$InjectAdapter.class.getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoginHandler.class, LoginHandler$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Returns a newly created instance of {@link LoginHandler}.
   *
   * @return a newly created instance of LoginHandler {@link LoginHandler}.
   */
  @Override
  public LoginHandler get() {
    LoginHandler result =
        new LoginHandler();
    // Fields are filled after construction because LoginHandler has no constructor injection.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with @Inject
   *
   * @param object the object with field to inject
   *
   */
  @Override
  public void injectMembers(LoginHandler object) {
    // Each call pulls fresh values from the bindings linked in attach.
    object.api = apiBinding.get();
    object.bus = busBinding.get();
  }
}
