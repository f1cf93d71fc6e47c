/*
 * Maps a cell view and its DateBean to an array of TextViews.
 */
package com.lorrivan.rili.listener;

import android.view.View;
import android.widget.TextView;

import com.lorrivan.rili.DateBean;

public interface CalendarViewAdapter {
    TextView[] convertView(View convertView , DateBean data);
}
