/*
 * Counts steps and sends each new total to registered listeners. onStep increments the count, then
 * calls stepChanged on every listener in registration order. setMStepCount sets the starting
 * value, e.g. 100, so the next onStep reports 101.
 */
package com.weldator.customer_thyroid.ui.im;

import java.util.ArrayList;
import java.util.List;

public class StepNotifier implements StepListener {
    private List<Listener> mListeners = new ArrayList<Listener>();
    private int mStepCount = 0;


    public void setMStepCount(int i) {
        mStepCount = i;
    }

    @Override
    public void onStep() {
        this.mStepCount++;
        notifyListener();
    }

    /**
     * Does nothing and is not forwarded to Listener.passValue.
     */
    @Override
    public void passValue() {

    }

    public void addListener(Listener stepListener) {
        mListeners.add(stepListener);
    }

    private void notifyListener() {
        for (Listener listener : mListeners) {
            listener.stepChanged(mStepCount);
        }
    }

    public interface Listener {
        public void stepChanged(int steps);
		
		public void passValue();
    }
}
