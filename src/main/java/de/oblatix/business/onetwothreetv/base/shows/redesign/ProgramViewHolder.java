/*
 * Abstract RecyclerView view holder base for the show list, with a Type enum that gives each row
 * kind a fixed integer code.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProgramViewHolder extends RecyclerView.ViewHolder {

    public ProgramViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "view");
    }

    /** defines which type the view holder handles. */
    public enum Type {
        /**
         * Codes 0 and 1 are distinct ints and can serve as RecyclerView view types; a new row kind
         * needs a new unique value.
         */
        HEADER(0),
        SHOW(1);

        private final int value;

        private Type(int i) {
            this.value = i;
        }

        public final int getValue() {
            return value;
        }
    }
}
