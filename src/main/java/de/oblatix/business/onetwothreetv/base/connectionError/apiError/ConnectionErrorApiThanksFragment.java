/*
 * Final screen of the API error flow, thanking the user and offering reload and close buttons.
 * Both buttons are optional in the layout, so each is null-checked before use. Close starts
 * disabled when the listeners are bound. A task posted to the main thread enables it three seconds
 * after each onResume, and clicking it then ends the whole process with exit code 0.
 */
package de.oblatix.business.onetwothreetv.base.connectionError.apiError;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import res.LayoutIds;
import res.ViewIds;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.connectionError.ConnectionErrorBaseFragment;

public final class ConnectionErrorApiThanksFragment extends ConnectionErrorBaseFragment {

	public static final ThanksFragmentFactory FACTORY = new ThanksFragmentFactory();
	public static final class ThanksFragmentFactory {
		@NonNull
		public ConnectionErrorApiThanksFragment createInstance() {
			return new ConnectionErrorApiThanksFragment();
		}

		private ThanksFragmentFactory() {
		}
	}

	private Unbinder unbinder;

	@BindView(ViewIds.reloadButton)
	public Button reloadButton;

	@BindView(ViewIds.closeButton)
	public Button closeButton;

	private void bindClickListeners() {
		final ConnectionErrorApiThanksFragment self = this;

		Button reloadButton = this.reloadButton;
		if (reloadButton != null) {
			reloadButton.setOnClickListener(view -> self.refresh());
		}

		Button closeButton = this.closeButton;
		if (closeButton != null) {
			// System.exit stops the entire app process, not only this screen.
			closeButton.setOnClickListener(view -> System.exit(0));
		}

		Button closeButton2 = this.closeButton;
		if (closeButton2 != null) {
			// Disabled right after its listener is set, so an early tap does nothing until
			// onResume's delayed task re-enables it.
			closeButton2.setEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.connectionErrorApiThanks, container, false);

		this.unbinder = ButterKnife.bind(this, view);

		bindClickListeners();

		Analytics.INSTANCE.trackScreen("page_connection_error_api_thanks_screen");

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The close button only becomes usable after a short delay
		final ConnectionErrorApiThanksFragment self = this;
		// Reads the field when the task runs, so if the view was destroyed and unbound in the
		// meantime, the null check skips the call.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			Button closeButton = self.closeButton;
			if (closeButton != null) {
				closeButton.setEnabled(true);
			}
		}, 3000);
	}
}
