/*
 * Fills ConnectionErrorApiReportFragment's report button from the inflated view and clears it on
 * unbind.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;

import res.ViewIds;

import butterknife.Unbinder;

public final class ConnectionErrorApiReportFragment_ViewBinding implements Unbinder {
	private ConnectionErrorApiReportFragment target;

	public ConnectionErrorApiReportFragment_ViewBinding(ConnectionErrorApiReportFragment target, View source) {
		this.target = target;

		// The reportButton field is bound to the reportErrorButton id, and a missing or non-Button
		// view throws here.
		target.reportButton = Utils.findRequiredViewAsType(source, ViewIds.reportErrorButton, "field 'reportButton'", Button.class);
	}

	@Override
	public void unbind() {
		ConnectionErrorApiReportFragment target = this.target;
		// Unbinding twice throws, since the first call nulls the target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;

			target.reportButton = null;
		}
	}
}
