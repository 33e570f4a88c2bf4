/*
 * Abstract RecyclerView holder that both the header rows and the entry rows of the reminder list
 * extend.
 */
package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common type of the rows of the show reminder list.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
