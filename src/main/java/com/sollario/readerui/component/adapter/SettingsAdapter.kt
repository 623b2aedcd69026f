/*
 * Binds SettingItem rows in three forms: plain rows, rows with a toggle switch and rows with
 * custom text. When a holder is created, its switch gets one listener. Holders are reused, so on
 * each check the listener finds its item through the position stored in the switch's tag and calls
 * that item's toggle action. Failures in binding or in the toggle callback are reported through
 * NewsstandManager instead of being thrown.
 */
package com.sollario.readerui.component.adapter

import android.view.View
import android.widget.CompoundButton

import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager
import com.sollario.readerui.component.model.SettingItem
import com.sollario.readerui.component.viewholder.SettingViewHolder

class SettingsAdapter(clickListener: View.OnClickListener) : BaseRecyclerViewAdapter<SettingItem, SettingViewHolder>(clickListener)
{
    companion object
    {
        val TAG : String = SettingsAdapter::class.java.simpleName
    }

    /**
     * Types come from getItemViewType: 1 is the toggle layout, 2 the custom text layout, anything
     * else the plain layout.
     */
    override fun getLayout(viewType : Int) : Int
    {
        if(viewType == 1)
            return R.layout.ps_item_setting_toggle

        if(viewType == 2)
            return R.layout.ps_item_setting_customtext

        return R.layout.ps_item_setting
    }

    override fun getViewHolder(view : View, viewType : Int) : SettingViewHolder
    {
        val holder = SettingViewHolder(view, mItemClickListener)
        holder.mToggleSwitch?.let { switch ->
            switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener
            {
                override fun onCheckedChanged(buttonView : CompoundButton?, isChecked : Boolean)
                {
                    try
                    {
                        // The position is read when the switch changes, not captured here, because
                        // this holder will later show other rows.
                        val meta = buttonView?.getTag(R.id.tag_metaPosition)
                        if(meta is Int)
                        {
                            val item = items?.get(meta)
                            if(item is SettingItem)
                                item.toggleSwitchAction?.invoke(isChecked)
                        }
                    }
                    catch(e: Exception)
                    {
                        NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
                    }
                }
            })
        }

        return holder
    }

    override fun getItemViewType(position : Int) : Int
    {
        val item = items?.get(position)

        // An item that is both a toggle and custom text gets the toggle layout, and a null item or
        // missing list yields type 0.
        if(item != null && item.isToggleSwitch)
            return 1

        if(item != null && item.isCustomText)
            return 2

        return 0
    }

    override fun onBindViewHolder(holder : SettingViewHolder, position : Int)
    {
        try
        {
            val item = items?.get(position)
            // The row view carries its position under the same tag key that the switch uses.
            holder.itemView.setTag(R.id.tag_metaPosition, position)
            if(item is SettingItem)
            {
                if(item.mIcon != 0)
                {
                    holder.mIcon?.visibility = View.VISIBLE
                    holder.mIcon?.setImageResource(item.mIcon)
                }
                else
                    holder.mIcon?.visibility = View.GONE

                holder.mTitle?.setText(item.mTitle)
                // Rows without a description hold 0, which is no string resource.
                if(item.mDescription != 0) holder.mDescription?.setText(item.mDescription) else holder.mDescription?.text = ""

                if(item.showNextArrow)
                {
                    if(holder.mNextIcon?.visibility != View.VISIBLE)
                        holder.mNextIcon?.visibility = View.VISIBLE
                }
                else if(holder.mNextIcon?.visibility == View.VISIBLE)
                    holder.mNextIcon?.visibility = View.INVISIBLE

                if(holder.mToggleSwitch != null)
                {
                    // The tag is set before isChecked because setting isChecked can fire the
                    // switch listener. The listener then resolves this row's item and calls its
                    // toggle action with item.isToggled.
                    holder.mToggleSwitch?.setTag(R.id.tag_metaPosition, position)
                    holder.mToggleSwitch?.isChecked = item.isToggled
                }

                if(item.isCustomText)
                    // The getter runs on every bind, so the text reflects current state each time
                    // the row is shown.
                    holder.mCustomText?.text = item.customTextGetter?.invoke()
            }
        }
        catch(e: Exception)
        {
            NewsstandManager.reportError(ContentException(ContentException.Reason.EXCEPTION, TAG).apply { setInternalException(e) })
        }
    }
}
