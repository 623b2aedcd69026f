package com.sollario.readerui.component.viewholder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;
import com.sollario.readerui.R;

/**
 * A settings row: icon, title, description, next arrow, and (per layout) a toggle switch or a custom text.
 */
public class SettingViewHolder extends BaseRecyclerViewVH {
    public ImageView mIcon;
    public TextView mTitle;
    public TextView mDescription;
    public View mNextIcon;
    public CompoundButton mToggleSwitch;
    public TextView mCustomText;

    public SettingViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        mIcon = itemView.findViewById(R.id.ps_setting_icon);
        mTitle = itemView.findViewById(R.id.ps_setting_title);
        mDescription = itemView.findViewById(R.id.ps_setting_description);
        mNextIcon = itemView.findViewById(R.id.ps_setting_nextIcon);
        mToggleSwitch = itemView.findViewById(R.id.ps_setting_toggle);
        mCustomText = itemView.findViewById(R.id.ps_setting_customText);
        itemView.setOnClickListener(this);
    }
}
