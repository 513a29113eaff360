/*
 * Serializable holder for a PromptTrendBean list under ptDatas; the list is kept by reference and
 * stays null until set, so check it before iterating.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class PromptTrend implements Serializable {
    private static final long serialVersionUID = -8091641779475678754L;
    private List<PromptTrendBean> ptDatas;

    public List<PromptTrendBean> getPtDatas() {
        return ptDatas;
    }

    public void setPtDatas(List<PromptTrendBean> ptDatas) {
        this.ptDatas = ptDatas;
    }
}
