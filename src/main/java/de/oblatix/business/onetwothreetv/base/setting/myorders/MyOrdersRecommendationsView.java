/*
 * Wraps a RecommendationView inflated from its own layout and prepares it for the my-orders
 * screen. The host must assign fm and fragment before calling refresh. refresh passes a template
 * name from TemplateLoader plus those two objects to the inner view, then asks it to load
 * recommendations. If refresh runs before fm is set, getFm throws.
 */
package de.oblatix.business.onetwothreetv.base.setting.myorders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import res.LayoutIds;
import res.ViewIds;

import templates.TemplateLoader;

import de.oblatix.business.onetwothreetv.base.recommendations.RecommendationView;

import kotlin.jvm.internal.Intrinsics;

public final class MyOrdersRecommendationsView extends ConstraintLayout {
  private final RecommendationView recommendationView;

  public FragmentManager fm;
  public Fragment fragment;

  /**
   * Inflates the layout into this view and keeps the child with id recommendation_view. A missing
   * child fails the null check, and a child of another class fails the cast.
   */
  public MyOrdersRecommendationsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Intrinsics.checkNotNullParameter(context, "context");

    ConstraintLayout.inflate(context, LayoutIds.my_orders_recommendations_view, this);
    View recommendation = findViewById(ViewIds.recommendation_view);
    Intrinsics.checkNotNullExpressionValue(recommendation, "findViewById(R.id.recommendation_view)");
    recommendationView = (RecommendationView) recommendation;
  }

  public final FragmentManager getFm() {
    FragmentManager fragmentManager = this.fm;
    if (fragmentManager != null) {
      return fragmentManager;
    }
    // Throws while fm is unset, so the return null below is never reached.
    Intrinsics.throwUninitializedPropertyAccessException("fm");
    return null;
  }

  public final Fragment getFragment() {
    Fragment fragment = this.fragment;
    if (fragment != null) {
      return fragment;
    }
    Intrinsics.throwUninitializedPropertyAccessException("fragment");
    return null;
  }

  public final RecommendationView getRecommendationView() {
    return this.recommendationView;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * Order matters: template name, fragment manager and fragment are set on the inner view before
   * loadRecommendations runs, so the load uses the my-orders template and the current hosts. Every
   * call starts a new load.
   */
  public final void refresh() {
    RecommendationView view = this.recommendationView;
    String recommendationMyOrdersTemplate = TemplateLoader.getRecommendationMyOrdersTemplate();
    Intrinsics.checkNotNullExpressionValue(recommendationMyOrdersTemplate, "getRecommendationMyOrdersTemplate()");
    view.setTemplateName(recommendationMyOrdersTemplate);
    view.setFm(getFm());
    view.setFragment(getFragment());
    view.loadRecommendations();
  }

  public final void setFm(FragmentManager fragmentManager) {
    Intrinsics.checkNotNullParameter(fragmentManager, "<set-?>");
    this.fm = fragmentManager;
  }

  public final void setFragment(Fragment fragment) {
    Intrinsics.checkNotNullParameter(fragment, "<set-?>");
    this.fragment = fragment;
  }
}
