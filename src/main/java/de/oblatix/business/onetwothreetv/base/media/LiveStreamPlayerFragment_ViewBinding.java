/*
 * Binds the fragment's four view fields from an inflated layout and clears them again on unbind.
 * Each lookup throws with the field name in its message when the view is missing or has the wrong
 * type.
 */
package de.oblatix.business.onetwothreetv.base.media;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import res.ViewIds;

import butterknife.Unbinder;

public class LiveStreamPlayerFragment_ViewBinding implements Unbinder {
    private LiveStreamPlayerFragment target;

    public LiveStreamPlayerFragment_ViewBinding(LiveStreamPlayerFragment target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, ViewIds.playerView, "field 'playerView'", CustomExoPlayerView.class);
        target.descriptionLayout = Utils.findRequiredView(source, ViewIds.descriptionLayout, "field 'descriptionLayout'");
        target.textDescription = Utils.findRequiredViewAsType(source, ViewIds.textDescription, "field 'textDescription'", TextView.class);
        target.highlightText = Utils.findRequiredViewAsType(source, ViewIds.highlightText, "field 'highlightText'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveStreamPlayerFragment target = this.target;
        // A second unbind throws, and the target reference is dropped before its view fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.descriptionLayout = null;
        target.textDescription = null;
        target.highlightText = null;
    }
}
