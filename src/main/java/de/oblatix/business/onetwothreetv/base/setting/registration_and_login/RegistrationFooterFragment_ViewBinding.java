/*
 * Connects RegistrationFooterFragment to its layout. The constructor finds the two phone text
 * views and the WhatsApp view by id and stores the text views in the fragment. It installs
 * debounced click listeners that forward to the fragment's handlers, and keeps each clicked view
 * so unbind can detach its listener. unbind clears the fields and listeners once.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import res.ViewIds;

import butterknife.Unbinder;

public final class RegistrationFooterFragment_ViewBinding implements Unbinder {
  private RegistrationFooterFragment target;

  private View telDEClickView;

  private View telATClickView;

  private View whatsAppClickView;

  public RegistrationFooterFragment_ViewBinding(final RegistrationFooterFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and castView then checks that
    // the view is a TextView. The same view object gets the listener below.
    target.telDETextView = Utils.castView(view = Utils.findRequiredView(source, ViewIds.tel_de_text_view, "field 'telDETextView' and method 'onClickTelephoneDE'"), ViewIds.tel_de_text_view, "field 'telDETextView'", TextView.class);
    telDEClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTelephoneDE();
      }
    });
    target.telATTextView = Utils.castView(view = Utils.findRequiredView(source, ViewIds.tel_at_text_view, "field 'telATTextView' and method 'onClickTelephoneAT'"), ViewIds.tel_at_text_view, "field 'telATTextView'", TextView.class);
    telATClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTelephoneAT();
      }
    });
    // Looked up only for its click, so any view type is accepted here.
    view = Utils.findRequiredView(source, ViewIds.tel_whatsapp, "method 'onClickTelephoneWhatsApp'");
    whatsAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTelephoneWhatsApp();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFooterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telDETextView = null;
    target.telATTextView = null;

    // Removing the listeners keeps the views from calling into the fragment after its view is
    // destroyed.
    telDEClickView.setOnClickListener(null);
    telDEClickView = null;
    telATClickView.setOnClickListener(null);
    telATClickView = null;
    whatsAppClickView.setOnClickListener(null);
    whatsAppClickView = null;
  }
}
