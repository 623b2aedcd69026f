/*
 * Extends WebView so that outside code can watch scrolling. The scroll and overscroll hooks first
 * let WebView do its own handling and then pass the same arguments on to one optional callback
 * each. Each slot holds at most one listener: setting a new one replaces the old one, and setting
 * null stops forwarding.
 */
package com.sollario.reader_sdk.component.observablewebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PSObservableWebView extends WebView
{

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private OnOverScrolledCallback mOnOverScrolledCallback;

    public PSObservableWebView(final Context context)
    {
        super(context);
    }

    public PSObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PSObservableWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback()
    {
        return mOnScrollChangedCallback;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        // Super runs first, so the view finishes its own overscroll handling before the callback
        // sees the clamped flags.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (mOnOverScrolledCallback != null)
        {
            mOnOverScrolledCallback.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
        // previous ones, as View passes them; for example, scrolling down 40 pixels from the top
        // gives t=40 and oldt=0.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null)
        {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnOverScrolledCallback(OnOverScrolledCallback onOverScrolledCallback)
    {
        mOnOverScrolledCallback = onOverScrolledCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback)
    {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback
    { public void onScroll(int l, int t, int oldl, int oldt); }

    public interface OnOverScrolledCallback
    { public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY); }

}
