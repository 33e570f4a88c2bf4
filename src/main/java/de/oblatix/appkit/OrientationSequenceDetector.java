/*
 * Watches device orientation and runs a callback when the readings pass through a given series of
 * orientations in order. Each reading is snapped to one of four quarter positions if it lies
 * within 40 degrees of it. position counts how far the sequence has matched, with -1 meaning
 * nothing yet. enable resets that progress before listening starts.
 */
package de.oblatix.appkit;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * Der <code>OrientationSequenceDetector</code> erlaubt das Erkennen einer gewissen Folge von
 * Orientationswechseln.
 */
public class OrientationSequenceDetector extends OrientationEventListener {

    /**
     * Die Konstanten der Device-Bewegungen.
     */
    public enum Orientation {
        PORTRAIT(0),
        LANDSCAPE_LEFT(90),
        UPSIDE_DOWN(180),
        LANDSCAPE_RIGHT(270);

        private final int value;
        private Orientation(int value) {
            this.value = value;
        }

        /**
         * Liefert  den Winkelwert, welcher der Device von der Lage im Portrait aufweisen muss,
         * um als diese Orientation registriert zu werden.
         * @return
         */
        public int getValue() {
            return this.value;
        }
    }

    private Runnable onSequenceComplete;

    private Orientation sequence[];

    private int position;

    /**
     * @param context
     * @param onSequenceComplete Runnable, welches invoked wird, wenn die Sequenz gematched wurde.
     * @param sequence           Sequenz, welche auftreten muss.
     */
    public OrientationSequenceDetector(Context context, Runnable onSequenceComplete, Orientation... sequence) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);

        if (onSequenceComplete == null) {
            throw new IllegalArgumentException("runnable");
        }
        if (sequence == null || sequence.length == 0) {
            throw new IllegalArgumentException("sequence");
        }

        this.onSequenceComplete = onSequenceComplete;
        this.sequence = sequence;
        this.position = -1;
    }

    /**
     * The difference is wrapped past 180 degrees, so a reading of 350 is 10 degrees from PORTRAIT.
     * A reading of 45 lies 45 degrees from two entries and gives null.
     */
    private Orientation orientationFromAngle(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return null;
        }
        for (Orientation entry : Orientation.values()) {
            int diff = Math.abs(orientation - entry.getValue());
            if (diff > 180) {
                diff = 360 - diff;
                diff = Math.abs(diff);
            }
            if (diff <= 40) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void enable() {
        this.position = -1;
        super.enable();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        Orientation orientationEnum = orientationFromAngle(orientation);

        if (orientationEnum != null) {
            // Advances on the next expected entry. With the sequence {PORTRAIT, LANDSCAPE_LEFT},
            // readings of 0 then 90 move position from -1 to 1, which runs the callback and
            // resets.
            if (orientationEnum == this.sequence[this.position + 1]) {
                this.position++;

                if (this.position >= this.sequence.length - 1) {
                    this.onSequenceComplete.run();
                    this.position = -1;
                }
            } else if (this.position < 0 || orientationEnum != this.sequence[this.position]) {
                this.position = -1;
            }
        }
    }
}
