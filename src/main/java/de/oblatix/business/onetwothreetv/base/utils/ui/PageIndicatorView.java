/*
 * Draws a horizontal row of image indicators in a ConstraintLayout and marks one of them as
 * selected. setup builds indicatorCount ImageViews with consecutive ids and links each one to its
 * neighbours, so they form one packed chain, and then draws them. selectIndex stores a position
 * and redraws. Each redraw gives every view the unselected drawable at the base size, then gives
 * the selected view the selected drawable and, when enabled, a size 1.5 times larger. setup must
 * run before selectIndex, and the drawable and size setters only show after the next redraw.
 */
package de.oblatix.business.onetwothreetv.base.utils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import res.DrawableIds;

import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class PageIndicatorView extends ConstraintLayout {
   // view ids of the indicators are counted up from this value
   private final int idBase = 39393;
   /**
    * Number of views the next setup call builds; changing it has no effect on views already built.
    */
   private int indicatorCount;
   /**
    * Views in position order, so index i holds the view whose id is idBase + i.
    */
   private List<ImageView> indicatorViews;
   /**
    * Index of the selected view; updateDrawables throws IndexOutOfBoundsException unless it lies
    * between 0 and the number of built views minus one.
    */
   private int actSelection;
   private Drawable unselectedDrawable;
   private Drawable selectedDrawable;
   private boolean selectedIndicatorIsBigger;
   /**
    * Base edge length in dp of each square indicator: 24 unless setup(true) has lowered it to 8.
    */
   private int indicatorSizeDp;

   public PageIndicatorView(Context context, AttributeSet attrs) {
      // Mask 4 makes the five-argument constructor replace the style with 0, while bit 2 stays
      // clear, so attrs is passed on unchanged.
      this(context, attrs, 0, 4, null);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      this.indicatorCount = 4;
      this.indicatorViews = new ArrayList<>();
      this.unselectedDrawable = ContextCompat.getDrawable(context, DrawableIds.T1);
      this.selectedDrawable = ContextCompat.getDrawable(context, DrawableIds.R1);
      this.indicatorSizeDp = 24;
   }

   /**
    * Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the
    * marker argument is not read.
    */
   public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final int getActSelection() {
      return this.actSelection;
   }

   public final int getIndicatorCount() {
      return this.indicatorCount;
   }

   public final Drawable getSelectedDrawable() {
      return this.selectedDrawable;
   }

   public final boolean getSelectedIndicatorIsBigger() {
      return this.selectedIndicatorIsBigger;
   }

   public final Drawable getUnselectedDrawable() {
      return this.unselectedDrawable;
   }

   /**
    * Unlike setActSelection, this redraws at once; position must index a view that setup has
    * built.
    */
   public final void selectIndex(int position) {
      this.actSelection = position;
      this.updateDrawables();
   }

   /**
    * Clears child views and indicatorViews, so a second call rebuilds the list from scratch and
    * updateDrawables only touches attached views. smallIndicators only shrinks the size to 8
    * dp; passing false later does not restore 24.
    */
   public final void setup(boolean smallIndicators) {
      this.removeAllViews();
      this.indicatorViews.clear();
      if (smallIndicators) {
         this.indicatorSizeDp = 8;
      }

      int count = this.indicatorCount;
      for (int position = 0; position < count; position++) {
         ImageView view = new ImageView(this.getContext());
         // previousId and nextId use the same idBase + position formula, so the neighbours'
         // constraints point at this view.
         view.setId(this.indicatorId(position));
         int width = DimensionUtils.dpConverter.dpToPx(this.getContext(), this.indicatorSizeDp);
         int height = DimensionUtils.dpConverter.dpToPx(this.getContext(), this.indicatorSizeDp);
         ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
         // chain the indicators horizontally and attach them to the parent vertically
         params.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
         params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
         params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
         // Position 0 anchors its left side to the parent and the last position anchors its right
         // side; every other view is tied to both neighbours.
         this.linkToPrevious(params, position);
         this.linkToNext(params, position);
         this.applySpacing(params, position);
         view.setLayoutParams(params);
         // Adding in position order keeps list indexes equal to positions, which updateDrawables
         // relies on when it indexes by actSelection.
         this.indicatorViews.add(view);
         this.addView(view);
      }

      // setup does not reset actSelection, so after lowering the count it must be set below the
      // new count before this call.
      this.updateDrawables();
   }

   private final void updateDrawables() {
      // Resetting every view first removes the selected drawable and the enlarged size from the
      // previously selected view.
      for (ImageView view : this.indicatorViews) {
         view.setImageDrawable(this.getUnselectedDrawable());
         this.resetSize(view);
      }

      this.indicatorViews.get(this.actSelection).setImageDrawable(this.selectedDrawable);
      this.enlargeIfSelected(this.indicatorViews.get(this.actSelection));
   }

   /**
    * Stores the index without redrawing; the next setup call is the first to show it.
    */
   public final void setActSelection(int selection) {
      this.actSelection = selection;
   }

   public final void setIndicatorCount(int indicatorCount) {
      this.indicatorCount = indicatorCount;
   }

   private final void enlargeIfSelected(ImageView view) {
      if (this.selectedIndicatorIsBigger) {
         // The base size is scaled and rounded, e.g. 24 dp becomes 36 dp and 8 dp becomes 12 dp.
         this.applySize(view, MathKt.roundToInt((double)this.indicatorSizeDp * 1.5));
      }

   }

   private final int indicatorId(int position) {
      return this.idBase + position;
   }

   private final int nextId(int position) {
      return this.idBase + position + 1;
   }

   /**
    * For position 0 this would give idBase - 1, but linkToPrevious only calls it for positions
    * above 0.
    */
   private final int previousId(int position) {
      return this.idBase + position - 1;
   }

   /**
    * Adds an 8 dp gap after each view except the last, so the chain ends with no trailing space.
    */
   private final void applySpacing(ConstraintLayout.LayoutParams params, int position) {
      if (position < this.indicatorCount - 1) {
         // setMarginEnd needs API 17; older versions fall back to rightMargin.
         if (Build.VERSION.SDK_INT >= 17) {
            DimensionUtils.DpConverter converter = DimensionUtils.dpConverter;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            params.setMarginEnd(converter.dpToPx(context, 8));
         } else {
            DimensionUtils.DpConverter converter = DimensionUtils.dpConverter;
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            params.rightMargin = converter.dpToPx(context, 8);
         }
      }

   }

   private final void linkToNext(ConstraintLayout.LayoutParams params, int position) {
      if (position < this.indicatorCount - 1) {
         params.rightToLeft = this.nextId(position);
      } else {
         params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
      }

   }

   private final void linkToPrevious(ConstraintLayout.LayoutParams params, int position) {
      if (position > 0) {
         params.leftToRight = this.previousId(position);
      } else {
         params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
      }

   }

   /**
    * Changes both dimensions on the view's existing layout params and sets them again, so the view
    * is laid out at the new size.
    */
   private final void applySize(ImageView view, int dp) {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      DimensionUtils.DpConverter converter = DimensionUtils.dpConverter;
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      layoutParams.width = converter.dpToPx(context, dp);
      converter = DimensionUtils.dpConverter;
      context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      layoutParams.height = converter.dpToPx(context, dp);
      view.setLayoutParams(layoutParams);
   }

   private final void resetSize(ImageView view) {
      this.applySize(view, this.indicatorSizeDp);
   }

   /**
    * Shown only after the next selectIndex or setup call.
    */
   public final void setSelectedDrawable(Drawable drawable) {
      this.selectedDrawable = drawable;
   }

   public final void setSelectedIndicatorIsBigger(boolean bigger) {
      this.selectedIndicatorIsBigger = bigger;
   }

   public final void setUnselectedDrawable(Drawable drawable) {
      this.unselectedDrawable = drawable;
   }
}
