package de.oblatix.business.onetwothreetv.base.main;

import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A binding for {@link NotLoggedInDialogFragment}
 *
 */
public final class NotLoggedInDialogFragment$$InjectAdapter extends Binding<NotLoggedInDialogFragment> {
  private Binding<Bus> busBinding;
  private Binding<DialogFragment> dialogFragmentBinding;

  public NotLoggedInDialogFragment$$InjectAdapter() {
    super("de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment", "members/de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment", false, NotLoggedInDialogFragment.class);
  }

  /**
   * Links any bindings needed for the current binding.
   *
   * @param linker the linker used to create linked bindings
   *
   */
  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NotLoggedInDialogFragment.class, NotLoggedInDialogFragment$$InjectAdapter.class.getClassLoader());
    // The supertype binding is requested by its members key so its fields are injected too.
    dialogFragmentBinding = (Binding<DialogFragment>) linker.requestBinding("members/androidx.fragment.app.DialogFragment", NotLoggedInDialogFragment.class, NotLoggedInDialogFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Returns a newly created instance of {@link NotLoggedInDialogFragment}.
   *
   * @return a newly created instance of NotLoggedInDialogFragment {@link NotLoggedInDialogFragment}.
   */
  @Override
  public NotLoggedInDialogFragment get() {
    NotLoggedInDialogFragment result =
        new NotLoggedInDialogFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with @Inject, then the members of the supertype
   *
   * @param object the object with field to inject
   *
   */
  @Override
  public void injectMembers(NotLoggedInDialogFragment object) {
    object.bus = busBinding.get();
    // Own fields first, then fields declared on DialogFragment.
    dialogFragmentBinding.injectMembers(object);
  }
}
