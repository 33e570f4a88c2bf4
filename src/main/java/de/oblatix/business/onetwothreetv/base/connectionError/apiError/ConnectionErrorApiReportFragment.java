/*
 * Second screen of the API error flow, offering one button that sends an error report for the
 * stored service endpoint. onCreateView binds the button, attaches its click handler and records a
 * screen view, and onDestroyView releases the binding. A click starts the report in the background
 * and asks the FragmentNavigator to show the thanks screen.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import android.os.AsyncTask;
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

import connection.ErrorReporter;
import connection.FragmentNavigator;

public final class ConnectionErrorApiReportFragment extends ConnectionErrorBaseFragment {

	public static final ReportFragmentFactory FACTORY = new ReportFragmentFactory();
	public static final class ReportFragmentFactory {
		@NonNull
		public ConnectionErrorApiReportFragment create(@NonNull FragmentNavigator listener, @NonNull String serviceEndpoint) {
			ConnectionErrorApiReportFragment fragment = new ConnectionErrorApiReportFragment();
			fragment.setListener(listener);
			// Assigned directly because the field is private and has no setter, and it stays
			// "unknown" when the fragment is built without the factory.
			fragment.serviceEndpoint = serviceEndpoint;
			return fragment;
		}

		private ReportFragmentFactory() {
		}
	}

	private Unbinder unbinder;

	private FragmentNavigator listener;

	private String serviceEndpoint = "unknown";

	@BindView(ViewIds.reportErrorButton)
	public Button reportButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.connectionErrorApiReport, container, false);

		this.unbinder = ButterKnife.bind(this, view);

		bindClickListeners();

		Analytics.INSTANCE.trackScreen("page_connection_error_api_report_screen");

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
	}

	private void bindClickListeners() {
		final ConnectionErrorApiReportFragment self = this;

		getReportButton().setOnClickListener(view -> {
			// The report is sent in the background while the thanks screen is shown
			AsyncTask.execute(() -> ErrorReporter.INSTANCE.reportApiError(self.serviceEndpoint));

			// Without a navigator the report is still started, but the screen stays on this report
			// view.
			FragmentNavigator listener = self.getListener();
			if (listener != null) {
				listener.replaceFragment(ConnectionErrorApiThanksFragment.FACTORY.createInstance());
			}
		});
	}

	@Nullable
	public final FragmentNavigator getListener() {
		return listener;
	}

	@NonNull
	public final Button getReportButton() {
		return reportButton;
	}

	public final void setListener(@Nullable FragmentNavigator listener) {
		this.listener = listener;
	}
}
