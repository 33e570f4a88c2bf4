/*
 * Fills ConnectionErrorApiThanksFragment's reload and close buttons from the inflated view and
 * clears them on unbind.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;

import res.ViewIds;

import butterknife.Unbinder;

public final class ConnectionErrorApiThanksFragment_ViewBinding implements Unbinder {
	private ConnectionErrorApiThanksFragment target;

	public ConnectionErrorApiThanksFragment_ViewBinding(ConnectionErrorApiThanksFragment target, View source) {
		this.target = target;

		// Optional lookups yield null instead of throwing when the id is absent, which is why the
		// fragment null-checks both buttons. A view of the wrong type still fails the cast.
		target.reloadButton = Utils.findOptionalViewAsType(source, ViewIds.reloadButton, "field 'reloadButton'", Button.class);
		target.closeButton = Utils.findOptionalViewAsType(source, ViewIds.closeButton, "field 'closeButton'", Button.class);
	}

	@Override
	public void unbind() {
		ConnectionErrorApiThanksFragment target = this.target;
		// A second unbind throws, since the first call already cleared the target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;

			target.reloadButton = null;
			target.closeButton = null;
		}
	}
}
