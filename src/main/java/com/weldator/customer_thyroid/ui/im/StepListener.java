/*
 * Callbacks for a step source: onStep and passValue.
 */
package com.weldator.customer_thyroid.ui.im;

public interface StepListener {
    public void onStep();

    public void passValue();
}
