/*
 * Hosts the API connection-error flow. When its view is created, it fills the fragmentContainer
 * view with a ConnectionErrorApiFragment, passing this fragment as that screen's FragmentNavigator
 * along with the stored service endpoint. Child screens call replaceFragment to swap themselves
 * out in the same container, so the report and thanks screens are all shown through here. The
 * endpoint must be set through the factory or setServiceEndpoint before the view is created, or
 * the inner screens receive "unknown".
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import res.LayoutIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.connectionError.ConnectionErrorBaseFragment;

import connection.FragmentNavigator;

public final class ConnectionErrorApiContainerFragment extends ConnectionErrorBaseFragment implements FragmentNavigator {

	public static final ContainerFragmentFactory FACTORY = new ContainerFragmentFactory();
	public static final class ContainerFragmentFactory {
		@NonNull
		public ConnectionErrorApiContainerFragment createWithServiceEndpoint(@NonNull String serviceEndpoint) {
			ConnectionErrorApiContainerFragment fragment = new ConnectionErrorApiContainerFragment();
			fragment.setServiceEndpoint(serviceEndpoint);
			return fragment;
		}

		private ContainerFragmentFactory() {
		}
	}

	/**
	 * Placeholder passed on to the first error screen when no endpoint was set before
	 * onCreateView.
	 */
	private String serviceEndpoint = "unknown";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.connectionErrorApiContainer, container, false);

		// Each missing step below ends early and returns the bare layout, leaving the container
		// empty instead of failing.
		FragmentManager supportFragmentManager = getFragmentManager();
		if (supportFragmentManager == null) {
			return view;
		}

		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		if (transaction == null) {
			return view;
		}

		// This runs on every view creation, so a recreated view starts again from the first error
		// screen and discards whichever child screen was showing.
		FragmentTransaction newTransaction = transaction.replace(ViewIds.fragmentContainer, ConnectionErrorApiFragment.FACTORY.create(this, serviceEndpoint));
		if (newTransaction == null) {
			return view;
		}

		newTransaction.commit();
		return view;
	}

	public void setServiceEndpoint(@NonNull String serviceEndpoint) {
		this.serviceEndpoint = serviceEndpoint;
	}

	@Override
	public void replaceFragment(@NonNull Fragment newFragment) {
		FragmentManager supportFragmentManager = getFragmentManager();
		if (supportFragmentManager == null) {
			return;
		}

		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		if (transaction == null) {
			return;
		}

		FragmentTransaction newTransaction = transaction.replace(ViewIds.fragmentContainer, newFragment);
		if (newTransaction == null) {
			return;
		}

		newTransaction.commit();
	}
}
