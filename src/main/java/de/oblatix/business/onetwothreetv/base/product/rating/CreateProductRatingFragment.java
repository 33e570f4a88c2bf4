/*
 * Lets the user rate a product with stars and a written comment, and posts the rating through
 * OneTwoThreeApi. The Factory puts the product id and starting rating into the arguments.
 * onCreateView restores both from saved state if present, binds the views and keeps the submit
 * button disabled until the comment has non-blank text. onResume copies the arguments in only when
 * nothing was restored, then pushes the rating to the bar. submitAction checks the input and the
 * login, then hands the request to a SendRatingCallback, which closes the screen on success.
 */
package de.oblatix.business.onetwothreetv.base.product.rating;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import res.LayoutIds;
import common.PriceFormatter;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.PostRatingResponse;

import javax.inject.Inject;

import kotlin.text.StringsKt;

public final class CreateProductRatingFragment extends TVFragment {

    public static final Factory FACTORY = new Factory();
    /**
     * -1 means no product id has been read yet; it is also the fallback when the bundle lacks the
     * key.
     */
    private long productId = -1;
    /**
     * Starts at five stars, serves as the default when a bundle holds no rating, and is updated
     * whenever the bar changes.
     */
    private float rating = 5f;

    @BindView(ViewIds.comment_edit_text)
    public AppCompatEditText commentEditText;

    @BindView(ViewIds.submit_button)
    public AppCompatButton submitButton;

    @BindView(ViewIds.rating_bar)
    public RatingBar ratingBar;

    private Unbinder unbinder;
    private boolean restoredFromState;

    @Inject
    public OneTwoThreeApi api;

    private void restoreArguments(Bundle args) {
        productId = args.getLong("product_id", -1L);
        // Passing the current value as the default keeps it when the key is missing.
        rating = (float) args.getFloat("rating", rating);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_create_product_rating, container, false) ;
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
            // Marks the state as restored so onResume does not overwrite it with the original
            // arguments.
            setRestoredFromState(true);
        }
        // Must run before the getters below, which return the bound fields and are null until
        // binding.
        unbinder = ButterKnife.bind(this, v);
        PriceFormatter.applyRatingBarStyle(getRatingBar());
        // Records each change, including the one made when enforceMinimumRating raises a value
        // below one to 1.0, because setRating fires this listener again with fromUser false.
        getRatingBar().setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            this.rating = rating;
            enforceMinimumRating(bar, rating, fromUser);
        });
        getSubmitButton().setEnabled(false);
        final CreateProductRatingFragment fragment = CreateProductRatingFragment.this;
        var textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    fragment.getSubmitButton().setEnabled(false);
                    return;
                }
                // Whitespace-only text counts as blank, so the button stays disabled until a
                // visible character is typed.
                fragment.getSubmitButton().setEnabled(!StringsKt.isBlank(String.valueOf(editable)));
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        getCommentEditText().addTextChangedListener(textWatcher);
        return v;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and click listeners set up by ButterKnife.bind once the
        // view is gone.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void onResume() {
        super.onResume();

        // Arguments only apply once, and only when no saved state was restored.
        if (!restoredFromState) {
            final Bundle args = getArguments();
            if (args != null) {
                restoreArguments(args);
            }
            // After this the arguments are not read again, so a later resume keeps whatever rating
            // the user set.
            setRestoredFromState(true);
        }
        // Runs on every resume, so the bar shows the restored or argument rating after its view is
        // recreated.
        getRatingBar().setRating(rating);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("product_id", productId);
        // The bar's value is saved rather than the field, so the saved rating matches what is
        // displayed.
        outState.putFloat("rating", getRatingBar().getRating());
    }

    @OnClick
    public void submitAction(View view) {
        // The float rating is truncated, e.g. 3.5 stars posts as 3.
        var stars = (int) getRatingBar().getRating();
        var comment = StringsKt.trim(String.valueOf(getCommentEditText().getText())).toString();

        // Out-of-range stars, a blank comment or no logged-in customer end the action silently,
        // with no message to the user.
        if (stars < 1 || stars > 5 || StringsKt.isBlank(comment) || !getApi().hasLoginResponse()) {
            return;
        }

        var callback = new SendRatingCallback(stars, this, PostRatingResponse.class);
        // The customer id from the login response is sent as the token; hasLoginResponse is
        // checked above before requireLoginResponse is called.
        var token = getApi().requireLoginResponse().getCustomerId();

        getApi().postRating(token, productId, stars, comment, callback);
    }

    private static void enforceMinimumRating(RatingBar bar, float rating, boolean fromUser) {
        // Ratings under one star are raised to one, so the bar cannot stay at zero stars.
        if (rating < 1.0f) {
            bar.setRating(1.0f);
        }
    }

    @OnClick
    public void cancelAction(View view) {
        // Leaves the screen by popping the parent's back stack without posting anything.
        getParentFragmentManager().popBackStack();
    }


    public OneTwoThreeApi getApi() {
        return this.api;
    }


    public AppCompatEditText getCommentEditText() {
        return this.commentEditText;
    }


    public RatingBar getRatingBar() {
        return this.ratingBar;
    }


    public AppCompatButton getSubmitButton() {
        return this.submitButton;
    }


    public void setRestoredFromState(boolean restoredFromState) {
        this.restoredFromState = restoredFromState;
    }

    public static final class Factory {

        /**
         * The values go into the arguments bundle so onResume can read them on first display.
         */
        public CreateProductRatingFragment newInstance(long productId, float rating) {
            final Bundle args = new Bundle();
            args.putLong("product_id", productId);
            args.putFloat("rating", rating);
            final CreateProductRatingFragment fragment = new CreateProductRatingFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Private, so FACTORY is the single instance.
         */
        private Factory() {
        }

    }
}
