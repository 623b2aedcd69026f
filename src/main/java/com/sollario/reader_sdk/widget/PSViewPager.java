package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The SDK's ViewPager for tabbed content (TabLayout.setupWithViewPager takes it).
 */
public class PSViewPager extends ViewPager {
    public PSViewPager(Context context) {
        super(context);
    }

    public PSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
