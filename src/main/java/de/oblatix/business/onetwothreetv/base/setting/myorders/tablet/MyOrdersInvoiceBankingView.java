/*
 * Shows invoice banking details with clickable links, plus a contact entry. Tapping the contact
 * entry posts a ShowFragmentEvent carrying a new ContactFragment on an Otto bus. The bus is
 * injected through setBus and must be set before the first tap, because the click handler reads it
 * through getBus, which throws while it is unset.
 */
package de.oblatix.business.onetwothreetv.base.setting.myorders.tablet;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.setting.ContactFragment;

import events.ShowFragmentEvent;

import kotlin.jvm.internal.Intrinsics;

public final class MyOrdersInvoiceBankingView extends ConstraintLayout {
  public Bus bus;

  public MyOrdersInvoiceBankingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyOrdersInvoiceBankingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");
    // With attachToRoot true, inflate returns this view itself, so v is the root that now holds
    // the inflated children.
    View v = LayoutInflater.from(context).inflate(LayoutIds.my_orders_invoice_banking_view, this, true);
    ((AppCompatTextView) v.findViewById(ViewIds.contact_textview)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onContactClicked(MyOrdersInvoiceBankingView.this, v);
      }
    });
    ((AppCompatTextView) v.findViewById(ViewIds.banking_info_textview)).setMovementMethod(LinkMovementMethod.getInstance());
  }

  public final Bus getBus() {
    Bus bus = this.bus;
    if (bus != null) {
      return bus;
    }
    Intrinsics.throwUninitializedPropertyAccessException("bus");
    return null;
  }

  public final void setBus(Bus bus) {
    Intrinsics.checkNotNullParameter(bus, "<set-?>");
    this.bus = bus;
  }

  /**
   * Builds a fresh ContactFragment on every tap and posts it with both flags set to true.
   * Subscribers registered on the bus for ShowFragmentEvent decide how it is displayed.
   */
  private static final void onContactClicked(MyOrdersInvoiceBankingView bankingView, View it) {
    Intrinsics.checkNotNullParameter(bankingView, "this$0");
    ContactFragment fragment = ContactFragment.newInstance();
    bankingView.getBus().post(new ShowFragmentEvent(fragment, true, true));
  }
}
