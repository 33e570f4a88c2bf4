/*
 * Lets a user enter a coupon code, see the coupon applied to the cart and remove it again. The
 * view has three states: an entry link, an input form with a redeem button, and the applied
 * coupon's name and value. updateVisibility chooses between the entry link and the applied coupon
 * by asking whether the cart held by the injected API has a coupon. Redeem builds a
 * CouponValidation from the cart and login data and posts it with a CouponValidationCallback,
 * which reports back through dispatchError or dispatchValidationSuccess. A CouponListener, if one
 * is set, hears of cart changes, validated coupons and a missing login.
 */
package de.oblatix.business.onetwothreetv.base.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import com.google.android.material.textfield.TextInputEditText;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidation;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CouponValidationResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CouponView extends ConstraintLayout {
    private final TextView cancelTextView;
    private final TextInputEditText couponEditText;
    private final TextView couponNameTextView;
    private final TextView couponValueTextView;
    private final View couponVisibleLayout;
    private final AppCompatImageView deleteCouponImageView;
    private final TextView enterCouponTextView;
    private final View enterCouponLayout;
    private final TextView errorTextView;
    /**
     * Optional; every call on it is guarded by a null check.
     */
    private CouponListener listener;

    @Inject
    public OneTwoThreeApi api;
    private final AppCompatButton redeemButton;

    /**
     * Enables redeem only while the text has a non-whitespace character. The watcher from
     * addInputWatcher makes the same check in afterTextChanged, which runs after onTextChanged, so
     * that watcher sets the final state.
     */
    private final void addEmptyInputWatcher() {
        this.couponEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                boolean hasText = false;
                if (charSequence != null && (!kotlin.text.StringsKt.isBlank(charSequence))) {
                    hasText = true;
                }
                CouponView.this.redeemButton.setEnabled(hasText);
            }
        });
    }

    private final void bindCancelListener() {
        this.cancelTextView.setOnClickListener(v -> bindCancelListener$lambda$0(this, v));
    }

    /**
     * With no coupon in the cart, updateVisibility clears the input and brings back the entry
     * link, which is all cancel needs.
     */
    private static final void bindCancelListener$lambda$0(CouponView this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.updateVisibility();
    }

    private final void bindDeleteListener() {
        this.deleteCouponImageView.setOnClickListener(v -> bindDeleteListener$lambda$0(this, v));
    }

    private static final void bindDeleteListener$lambda$0(CouponView this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Removing the coupon clears the coupon of the cart held by the API, and the listener is
        // told before the views are switched.
        this$0.getApi().getCart().clearCoupon();
        CouponListener couponListener = this$0.getListener();
        if (couponListener != null) {
            couponListener.onCartUpdated();
        }
        this$0.updateVisibility();
    }

    private final void bindEnterListener() {
        this.enterCouponTextView.setOnClickListener(v -> bindEnterListener$lambda$0(this, v));
    }

    private static final void bindEnterListener$lambda$0(CouponView this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onEnterCouponClicked();
    }

    private final void bindRedeemListener() {
        this.redeemButton.setOnClickListener(v -> bindRedeemListener$lambda$0(this, v));
    }

    private static final void bindRedeemListener$lambda$0(CouponView this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.validateCoupon();
    }

    /**
     * Static entry points that let CouponValidationCallback reach the private showError and
     * handleValidationResponse.
     */
    public static final void dispatchError(CouponView view, String result) {
        view.showError(result);
    }

    public static final void dispatchValidationSuccess(CouponView view, CouponValidationResponse result, String text) {
        view.handleValidationResponse(result, text);
    }

    /**
     * Walks the ContextWrapper chain from the view's context to the first Activity; returns null
     * if the chain ends without one, as with an application context.
     */
    private final Activity getActivity() {
        for (Context context = getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Hides any earlier error, then updateVisibility shows the state the cart now calls for,
     * before the listener hears of the result.
     */
    private final void handleValidationResponse(CouponValidationResponse result, String text) {
        this.errorTextView.setVisibility(View.GONE);
        // The message is the server's status text.
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        updateVisibility();
        CouponListener couponListener = this.listener;
        if (couponListener != null) {
            couponListener.onCouponValidated(result);
        }
    }

    /**
     * Entering a coupon needs a login. With a login response, the listener is told and the input
     * form replaces the entry link. Otherwise only the listener's not-logged-in dialog is
     * requested, and the view stays as it is.
     */
    private final void onEnterCouponClicked() {
        if (getApi().hasLoginResponse()) {
            CouponListener couponListener = this.listener;
            if (couponListener != null) {
                couponListener.onCartUpdated();
            }
            this.enterCouponTextView.setVisibility(View.GONE);
            this.enterCouponLayout.setVisibility(View.VISIBLE);
            return;
        }
        CouponListener couponListener = this.listener;
        if (couponListener != null) {
            couponListener.showNotLoggedInDialog();
        }
    }

    private final void resetToEntryForm() {
        // Setting empty text fires both text watchers, which disables the redeem button again.
        this.couponEditText.setText("");
        this.enterCouponTextView.setVisibility(View.VISIBLE);
        this.enterCouponLayout.setVisibility(View.GONE);
        this.errorTextView.setVisibility(View.GONE);
        this.couponVisibleLayout.setVisibility(View.GONE);
    }

    private final void showAppliedCoupon() {
        this.enterCouponTextView.setVisibility(View.GONE);
        this.enterCouponLayout.setVisibility(View.GONE);
        this.errorTextView.setVisibility(View.GONE);
        showCouponInfo();
    }

    private final void showCouponInfo() {
        this.couponVisibleLayout.setVisibility(View.VISIBLE);
        // Both texts come from the cart, not from the validation response, so they always show the
        // coupon the cart currently holds.
        this.couponNameTextView.setText(getContext().getString(StringIds.couponNameFormat, getApi().getCart().getCouponId()));
        this.couponValueTextView.setText(getApi().getCart().getFormattedCouponAmount());
    }

    /**
     * Only shows the message; the form and the entered code stay as they are, so the user can
     * correct the code.
     */
    private final void showError(String text) {
        this.errorTextView.setText(text);
        this.errorTextView.setVisibility(View.VISIBLE);
    }

    private final void validateCoupon() {
        CouponValidation validation = new CouponValidation();
        // The request carries the cart's raw subtotal formatted as a price, the logged-in
        // customer's id, the fixed user value, the entered code and the formatted ids of all cart
        // products.
        validation.setCartvalue(PriceFormatter.formatPrice(getApi().getCart().getRawSubtotal()));
        try {
            validation.setCustomerid(getApi().requireLoginResponse().getCustomerId());
        } catch (NotLoggedInException noUserException) {
            noUserException.printStackTrace();
            // A missing login is rethrown as an unchecked IllegalArgumentException, and the click
            // handler does not catch it.
            throw new IllegalArgumentException("user not logged in", noUserException);
        }
        validation.setUser("WEBSK");
        validation.setValue(String.valueOf(this.couponEditText.getText()));
        List<String> productIds = new LinkedList<>();
        int index = 0;
        // Walks indices 0 through lastIndex inclusive, and an empty cart gives lastIndex -1, which
        // skips the loop. Example: three products give lastIndex 2 and ids for indices 0, 1 and 2,
        // in cart order.
        int lastIndex = getApi().getCart().getProducts().size() - 1;
        if (lastIndex >= 0) {
            while (true) {
                int current = index;
                index++;
                Product product = getApi().getCart().getProducts().get(current);
                Intrinsics.checkNotNullExpressionValue(product, "api.cart.products[i]");
                productIds.add("" + PriceFormatter.formatId(product.getProductId()));
                if (current == lastIndex) {
                    break;
                }
            }
        }
        validation.setProducts(productIds);
        Activity activity = getActivity();
        // The title is set only when an Activity was found. The callback dismisses the dialog on
        // both success and failure.
        ProgressDialog progressDialog = ProgressDialog.show(activity, activity != null ? activity.getString(StringIds.couponDialogTitle) : null, getResources().getString(StringIds.couponDialogMessage));
        OneTwoThreeApi api = getApi();
        CouponValidationCallback callback = new CouponValidationCallback(progressDialog, this, CouponValidationResponse.class);
        api.postCouponValidation(validation, callback);
    }

    public final void updateVisibility() {
        // A cart without a coupon shows the entry form; a cart with one shows the applied
        // coupon.
        if (!getApi().getCart().hasCoupon()) {
            resetToEntryForm();
        } else {
            showAppliedCoupon();
        }
    }

    public final OneTwoThreeApi getApi() {
        OneTwoThreeApi oneTwoThreeApi = this.api;
        if (oneTwoThreeApi != null) {
            return oneTwoThreeApi;
        }
        Intrinsics.throwUninitializedPropertyAccessException("api");
        return null;
    }

    public final CouponListener getListener() {
        return this.listener;
    }

    public final void setApi(OneTwoThreeApi api) {
        Intrinsics.checkNotNullParameter(api, "<set-?>");
        this.api = api;
    }

    public final void setListener(CouponListener couponListener) {
        this.listener = couponListener;
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Order matters here. Inflation comes first so that findViewById finds the children.
        // Injection runs before the final updateVisibility reads the API, and the watchers and
        // click handlers are in place before the first state is set. If the context leads to no
        // TVActivity, nothing is injected and getApi throws in updateVisibility.
        ViewGroup.inflate(context, LayoutIds.view_coupon, this);
        Activity activity = getActivity();
        TVActivity tvActivity = activity instanceof TVActivity ? (TVActivity) activity : null;
        if (tvActivity != null) {
            tvActivity.inject(this);
        }
        View enterCouponView = findViewById(ViewIds.enter_coupon_textview);
        Intrinsics.checkNotNullExpressionValue(enterCouponView, "findViewById(R.id.enter_coupon_textview)");
        this.enterCouponTextView = (TextView) enterCouponView;
        View enterCouponLayoutView = findViewById(ViewIds.enter_coupon_layout);
        Intrinsics.checkNotNullExpressionValue(enterCouponLayoutView, "findViewById(R.id.enter_coupon_layout)");
        this.enterCouponLayout = enterCouponLayoutView;
        View couponEditView = findViewById(ViewIds.coupon_edittext);
        Intrinsics.checkNotNullExpressionValue(couponEditView, "findViewById(R.id.coupon_edittext)");
        this.couponEditText = (TextInputEditText) couponEditView;
        View redeemView = findViewById(ViewIds.redeem_button);
        Intrinsics.checkNotNullExpressionValue(redeemView, "findViewById(R.id.redeem_button)");
        this.redeemButton = (AppCompatButton) redeemView;
        View errorView = findViewById(ViewIds.error_textview);
        Intrinsics.checkNotNullExpressionValue(errorView, "findViewById(R.id.error_textview)");
        this.errorTextView = (TextView) errorView;
        View cancelView = findViewById(ViewIds.cancel_textview);
        Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(R.id.cancel_textview)");
        this.cancelTextView = (TextView) cancelView;
        View couponVisibleView = findViewById(ViewIds.coupon_visible_layout);
        Intrinsics.checkNotNullExpressionValue(couponVisibleView, "findViewById(R.id.coupon_visible_layout)");
        this.couponVisibleLayout = couponVisibleView;
        View couponNameView = findViewById(ViewIds.coupon_name_textview);
        Intrinsics.checkNotNullExpressionValue(couponNameView, "findViewById(R.id.coupon_name_textview)");
        this.couponNameTextView = (TextView) couponNameView;
        View couponValueView = findViewById(ViewIds.coupon_value_textview);
        Intrinsics.checkNotNullExpressionValue(couponValueView, "findViewById(R.id.coupon_value_textview)");
        this.couponValueTextView = (TextView) couponValueView;
        View deleteCouponView = findViewById(ViewIds.delete_coupon_imageview);
        Intrinsics.checkNotNullExpressionValue(deleteCouponView, "findViewById(R.id.delete_coupon_imageview)");
        this.deleteCouponImageView = (AppCompatImageView) deleteCouponView;
        addEmptyInputWatcher();
        bindEnterListener();
        addInputWatcher();
        bindCancelListener();
        bindRedeemListener();
        bindDeleteListener();
        updateVisibility();
    }

    // Default-arguments constructor: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr.
    public CouponView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CouponView(Context context, AttributeSet attrs) {
        // Mask 4 replaces only defStyleAttr with 0; attrs is kept.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final void addInputWatcher() {
        this.couponEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Editable text;
                // Reads the field's current text rather than s, and enables redeem only when
                // trimming leaves at least one character: "  " disables it, while " A1 " enables
                // it.
                boolean redeemButtonEnabled = (text = CouponView.this.couponEditText.getText()) != null && kotlin.text.StringsKt.trim(text).length() > 0;
                CouponView.this.redeemButton.setEnabled(redeemButtonEnabled);
            }
        });
    }
}
