/*
 * DAO for Account rows: the constructor initialises the inherited CommonDaoImpl with a Context
 * before any query runs.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;

public class AccountDao extends CommonDaoImpl<Account> {
    public AccountDao(Context context) {
        super.init(context);
    }

    public Account getUserAccount(String uid) {
        return queryObject("user_id", uid);
    }

}
