/*
 * Lists ReaderSection items in a RecyclerView with one row per section name. The row whose name
 * matches selectedSection, ignoring case, is underlined in white, and the others are grey. All
 * rows use a single view type and layout, and each SectionViewHolder forwards clicks on its row to
 * the item listener. Each row is tagged with its section so that listener can tell which one was
 * tapped. selectedSection is read only at bind time, so rows already on screen keep their look
 * until they are bound again.
 */
package com.sollario.reader_sdk.adapter.reader;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.BaseRecyclerViewAdapter;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderSection;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Displays the sections of a page browser, underlining the selected section
 */
public class SectionPageBrowserAdapter extends BaseRecyclerViewAdapter<ReaderSection, SectionPageBrowserAdapter.SectionViewHolder> {

    private static final String TAG = SectionPageBrowserAdapter.class.getSimpleName();
    /**
     * Compared with each section name, ignoring case, whenever a row is bound.
     */
    public String selectedSection = "";
    public boolean mOrientationLand = false;

    /*************************
     * Base RecyclerViewAdapter
     ******************************/

    /**
     * @param onItemClickListener the listener for responding to item click events
     * @param items the items to display as adapter content
     */
    public SectionPageBrowserAdapter(View.OnClickListener onItemClickListener, List<ReaderSection> items) {
        // Only an item click listener is passed, and the sections are stored at once, so the
        // adapter has content as soon as it is built.
        super(onItemClickListener);
        setItems(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, which getLayout maps to the section item layout.
        return 1;
    }

    @Override
    public int getLayout(int layoutType) {
        switch (layoutType){
            case 1:
                return R.layout.pagebrowser_section_item;
            default:
                return R.layout.view_simple_text;
        }
    }

    /**
     * See overriden method
     * @param v view from inflated layout to pass into ViewHolder
     * @param viewType the type of viewholder to return
     */
    @Override
    protected SectionViewHolder getViewHolder(View v, int viewType) {
        try {
            switch (viewType){
                case 1:
                    return new SectionViewHolder(v, mItemClickListener );
                default:
                    return new SectionViewHolder(v, mItemClickListener );
            }
        }catch (Exception ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);
            return new SectionViewHolder(v, mItemClickListener );
        }
    }

    /**
     * See overriden method
     * @param holder the viewholder to bind the items to
     * @param position index of the item from list stored within the adapter
     */
    @Override
    public void onBindViewHolder(SectionPageBrowserAdapter.SectionViewHolder holder, int position) {
        try {
            // The current selectedSection is passed in, so the highlight always reflects its value
            // at bind time.
            ReaderSection section = mList.get(position);
            holder.bindDatatoViewHolder(position, section, selectedSection);
        } catch (Exception ex) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(ex);
            ReaderManager.getInstance().reportError(contentException);
        }
    }

    /*************************
     * Inner Viewholder class
     ***********************/
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionText;
        public View.OnClickListener onClickListener;

        /**
         * constructor
         */
        public SectionViewHolder(View aItemView, View.OnClickListener listener) {
            super(aItemView);
            try {
                // A null listener leaves the row with no click handler attached.
                onClickListener = listener;
                sectionText = (TextView) aItemView.findViewById(R.id.section_text);
                if (onClickListener != null) {
                    aItemView.setOnClickListener(onClickListener);
                }
            } catch (Exception ex) {
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(ex);
                ReaderManager.getInstance().reportError(contentException);
            }

        }

        public void bindDatatoViewHolder(int position, ReaderSection section, String selectedSection) {
            try {
                // The tag is set first, so the row still carries its section even if the lines
                // after it fail.
                itemView.setTag(R.id.tag_metaItem, section);
                String txt = section.name;
                // A name "Sport" with a selected value of "SPORT" counts as a match and is
                // underlined. A null name throws and is reported. A null selectedSection gives no
                // match, so the row is grey.
                if(txt.equalsIgnoreCase(selectedSection)){
                    SpannableString openingRange = new SpannableString(txt);
                    // The underline covers the whole name, from index 0 to its length.
                    openingRange.setSpan(new UnderlineSpan(), 0, openingRange.length(), 0);
                    if(sectionText != null){
                        sectionText.setText(openingRange);
                        sectionText.setTextColor(Color.WHITE);
                    }
                }
                else{
                    sectionText.setText(txt);
                    // The grey is read from resources through the row's own context.
                    sectionText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
                }
            } catch (Exception ex) {
                // Errors are reported, and the row keeps whatever text it had before.
                ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                contentException.setInternalException(ex);
                ReaderManager.getInstance().reportError(contentException);
            }
        }

    }

}
