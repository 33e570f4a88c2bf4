/*
 * Fixes the generic RangeSeekBar to Integer values and offers only the context constructor, so the
 * bar is built in code.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/** A range seek bar over whole numbers, for the price filter. */
public class IntegerRangeSeekBar extends RangeSeekBar<Integer> {

    public IntegerRangeSeekBar(Context context) {
        super(context);
    }
}
