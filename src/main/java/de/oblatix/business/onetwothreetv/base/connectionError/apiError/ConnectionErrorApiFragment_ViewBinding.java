/*
 * Fills ConnectionErrorApiFragment's two button fields from the inflated view and clears them
 * again on unbind.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;

import res.ViewIds;

import butterknife.Unbinder;

public final class ConnectionErrorApiFragment_ViewBinding implements Unbinder {
	private ConnectionErrorApiFragment target;

	public ConnectionErrorApiFragment_ViewBinding(ConnectionErrorApiFragment target, View source) {
		this.target = target;

		// Required lookups throw if the layout lacks the id or the view is not a Button, so both
		// buttons must exist in the layout.
		target.reloadButton = Utils.findRequiredViewAsType(source, ViewIds.reloadButton, "field 'reloadButton'", Button.class);
		target.reportErrorButton = Utils.findRequiredViewAsType(source, ViewIds.reportErrorButton, "field 'reportErrorButton'", Button.class);
	}

	@Override
	public void unbind() {
		ConnectionErrorApiFragment target = this.target;
		// A second unbind throws, since the first call already cleared the target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;

			target.reloadButton = null;
			target.reportErrorButton = null;
		}
	}
}
