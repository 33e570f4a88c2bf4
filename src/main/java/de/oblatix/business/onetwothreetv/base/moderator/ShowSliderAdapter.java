/*
 * Binds a list of shows to slider cards, looking up each show's format by the number in its show
 * name id to get the logo or the logo text. The adapter keeps its own copy of the shows but uses
 * the format list as given, and all cards share one view type and one layout. Layout and size
 * setters only affect cards created afterwards, so they belong before the RecyclerView starts
 * inflating. A tap is tracked under the tracking name first and then routed to the listener or the
 * bus.
 */
package de.oblatix.business.onetwothreetv.base.moderator;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import analytics.Analytics;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.preview.ShowSelectionListener;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment;
import events.ShowFragmentEvent;
import kotlin.text.StringsKt;
import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Horizontal slider of shows: logo of the show's format (or its name when there is no logo),
 * show name, day and time, and moderator. A tap goes to the selection listener when one is set,
 * else the format detail of the show is opened over the bus. Sizes given in px or dp override the
 * item layout's own size.
 */
public class ShowSliderAdapter extends RecyclerView.Adapter<ShowSliderAdapter.ShowViewHolder> {

    private final Context context;
    private final Bus bus;
    private final List<ShowFormat> showFormats;
    private final List<Show> shows;
    private final String trackingName;
    private final boolean detailMode;
    private final int itemViewType;
    /**
     * Layout inflated for every card; any layout works, since each view the holder looks up may be
     * missing.
     */
    private int itemLayout = LayoutIds.item_show_slider;
    /**
     * Sizes in px; 0 or less keeps what the item layout declares.
     */
    private int itemWidth;
    private int itemHeight;
    private ShowSelectionListener selectionListener;

    public ShowSliderAdapter(Context context, Bus bus, List<ShowFormat> showFormats, List<? extends Show> shows,
                             String trackingName, boolean detailMode, int itemViewType) {
        this.context = context;
        this.bus = bus;
        this.showFormats = showFormats != null ? showFormats : new ArrayList<ShowFormat>();
        // Copied, so later changes to the caller's list don't shift positions under the adapter.
        this.shows = shows != null ? new ArrayList<Show>(shows) : new ArrayList<Show>();
        this.trackingName = trackingName;
        this.detailMode = detailMode;
        this.itemViewType = itemViewType;
    }

    public ShowSliderAdapter(Context context, Bus bus, List<ShowFormat> showFormats, List<? extends Show> shows,
                             String trackingName, boolean detailMode) {
        this(context, bus, showFormats, shows, trackingName, detailMode, 0);
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemWidthDp(int itemWidthDp) {
        // Converts dp to px with the screen density, rounded: 140 dp at density 2.625 gives 367.5,
        // stored as 368.
        this.itemWidth = Math.round(itemWidthDp * context.getResources().getDisplayMetrics().density);
    }

    public void setItemHeightDp(int itemHeightDp) {
        this.itemHeight = Math.round(itemHeightDp * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectionListener(ShowSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Same as setSelectionListener; both fill the one field.
     */
    public void setShowSelectionListener(ShowSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, the one given at construction (0 by default).
        return itemViewType;
    }

    @NonNull
    @Override
    public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the root gets layout params of the
        // parent's kind, which can be changed below.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (itemWidth > 0) {
                params.width = itemWidth;
            }
            if (itemHeight > 0) {
                params.height = itemHeight;
            }
            view.setLayoutParams(params);
        }
        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
        final Show show = shows.get(position);
        // null when the show has no numeric show name id or no format matches; the card then falls
        // back to the show name as logo text.
        ShowFormat format = findFormat(show);
        if (holder.nameTextView != null) {
            holder.nameTextView.setText(show.getShowName());
        }
        if (holder.timeTextView != null) {
            Date date = show.getShowDateAsDate();
            if (date == null) {
                holder.timeTextView.setText(null);
            } else if (detailMode) {
                holder.timeTextView.setText(DateUtils.formatDateTime(context, date.getTime(),
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_TIME));
            } else {
                holder.timeTextView.setText(DateFormat.getTimeFormat(context).format(date));
            }
        }
        if (holder.moderatorTextView != null) {
            String moderator = show.getModeratorName();
            // Joins first name and surname with a space; either one alone is shown by itself, and
            // with neither the view is hidden.
            if (show.getModeratorSurname() != null) {
                moderator = moderator == null ? show.getModeratorSurname() : moderator + " " + show.getModeratorSurname();
            }
            holder.moderatorTextView.setText(moderator);
            holder.moderatorTextView.setVisibility(moderator == null ? View.GONE : View.VISIBLE);
        }
        String logoUrl = format != null ? format.getLogoUrl() : null;
        if (holder.logoImageView != null) {
            if (logoUrl != null && !logoUrl.isEmpty()) {
                holder.logoImageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(logoUrl).into(holder.logoImageView);
            } else {
                // INVISIBLE keeps the logo's space in the layout, unlike GONE.
                holder.logoImageView.setVisibility(View.INVISIBLE);
            }
        }
        if (holder.logoFallbackTextView != null) {
            boolean noLogo = logoUrl == null || logoUrl.isEmpty();
            holder.logoFallbackTextView.setVisibility(noLogo ? View.VISIBLE : View.GONE);
            // Prefers the format's non-empty logo text, otherwise the show name; the text is set
            // even while the view is hidden.
            holder.logoFallbackTextView.setText(format != null && format.getLogoText() != null && !format.getLogoText().isEmpty() ? format.getLogoText() : show.getShowName());
        }
        // Set on every bind, so a recycled card always opens the show it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowClicked(show);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    private ShowFormat findFormat(Show show) {
        // The show name id is a string; anything that isn't a whole number, such as "12a", finds
        // no format.
        Integer id = show.getShowNameId() == null ? null : StringsKt.toIntOrNull(show.getShowNameId());
        if (id == null) {
            return null;
        }
        for (ShowFormat format : showFormats) {
            if (format.getId() == id) {
                return format;
            }
        }
        return null;
    }

    private void onShowClicked(Show show) {
        // Tracked on every tap, before either route is chosen.
        if (trackingName != null) {
            Analytics.trackEvent(trackingName);
        }
        if (selectionListener != null) {
            // A listener takes over completely; the bus is not used in that case.
            selectionListener.onShowSelected(this, show);
            return;
        }
        Integer id = show.getShowNameId() == null ? null : StringsKt.toIntOrNull(show.getShowNameId());
        // Without a numeric show name id or a bus, the tap does nothing beyond tracking.
        if (id != null && bus != null) {
            bus.post(new ShowFragmentEvent(ShowFormatDetailFragment.Companion.newInstance(id, show.getShowName(), show.getAssortment(), false), true, true));
        }
    }

    static class ShowViewHolder extends RecyclerView.ViewHolder {

        final ImageView logoImageView;
        final TextView logoFallbackTextView;
        final TextView nameTextView;
        final TextView timeTextView;
        final TextView moderatorTextView;

        ShowViewHolder(View itemView) {
            super(itemView);
            // Each view may be absent from the chosen item layout, and binding skips the null
            // ones.
            logoImageView = itemView.findViewById(ViewIds.show_logo_imageview);
            logoFallbackTextView = itemView.findViewById(ViewIds.logo_fallback_textview);
            nameTextView = itemView.findViewById(ViewIds.show_name_textview);
            timeTextView = itemView.findViewById(ViewIds.show_time_textview);
            moderatorTextView = itemView.findViewById(ViewIds.moderator_name_textview);
        }
    }
}
