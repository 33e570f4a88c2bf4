/*
 * Teaser for one show that displays a format's background and logo images, or, when no format
 * matches, the show name over a banner image built from the show's id. Construction inflates the
 * layout and asks an enclosing TVActivity to inject the bus; onFinishInflate then looks up the
 * four child views that bindShow uses. bindShow clears the previous images, picks the format,
 * wires the button and starts the image loads. A tap tracks a page and posts a ShowFragmentEvent
 * carrying a ShowFormatDetailFragment on the bus.
 */
package de.oblatix.business.onetwothreetv.base.showformats;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.LayoutIds;
import res.ViewIds;

import images.LogoFallbackListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages;
import de.oblatix.business.onetwothreetv.base.utils.ContextUtils;

import java.util.List;

import javax.inject.Inject;

import events.ShowFragmentEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;

public final class ShowFormatTeaserView extends ConstraintLayout {
    private AppCompatImageView backgroundImageView;
    private Button gotoShowButton;
    /**
     * Stored by bindShow; the click handler uses the value captured by the listener instead of
     * this field.
     */
    private boolean loggingEnabled;
    private TextView logoFallbackTextView;
    private AppCompatImageView showLogoImageView;
    @Inject
    public Bus bus;
    /**
     * Format chosen by the last bindShow, or the fallback built on the first tap when none
     * matched; the click handler reuses it until the next bindShow.
     */
    private ShowFormat selectedShowFormat;

    public ShowFormatTeaserView(Context context, AttributeSet attrs) {
        // defaultsMask 4 sets only bit 4, so (4 & 2) is 0 and attrs passes through, while (4 & 4)
        // is nonzero and defStyleAttr becomes 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public /* synthetic */ ShowFormatTeaserView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each bit of defaultsMask marks a parameter to replace with its default: bit 2 makes the
        // attribute set null and bit 4 makes the style attribute 0.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ShowFormatTeaserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // attachToRoot true adds the layout's views as children of this view, so the return value
        // is not needed.
        LayoutInflater.from(context).inflate(LayoutIds.F2, this, true);
        // Injection happens only when the context resolves to a TVActivity; otherwise bus stays
        // null and getBus throws on the first tap.
        Activity activity = ContextUtils.activityLookup.find(context);
        TVActivity tvActivity = null;
        if (activity instanceof TVActivity) {
            tvActivity = (TVActivity) activity;
        }
        if (tvActivity != null) {
            tvActivity.inject(this);
        }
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
     * Builds the detail fragment from the format's id and assortment plus the show name, then
     * posts it on the bus wrapped with two true flags; the bus must already be injected.
     */
    private final void openShowFormatDetail(Show show, ShowFormat format, boolean loggingEnabled) {
        ShowFormatDetailFragment.Companion companion = ShowFormatDetailFragment.Companion;
        int formatId = format.getId();
        String showName = show.getShowName();
        Intrinsics.checkNotNullExpressionValue(showName, "show.showName");
        ShowFormatDetailFragment fragment = companion.newInstance(formatId, showName, format.getAssortment(), loggingEnabled);
        getBus().post(new ShowFragmentEvent(fragment, true, true));
    }

    /**
     * Runs on each button tap with the values captured by bindShow; the page is tracked first,
     * before the format is resolved.
     */
    private static final void onGotoShowClicked(String invocationTrackingEvent, ShowFormatTeaserView this$0, Show show, boolean loggingEnabled, View view) {
        Intrinsics.checkNotNullParameter(invocationTrackingEvent, "$invocationTrackingEvent");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(show, "$show");
        Analytics.instance.trackPage(invocationTrackingEvent);
        // Without a matching format, fall back to one built from the show's id
        if (this$0.selectedShowFormat == null) {
            this$0.selectedShowFormat = new ShowFormat();
            String showNameId = show.getShowNameId();
            Intrinsics.checkNotNullExpressionValue(showNameId, "show.showNameId");
            ShowFormat showFormat = this$0.selectedShowFormat;
            if (showFormat != null) {
                // parseInt throws NumberFormatException when the name id is not a plain decimal
                // integer, e.g. "42" gives 42 but "abc" throws. The empty format is already stored
                // by then, so a later tap does not retry the parse.
                showFormat.setId(Integer.parseInt(showNameId));
            }
            ShowFormat showFormat2 = this$0.selectedShowFormat;
            if (showFormat2 != null) {
                showFormat2.setAssortment("");
            }
        }
        ShowFormat showFormat3 = this$0.selectedShowFormat;
        if (showFormat3 != null) {
            this$0.openShowFormatDetail(show, showFormat3, loggingEnabled);
        }
    }

    /**
     * The same view may be bound again, so every image and the fallback text are cleared first.
     * The child fields found in onFinishInflate must already be set, or
     * UninitializedPropertyAccessException is thrown.
     */
    public final void bindShow(Show show, List<ShowFormat> showFormats, String invocationTrackingEvent, boolean loggingEnabled) {
        Intrinsics.checkNotNullParameter(show, "show");
        Intrinsics.checkNotNullParameter(showFormats, "showFormats");
        Intrinsics.checkNotNullParameter(invocationTrackingEvent, "invocationTrackingEvent");
        this.loggingEnabled = loggingEnabled;
        AppCompatImageView appCompatImageView = this.backgroundImageView;
        AppCompatImageView appCompatImageView2 = null;
        if (appCompatImageView == null) {
            // throwUninitializedPropertyAccessException always throws, so the null assignments
            // after it are never reached.
            Intrinsics.throwUninitializedPropertyAccessException("backgroundImageView");
            appCompatImageView = null;
        }
        appCompatImageView.setImageDrawable(null);
        AppCompatImageView appCompatImageView3 = this.showLogoImageView;
        if (appCompatImageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showLogoImageView");
            appCompatImageView3 = null;
        }
        appCompatImageView3.setImageDrawable(null);
        TextView textView = this.logoFallbackTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logoFallbackTextView");
            textView = null;
        }
        // INVISIBLE, so the text keeps its layout space.
        textView.setVisibility(View.INVISIBLE);
        // A null result selects the name-and-banner branch below.
        this.selectedShowFormat = AssortmentImages.instance.findFormat(show, showFormats);
        Button button = this.gotoShowButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gotoShowButton");
            button = null;
        }
        // Each bind replaces the previous listener, so a tap uses this bind's show, event name and
        // logging flag.
        button.setOnClickListener(view -> onGotoShowClicked(invocationTrackingEvent, this, show, loggingEnabled, view));
        ShowFormat showFormat = this.selectedShowFormat;
        if (showFormat != null) {
            AppCompatImageView appCompatImageView4 = this.backgroundImageView;
            if (appCompatImageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImageView");
                appCompatImageView4 = null;
            }
            // Glide.with(view) ties the request to the view's lifecycle, and loading into the same
            // view replaces any load still running from an earlier bind.
            RequestBuilder<Drawable> load = Glide.with(appCompatImageView4).load(showFormat.getLogoBackground());
            AppCompatImageView appCompatImageView5 = this.backgroundImageView;
            if (appCompatImageView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImageView");
                appCompatImageView5 = null;
            }
            load.into(appCompatImageView5);
            AppCompatImageView appCompatImageView6 = this.showLogoImageView;
            if (appCompatImageView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showLogoImageView");
                appCompatImageView6 = null;
            }
            RequestBuilder<Drawable> load2 = Glide.with(appCompatImageView6).load(showFormat.getLogoText());
            String showName = show.getShowName();
            Intrinsics.checkNotNullExpressionValue(showName, "show.showName");
            TextView textView2 = this.logoFallbackTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("logoFallbackTextView");
                textView2 = null;
            }
            // When the logo image does not load, LogoFallbackListener gets the show name and the
            // text view to use in its place.
            RequestBuilder<Drawable> withListener = load2.listener(new LogoFallbackListener(showName, textView2));
            AppCompatImageView appCompatImageView7 = this.showLogoImageView;
            if (appCompatImageView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showLogoImageView");
            } else {
                appCompatImageView2 = appCompatImageView7;
            }
            // appCompatImageView2 starts as null and is assigned the logo view here; the else
            // branch runs only when the field is set.
            withListener.into(appCompatImageView2);
        }
        // Example: a show with name id 42 shows its name in the fallback text and loads the banner
        // whose file name is show_42_banner_mobile.jpg; the logo view stays empty on this path.
        if (this.selectedShowFormat == null) {
            TextView textView3 = this.logoFallbackTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("logoFallbackTextView");
                textView3 = null;
            }
            textView3.setText(show.getShowName());
            TextView textView4 = this.logoFallbackTextView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("logoFallbackTextView");
                textView4 = null;
            }
            textView4.setVisibility(View.VISIBLE);
            String url = "https://media.teleshop.example/shows/images/show_" + show.getShowNameId() + "_banner_mobile.jpg";
            AppCompatImageView appCompatImageView8 = this.backgroundImageView;
            if (appCompatImageView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImageView");
                appCompatImageView8 = null;
            }
            RequestBuilder<Drawable> load3 = Glide.with(appCompatImageView8).load(url);
            AppCompatImageView appCompatImageView9 = this.backgroundImageView;
            if (appCompatImageView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImageView");
            } else {
                appCompatImageView2 = appCompatImageView9;
            }
            load3.into(appCompatImageView2);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Button gotoShowButton = findViewById(ViewIds.A3);
        Intrinsics.checkNotNullExpressionValue(gotoShowButton, "findViewById(R.id.goto_show_button)");
        this.gotoShowButton = gotoShowButton;
        AppCompatImageView backgroundImageView = findViewById(ViewIds.V);
        Intrinsics.checkNotNullExpressionValue(backgroundImageView, "findViewById<AppCompatIm\u2026id.background_image_view)");
        this.backgroundImageView = backgroundImageView;
        AppCompatImageView showLogoImageView = findViewById(ViewIds.ub);
        Intrinsics.checkNotNullExpressionValue(showLogoImageView, "findViewById<AppCompatIm\u2026.id.show_logo_image_view)");
        this.showLogoImageView = showLogoImageView;
        TextView logoFallbackTextView = findViewById(ViewIds.g6);
        Intrinsics.checkNotNullExpressionValue(logoFallbackTextView, "findViewById<TextView>(R\u2026d.logo_fallback_textview)");
        this.logoFallbackTextView = logoFallbackTextView;
    }
}
