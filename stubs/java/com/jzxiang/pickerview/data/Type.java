// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview): only the members this app calls.
package com.jzxiang.pickerview.data;

/** Which wheels the dialog shows; ALL is year, month, day, hour and minute. */
public enum Type {
    ALL
}
