/*
 * Serializable holder of an int mg_sc and a list of nextStagePlan entries. The field and its
 * element type share the name nextStagePlan; Java reads the one inside the angle brackets as the
 * type. mg_sc defaults to 0 when never set.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class SubsequentVisitBean implements Serializable {
    private static final long serialVersionUID = 9188388828717726889L;
    private int mg_sc;
    private List<nextStagePlan> nextStagePlan;

    public int getMg_sc() {
        return mg_sc;
    }

    public void setMg_sc(int mg_sc) {
        this.mg_sc = mg_sc;
    }

    public List<nextStagePlan> getNextStagePlan() {
        return nextStagePlan;
    }

    public void setNextStagePlan(List<nextStagePlan> nextStagePlan) {
        this.nextStagePlan = nextStagePlan;
    }
}
