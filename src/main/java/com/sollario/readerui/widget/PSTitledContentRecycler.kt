/*
 * A LinearLayout that inflates a title TextView above a horizontal RecyclerView. The title text,
 * title color and an optional replacement layout come from the PSTitledContentRecycler styleable
 * attributes. readAttrs runs before the inflate because it can change mLayoutId. setAdapter stores
 * the adapter and posts the job of attaching it to the RecyclerView, so the attach happens later
 * on the view's message queue. Any exception is wrapped in a ContentException and reported through
 * NewsstandManager, which can leave the widget only partly set up.
 */
package com.sollario.readerui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

/**
 * Extension of Linear Layout showing a title above a horizontal list of items
 */
open class PSTitledContentRecycler(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    protected open var mTitle: TextView? = null
    /**
     * Read from the title attribute. It is applied only if it is not empty.
     */
    protected open var mTitleString: String? = null
    protected open var mTitleTextColor: Int = Color.BLACK
    protected open var mLayoutManager: RecyclerView.LayoutManager? = null
    open var mRecyclerView: RecyclerView? = null
    @LayoutRes
    protected open var mLayoutId = R.layout.ps_widget_content_recyclerview
    protected open var mAdapter: BaseRecyclerViewAdapter<*,*>? = null

    init {
        try {
            readAttrs(attrs)
            // Inflating with this as the root attaches the layout inside this view and returns
            // this view, so the lookups below search the inflated children.
            val v = LinearLayout.inflate(context, mLayoutId, this)
            if (v != null) {
                mTitle = v.findViewById(R.id.ps_widget_contentRecyclerView_title)
                if (mTitle != null) {

                    // A missing or empty title leaves whatever text the layout already has. The
                    // color is applied either way.
                    if (!TextUtils.isEmpty(mTitleString))
                        mTitle?.text = mTitleString
                    mTitle?.setTextColor(mTitleTextColor)
                }
                mRecyclerView = v.findViewById(R.id.ps_widget_contentRecyclerView_recyclerView)
                if (mRecyclerView != null) {
                    // The layout manager is set only when the layout has the RecyclerView id.
                    setupLayoutManager(context)
                }
            }

        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    /**
     * apply attrs from xml or programmatically
     */
    protected open fun readAttrs(attrs: AttributeSet?) {
        try {
            // With null attrs, the array returns the defaults given below. It must be recycled
            // once read.
            val a = context?.obtainStyledAttributes(attrs, R.styleable.PSTitledContentRecycler)
            if (a != null) {
                mTitleString = a.getString(R.styleable.PSTitledContentRecycler_title)
                mTitleTextColor = a.getColor(R.styleable.PSTitledContentRecycler_titleTextColor, Color.BLACK)
                // If customLayout is not set, the current mLayoutId is kept.
                mLayoutId = a.getResourceId(R.styleable.PSTitledContentRecycler_customLayout, mLayoutId)
                a.recycle()
            }
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    /**
     * set the adapter which contains the list of items
     */
    open fun setAdapter(adapter: BaseRecyclerViewAdapter<*,*>?) {
        try {
            mAdapter = adapter
            // The runnable reads mAdapter when it runs, not when it is posted. So if setAdapter is
            // called twice before the queue runs, both runnables attach the second adapter. If
            // mRecyclerView is null, the adapter is stored but never attached.
            mRecyclerView?.post(Runnable {
                try {
                    mRecyclerView?.adapter = mAdapter
                } catch (ex: Exception) {
                    val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
                    cx.setInternalException(ex)
                    NewsstandManager.reportError(cx)
                }
            })
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    protected open fun setupLayoutManager(context: Context?) {
        try {
            // Items scroll horizontally in normal order, since reverseLayout is false.
            mLayoutManager = LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false)
            mRecyclerView?.layoutManager = mLayoutManager
        } catch (ex: Exception) {
            val cx = ContentException(ContentException.Reason.EXCEPTION, TAG)
            cx.setInternalException(ex)
            NewsstandManager.reportError(cx)
        }

    }

    companion object {
        val TAG: String = PSTitledContentRecycler::class.java.simpleName
    }
}
