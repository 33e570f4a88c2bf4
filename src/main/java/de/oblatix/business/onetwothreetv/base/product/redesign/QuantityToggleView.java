/*
 * Quantity stepper view whose minus and plus buttons move the selected count one step at a time,
 * between a floor of 1 and a ceiling that starts at 10 and can be changed. Each button step
 * notifies the registered listener with the new value, the previous value and the stored int
 * payload, then redraws the number. The setters clamp or reset the value directly and do not call
 * the listener.
 */
package de.oblatix.business.onetwothreetv.base.product.redesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import listeners.QuantityChangeListener;

import de.oblatix.business.onetwothreetv.base.R;

public final class QuantityToggleView extends ConstraintLayout {
    private final TextView quantityValueTextView;
    private final ImageButton minusButton;
    private final ImageButton plusButton;
    private final int minQuantity;

    private int selectedQuantity;
    private int maxQuantity;
    /**
     * Passed back unchanged as the third listener argument; stays -1 until setData is called.
     */
    private int data = -1;
    private QuantityChangeListener quantityChangeListener;

    public QuantityToggleView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the lookups below, because the child views exist only after
        // it.
        inflate(context, R.layout.view_quantity, this);
        quantityValueTextView = findViewById(R.id.quantity_value_textview);
        minusButton = findViewById(R.id.minus_imagebutton);
        plusButton = findViewById(R.id.plus_imagebutton);

        minusButton.setOnClickListener(l -> decrease());
        plusButton.setOnClickListener(l -> increase());

        minQuantity = 1;
        maxQuantity = 10;
        selectedQuantity = 1;
    }

    private void decrease() {
        // At the floor the click is ignored, so neither the listener nor the text is touched.
        if (selectedQuantity <= minQuantity) {
            return;
        }

        selectedQuantity--;
        if (quantityChangeListener != null) {
            // The old value is rebuilt as new + 1: stepping from 3 to 2 reports (2, 3, data).
            quantityChangeListener.onQuantityChanged(selectedQuantity, selectedQuantity + 1, data);
        }
        refreshText();
    }

    public void reset() {
        selectedQuantity = 1;
        refreshText();
    }

    public void applyQuantity(int newQuantity, boolean callListener) {
        // Clamps into [minQuantity, maxQuantity]: with the ceiling at 10, 15 becomes 10 and 0
        // becomes 1.
        selectedQuantity = Math.max(Math.min(maxQuantity, newQuantity), minQuantity);
        refreshText();
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
        // A selection above the new ceiling falls back to 1, not to the ceiling: 8 with a new
        // maximum of 5 becomes 1.
        if (selectedQuantity > maxQuantity) {
            selectedQuantity = 1;
        }
    }

    private void increase() {
        if (selectedQuantity >= maxQuantity) {
            return;
        }

        selectedQuantity++;
        if (quantityChangeListener != null) {
            // The old value is rebuilt as new - 1: stepping from 4 to 5 reports (5, 4, data).
            quantityChangeListener.onQuantityChanged(selectedQuantity, selectedQuantity - 1, data);
        }
        refreshText();
    }

    private void refreshText() {
        quantityValueTextView.setText(String.valueOf(selectedQuantity));
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        applyQuantity(selectedQuantity, false);
    }

    public QuantityChangeListener getQuantityChangeListener() {
        return quantityChangeListener;
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
