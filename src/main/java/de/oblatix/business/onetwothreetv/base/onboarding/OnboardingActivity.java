/*
 * Runs the onboarding flow. A ViewPager2 shows the pages supplied by OnboardingPagerAdapter, with
 * a page indicator, per-page texts that fade in, and a button area. Pager callbacks reach the
 * activity through PageChangeListener. Selecting a page updates the current index, texts,
 * indicator, layout and analytics. Scroll progress logs slide events, gated by two flags that are
 * cleared 500 ms after each selection. All three exits mark onboarding as done in preferences,
 * start SplashScreenActivity without history, optionally with a URI, and finish.
 */
package de.oblatix.business.onetwothreetv.base.onboarding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import res.LayoutIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import analytics.Analytics;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.main.SplashScreenActivity;
import de.oblatix.business.onetwothreetv.base.utils.AppStartup;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import de.oblatix.business.onetwothreetv.base.utils.ui.PageIndicatorView;

import fc.OnboardingPagerAdapter;
import fc.OnboardingPages;

import za.BaseModule;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OnboardingActivity
extends FragmentActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Preference key that is set to true when onboarding finishes; getDoneKey exposes it so other
     * code reads the same flag.
     */
    private static String doneKey = "onboarding_done";
    @BindView(ViewIds.auction_button)
    public Button auctionButton;
    @BindView(ViewIds.button_layout)
    public ConstraintLayout buttonLayout;
    @BindView(ViewIds.link_text_view)
    public TextView linkTextView;
    @BindView(ViewIds.login_button)
    public Button loginButton;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener(this);
    @BindView(ViewIds.page_indicator)
    public PageIndicatorView pageIndicator;
    @BindView(ViewIds.subtitle_text_view)
    public TextView subtitleTextView;
    @BindView(ViewIds.title_text_view)
    public TextView titleTextView;
    private Unbinder unbinder;
    @BindView(ViewIds.view_pager)
    public ViewPager2 viewPager;
    /**
     * Index of the most recently selected page; openSplashWithUri uses it to choose the page event
     * and the deep link.
     */
    private int currentPage;
    /**
     * The two slide flags are always set together and cleared together, so they act as a single
     * "already logged" guard.
     */
    private boolean forwardSlideShown;
    private boolean backwardSlideShown;

    public OnboardingActivity() {
        super(LayoutIds.activity_onboarding);
    }

    private final void openSplashAfterLogin() {
        // CTA names are indexed by button: index 1 belongs to the auction button, index 0 to the
        // login button in openAccountPage.
        String ctaName = OnboardingPages.Companion.ctaNames().get(1);
        Analytics.INSTANCE.trackEvent(ctaName);
        this.setOnboardingDone();
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the splash screen off the back stack once the user leaves
        // it, and finish removes onboarding too, so Back cannot return here.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        this.startActivity(intent);
        this.finish();
    }

    private final void openSplashWithUri() {
        this.setOnboardingDone();
        // Logs the current page's view event before leaving, then hands the splash screen that
        // page's deep link as intent data.
        this.logPageView(this.currentPage);
        // deepLinkUris needs an entry for every index the pager can select; otherwise get throws.
        Uri uri = Uri.parse(OnboardingPages.Companion.deepLinkUris().get(this.currentPage));
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setData(uri);
        this.startActivity(intent);
        this.finish();
    }

    private final void openAccountPage() {
        String ctaName = OnboardingPages.Companion.ctaNames().get(0);
        Analytics.INSTANCE.trackEvent(ctaName);
        this.setOnboardingDone();
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The splash screen receives this fixed URI as its data, unlike the auction exit, which
        // passes none.
        intent.setData(Uri.parse("https://shop.example/?seite=kundenkonto"));
        this.startActivity(intent);
        this.finish();
    }

    /**
     * logPageView sends trackEvent with eventNames, while logPageEvent sends trackPageView with
     * pageEventNames; both lists are indexed by the same page position.
     */
    private final void logPageView(int position) {
        String eventName = OnboardingPages.Companion.eventNames().get(position);
        Analytics.INSTANCE.trackEvent(eventName);
    }

    private final void logPageEvent(int position) {
        String pageEventName = OnboardingPages.Companion.pageEventNames().get(position);
        Analytics.INSTANCE.trackPageView(pageEventName);
    }

    private final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each slide direction is logged at most once until the next page is settled
        positionOffset = positionOffset > 0.7f ? 1.0f : 0.0f;
        // Either branch sets both flags, so after one slide event no further one is logged until
        // clearSlideFlags runs.
        if (positionOffset != 0.0f && !this.backwardSlideShown) {
            this.backwardSlideShown = true;
            this.forwardSlideShown = true;
            this.logSlideBackward();
        } else if (positionOffset == 0.0f && !this.forwardSlideShown) {
            this.forwardSlideShown = true;
            this.backwardSlideShown = true;
            this.logSlideForward();
        }
    }

    private final void onPageSelected(int position) {
        // currentPage is stored first so the link exit uses the page just selected.
        this.currentPage = position;
        this.animateTexts(position);
        this.updateIndicator(position);
        // The texts are cleared immediately here, while animateTexts fills them 200 ms later, so a
        // page change briefly shows empty texts.
        this.updateTexts(position);
        this.logPageEvent(position);
        final OnboardingActivity onboardingActivity = this;
        Looper looper = Looper.getMainLooper();
        // After 500 ms on the main thread, both slide flags are cleared so the next swipe can log
        // one event again.
        new Handler(looper).postDelayed(new Runnable(){

            public final void run() {
                OnboardingActivity.clearSlideFlags(onboardingActivity);
            }
        }, 500L);
    }

    private static final void clearSlideFlags(OnboardingActivity onboardingActivity) {
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        onboardingActivity.forwardSlideShown = false;
        onboardingActivity.backwardSlideShown = false;
    }

    private final void updateButtonLayout(int position) {
        // Only page index 3 shows the buttons; any other index uses GONE, so the hidden area takes
        // no space in the layout.
        if (position == 3) {
            this.getButtonLayout().setVisibility(View.VISIBLE);
        } else {
            this.getButtonLayout().setVisibility(View.GONE);
        }
    }

    private final void updateTexts(int position) {
        this.getTitleTextView().setText("");
        this.getSubtitleTextView().setText("");
        this.getLinkTextView().setText("");
        this.updateIndicatorLayout(position);
        this.updateButtonLayout(position);
    }

    private final void animateTexts(int position) {
        OnboardingPages.Companion onboardingPages = OnboardingPages.Companion;
        // The resource ids are read now and captured by the delayed runnable, so a later selection
        // does not change what this one shows. Each list needs an entry for the position.
        int titleResId = onboardingPages.titleResIds().get(position);
        int subtitleResId = onboardingPages.subtitleResIds().get(position);
        int linkTextResId = onboardingPages.linkTextResIds().get(position);
        final OnboardingActivity onboardingActivity = this;
        Looper looper = Looper.getMainLooper();
        new Handler(looper).postDelayed(new Runnable(){

            public final void run() {
                OnboardingActivity.fadeInTexts(onboardingActivity, titleResId, subtitleResId, linkTextResId);
            }
        }, 200L);
    }

    private static final void fadeInTexts(OnboardingActivity onboardingActivity, final int titleResId, final int subtitleResId, final int linkTextResId) {
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        // The set holds only the one-second fade-in from alpha 0 to 1. It is attached to all three
        // text views and started once, so they fade together.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000L);
        alphaAnimation.setStartOffset(0L);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation2.setDuration(1000L);
        animationSet.addAnimation(alphaAnimation2);
        onboardingActivity.getTitleTextView().setAnimation(animationSet);
        onboardingActivity.getSubtitleTextView().setAnimation(animationSet);
        onboardingActivity.getLinkTextView().setAnimation(animationSet);
        onboardingActivity.getTitleTextView().setText(onboardingActivity.getTitleTextView().getText());
        onboardingActivity.getSubtitleTextView().setText(onboardingActivity.getSubtitleTextView().getText());
        onboardingActivity.getLinkTextView().setText(onboardingActivity.getLinkTextView().getText());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener(){

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // The new texts are set as soon as the fade-in starts
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener(){

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                onboardingActivity.getTitleTextView().setText(onboardingActivity.getString(titleResId));
                onboardingActivity.getSubtitleTextView().setText(onboardingActivity.getString(subtitleResId));
                onboardingActivity.getLinkTextView().setText(onboardingActivity.getString(linkTextResId));
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        animationSet.start();
    }

    private final void updateIndicatorLayout(int position) {
        Object layoutParams;
        // On the last page the pager is attached to the parent top instead of below the subtitle
        if (position == 3) {
            layoutParams = this.getViewPager().getLayoutParams();
            // Only ConstraintLayout parameters are changed; with any other type the pager keeps
            // its current layout.
            layoutParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams)layoutParams : null;
            if (layoutParams != null) {
                ((ConstraintLayout.LayoutParams)layoutParams).topToBottom = ConstraintLayout.LayoutParams.UNSET;
                ((ConstraintLayout.LayoutParams)layoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = 0;
                // On tablets the pager also takes the full parent height on this page.
                if (DeviceUtils.isTablet(this)) {
                    ((ViewGroup.LayoutParams)layoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // setLayoutParams is needed so the view re-lays out with the changed constraints;
                // editing the object alone is not enough.
                this.getViewPager().setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            }
        } else {
            layoutParams = this.getViewPager().getLayoutParams();
            layoutParams = layoutParams instanceof ConstraintLayout.LayoutParams ? (ConstraintLayout.LayoutParams)layoutParams : null;
            // On other pages the pager sits below the subtitle with a top margin of 26, converted
            // by DimensionUtils.toPixels. Height MATCH_CONSTRAINT lets the constraints size it,
            // which also undoes the tablet MATCH_PARENT height.
            if (layoutParams != null) {
                ((ConstraintLayout.LayoutParams)layoutParams).topToBottom = this.getSubtitleTextView().getId();
                ((ConstraintLayout.LayoutParams)layoutParams).topToTop = ConstraintLayout.LayoutParams.UNSET;
                ((ViewGroup.LayoutParams)layoutParams).height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = DimensionUtils.INSTANCE.toPixels(this, 26);
                this.getViewPager().setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding must come first because every view getter throws on an unbound field. It binds
        // against the content view set from the layout id passed in the constructor.
        this.unbinder = ButterKnife.bind(this, this);
        this.getViewPager().setAdapter(new OnboardingPagerAdapter(this));
        this.getViewPager().registerOnPageChangeCallback(this.pageChangeListener);
        this.getTitleTextView().setText("");
        final OnboardingActivity onboardingActivity = this;
        // Login opens the account page, the auction button opens the splash screen without data,
        // and the link text opens the current page's deep link.
        this.getLoginButton().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                OnboardingActivity.onLoginButtonClicked(onboardingActivity, view);
            }
        });
        this.getAuctionButton().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                OnboardingActivity.onAuctionButtonClicked(onboardingActivity, view);
            }
        });
        this.getLinkTextView().setOnClickListener(new View.OnClickListener(){

            public final void onClick(View view) {
                OnboardingActivity.onLinkClicked(onboardingActivity, view);
            }
        });
        this.getPageIndicator().setup(DeviceUtils.isPhone(this));
        // Phones are locked to portrait; the indicator is also set up differently for phones.
        if (DeviceUtils.isPhone(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppStartup.INSTANCE.init();
    }

    private static final void onLoginButtonClicked(OnboardingActivity onboardingActivity, View view) {
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        onboardingActivity.openAccountPage();
    }

    private static final void onAuctionButtonClicked(OnboardingActivity onboardingActivity, View view) {
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        onboardingActivity.openSplashAfterLogin();
    }

    private static final void onLinkClicked(OnboardingActivity onboardingActivity, View view) {
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        onboardingActivity.openSplashWithUri();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering goes through getViewPager, which needs the bound field, so it must run
        // before unbind clears the views.
        this.getViewPager().unregisterOnPageChangeCallback(this.pageChangeListener);
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private final void logSlideBackward() {
        Analytics.INSTANCE.trackEvent("page_onboarding_slidebackward");
    }

    private final void logSlideForward() {
        Analytics.INSTANCE.trackEvent("page_onboarding_slideforward");
    }

    private final void setOnboardingDone() {
        // Nothing in this class resets the flag once it is set.
        BaseModule.getPreferences().putBoolean(doneKey, true);
    }

    public static final String getDoneKey() {
        return doneKey;
    }

    /**
     * Static bridges that PageChangeListener calls to reach the activity's private page handlers.
     */
    public static final void dispatchPageScrolled(OnboardingActivity onboardingActivity, int position, float positionOffset, int positionOffsetPixels) {
        onboardingActivity.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public static final void dispatchPageSelected(OnboardingActivity onboardingActivity, int position) {
        onboardingActivity.onPageSelected(position);
    }

    private final void updateIndicator(int position) {
        this.getPageIndicator().selectIndex(position);
    }

    public final PageIndicatorView getPageIndicator() {
        PageIndicatorView pageIndicatorView = this.pageIndicator;
        // Each view getter throws while its field is unset, that is before binding in onCreate or
        // after unbind in onDestroy.
        if (pageIndicatorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageIndicator");
            pageIndicatorView = null;
        }
        return pageIndicatorView;
    }

    public final TextView getSubtitleTextView() {
        TextView textView = this.subtitleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subtitleTextView");
            textView = null;
        }
        return textView;
    }

    public final TextView getTitleTextView() {
        TextView textView = this.titleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
            textView = null;
        }
        return textView;
    }

    public final ViewPager2 getViewPager() {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            viewPager2 = null;
        }
        return viewPager2;
    }

    public final Button getAuctionButton() {
        Button button = this.auctionButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auctionButton");
            button = null;
        }
        return button;
    }

    public final ConstraintLayout getButtonLayout() {
        ConstraintLayout constraintLayout = this.buttonLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLayout");
            constraintLayout = null;
        }
        return constraintLayout;
    }

    public final TextView getLinkTextView() {
        TextView textView = this.linkTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkTextView");
            textView = null;
        }
        return textView;
    }

    public final Button getLoginButton() {
        Button button = this.loginButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginButton");
            button = null;
        }
        return button;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getDoneKey() {
            return OnboardingActivity.getDoneKey();
        }
    }

    /**
     * Keeps a strong reference to the activity; it is unregistered from the pager in onDestroy.
     */
    private static final class PageChangeListener
    extends ViewPager2.OnPageChangeCallback {
        private final OnboardingActivity activity;

        public PageChangeListener(OnboardingActivity onboardingActivity) {
            Intrinsics.checkNotNullParameter(onboardingActivity, "onboardingActivity");
            this.activity = onboardingActivity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            OnboardingActivity.dispatchPageScrolled(this.activity, position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            OnboardingActivity.dispatchPageSelected(this.activity, position);
        }
    }

}
