/*
 * Row holding one category title of the reminder list; the title view is looked up once in the
 * constructor, and bindTitle only replaces its text on each rebind.
 */
package viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import res.ViewIds;

/**
 * Category title row of the show reminder list.
 */
public class HeaderViewHolder extends BaseViewHolder {

    private final Context context;
    private final TextView titleText;

    public HeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.titleText = itemView.findViewById(ViewIds.reminder_header_textview);
    }

    public void bindTitle(String title) {
        titleText.setText(title);
    }
}
