/*
 * Shows a footer with contact entries and turns a tap on each into an action through
 * PhoneCallHelper. The AT entry calls callAustria, the DE entry calls callGermany and the WhatsApp
 * entry calls openWhatsApp. RegistrationFragmentRedesign places this fragment in its footer
 * container. Views and click listeners are wired when onCreateView binds and released again in
 * onDestroyView.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.utils.PhoneCallHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationFooterFragment extends Fragment {
    @BindView(ViewIds.tel_at_text_view) public TextView telATTextView;

    @BindView(ViewIds.tel_de_text_view) public TextView telDETextView;

    /**
     * Holds the binding from onCreateView; onDestroyView uses it to drop the views and click
     * listeners.
     */
    private Unbinder unbinder;

    public static final Companion Companion = new Companion(null);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(LayoutIds.footer_fragment_telephone, viewGroup, false);
        // Besides setting the two text view fields, binding attaches the click listeners that call
        // the three onClick methods below.
        Unbinder unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(unbinder, "bind(this, view)");
        this.unbinder = unbinder;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unbinder");
            unbinder = null;
        }
        unbinder.unbind();
    }

    /**
     * Each click handler takes the host context from requireContext, which throws if the fragment
     * is not attached, and passes it to the helper.
     */
    @OnClick({ViewIds.tel_at_text_view})
    public final void onClickTelephoneAT() {
        PhoneCallHelper.PhoneCallHelperCompanion phoneCallHelperCompanion = PhoneCallHelper.companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        phoneCallHelperCompanion.callAustria(context);
    }

    @OnClick({ViewIds.tel_de_text_view})
    public final void onClickTelephoneDE() {
        PhoneCallHelper.PhoneCallHelperCompanion phoneCallHelperCompanion = PhoneCallHelper.companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        phoneCallHelperCompanion.callGermany(context);
    }

    /**
     * The WhatsApp entry has no field; only its click is bound.
     */
    @OnClick({ViewIds.tel_whatsapp})
    public final void onClickTelephoneWhatsApp() {
        PhoneCallHelper.PhoneCallHelperCompanion phoneCallHelperCompanion = PhoneCallHelper.companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        phoneCallHelperCompanion.openWhatsApp(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Takes no arguments, because the footer needs no setup data.
         */
        public final RegistrationFooterFragment newInstance() {
            return new RegistrationFooterFragment();
        }
    }
}
