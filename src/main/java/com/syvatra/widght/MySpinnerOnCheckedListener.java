/*
 * Callback for a MySpinner selection, given the chosen index.
 */
package com.syvatra.widght;

public interface MySpinnerOnCheckedListener {
    public void onChecked(MySpinner mySpinner, int pos);
}
