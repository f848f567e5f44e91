/*
 * Lists custom attribute resource ids as arrays, one for the compass and one for the tiltmeter.
 */
package ru.brilatro.inclinometer;

public final class CustomAttrs {
    public static final int[] compassAttributes = {
        R.attr.compassColor
    };
    public static final int[] tiltmeterAttributes = {
        R.attr.text,
        R.attr.image
    };
}
