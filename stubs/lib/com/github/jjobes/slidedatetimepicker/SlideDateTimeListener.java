/*
 * Stand-in for the SlideDateTimePicker library (not served by any registry): the listener that
 * receives the date and time chosen in a SlideDateTimePicker.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Told of the chosen date and time once both are set.
 */
public interface SlideDateTimeListener {
    void onDateTimeSet(Date date);
}
