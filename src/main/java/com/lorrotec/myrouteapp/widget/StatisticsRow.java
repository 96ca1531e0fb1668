/*
 * Row view that inflates the statistics_row layout into itself and fills an icon, a title and a
 * value from the StatisticsRow XML attributes. The setters change the title and value later; each
 * has a String form and an int form.
 */
package com.lorrotec.myrouteapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrotec.myrouteapp.R;


public class StatisticsRow extends LinearLayout {

    public StatisticsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.statistics_row, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatisticsRow, 0, 0);

        // A missing statIcon gives a transparent image instead of an error.
        int icon = typedArray.getResourceId(R.styleable.StatisticsRow_statIcon, android.R.color.transparent);
        ((ImageView) findViewById(R.id.icon)).setImageResource(icon);

        String title = typedArray.getString(R.styleable.StatisticsRow_statTitle);
        TextView titleView = (TextView) findViewById(R.id.key);
        titleView.setText(title);

        String value = typedArray.getString(R.styleable.StatisticsRow_statValue);
        TextView valueView = (TextView) findViewById(R.id.value);
        valueView.setText(value);

        typedArray.recycle();
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.key);
        titleView.setText(title);
    }

    public void setValue(String value) {
        TextView valueView = (TextView) findViewById(R.id.value);
        valueView.setText(value);
    }

    /**
     * The int is passed to TextView.setText(int), so it must be a string resource id, not a number
     * to display.
     */
    public void setTitle(int title) {
        TextView titleView = (TextView) findViewById(R.id.key);
        titleView.setText(title);
    }

    /**
     * As with setTitle(int), the argument is a string resource id; to show a count such as 5, pass
     * it as a String.
     */
    public void setValue(int value) {
        TextView valueView = (TextView) findViewById(R.id.value);
        valueView.setText(value);
    }
}
