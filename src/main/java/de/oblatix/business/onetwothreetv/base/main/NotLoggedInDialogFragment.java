/*
 * Dialog telling the user they are not logged in. Confirming posts a
 * NavigationSectionSelectedEvent for SETTINGS on the injected Otto bus, and cancelling only closes
 * the dialog.
 */
package de.oblatix.business.onetwothreetv.base.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import res.StringIds;
import res.StyleIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;

import javax.inject.Inject;

public class NotLoggedInDialogFragment extends DialogFragment
{
	@Inject
	Bus bus;

	/* (non-Javadoc)
	 * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Injection follows here, once the host activity exists. The cast that follows requires
		// the host to be a TVActivity.
		super.onActivityCreated(savedInstanceState);

		((TVActivity) getActivity()).inject(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleIds.dialog_theme);
		builder.setMessage(StringIds.dialog_not_logged_in_message)
				.setPositiveButton(StringIds.dialog_not_logged_in_confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, final int id)
					{
						// bus is read only when the button is clicked, and by then
						// onActivityCreated has injected it.
						bus.post(new NavigationSectionSelectedEvent(NavigationSection.SETTINGS));
					}
				})
				.setNegativeButton(StringIds.dialog_not_logged_in_cancel, new DialogInterface.OnClickListener()
				{
					// The empty listener still shows a cancel button; AlertDialog closes itself
					// after either button is pressed.
					public void onClick(DialogInterface dialog, int id)
					{
					}
				});

		return builder.create();
	}

	@Override
	public void onPause()
	{
		// Only calls the superclass.
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
