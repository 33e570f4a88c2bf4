/*
 * Shows a preview screen: a date bar, a child list of products for the chosen day and a show
 * slider that stay in step with each other. The chosen date starts as now, is replaced by the
 * arguments from newInstance and then by saved state; onResume loads the child list for it,
 * honouring the "use_time" flag only on that first load. A selection in the list is forwarded to
 * the slider and a selection from elsewhere goes back into the list, while loaded shows are bound
 * into the slider. The host activity must implement PreviewListener and is marked active from
 * onResume until onPause, which also detaches the list's listeners and cancels the pending hint
 * toast.
 */
package de.oblatix.business.onetwothreetv.base.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.DateComparator;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.squareup.otto.Bus;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.preview.ui.PreviewShowSliderView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import datebar.DateBarController;
import datebar.DateBarListener;
import jc.ShowsListener;

public class PreviewFragment extends TVFragment implements ShowsListener, DateBarListener, ShowSelectionListener {

    /**
     * Host activity callback, set true in onResume and false in onPause.
     */
    public interface PreviewListener {
        void setActive(boolean active);
    }

    @Inject
    Bus bus;

    @Inject
    OneTwoThreeApi oneTwoThreeApi;

    /**
     * Day currently shown; updated by date bar picks and written to saved state so it survives
     * recreation.
     */
    private Date date;

    /**
     * Passed to loadProducts only by onResume and cleared right after, so it affects just the
     * first load; a restore from saved state clears it too.
     */
    private boolean useTime;

    private PreviewListener listener;
    private PreviewProductsFragment productsFragment;

    private ConstraintLayout previewContainer;
    private DateBarController calendarHelper;

    private PreviewShowSliderView showSlider;
    /**
     * Non-null while a hint toast is pending, which keeps scheduleTimeoutToast from posting a
     * second one.
     */
    private Handler handler = null;

    /**
     * Builds the date bar once; on later view creations it only points the existing controller at
     * the new container and refreshes it. Does nothing when the fragment has no context.
     */
    private void updateCalendarView(View fragmentRootView, Date date) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        if (calendarHelper == null) {
            calendarHelper = new DateBarController(ctx, this, previewContainer, date, false);
        } else {
            calendarHelper.setContainer(previewContainer);
            calendarHelper.refresh();
        }
    }

    /**
     * Label index N matches the day N-1 days from today: index 6 is checked against today plus
     * five, index 1 against today and index 0 against yesterday. For a date two days ahead the
     * loop tests +5, +4, +3, +2 and returns "page_vorschau_day_2"; any date outside the range
     * gives null.
     */
    private String getDayLabelKey(Date date) {
        String[] dayLabels = {"page_vorschau_day_yesterday", "page_vorschau_day_today", "page_vorschau_day_1", "page_vorschau_day_2", "page_vorschau_day_3", "page_vorschau_day_4", "page_vorschau_day_5"};
        // Walks back day by day from five days ahead down to yesterday.
        Calendar gc = new GregorianCalendar();
        gc.add(Calendar.DAY_OF_MONTH, 5);
        for (int i = dayLabels.length - 1; i >= 0; i--) {
            if (new DateComparator().compare(gc.getTime(), date) == 0) {
                return dayLabels[i];
            }
            gc.add(Calendar.DAY_OF_MONTH, -1);
        }
        return null;
    }

    private void loadProducts(Date date, boolean useTime, boolean refresh) {
        if (!isAdded()) {
            return;
        }

        date.getDate();
        new Date().getDate();

        FragmentManager fm = getChildFragmentManager();
        // Looks up the child by tag so a list that survived recreation is reused rather than added
        // again.
        productsFragment = (PreviewProductsFragment) fm.findFragmentByTag("preview_products_list");
        if (productsFragment == null) {
            productsFragment = PreviewProductsFragment.newInstance(date, useTime);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(ViewIds.products_container, productsFragment, "preview_products_list");
            ft.commit();
        } else if (refresh) {
            productsFragment.showDate(date, false);
        }
        // Set on every call because onPause clears both listeners.
        productsFragment.setSelectionListener(this);
        productsFragment.setShowsListener(this);
    }

    private void trackDay(Date date) {
        String labelKey = getDayLabelKey(date);
        if (labelKey != null) {
            Analytics.INSTANCE.trackEvent(labelKey);
        }
    }

    /**
     * Without a start date the arguments stay empty, so onCreate keeps the current time and
     * useTime stays false.
     */
    public static TVFragment newInstance(Date startDate, boolean preselectDate) {

        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();

        if (startDate != null) {
            args.putSerializable("date", startDate);
            args.putBoolean("use_time", preselectDate);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void scheduleTimeoutToast() {
        if (handler != null) {
            return;
        }
        // Posts on the main looper so the toast runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, context.getString(StringIds.preview_delayed_hint), Toast.LENGTH_SHORT).show();
                }
                // Clearing the field lets the next resume schedule another hint.
                handler = null;
            }
        }, 2000);
    }

    // ---------------------- Callbacks ----------------------

    @Override
    public void onShowSelected(Object source, Show show) {
        // Identity check on the source: a pick from the list goes to the slider, anything else is
        // pushed into the list.
        if (source == productsFragment) {
            showSlider.onShowSelected(this, show);
        } else {
            productsFragment.selectShow(show, true, true);
        }
    }

    @Override
    public void onDateSelected(Date newDate, int tag) {
        // Stored so later show loads and saved state use the picked day.
        date = newDate;
        loadProducts(newDate, false, true);
        trackDay(newDate);
    }

    /* ShowsListener */

    @Override
    public void onShowsLoaded(List<? extends Show> entries, List<ShowFormat> formats) {
        boolean scaleableBottomBar = DeviceUtils.isLargeScreen(getContext());
        showSlider.bind(bus, formats, entries, date, true, scaleableBottomBar);
    }

    // ---------------------- Lifecycle ----------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure that our activity implements the interface we need:
        try {
            // A host without PreviewListener fails here with a message naming the activity.
            listener = (PreviewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPreviewListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        date = GregorianCalendar.getInstance().getTime();

        Bundle args = getArguments();
        if (args != null && args.containsKey("date")) {
            date = (Date) args.getSerializable("date");
            useTime = args.getBoolean("use_time");
        }

        // Restore the last selected date.
        if (savedInstanceState != null) {
            // Saved state wins over the arguments, so a restored screen shows the last picked day.
            date = (Date) savedInstanceState.getSerializable("date");
            useTime = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_preview, container, false);

        showSlider = v.findViewById(ViewIds.show_slider);
        showSlider.setSelectionListener(this);
        previewContainer = v.findViewById(ViewIds.preview_container);
        setTitleRes(StringIds.preview_title);

        // Creates the date bar before onResume loads the product list.
        updateCalendarView(v, date);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches the list so it does not call back while paused; onResume attaches it again
        // through loadProducts.
        productsFragment.setSelectionListener(null);
        productsFragment.setShowsListener(null);
        listener.setActive(false);

        if (handler != null) {
            // Drops the pending hint so no toast appears after leaving the screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.INSTANCE.trackScreen("page_vorschau");
        listener.setActive(true);
        loadProducts(date, useTime, true);
        scheduleTimeoutToast();
        useTime = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("date", date);
    }
}
