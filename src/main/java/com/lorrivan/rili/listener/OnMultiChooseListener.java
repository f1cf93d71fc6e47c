/*
 * Callback receiving a view, its DateBean and a boolean choose flag.
 */
package com.lorrivan.rili.listener;

import android.view.View;

import com.lorrivan.rili.DateBean;

public interface OnMultiChooseListener {
    void onMultiChoose(View view , DateBean date , boolean isChoose);
}
