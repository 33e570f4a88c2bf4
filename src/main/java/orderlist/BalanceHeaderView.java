/*
 * Compound view that inflates its layout into itself and writes the balance, with two decimals,
 * into a format string.
 */
package orderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Header of the latest orders list showing the customer's account balance.
 */
public class BalanceHeaderView extends LinearLayout {

    /**
     * Always two decimals and at least one integer digit, e.g. 5.5 gives 5.50 and -3 gives -3.00.
     * The decimal separator follows the default locale.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");
    private final TextView balanceText;

    public BalanceHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.view_balance_header, this, true);
        balanceText = findViewById(ViewIds.balance_textview);
    }

    public void setBalance(double balance) {
        balanceText.setText(getContext().getString(StringIds.balance_format, priceFormat.format(balance)));
    }
}
