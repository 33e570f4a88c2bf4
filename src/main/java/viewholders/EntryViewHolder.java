/*
 * Shows one reminded show in a row: its description as the name, and its logo loaded with Glide. A
 * tap on the row posts an event on the bus to open the show's detail screen. The remove button
 * hands the show's id to the listener. The constructor looks the views up once, and bind reuses
 * them each time the row is recycled.
 */
package viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment;

import events.ShowFragmentEvent;

import reminders.RemindersSelectionListener;

import res.ViewIds;

/**
 * Row of a reminded show: logo and name open the show format, the remove button hands the show's
 * id to the listener.
 */
public class EntryViewHolder extends BaseViewHolder {

    private final Context context;
    private final Bus bus;
    private final ImageView logoImage;
    private final TextView nameText;
    private final ImageButton removeButton;

    public EntryViewHolder(Context context, Bus bus, View itemView) {
        super(itemView);
        this.context = context;
        this.bus = bus;
        this.logoImage = itemView.findViewById(ViewIds.reminder_logo_imageview);
        this.nameText = itemView.findViewById(ViewIds.reminder_name_textview);
        this.removeButton = itemView.findViewById(ViewIds.reminder_remove_button);
    }

    /**
     * Both click listeners are replaced on every call, so a recycled row only ever acts on the
     * show that was bound to it last.
     */
    public void bind(final ShowFormat show, final RemindersSelectionListener listener) {
        nameText.setText(show.getDescription());
        // Glide loads the image asynchronously into the view and does not block the bind.
        Glide.with(context).load(show.getLogoUrl()).into(logoImage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row does not navigate by itself; whatever subscribes to ShowFragmentEvent on
                // the bus shows the detail fragment, built from the show's id, description and
                // assortment.
                bus.post(new ShowFragmentEvent(ShowFormatDetailFragment.Companion.newInstance(show.getId(), show.getDescription(), show.getAssortment(), false), true, true));
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the remove button does nothing.
                if (listener != null) {
                    listener.onShowPicked(show.getId());
                }
            }
        });
    }
}
