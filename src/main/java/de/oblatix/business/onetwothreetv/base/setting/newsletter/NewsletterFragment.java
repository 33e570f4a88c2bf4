/*
 * Shows the user's newsletter subscription and show reminders, and lets the user subscribe,
 * unsubscribe, add reminders or remove them. On each resume ShowFormatsLoader delivers the
 * available shows, grouped by assortment, together with the current reminders. These fill the
 * fields availableShows and reminders, and refreshList turns them into a grouped grid through
 * ShowReminderListAdapter and HeaderSpanSizeLookup. User actions and picker or list callbacks call
 * OneTwoThreeApi, and each API callback first checks isAdded before it changes the local list or
 * the views. Several calls share a delayed progress dialog that scheduleProgressDialog arms and
 * dismissLoading cancels or closes.
 */
package de.oblatix.business.onetwothreetv.base.setting.newsletter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;

import analytics.Analytics;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ActiveShowReminderResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowReminder;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.list.ShowReminderListAdapter;

import ed.ShowFormatsLoader;

import fd.ShowsCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import okhttp3.Headers;

import reminders.RemindersSelectionListener;

import wc.ShowPickListener;
import picker.ShowPickerDialog;

import events.ShowFragmentEvent;

import callbacks.ApiCallback;

/**
 * Acts as the listener for the show picker (ShowPickListener) and for reminder selections
 * (RemindersSelectionListener), and both paths end in API requests.
 */
public final class NewsletterFragment extends TVFragment implements RemindersSelectionListener, ShowPickListener {

    /**
     * The only way to create instances from outside, because Factory's constructor is private.
     */
    public static final Factory FACTORY = new Factory();

    /*
     * SpanSizeLookup used by the GridLayoutManager of the reminders grid.
     * On tablets the grid has 4 columns: every header spans the whole row,
     * every (non-header) entry takes a single cell.
     * On phones every item has the size 1.
     */
    public static final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private final boolean isTablet;
        /**
         * Must be the same map the adapter renders, so that positions line up with the adapter's
         * rows; refreshList passes one map to both.
         */
        private final SortedMap<String, List<ShowReminder>> sections;

        public HeaderSpanSizeLookup(boolean isTablet, SortedMap<String, List<ShowReminder>> sections) {
            this.isTablet = isTablet;
            this.sections = sections;
        }

        /**
         * Walks the sections in key order, counting one position for each header and then one per
         * reminder. For example {"A":[r1,r2],"B":[r3]} gives 0 = header A, 1 = r1, 2 = r2, 3 =
         * header B and 4 = r3, while position 5 or above returns null. The walk is linear in the
         * item count on every call.
         */
        private Pair<ShowReminderListAdapter.ViewHolderType, Object> findItemAt(int position) {

            // Starts at -1 so that the first pre-increment gives the first header position 0.
            int pos = -1;
            for (String key : sections.keySet()) {
                if (++pos == position) {
                    return new Pair<>(ShowReminderListAdapter.ViewHolderType.Header, key);
                }

                List<ShowReminder> reminders = sections.get(key);
                // A key with a null list still takes up one header position.
                if (reminders == null) {
                    continue;
                }

                for (ShowReminder reminder : reminders) {
                    if (++pos == position) {
                        return new Pair<>(ShowReminderListAdapter.ViewHolderType.Entry, reminder);
                    }
                }
            }

            return null;
        }


        @Override
        public int getSpanSize(int position) {

            // On phones the grid has one column, so every item fills its row anyway.
            if (!isTablet) {
                return 1;
            }

            Pair<ShowReminderListAdapter.ViewHolderType, Object> result = findItemAt(position);

            if (result == null) {
                return 1;
            } else {
                // The value 4 must equal the tablet column count in refreshList, or headers would
                // not fill a whole row.
                return result.getFirst() == ShowReminderListAdapter.ViewHolderType.Header ? 4 : 1;
            }
        }
    }

    public static final class Factory {

        private Factory() {
        }

        public NewsletterFragment create() {
            return new NewsletterFragment();
        }
    }

    /**
     * Replaced by a mutable copy on each load, then changed locally after successful add and
     * delete calls. Membership checks on it use ShowReminder.equals.
     */
    private List<ShowReminder> reminders = new ArrayList<>();
    private List<ShowReminder> initialReminders = new ArrayList<>();
    /**
     * Maps an assortment name to its shows. It is null until the first load, and while it is null
     * refreshList installs no adapter.
     */
    private Map<String, ? extends List<ShowFormat>> availableShows;

    private Unbinder unbinder;

    @Inject
    public OneTwoThreeApi api;

    @Inject
    public Bus bus;

    @BindView(ViewIds.chat_button)
    public FloatingActionButton chatButton;

    @BindView(ViewIds.checkbox_newsletter_subscribe)
    public CheckBox checkboxNewsletterSubscribe;
    private ProgressDialog progressDialog;

    @BindView(ViewIds.reminded_shows_layout)
    public LinearLayoutCompat remindedShowsLayout;

    @BindView(ViewIds.shows_grid_layout)
    public RecyclerView showsGridLayout;

    @BindView(ViewIds.view_switcher)
    public ViewSwitcher viewSwitcher;
    /**
     * Tags the delayed progress post, so that dismissLoading removes that post and nothing else.
     */
    private final String handlerToken = "token";
    /**
     * Set by scheduleProgressDialog and reset to null by dismissLoading.
     */
    private Handler progressHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.Z, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Switches the ViewSwitcher to its other child while the shows load. The setDisplayedChild
        // call in onShowsLoaded switches it back.
        getViewSwitcher().showNext();
        setTitleRes(StringIds.F4);
        setupChatButton();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending progress post and closes an open progress dialog before the views are
        // unbound.
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.INSTANCE.trackScreen("page_meinenewsletter");
        // Runs on every resume, so the local reminder list is replaced by the loaded one each
        // time.
        loadShows();
    }

    /**
     * Goes through addReminder so duplicates are skipped, then rebuilds the grid once for the
     * whole batch.
     */
    private void addAllReminders(List<ShowReminder> reminders) {
        for (ShowReminder reminder : reminders) {
            addReminder(reminder);
        }
        refreshList();
    }

    /*
     * Filters out shows that already have a reminder.
     */
    private Map<String, List<ShowFormat>> filterAvailableShows() {

        // The LinkedHashMap keeps the assortment order of availableShows. Assortments with a null
        // list are left out, and an assortment whose shows all have reminders stays in with an
        // empty list.
        Map<String, List<ShowFormat>> map = new LinkedHashMap<>();

        if (availableShows != null) {

            for (String assortment : availableShows.keySet()) {
                List<ShowFormat> shows = availableShows.get(assortment);
                if (shows == null) {
                    continue;
                }

                List<ShowFormat> itemsNotSelected = new ArrayList<>();
                for (ShowFormat show : shows) {
                    if (isNotSelected(show)) {
                        itemsNotSelected.add(show);
                    }
                }
                map.put(assortment, itemsNotSelected);
            }

        }

        return map;
    }

    private void dismissLoading() {

        // Removing the token's messages within 1500 ms of scheduling stops the dialog from ever
        // appearing. After that point only the dismiss below closes it.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(handlerToken);
            progressHandler = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setupChatButton() {

        getChatButton().setVisibility(View.GONE);
        getChatButton().setOnClickListener(v -> {
            Analytics.INSTANCE.trackEvent("meinenewsletter_chat");

            // Hands the chat fragment to the bus as a ShowFragmentEvent instead of showing it
            // here.
            LiveChatFragment fragment = LiveChatFragment.FACTORY.create();
            getBus().post(new ShowFragmentEvent(fragment, true, true));
        });
    }

    /*
     * Returns true, if the passed show is not present in our list of reminders.
     */
    private boolean isNotSelected(ShowFormat format) {

        // The probe carries only the show id, so contains finds a reminder only if
        // ShowReminder.equals matches on the id alone.
        ShowReminder probe = new ShowReminder();
        probe.setId(format.getId());

        return !reminders.contains(probe);
    }

    private void loadShows() {

        ShowFormatsLoader.INSTANCE.load(new ShowsCallback() {

            @Override
            public void onShowsLoaded(Map<String, ? extends List<ShowFormat>> availableShows, List<ShowReminder> selectedShowFormats) {

                // Both lists get their own mutable copies, so later local adds and removes leave
                // the loader's list unchanged.
                NewsletterFragment.this.availableShows = availableShows;
                NewsletterFragment.this.reminders = CollectionsKt.toMutableList(selectedShowFormats);
                NewsletterFragment.this.initialReminders = CollectionsKt.toMutableList(selectedShowFormats);

                // If the user is not logged in, control goes to onError, which shows the leave
                // dialog. The early return then leaves the view switcher on the loading child.
                try {
                    getCheckboxNewsletterSubscribe().setChecked(getApi().isNewsletterSubscribed());
                } catch (NotLoggedInException e) {
                    onError(0);
                    return;
                }

                refreshList();
                // This runs after refreshList, so the final visibility of the reminders section
                // follows the checkbox and not the reminder count.
                setRemindedListVisible(getCheckboxNewsletterSubscribe().isChecked());

                getViewSwitcher().setDisplayedChild(0);
            }

            @Override
            public boolean isActive() {
                // Tells the loader whether the fragment is still attached to its activity.
                return isAdded();
            }

            @Override
            public void onError(int code) {
                showLeaveDialog();
            }
        }, getApi());
    }

    /*
     * Groups all our reminders by the assortment of their show.
     * Reminders without an assortment are left out. The returned map
     * (SortedMap<String, List<ShowReminder>>) is used to back the RecyclerView
     * we use to render the list of reminders.
     *
     */
    private SortedMap<String, List<ShowReminder>> groupRemindersByShow() {

        // Reminders with no matching show, or whose show has a null assortment, go under the empty
        // key, which is dropped below. toSortedMap then orders the remaining keys by natural
        // String order. For example, reminders for id 5 (assortment "B"), id 9 ("A") and id 12
        // (not found) give {"A":[9], "B":[5]}.
        Map<String, List<ShowReminder>> map = new LinkedHashMap<>();

        for (ShowReminder reminder : reminders) {
            ShowFormat format = findFormatById(reminder.getId());
            String assortment = format == null ? "" : format.getAssortment();
            if (assortment == null) {
                assortment = "";
            }

            List<ShowReminder> list = map.get(assortment);
            if (list == null) {
                list = new ArrayList<>();
                map.put(assortment, list);
            }

            list.add(reminder);
        }

        Map<String, List<ShowReminder>> values = new LinkedHashMap<>();
        for (Map.Entry<String, List<ShowReminder>> e : map.entrySet()) {
            if ("".equals(e.getKey())) {
                continue;
            }
            values.put(e.getKey(), e.getValue());
        }

        return MapsKt.toSortedMap(values);
    }

    private void refreshList() {

        SortedMap<String, List<ShowReminder>> reminders = groupRemindersByShow();

        /*
         * Setup our RecyclerView
         */
        boolean isTablet = DeviceUtils.isTablet(requireContext());
        // Four columns on tablets, matching the header span in HeaderSpanSizeLookup.
        int colCount = isTablet ? 4 : 1;

        final Map<String, ? extends List<ShowFormat>> availableShows = this.availableShows;
        if (availableShows != null) {

            Context context = requireContext();
            Bus bus = getBus();
            // The same sorted map backs both the adapter and the span lookup, so findItemAt's
            // positions match the adapter's rows.
            ShowReminderListAdapter adapter = new ShowReminderListAdapter(context, bus, reminders, availableShows, this);
            GridLayoutManager manager = new GridLayoutManager(requireContext(), colCount);
            manager.setSpanSizeLookup(new HeaderSpanSizeLookup(isTablet, reminders));

            // A new adapter and layout manager are set on every refresh; the old adapter is not
            // notified of changes.
            getShowsGridLayout().setAdapter(adapter);
            getShowsGridLayout().setLayoutManager(manager);
            getShowsGridLayout().setNestedScrollingEnabled(true);
        }

        // Shows the section only when at least one reminder has a known assortment. onShowsLoaded
        // and updateSubscription may override this afterwards.
        if (!reminders.isEmpty()) {
            getRemindedShowsLayout().setVisibility(View.VISIBLE);
        } else {
            getRemindedShowsLayout().setVisibility(View.GONE);
        }
    }

    private void requestReminderDeletion(final ShowReminder selectedReminder) {

        // The API takes the id as a decimal string.
        String reminderId = String.valueOf(selectedReminder.getId());

        getApi().deleteReminder(reminderId, new ApiCallback<ActiveShowReminderResponse>(ActiveShowReminderResponse.class) {

            @Override
            public void onFailure(int statusCode, Headers headers, String body, Throwable ex) {

                // The callback may arrive after the fragment was detached, so views and context
                // are touched only while it is added.
                if (!isAdded()) {
                    return;
                }

                Context context = getContext();
                if (context != null) {
                    // The show name comes from availableShows through getShowName. The same
                    // message is used when the response reports a non-zero status.
                    String msg = context.getString(StringIds.p2, getShowName(selectedReminder));
                    showMessage(msg, false);
                }
            }

            @Override
            public void onSuccess(ActiveShowReminderResponse response) {

                if (!isAdded()) {
                    return;
                }

                // Only a non-null response with status code 0 counts as success.
                boolean ok = response != null && response.getStatusCode() == 0;
                if (!ok) {
                    Context context = getContext();
                    if (context != null) {
                        String msg = context.getString(StringIds.p2, getShowName(selectedReminder));
                        showMessage(msg, false);
                    }
                } else {
                    onReminderRemoved(selectedReminder);
                }
            }
        });
    }

    /**
     * Adds the passed reminder to our internal list of shows without notifying the user.
     * Apart from that, this method properly handles the case where a reminder is added twice by mistake.
     *
     * @param reminder a new reminder
     */
    private void addReminder(ShowReminder reminder) {

        final List<ShowReminder> reminders = this.reminders;
        // Duplicates are detected with ShowReminder.equals, so adding the same reminder twice
        // keeps only one copy.
        if (!reminders.contains(reminder)) {
            reminders.add(reminder);
        }
    }

    /*
     * Requests reminders for the shows with the passed ids. On success they are
     * added to our list of reminders.
     */
    private void requestReminders(final List<Integer> ids) {

        // Uses separator "," with no prefix or postfix and a limit of -1 (no limit), so [3, 7]
        // becomes "3,7" and the "..." truncation never applies.
        String joinedIds = CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null);
        getApi().addReminder(joinedIds, new ApiCallback<ActiveShowReminderResponse>(ActiveShowReminderResponse.class) {

            @Override
            public void onFailure(int statusCode, Headers headers, String body, Throwable throwable) {

                if (!isAdded()) {
                    return;
                }

                // On failure the list stays as it was and only the loading state is cleared.
                dismissLoading();
            }

            @Override
            public void onSuccess(ActiveShowReminderResponse response) {

                if (!isAdded()) {
                    return;
                }

                // The new reminders are built from the requested ids, each holding only its id;
                // nothing is read from the response.
                List<ShowReminder> selected = new ArrayList<>();
                for (int selectedId : ids) {

                    ShowReminder reminder = new ShowReminder();
                    reminder.setId(selectedId);
                    selected.add(reminder);
                }

                onRemindersAdded(selected);
            }
        });
    }

    private void showLeaveDialog() {

        Context context = getContext();
        if (context != null) {

            // The single button pops the back stack, which leaves this screen; the loading and
            // subscription errors both end here.
            Dialog dialog = new AlertDialog.Builder(context, StyleIds.a).setMessage(StringIds.T0)
                    .setPositiveButton(StringIds.f0, (di, i) -> {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            FragmentManager manager = activity.getSupportFragmentManager();
                            if (manager != null) {
                                manager.popBackStack();
                            }
                        }
                    }).create();

            dialog.show();
        }
    }

    private void setRemindedListVisible(boolean visible) {
        getRemindedShowsLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /*
     * Returns the last show with the passed id, or null.
     */
    private ShowFormat findFormatById(int id) {

        // The loop keeps scanning after a match, so the last matching show in the values'
        // iteration order wins.
        ShowFormat found = null;

        if (availableShows != null) {

            Collection<? extends List<ShowFormat>> formats = availableShows.values();
            if (formats != null) {
                for (List<ShowFormat> entries : formats) {

                    for (ShowFormat format : entries) {
                        if (format.getId() == id) {
                            found = format;
                        }
                    }
                }
            }
        }

        return found;
    }

    private void onSubscribeDismissed(DialogInterface dialog) {
        // Cancelling the unsubscribe confirmation re-checks the box, because the click had just
        // cleared it.
        getCheckboxNewsletterSubscribe().setChecked(true);
    }

    /*
     * Displays a message to the user.
     *
     * @param text  the message to be displayed
     * @param isPositive is the message a positive one ("Successfully added")?
     */
    private void showMessage(String text, final boolean isPositive) {

        // Clears any pending or visible progress dialog first, so it never stays open behind the
        // message.
        dismissLoading();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), StyleIds.a);
        builder.setTitle(StringIds.k2);
        builder.setMessage(text);
        builder.setPositiveButton(StringIds.f0, null);
        builder.setCancelable(true);
        builder.create().show();
    }

    private String getShowName(ShowReminder reminder) {
        ShowFormat format = findFormatById(reminder.getId());
        // Returns null when the id is not among the available shows.
        return format != null ? format.getDescription() : null;
    }

    private void showProgress() {
        // Called from the main-looper post that scheduleProgressDialog arms.
        progressDialog = ProgressDialog.show(getActivity(), getResources().getString(StringIds.E5), getResources().getString(StringIds.i3));
    }

    @OnClick
    public final void addShowClicked() {

        // Shows can only be picked while the user is subscribed; otherwise a message explains why.
        if (getCheckboxNewsletterSubscribe().isChecked()) {

            /*
             * Display a dialog the user can use to pick shows to add.
             */
            Map<String, List<ShowFormat>> available = filterAvailableShows();
            ShowPickerDialog.Companion.newInstance(available, this, getBus()).show(getChildFragmentManager(), null);

        } else {
            String msg = getString(StringIds.h0);
            showMessage(msg, false);
        }
    }

    private void scheduleProgressDialog() {

        progressHandler = new Handler(Looper.getMainLooper());
        // Based on uptimeMillis, so time in deep sleep does not count: the dialog appears 1500 ms
        // of uptime later unless dismissLoading runs before then.
        long buildTime = SystemClock.uptimeMillis() + 1500;
        if (progressHandler != null) {
            progressHandler.postAtTime(this::showProgress, handlerToken, buildTime);
        }
    }

    /*
     * Handles the result of successfully adding one or more show reminders
     */
    private void onRemindersAdded(List<ShowReminder> reminders) {

        // Closes the progress dialog first, then merges the new reminders without duplicates and
        // rebuilds the grid.
        dismissLoading();
        Analytics.INSTANCE.trackEvent("page_showreminder_added");

        addAllReminders(reminders);
    }

    /*
     * Handles the result of successfully removing a single show reminder
     */
    private void onReminderRemoved(ShowReminder reminder) {

        dismissLoading();
        Analytics.INSTANCE.trackEvent("page_showreminder_deleted");

        Context context = getContext();
        if (context != null) {
            String msg = context.getString(StringIds.q2, getShowName(reminder));
            showMessage(msg, true);
        }

        // Removal uses ShowReminder.equals. The refresh afterwards updates both the grid and the
        // section visibility.
        reminders.remove(reminder);
        refreshList();
    }

    @Override
    public void onShowPicked(int id) {

        // Arms the delayed progress dialog, then requests deletion of a reminder that carries only
        // the picked id. Success runs through onReminderRemoved, which dismisses the dialog.
        scheduleProgressDialog();

        ShowReminder reminder = new ShowReminder();
        reminder.setId(id);

        requestReminderDeletion(reminder);
    }

    @OnClick
    public final void newsletterSubscribeStateChanged() {

        // A checkbox toggles before its click handler runs, so unchecked here means the user wants
        // to unsubscribe. Unsubscribing asks for confirmation first, while subscribing goes
        // straight to the API.
        if (!getCheckboxNewsletterSubscribe().isChecked()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), StyleIds.a);
            builder.setTitle(StringIds.k2);
            builder.setMessage(getString(StringIds.O4));
            // Confirming unsubscribes, and declining re-checks the box so it shows the unchanged
            // state again.
            builder.setPositiveButton(StringIds.A5, (dialog, which) -> unsubscribe());
            builder.setNegativeButton(StringIds.N0, (dialog, which) -> getCheckboxNewsletterSubscribe().setChecked(true));
            // Runs when the dialog is cancelled by back press or an outside touch.
            builder.setOnCancelListener(this::onSubscribeDismissed);
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            subscribe();
        }
    }

    private void subscribe() {
        updateSubscription(true);
    }

    private void unsubscribe() {
        updateSubscription(false);
    }

    private void updateSubscription(final boolean subscribed) {

        scheduleProgressDialog();
        getApi().updateNewsletter(subscribed, new ApiCallback<CustomerUpdateResponse>(CustomerUpdateResponse.class) {

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable ex) {

                if (!isAdded()) {
                    return;
                }

                // On failure the checkbox keeps its toggled state, and the leave dialog offers a
                // way back.
                dismissLoading();

                showLeaveDialog();
            }

            @Override
            public void onSuccess(CustomerUpdateResponse response) {

                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    // showMessage below also calls dismissLoading, which cancels the post if the
                    // dialog has not appeared yet.
                    progressDialog.dismiss();
                }

                // The reminders section stays visible only while the user is subscribed.
                setRemindedListVisible(subscribed);

                String msg;
                if (subscribed) {
                    msg = getString(StringIds.r2);
                    showMessage(msg, true);
                } else {
                    msg = getString(StringIds.s2);
                    showMessage(msg, true);
                }
            }
        });
    }

    @Override
    public void onRemindersSelected(List<Integer> ids) {
        // Goes straight to the add request; no progress dialog is armed on this path.
        requestReminders(ids);
    }

    /**
     * Accessors for the injected and bound fields. The view getters return null once onDestroyView
     * has unbound the views.
     */
    public final OneTwoThreeApi getApi() {
        return api;
    }

    public final Bus getBus() {
        return bus;
    }

    public final FloatingActionButton getChatButton() {
        return chatButton;
    }

    public final CheckBox getCheckboxNewsletterSubscribe() {
        return checkboxNewsletterSubscribe;
    }

    public final LinearLayoutCompat getRemindedShowsLayout() {
        return remindedShowsLayout;
    }

    public final RecyclerView getShowsGridLayout() {
        return showsGridLayout;
    }

    public final ViewSwitcher getViewSwitcher() {
        return viewSwitcher;
    }
}
