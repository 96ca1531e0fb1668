/*
 * Compound menu button that inflates its layout into itself and sets up its children from the
 * MenuButton XML attributes: background, an optional icon, title text and an optional bottom
 * margin. setTitle replaces the caption later.
 */
package com.lorrotec.myrouteapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrotec.myrouteapp.R;


public class MenuButton extends RelativeLayout {

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.selections_screen_menubutton, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MenuButton, 0, 0);

        // Falls back to the regular menu-button drawable when menuBackground is not set.
        int resourceId = typedArray.getResourceId(R.styleable.MenuButton_menuBackground, R.drawable.icon_menubtn_regular);
        findViewById(R.id.menuBtnContainer).setBackgroundResource(resourceId);

        // menuShowIcon defaults to true. When it is false, the icon is set to GONE so it takes no
        // space. Otherwise a missing menuIcon gives a transparent image.
        if (typedArray.getBoolean(R.styleable.MenuButton_menuShowIcon, true)) {
            resourceId = typedArray.getResourceId(R.styleable.MenuButton_menuIcon, android.R.color.transparent);
            ImageView iconView = (ImageView) findViewById(android.R.id.icon);
            iconView.setImageResource(resourceId);
        } else findViewById(android.R.id.icon).setVisibility(GONE);

        String caption = typedArray.getString(R.styleable.MenuButton_menuTitle);
        TextView titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(caption);

        int bottomMargin = 0;
        // menuBottomMargin defaults to true and gives a 3 dp margin converted to pixels and
        // rounded; at a display density of 2.0 that is 6 px.
        if (typedArray.getBoolean(R.styleable.MenuButton_menuBottomMargin, true))
            bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f,
                    getResources().getDisplayMetrics()));

        // The container gets LinearLayout params, full width and wrapped height, with the computed
        // margin at the bottom only; these replace the params it had before.
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParam.setMargins(0, 0, 0, bottomMargin);

        View contentView = findViewById(R.id.menuBtnContainer);
        contentView.setLayoutParams(containerParam);

        // The TypedArray is recycled only after its last read, because it must not be used once
        // recycled.
        typedArray.recycle();
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(title);
    }
}
