/*
 * Callback that receives a date as an int array.
 */
package com.lorrivan.rili.listener;

public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
