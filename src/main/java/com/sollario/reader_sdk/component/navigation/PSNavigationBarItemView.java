/*
 * Base FrameLayout for navigation bar items. Each of the three constructors calls init, which
 * inflates the subclass's getLayout() resource into this view and keeps the result in mRootView;
 * inflation is skipped in the layout editor. Subclasses override init, call super first, and then
 * find their content view. Callers set and read back the item's Action, URL, priority, height
 * percentage, parent view and click listener; this class itself only stores them.
 * updateLayoutDirection makes a view tree follow its parent's direction.
 */
package com.sollario.reader_sdk.component.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigAction;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class PSNavigationBarItemView extends FrameLayout
{
    private static final String TAG = PSNavigationBarItemView.class.getSimpleName();

    /**
     * With this view passed as root, View.inflate attaches the layout and returns the root, so
     * this is the item itself. It is null in edit mode or after a failed inflation.
     */
    protected View mRootView;

    private ViewGroup               mParentView;
    private View.OnClickListener    mOnClickListener;
    private String                  mUrl;
    private Action                  mAction;
    private int                     mPriority;
    private int                     mHeightPercentage;

    /**
     * init is overridable and runs here, before any subclass field initializers. Subclasses must
     * therefore assign their views in init and declare those fields without initializers.
     */
    public PSNavigationBarItemView(Context context) {
        super(context);
        init(context);
    }

    public abstract View getContentView();

    public abstract int getLayout();
    private View inflateRootView(Context context)
    {
        View result = null;
        try
        {
            result = View.inflate(context ,getLayout(), this);
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }

        return result;
    }

    public Action getAction() {
        return mAction;
    }

    public int getHeightPercentage() {
        return mHeightPercentage;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public ViewGroup getParentView() {
        return mParentView;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getUrl() {
        return mUrl;
    }

    protected void init(Context context)
    {
        try
        {
            // isInEditMode is true in layout previews. There inflation is skipped, so mRootView
            // and the subclass content views stay null.
            if(!isInEditMode())
            {
                mRootView = inflateRootView(context);
            }
        }
        catch(Exception e)
        {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    public void setAction(Action action)
    {
        mAction = action;
    }

    public void setAction(PSConfigAction action)
    {
        mAction = new Action(action);
    }

    public void setHeightPercentage(int heightPercentage)
    {
        mHeightPercentage = heightPercentage;
    }

    /**
     * A copy is kept because View has no public getter for its listener; getOnClickListener
     * returns it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        super.setOnClickListener(onClickListener);
        mOnClickListener = onClickListener;
    }

    public void setParentView(ViewGroup ParentView) {
        mParentView = ParentView;
    }

    public void setPriority(int priority)
    {
        mPriority = priority;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Recursively sets each view in the tree to inherit its layout direction. TextViews also
     * inherit text direction and get START gravity, which follows that direction: left for LTR and
     * right for RTL. A failure on one child is reported within its own call, so its siblings are
     * still processed.
     */
    public void updateLayoutDirection(View view)
    {
        if(view != null)
        {
            try
            {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);

                if (view instanceof ViewGroup)
                {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++)
                    {
                        updateLayoutDirection(viewGroup.getChildAt(i));
                    }
                }
                else if(view instanceof TextView)
                {
                    TextView textView = (TextView) view;
                    textView.setTextDirection(View.TEXT_DIRECTION_INHERIT);
                    textView.setGravity(Gravity.START);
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

    public PSNavigationBarItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PSNavigationBarItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
