/*
 * Builds an edit dialog for one prebid, prefilled with the product name, price and quantity, whose
 * buttons call the prebid service directly. Delete always appears, while save appears only for a
 * customer with a valid login and places the prebid again with the entered values. Both requests
 * report through PrebidResultCallback, which toasts the outcome and, for a save, tells the
 * listener only after the service accepted it.
 */
package de.oblatix.business.onetwothreetv.base.prebid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.oblatix.appkit.DeviceUtils;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.LoginResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;

import callbacks.ApiCallback;
import ic.PrebidItem;
import okhttp3.Headers;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import responses.PrebidResult;

/**
 * Dialog to change the amount and quantity of a prebid or to delete it. A saved prebid is passed
 * to the listener under the prebid's auction and variant id.
 */
public class PrebidEditDialog {

    private static final String TAG = PrebidEditDialog.class.getSimpleName();

    /**
     * Builds the dialog; the caller shows it. The prebid is placed again for variantId, the
     * listener hears of it under prebidVariantId, the variant the list row shows.
     */
    public AlertDialog create(final Context context, final OneTwoThreeApi api, Product product, int price, final long prebidVariantId,
                              final long variantId, final long auctionId, int quantity, LoginResponse loginResponse, final PrebidListener listener) {

        // Inflated without a parent; the dialog supplies the container through setView.
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_prebid_edit, null, false);
        TextView nameText = view.findViewById(ViewIds.text_prebid_edit_name);
        final EditText amountEdit = view.findViewById(ViewIds.edit_prebid_amount);
        final EditText quantityEdit = view.findViewById(ViewIds.edit_prebid_quantity);

        nameText.setText(product.getProductName());
        // Fields start with the current values, so saving them unchanged re-sends the same prebid.
        amountEdit.setText(String.valueOf(price));
        quantityEdit.setText(String.valueOf(quantity));

        // Tablets and phones bid through different sales channels, as in the auction.
        final int salesChannel = DeviceUtils.isTablet(context) ? 9 : 10;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(StringIds.prebid_edit_title)
                .setView(view)
                .setNegativeButton(StringIds.prebid_edit_cancel, null)
                .setNeutralButton(StringIds.prebid_edit_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion needs only the auction id and tells the listener nothing, since
                        // onDone is empty.
                        api.deletePrebid(auctionId, new PrebidResultCallback(context, StringIds.prebid_delete_success, StringIds.prebid_delete_failed) {
                            @Override
                            void onDone() {
                            }
                        });
                    }
                });

        // A locked or unknown customer may not bid, so only the deletion is offered.
        if (loginResponse.isLoginValid()) {
            builder.setPositiveButton(StringIds.prebid_edit_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both fields go through parsePositive, so empty or non-numeric text becomes 0
                    // and is refused below.
                    final int newAmount = parsePositive(amountEdit.getText().toString());
                    final int newQuantity = parsePositive(quantityEdit.getText().toString());

                    // The dialog still closes after the toast, as AlertDialog buttons dismiss it
                    // after the click, and the entries are lost.
                    if (newAmount <= 0 || newQuantity <= 0) {
                        Toast.makeText(context, StringIds.prebid_edit_invalid, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Sent under variantId, while the listener below gets prebidVariantId; both
                    // come from the caller and may differ.
                    api.postPrebid(auctionId, variantId, newAmount, salesChannel, newQuantity, new PrebidResultCallback(context, StringIds.prebid_save_success, StringIds.prebid_save_failed) {
                        @Override
                        void onDone() {
                            if (listener != null) {
                                // Built from the entered values, not from the service's answer.
                                listener.onPrebidAdded(new PrebidItem(auctionId, prebidVariantId, newAmount, newQuantity));
                            }
                        }
                    });
                }
            });
        }

        return builder.create();
    }

    /**
     * Returns 0 for empty or non-numeric text; a negative number such as "-3" is returned as is,
     * and the caller's check refuses it.
     */
    private static int parsePositive(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Tells the user how the request went; onDone runs only when the service accepted it.
     */
    private abstract static class PrebidResultCallback extends ApiCallback<PrebidResult> {

        private final Context context;
        /**
         * String resource ids for the toasts, chosen per request.
         */
        private final int successText;
        private final int failureText;

        PrebidResultCallback(Context context, int successText, int failureText) {
            super(PrebidResult.class);
            this.context = context;
            this.successText = successText;
            this.failureText = failureText;
        }

        /**
         * Called from onSuccess only, after the success toast.
         */
        abstract void onDone();

        @Override
        public void onSuccess(PrebidResult result) {
            // A status of 0 means accepted; any other value logs the service's message and shows
            // the failure toast without calling onDone.
            if (result.getStatus() != 0) {
                Log.w(TAG, "Prebid rejected: " + result.getMessage());
                Toast.makeText(context, failureText, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(context, successText, Toast.LENGTH_SHORT).show();
            onDone();
        }

        @Override
        public void onFailure(int statusCode, Headers headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // A failed request shows the same failure toast as a refused one.
            Toast.makeText(context, failureText, Toast.LENGTH_LONG).show();
        }
    }
}
