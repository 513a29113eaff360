package com.weldator.customer_thyroid.ui.statis;

import android.support.v4.app.FragmentActivity;

/**
 * 图表页面的基类
 */
public abstract class DemoBase extends FragmentActivity {
}
