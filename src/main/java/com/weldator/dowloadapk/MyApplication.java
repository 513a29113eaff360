/*
 * Initialises IntenetUtil with the application context when the process starts, before any
 * activity is created.
 */
package com.weldator.dowloadapk;

import android.app.Application;

import com.weldator.dowloadapk.util.IntenetUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        IntenetUtil.init(getApplicationContext());
        }

    }
