package com.sollario.reader_sdk.activity;

import android.util.Log;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.adapter.PSContentAdapter;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.widget.PSViewPager;

import java.util.List;

/**
 * Shows IContent items in a PSViewPager and links it to the tab layout from TabbedToolbarActivity.
 */
public abstract class TabbedFragmentsActivity extends TabbedToolbarActivity
{
    /** Tag for log messages. */
    private static final String TAG = "PS_" + TabbedFragmentsActivity.class.getSimpleName();

    /** The adapter to provide data to the view pager. */
    protected BasePagerAdapter<IContent, List<IContent>> mAdapter;
    /** The view pager that displays each item. */
    protected PSViewPager mViewPager;


    /**
     * Obtains an adapter for use by this activity.
     *
     * @return a PSContentAdapter object.
     */
    public PSContentAdapter getAdapter()
    {
        // Builds a new adapter with null contents on every call. setupViews keeps the one it
        // receives.
        return new PSContentAdapter(getSupportFragmentManager(), null);
    }


    // Public methods //////////////////////////////////////////////////////////////////////////////

    /**
     * Updates the items displayed by the adapter.
     *
     * @param contentList the list of items to display.
     */
    public void updateItems(List<IContent> contentList)
    {
        try
        {
            // mAdapter is set in setupViews. Calling this earlier throws, and the exception is
            // reported.
            mAdapter.setContents(contentList);
            mAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }


    // Overridden methods //////////////////////////////////////////////////////////////////////////

    @Override
    public void setupViews()
    {
        //Ensure the parent activity is ready
        super.setupViews();

        try
        {
            //Retrieve the view pager
            mViewPager = findViewById(R.id.viewPager);

            //Setup the adapter for this view pager
            mAdapter = getAdapter();

            //Setup the view pager
            if (mViewPager != null)
            {
                // The cast holds because getAdapter is declared to return PSContentAdapter.
                mViewPager.setAdapter((PSContentAdapter) mAdapter);

                //Links the tab layout and the view pager together so their selection matches and the tab layout listens to changes in the page adapter.
                mTabLayout.setupWithViewPager(mViewPager);
            }
            else
            {
                // The adapter has still been created, so updateItems keeps working without a
                // pager.
                Log.e(TAG, "You need to include a view pager in the layout to use this activity");
            }
        }
        catch (Exception e)
        {
            onContentException(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }
}
