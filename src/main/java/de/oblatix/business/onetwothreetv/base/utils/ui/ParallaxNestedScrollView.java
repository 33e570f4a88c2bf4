/*
 * A ScrollView that scrolls through its own gesture detector and leaves touches to its children
 * when they fall in a top band or on listed clickable views. onInterceptTouchEvent records whether
 * a touch lands on such an area and otherwise intercepts it, unless dispatchTouch is set.
 * Intercepted touches go to a GestureDetectorCompat whose listener scrolls and flings this view. A
 * confirmed single tap is replayed as a down/up pair with dispatchTouch set, so that the children
 * receive it. Scroll changes are passed on to scrollChangeListener.
 */
package de.oblatix.business.onetwothreetv.base.utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.GestureDetectorCompat;

import listeners.ScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ParallaxNestedScrollView extends ScrollView {
   /**
    * Height in dp of the top band whose touches are left to the children.
    */
   private float dpFromTop = 394.0F;
   private List<? extends View> clickableViews = new ArrayList<>();
   private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this.getContext(), new ScrollGestureListener(this));
   /**
    * True only while a confirmed tap is being replayed; it turns off both interception and gesture
    * handling.
    */
   private boolean dispatchTouch;
   /**
    * Set on every intercept check; true means the touch is on a clickable area and was not
    * intercepted.
    */
   private boolean interceptedTouch;
   private ScrollChangeListener scrollChangeListener;

   private final boolean isTouchOnClickableArea(MotionEvent event) {
      // The band shrinks as the content scrolls: at density 2, 394 dp is 788 px, so after
      // scrolling 300 px only touches with y up to 488 count, and from 788 px on the max clamps
      // the band to 0.
      float touchEnabledForXAxisPixels = Math.max(TypedValue.applyDimension(1, this.dpFromTop, this.getResources().getDisplayMetrics()) - (float)this.getScrollY(), 0.0F);
      if (event.getY() <= touchEnabledForXAxisPixels) {
         return true;
      } else {
         for (View it : this.clickableViews) {
            if (this.isTouchOnView(it, event)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Ignores x: the view's drawing rect is moved into this view's scrolled content coordinates and
    * its left is set to 0, and only the touch y shifted by scrollY is compared. E.g. a view 100 px
    * below this view's top with scrollY 50 starts at 150, and a touch at y 120 maps to 170.
    */
   private final boolean isTouchOnView(View view, MotionEvent event) {
      int[] loc = new int[]{0, 0};
      view.getLocationOnScreen(loc);
      int[] ownLoc = new int[]{0, 0};
      this.getLocationOnScreen(ownLoc);
      Rect viewRect = new Rect(0, 0, 0, 0);
      view.getDrawingRect(viewRect);
      viewRect.offset(loc[0], loc[1] - ownLoc[1] + this.getScrollY());
      viewRect.left = 0;
      return viewRect.contains(0, (int)(event.getY() + (float)this.getScrollY()));
   }

   public final List<View> getClickableViews() {
      return (List<View>) this.clickableViews;
   }

   public final boolean getDispatchTouch() {
      return this.dispatchTouch;
   }

   public final float getDpFromTop() {
      return this.dpFromTop;
   }

   public final ScrollChangeListener getScrollChangeListener() {
      return this.scrollChangeListener;
   }

   public final void setClickableViews(List<? extends View> clickableViews) {
      Intrinsics.checkNotNullParameter(clickableViews, "<set-?>");
      this.clickableViews = clickableViews;
   }

   public final void setDispatchTouch(boolean dispatchTouch) {
      this.dispatchTouch = dispatchTouch;
   }

   public final void setDpFromTop(float dpFromTop) {
      this.dpFromTop = dpFromTop;
   }

   public final void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
      this.scrollChangeListener = scrollChangeListener;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      this.interceptedTouch = this.isTouchOnClickableArea(event);
      // Touches outside those areas are intercepted unless a tap replay is running.
      return this.interceptedTouch ? false : !this.dispatchTouch;
   }

   @Override
   protected void onScrollChanged(int x, int y, int oldX, int oldY) {
      super.onScrollChanged(x, y, oldX, oldY);
      ScrollChangeListener listener = this.scrollChangeListener;
      if (listener != null) {
         listener.onScrollChanged(this, x, y, oldX, oldY);
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // ScrollView's own touch scrolling is bypassed; all scrolling comes from the gesture
      // listener.
      return !this.dispatchTouch && !this.interceptedTouch ? this.gestureDetector.onTouchEvent(event) : false;
   }

   public ParallaxNestedScrollView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public ParallaxNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public static final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
      private final ParallaxNestedScrollView scrollView;

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         // Finger velocity and scroll direction are opposite, e.g. an upward fling of -2000 px/s
         // becomes fling(2000).
         int velocity = MathKt.roundToInt(velocityY) * -1;
         this.scrollView.fling(velocity);
         return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
         // distanceY is already the previous position minus the current one, so it needs no sign
         // change.
         this.scrollView.smoothScrollBy(0, MathKt.roundToInt(distanceY));
         return true;
      }

      @Override
      public boolean onDown(MotionEvent e) {
         // Returning true for the down event keeps the rest of the gesture coming to this view.
         return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
         // With dispatchTouch set, the replayed events pass through onInterceptTouchEvent to the
         // children and onTouchEvent ignores them.
         this.scrollView.setDispatchTouch(true);
         Intrinsics.checkNotNull(e);
         this.sendClickEvent(e);
         this.scrollView.setDispatchTouch(false);
         return false;
      }

      private final void sendClickEvent(MotionEvent event) {
         // The event passed to onSingleTapConfirmed is the tap's down event, so the first copy
         // keeps its action and only the second copy becomes an up.
         MotionEvent downEvent = MotionEvent.obtainNoHistory(event);
         MotionEvent upEvent = MotionEvent.obtainNoHistory(event);
         // 1 = MotionEvent.ACTION_UP
         upEvent.setAction(1);
         this.scrollView.dispatchTouchEvent(downEvent);
         this.scrollView.dispatchTouchEvent(upEvent);
      }

      public ScrollGestureListener(ParallaxNestedScrollView scrollView) {
         super();
         Intrinsics.checkNotNullParameter(scrollView, "scrollView");
         this.scrollView = scrollView;
      }
   }
}
