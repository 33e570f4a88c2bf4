/*
 * Holder that carries the show its row belongs to; PreviewAdapter.bindItem sets it on each bind.
 */
package lc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Row of the preview list that belongs to a show; the fragment reads the show of the top row
 * while scrolling.
 */
public class ShowItemHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the holder is bound to a row that carries a show.
     */
    private Show show;

    public ShowItemHolder(View itemView) {
        super(itemView);
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }
}
