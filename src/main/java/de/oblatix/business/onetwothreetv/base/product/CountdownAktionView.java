/*
 * Countdown view that shows the days, hours, minutes and seconds left until a target date, with a
 * title and an optional info button that reveals an info label. The child views are found in
 * onFinishInflate, and the caller then sets the date, title, info text and click listener and
 * calls refresh. refresh starts a one-second tick on the main looper and binds the title and info.
 * Ticking stops when the target time is reached or when the view is detached.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.ColorIds;
import common.PriceFormatter;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.utils.TimeUtils;

import java.util.Date;

public class CountdownAktionView extends ConstraintLayout {
  private TextView titleTextView;
  private Button infoButton;
  private View mainLayout;
  private TextView daysView;
  private TextView hoursView;
  private TextView minutesView;
  private TextView secondsView;
  @Nullable
  private String infoText = null;
  @Nullable
  private TextView infoLabelView;
  @Nullable
  private String title;
  @Nullable
  private View.OnClickListener infoClickListener = null;
  /**
   * Null until setTargetDate is called, and startCountdown does nothing while it is null.
   */
  private Date targetDate;
  private Handler handler;
  private Runnable tickRunnable;

  public CountdownAktionView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }

  public CountdownAktionView(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  /**
   * Does nothing without a target date. Each call removes callbacks posted on the earlier handler,
   * then makes a new handler and runnable.
   */
  private void startCountdown() {
      if (targetDate == null) {
          return;
      }
      stopCountdown();
      handler = new Handler(Looper.getMainLooper());
      tickRunnable = new Runnable() {
          @Override
          public void run() {
              // Each tick reads the field again, so a date set with setTargetDate is used from the
              // next tick onward.
              Date targetDate = CountdownAktionView.this.targetDate;
              Date now = new Date();
              // Once the target time is reached the runnable is not reposted and ticking ends. The
              // views keep the values from the last tick before that.
              if (!now.before(targetDate)) {
                  handler.removeCallbacks(tickRunnable);
              } else {
                  updateTimeViews(targetDate);
                  // Reposts itself every 1000 ms on the main looper, so each view update runs on
                  // the UI thread.
                  handler.postDelayed(tickRunnable, 1000);
              }
          }
      };
      // The first tick is posted at once, so the views fill in without a one-second wait.
      handler.post(tickRunnable);
  }

  private void bindInfo() {
      // Null, empty or whitespace-only text hides the button.
      if (infoText == null || infoText.trim().isEmpty()) {
          infoButton.setVisibility(View.GONE);
          } else {
          infoButton.setVisibility(View.VISIBLE);
          infoButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The listener is read at click time, so setting it after refresh still takes
                  // effect. With no listener, a tap does nothing and the label stays hidden.
                  if (infoClickListener != null) {
                      infoButton.setVisibility(View.GONE);
                      // The label text is applied only on the tap, not when binding.
                      PriceFormatter.applyText(getContext(), infoLabelView, infoText, ColorIds.v);
                      infoClickListener.onClick(v);
                      infoLabelView.setVisibility(View.VISIBLE);
                  }
              }
          });
      }
      // The label is hidden on every bind, even when the button is shown, and appears only after a
      // tap.
      infoLabelView.setVisibility(View.GONE);
  }

  private void updateTimeViews(Date targetDate) {
      Date now = new Date();
      if (!now.before(targetDate)) {
          // A target at or before now leaves the views unchanged.
          return;
      }
      long days = TimeUtils.helper.daysBetween(now, targetDate);
      // All four units use the same format string resource.
      daysView.setText(String.format(getContext().getString(StringIds.b6), days));
      long hours = TimeUtils.helper.hoursBetween(now, targetDate);
      hoursView.setText(String.format(getContext().getString(StringIds.b6), hours));
      long minutes = TimeUtils.helper.minutesBetween(now, targetDate);
      minutesView.setText(String.format(getContext().getString(StringIds.b6), minutes));
      long seconds
              = TimeUtils.helper.secondsBetween(now, targetDate);
      secondsView.setText(String.format(getContext().getString(StringIds.b6), seconds));
  }

  private void bindTitle() {
      if (title != null) {
          // A null title leaves the current text unchanged.
          titleTextView.setText(title);
      }
  }

  /**
   * Needs the child views from onFinishInflate. The countdown starts only if a target date is
   * already set.
   */
  public void refresh() {
      startCountdown();
      bindTitle();
      bindInfo();
  }

  @Override
  protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Stops the tick chain when the view leaves the window. Ticking resumes only after refresh
      // is called again.
      stopCountdown();
  }

  @Override
  protected void onFinishInflate() {
      super.onFinishInflate();
      // Each of these fields stays null until inflation finishes and this method runs.
      mainLayout = findViewById(ViewIds.m6);
      titleTextView = findViewById(ViewIds.he);
      infoButton = findViewById(ViewIds.x4);
      daysView = findViewById(ViewIds.b2);
      hoursView = findViewById(ViewIds.O3);
      minutesView = findViewById(ViewIds.z6);
      secondsView = findViewById(ViewIds.Aa);
      infoLabelView = findViewById(ViewIds.y4);
  }

  public void setTargetDate(@NonNull Date targetDate) {
      // The annotation doesn't stop Java callers from passing null, so the check throws
      // IllegalArgumentException.
      if (targetDate == null) {
          throw new IllegalArgumentException("targetDate must not be null");
      }
      // Setting the date does not start the countdown; refresh does.
      this.targetDate = targetDate;
  }

  private void stopCountdown() {
      // The countdown may never have been started.
      if (handler != null) {
          handler.removeCallbacks(tickRunnable);
      }
  }

  public View getMainLayout() {
      return mainLayout;
  }

  public void setInfoClickListener(@Nullable View.OnClickListener infoClickListener) {
      this.infoClickListener = infoClickListener;
  }

  public void setInfoText(@Nullable String infoText) {
      this.infoText = infoText;
  }

  public void setTitle(@Nullable String title) {
      this.title = title;
  }
}
