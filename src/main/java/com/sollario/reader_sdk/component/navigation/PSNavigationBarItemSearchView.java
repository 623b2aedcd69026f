/*
 * Navigation bar item built around an androidx SearchView from the navigation_bar_search_item
 * layout, which the base class inflates and init then looks up. updateTintColour stores a
 * PSConfigItemState and walks the SearchView's descendants. The query field gets the configured
 * text colour for both its text and hint, and image children are tinted with the tint colour.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemSearchView extends PSNavigationBarItemView
{
    private static final String TAG = PSNavigationBarItemSearchView.class.getSimpleName();

    private SearchView mSearchView;
    /**
     * Set only by updateTintColour. changeSearchViewTextColor reads it without a null check, so
     * calling that method before a config is stored throws inside its try, and the error is
     * reported.
     */
    private PSConfigItemState mConfig;
    /**
     * Points at the query EditText found by the colour walk. It stays null until updateTintColour
     * has run with a SearchView present.
     */
    private EditText mSearchQueryText;

    public PSNavigationBarItemSearchView(Context context) {
        super(context);
    }

    /**
     * Depth-first walk: a ViewGroup recurses into each child, EditText and ImageView leaves are
     * coloured, and other leaves are left alone. A colour of 0 means not set and leaves that view
     * unchanged. Each call has its own try, so a failure on one child is reported and its siblings
     * are still processed.
     */
    protected void changeSearchViewTextColor(View view)
    {
        if(view != null)
        {
            try
            {
                if (view instanceof EditText)
                {
                    mSearchQueryText = (EditText) view;
                    if(mConfig.textColor != 0)
                    {
                        mSearchQueryText.setTextColor(mConfig.textColor);
                        mSearchQueryText.setHintTextColor(mConfig.textColor);
                    }
                }
                else if (view instanceof ImageView)
                {
                    ImageView imageView = (ImageView) view;
                    if(mConfig.tintColor != 0)
                    {
                        // SRC_ATOP paints the tint only over the drawable's opaque pixels, keeping
                        // its shape. An ImageView with no drawable throws here, so that view is
                        // skipped.
                        imageView.getDrawable().setColorFilter(mConfig.tintColor, PorterDuff.Mode.SRC_ATOP);
                    }
                }
                else if (view instanceof ViewGroup)
                {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++)
                    {
                        changeSearchViewTextColor(viewGroup.getChildAt(i));
                    }
                }
            }
            catch (Exception e)
            {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    @Override
    public View getContentView()
    {
        return mSearchView;
    }

    @Override
    public int getLayout()
    {
        return R.layout.navigation_bar_search_item;
    }

    @Override
    protected void init(Context context)
    {
        super.init(context);
        try
        {
            if(mRootView != null)
            {
                mSearchView = (SearchView) mRootView.findViewById(R.id.search_item);
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /**
     * A null config is ignored and the previous colours stay. If this runs before the SearchView
     * was found, the config is only stored, and nothing is recoloured until a later call.
     */
    public void updateTintColour(PSConfigItemState config)
    {
        if(config != null)
        {
            try
            {
                mConfig = config;
                if(mSearchView != null)
                {
                    changeSearchViewTextColor(mSearchView);
                }
            }
            catch(Exception e)
            {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(e);
                ReaderManager.getInstance().reportError(contentException);
            }
        }
    }

    public PSNavigationBarItemSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PSNavigationBarItemSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
