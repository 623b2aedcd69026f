/*
 * Navigation bar item whose content is a TextView from the navigation_bar_text_item layout. The
 * base class inflates the layout, and this init finds the text view so getContentView can return
 * it.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemTextView extends PSNavigationBarItemView
{
    private static final String TAG = PSNavigationBarItemTextView.class.getSimpleName();
    private TextView mTextView;

    public PSNavigationBarItemTextView(Context context) {
        super(context);
    }

    @Override
    public View getContentView()
    {
        return mTextView;
    }

    @Override
    public int getLayout()
    {
        return R.layout.navigation_bar_text_item;
    }

    @Override
    protected void init(Context context)
    {
        super.init(context);
        try
        {
            if(mRootView != null)
            {
                // Runs from the base constructor before this class's field initializers, which is
                // why mTextView must keep having no initializer. It stays null in edit mode or
                // when inflation failed.
                mTextView = (TextView) mRootView.findViewById(R.id.item_text);
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public PSNavigationBarItemTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PSNavigationBarItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
