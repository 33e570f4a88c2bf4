/*
 * Shows the general connection-error screen. onCreateView inflates its layout, wires the refresh
 * button to the inherited refresh(), and reports the page to Analytics each time the view is
 * created. A retry leaves this screen only once the network is back, because refresh() does
 * nothing while offline.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.generalError

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import res.LayoutIds
import res.ViewIds

import analytics.Analytics

import de.oblatix.business.onetwothreetv.base.connectionError.ConnectionErrorBaseFragment

class ConnectionErrorGeneralFragment : ConnectionErrorBaseFragment() {

	companion object {
		fun create(): ConnectionErrorGeneralFragment {
			return ConnectionErrorGeneralFragment()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(LayoutIds.fragment_connection_error_general, container, false).apply {
			// The !! throws if the layout has no refresh button.
			findViewById<Button>(ViewIds.refresh_button)!!.setOnClickListener { onRetryClicked(it) }
		}

		Analytics.trackPage("page_connection_error_general_screen")
		return rootView
	}

	private fun onRetryClicked(view: View) {
		refresh()
	}
}
