/*
 * Confirmation dialog for cancelling an order. newInstance stores the order id and list position
 * in the arguments bundle, and the caller sets the title and message through the setters before
 * the dialog is built. The positive button posts a CancelOrderEvent on the bus, while the negative
 * button only closes the dialog. The fragment is registered on the bus while resumed and
 * unregistered on pause.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import res.StringIds;
import res.StyleIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;

import javax.inject.Inject;

public class CancelOrderDialogFragment extends TVDialogFragment {

    private static final String LOG_TAG = CancelOrderDialogFragment.class.getSimpleName();
    /**
     * Both keys carry the simple class name as a prefix, for example
     * "CancelOrderDialogFragmentbundleOrderId".
     */
    public static final String ARG_ORDER_ID = LOG_TAG + "bundleOrderId";
    public static final String ARG_POSITION = LOG_TAG + "bundlePosition";

    /**
     * Defaults to empty text so the dialog can be built when setTitle or setMessage were never
     * called.
     */
    private CharSequence title = "";
    private CharSequence message = "";

    @Inject
    Bus bus;

    public static CancelOrderDialogFragment newInstance(String orderId, int pos) {
        final CancelOrderDialogFragment fragment = new CancelOrderDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, orderId);
        args.putInt(ARG_POSITION, pos);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleIds.AlertDialogCustom);

        // Title and message are read only when the dialog is built. Calling the setters after
        // creation does not change a dialog that is already showing.
        return builder.setTitle(this.title).setMessage(this.message).
                setPositiveButton(StringIds.yescancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(LOG_TAG, "Cancel order");
                        bus.post(new CancelOrderEvent());
                    }
                }).setNegativeButton(StringIds.nocancel, null).create();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * This is a non-static inner class, so each event holds its dialog fragment and reads that
     * fragment's arguments only when a getter is called.
     */
    public class CancelOrderEvent {

        String getOrderId() {
            // Returns null when no order id was stored under this key.
            return getArguments().getString(CancelOrderDialogFragment.ARG_ORDER_ID);
        }

        int getPosition() {
            // Returns 0 when no position was stored, which cannot be told apart from a real
            // position 0.
            return getArguments().getInt(CancelOrderDialogFragment.ARG_POSITION);
        }
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }


    @Override
    public void onResume() {
        bus.register(this);
        super.onResume();
    }
}
