package de.oblatix.business.onetwothreetv.base.connectionError

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

import res.StringIds

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.main.MainActivity

open class ConnectionErrorBaseFragment : TVFragment() {

	/**
	 * activity!! throws if the fragment is detached. A null activeNetworkInfo means no network, so
	 * this returns false.
	 */
	private fun isNetworkConnected(): Boolean {
		val cm =
				activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val activeNetwork = cm.activeNetworkInfo
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting
	}

	/**
	 * This does nothing unless the host is a MainActivity.
	 */
	private fun setMainActivityLoading(loading: Boolean) {
		val parent = activity
		if (parent is MainActivity) {
			parent.setLoading(loading)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Loading is cleared on entering the error screen and set again only by a successful
		// refresh.
		setMainActivityLoading(false)
		setTitleRes(StringIds.connection_error_title)
	}

	/**
	 * This does nothing while offline, so the user stays on this screen. popBackStackImmediate() runs only when more
	 * than one fragment is present, and always before popBackStack().
	 */
	fun refresh() {
		if (isNetworkConnected()) {
			setMainActivityLoading(true)
			val fm = fragmentManager
			if (fm != null) {
				if (fm.fragments.size > 1) {
					fm.popBackStackImmediate()
				}
				fm.popBackStack()
			}
		}
	}
}
