/*
 * Navigation bar item whose content is a single ImageView from the navigation_bar_image_item
 * layout. The base constructor calls this init, whose super.init inflates that layout. The image
 * is then looked up by its id and exposed through getContentView.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSNavigationBarItemImageView extends PSNavigationBarItemView
{
    private static final String TAG = PSNavigationBarItemImageView.class.getSimpleName();

    private ImageView mImageView;

    public PSNavigationBarItemImageView(Context context) {
        super(context);
    }

    @Override
    public View getContentView()
    {
        return mImageView;
    }

    @Override
    public int getLayout()
    {
        return R.layout.navigation_bar_image_item;
    }

    @Override
    protected void init(Context context)
    {
        super.init(context);
        try
        {
            if(mRootView != null)
            {
                // This runs from the base class constructor, before this class's field
                // initializers. mImageView keeps its value only because it has no initializer,
                // which would otherwise reset it to null afterwards. It stays null in edit mode or
                // if inflation failed.
                mImageView = (ImageView) mRootView.findViewById(R.id.item_image);
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public PSNavigationBarItemImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PSNavigationBarItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
