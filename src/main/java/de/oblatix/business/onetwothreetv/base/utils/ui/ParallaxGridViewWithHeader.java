/*
 * Grid with header and footer that declines touches falling in a band at its top while
 * dispatchView is set, so the grid does not handle them. While the grid is attached, a scroll
 * listener stores the first child's top minus dpFromTop in pixels as scrollOffset.
 * isTouchInParallaxArea adds dpFromTop back, so the band ends at the first child's current top.
 * Until the first scroll change the offset is 0, and the band is dpFromTop converted to pixels
 * high.
 */
package de.oblatix.business.onetwothreetv.base.utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import kotlin.jvm.internal.Intrinsics;

public final class ParallaxGridViewWithHeader extends GridViewWithHeaderAndFooter {
   private View dispatchView;
   private View bottomView;
   private int dpFromTop;
   private int scrollOffset;
   private final ViewTreeObserver.OnScrollChangedListener scrollListener;

   public ParallaxGridViewWithHeader(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      this.dpFromTop = 180;
      this.scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
         @Override
         public final void onScrollChanged() {
            // Without children the last offset is kept.
            if (ParallaxGridViewWithHeader.this.getChildCount() > 0) {
               ParallaxGridViewWithHeader.this.scrollOffset = ParallaxGridViewWithHeader.this.getChildAt(0).getTop() - DimensionUtils.dpConverter.dpToPx(context, ParallaxGridViewWithHeader.this.getDpFromTop());
            }

         }
      };
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Added here and removed in onDetachedFromWindow, so the listener stays on the observer only
      // while the view is attached.
      this.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
   }

   @Override
   protected void onDetachedFromWindow() {
      this.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
      super.onDetachedFromWindow();
   }

   public final int getDpFromTop() {
      return this.dpFromTop;
   }

   public final void setDpFromTop(int dpFromTop) {
      this.dpFromTop = dpFromTop;
   }

   private final boolean isTouchInParallaxArea(MotionEvent event) {
      if (this.dispatchView == null) {
         return false;
      } else {
         int bottomOffset = this.scrollOffset + DimensionUtils.dpConverter.dpToPx(this.getContext(), this.getDpFromTop());
         // Only the y coordinate matters: x is always tested as 0, which lies inside the fixed
         // 2000 px width.
         Rect parallaxArea = new Rect(0, 0, 2000, bottomOffset);
         return parallaxArea.contains(0, (int)event.getY());
      }
   }

   public final View getBottomView() {
      return this.bottomView;
   }

   public final View getDispatchView() {
      return this.dispatchView;
   }

   public final void setBottomView(View bottomView) {
      this.bottomView = bottomView;
   }

   public final void setDispatchView(View dispatchView) {
      this.dispatchView = dispatchView;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Returning false for a touch in the band leaves it unconsumed; a null event goes to the
      // grid's own handling.
      return (event == null ? false : this.isTouchInParallaxArea(event)) ? false : super.onTouchEvent(event);
   }
}
