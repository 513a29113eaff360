/*
 * Serializable holder for one organisation's id, name and welcome image, as carried in
 * Account.orga_list.
 */
package com.weldator.customer_thyroid.ui.im;

import java.io.Serializable;

public class Departments implements Serializable {

    private static final long serialVersionUID = 1L;
    public String orga_id;
    public String orga_name;
    public String welcome_img_path;

}
