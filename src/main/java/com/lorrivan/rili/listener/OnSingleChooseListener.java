/*
 * Callback receiving the view and DateBean of one chosen date.
 */
package com.lorrivan.rili.listener;

import android.view.View;

import com.lorrivan.rili.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view , DateBean date);
}
