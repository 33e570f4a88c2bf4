/*
 * First screen of the API error flow, showing a reload button and a report button. onCreateView
 * binds both buttons through ButterKnife, wires their clicks and records a screen view, and
 * onDestroyView releases the bindings. Reload calls the inherited refresh. Report asks the
 * FragmentNavigator to show a ConnectionErrorApiReportFragment for the same service endpoint. The
 * factory sets the navigator before the view exists because the click handlers check it at bind
 * time.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import res.LayoutIds;
import res.ViewIds;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.connectionError.ConnectionErrorBaseFragment;

import connection.FragmentNavigator;

public final class ConnectionErrorApiFragment extends ConnectionErrorBaseFragment {

	public static final ApiFragmentFactory FACTORY = new ApiFragmentFactory();
	public static final class ApiFragmentFactory {
		@NonNull
		public ConnectionErrorApiFragment create(@NonNull FragmentNavigator listener, @NonNull String serviceEndpoint) {
			ConnectionErrorApiFragment fragment = new ConnectionErrorApiFragment();
			fragment.setListener(listener);
			fragment.setServiceEndpoint(serviceEndpoint);
			return fragment;
		}

		private ApiFragmentFactory() {
		}
	}

	private Unbinder unbinder;

	private FragmentNavigator listener;

	/**
	 * Read when the report button is clicked rather than when it is bound, so a later setter call
	 * still reaches the report screen.
	 */
	public String serviceEndpoint;

	@BindView(ViewIds.reloadButton)
	public Button reloadButton;

	@BindView(ViewIds.reportErrorButton)
	public Button reportErrorButton;

	private void bindClickListeners() {
		final ConnectionErrorApiFragment self = this;

		getReloadButton().setOnClickListener(view -> self.refresh());

		// Reporting is only offered when there is someone to show the report screen
		final FragmentNavigator listener = this.listener;
		if (listener != null) {
			// The navigator is captured when the listeners are bound, so a later setListener call
			// does not change where this click goes, while the endpoint is read at click time.
			getReportErrorButton().setOnClickListener(view -> listener.replaceFragment(ConnectionErrorApiReportFragment.FACTORY.create(listener, self.getServiceEndpoint())));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.connectionErrorApi, container, false);

		// This must come before bindClickListeners, which uses the button fields that this call
		// fills in.
		this.unbinder = ButterKnife.bind(this, view);

		bindClickListeners();

		Analytics.INSTANCE.trackScreen("page_connection_error_api_screen");

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Clears the button fields, and the binding throws if unbind is reached a second time.
		unbinder.unbind();
	}

	@NonNull
	public final Button getReloadButton() {
		return reloadButton;
	}

	@NonNull
	public final Button getReportErrorButton() {
		return reportErrorButton;
	}

	@NonNull
	public final String getServiceEndpoint() {
		return serviceEndpoint;
	}

	public void setListener(@Nullable FragmentNavigator listener) {
		this.listener = listener;
	}

	public void setServiceEndpoint(@NonNull String serviceEndpoint) {
		this.serviceEndpoint = serviceEndpoint;
	}
}
