/*
 * Wraps a list of MedicateListBean in a Serializable holder. The list is stored and returned by
 * reference and stays null until setDetails is called.
 */
package com.weldator.customer_thyroid.bean;

import java.io.Serializable;
import java.util.List;

public class MedicineBean implements Serializable {
    private static final long serialVersionUID = 9002381003455222310L;

    private List<MedicateListBean> details;

    public List<MedicateListBean> getDetails() {
        return details;
    }

    public void setDetails(List<MedicateListBean> details) {
        this.details = details;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
