/*
 * Binds a list of PageBrowserPage items into RecyclerView rows that show a page image and,
 * optionally, a label; a popup style adds a headline under the image. The setters record popup
 * mode, page numbers, display names and the selected page, and onBindViewHolder reads them when it
 * binds each row. The popup flag picks the view type, which then picks the layout in getLayout and
 * the holder class in getViewHolder. Each bind copies the shared ImageOptions, marks the copy with
 * the page's encryption flag and hands it to loadImage. Recycling resets the image, label and
 * headline, and exceptions in binding, loading and holder setup are reported to ReaderManager as
 * ContentException rather than thrown.
 */
package com.sollario.reader_sdk.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.component.viewholders.BaseRecyclerViewVH;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.List;

public class ImageCarouselAdapter extends BaseRecyclerViewAdapter<PageBrowserPage, ImageCarouselAdapter.ImageViewHolder> {

    private static final String TAG = ImageCarouselAdapter.class.getSimpleName();
    /**
     * Template options for every row; onBindViewHolder copies them per bind, so the per-page
     * encryption flag never changes this object.
     */
    private ImageOptions mImageOptions;
    private boolean mShowPageNumbers = false;
    private boolean mUsePageDisplayName = false;
    private boolean mIsPopup = false;
    /**
     * Adapter position of the highlighted row, or -1 when no row is highlighted.
     */
    private int mSelectedPage = -1;

    /**
     * No click listener is handed to the base class here; a null argument gets default options
     * with the cover placeholder.
     */
    public ImageCarouselAdapter(ImageOptions defaultImageOptions) {
        initImageOptions(defaultImageOptions);
    }

    public ImageCarouselAdapter(ImageOptions imageOptions, View.OnClickListener onClickListener) {
        super(onClickListener);
        initImageOptions(imageOptions);
    }


    @Override
    public int getItemViewType(int position) {
        // All rows share one view type: 2 in popup mode and 1 otherwise. setPopup does not notify
        // the adapter, so rows already shown keep their layout until they are rebound.
        return mIsPopup ? 2 : 1;
    }

    @Override
    public int getLayout(int viewType) {
        // Type 2 maps to the popup layout; any other type, including 1, maps to the plain image
        // layout.
        switch (viewType) {
            case 2: return R.layout.item_popup;
            default: return R.layout.item_image;
        }
    }

    /**
     * A null argument yields fresh options whose only change is the cover placeholder; otherwise
     * the caller's object is kept by reference, so later changes to it reach future binds.
     */
    protected void initImageOptions(ImageOptions imageOptions) {
        if (imageOptions == null) {
            mImageOptions = new ImageOptions();
            mImageOptions.placeholderResource = R.drawable.cover_placeholder;
        } else {
            mImageOptions = imageOptions;
        }
    }

    public boolean isPopup() {
        return mIsPopup;
    }

    public boolean isShowPageNumbers() {
        return mShowPageNumbers;
    }

    public void loadImage(ImageView view, String the2ByImage, ImageOptions imageOptions) {
        try {
            // When the URL fails the validity check or the view is null, nothing is loaded and the
            // view keeps its current image, such as the placeholder set on recycle.
            if (PSUtils.isValidUrl(the2ByImage) && view != null) {
                view.setTag(R.id.tag_imageUrl, the2ByImage);
                mReaderManager.getImageManager().loadImage(view, the2ByImage, imageOptions);
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public void setImageOptions(ImageOptions imageOptions) {
        mImageOptions = imageOptions;
        // Rebinds every row so the new options also reach images already on screen.
        notifyDataSetChanged();
    }

    public void setPopup(boolean popup) {
        mIsPopup = popup;
    }

    public void setSelectedPage(int selectedPage) {
        try {
            // The old value is saved before it is overwritten, so only the previous and the new
            // row are refreshed, and each refresh is skipped for -1. Example: moving the selection
            // from 4 to 7 rebinds row 4, which loses its bold label, and row 7, which gains it.
            int currentSelectedPage = mSelectedPage;
            mSelectedPage = selectedPage;
            if (currentSelectedPage != -1) {
                notifyItemChanged(currentSelectedPage);
            }
            if (mSelectedPage != -1) {
                notifyItemChanged(mSelectedPage);
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Unlike setUsePageDisplayName this does not notify, so visible rows change only when rebound;
     * the flag also decides whether recycleViewHolder clears the label.
     */
    public void setShowPageNumbers(boolean showPageNumbers) {
        mShowPageNumbers = showPageNumbers;
    }

    public void setUsePageDisplayName(boolean usePageDisplayName) {
        mUsePageDisplayName = usePageDisplayName;
        notifyDataSetChanged();
    }


    @Override
    protected ImageViewHolder getViewHolder(View view, int viewType) {
        switch (viewType) {
            case 2: return new PopupImageVH(view, mItemClickListener);
            default: return new ImageViewHolder(view, mItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        try {
            // A null list binds nothing, so the row keeps whatever the recycled holder showed.
            if (mList != null) {
                final PageBrowserPage pageBrowserPage = mList.get(position);
                if (viewHolder.pageNumber != null) {
                    if (mShowPageNumbers) {
                        if (viewHolder.pageNumber.getVisibility() != View.VISIBLE) {
                            viewHolder.pageNumber.setVisibility(View.VISIBLE);
                        }
                        // The label prefix is the Page string, or the Article string in popup
                        // mode.
                        String page = viewHolder.imageView.getContext().getResources().getString(R.string.Page);
                        if (mIsPopup) {
                            page = viewHolder.imageView.getContext().getResources().getString(R.string.Article);
                        }

                        // The page's displayName is used only when that option is on and the name
                        // is non-empty; otherwise the one-based position is padded to two digits.
                        // Example: position 0 gives "01", 8 gives "09", 9 gives "10" and 99 gives
                        // "100".
                        String displayName = mUsePageDisplayName ? pageBrowserPage.displayName : "";
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = Integer.toString(position + 1);
                            if ((position + 1) < 10) {
                                displayName = "0" + displayName;
                            }
                        }
                        viewHolder.pageNumber.setText(page + " " + displayName + "");

                        // The selected row gets the current typeface in bold. Every other row gets
                        // a normal-style copy of that typeface, which removes bold left over when
                        // a holder is reused at another position.
                        if (mSelectedPage == position) {
                            viewHolder.pageNumber.setTypeface(viewHolder.pageNumber.getTypeface(), Typeface.BOLD);
                        } else {
                            viewHolder.pageNumber.setTypeface(Typeface.create(viewHolder.pageNumber.getTypeface(), Typeface.NORMAL));
                        }

                    } else if (viewHolder.pageNumber.getVisibility() != View.GONE) {
                        viewHolder.pageNumber.setVisibility(View.GONE);
                    }
                }

                String the2ByImage = pageBrowserPage.url;
                if (viewHolder.imageView != null) {
                    // A copy of the template options, so setting this page's encryption flag does
                    // not affect mImageOptions or other rows.
                    ImageOptions imageOptions = new ImageOptions(mImageOptions);
                    imageOptions.isEncrypted = pageBrowserPage.isEncrypted;
                    loadImage(viewHolder.imageView, the2ByImage, imageOptions);
                }

                // Only popup holders have a headline. An empty page name leaves it as recycling
                // left it: empty, with a 3-line cap.
                if (viewHolder instanceof PopupImageVH) {
                    final PopupImageVH popupImageVH = ((PopupImageVH)viewHolder);
                    String headline = pageBrowserPage.name;
                    if(!TextUtils.isEmpty(headline)) {
                        // The cap depends on the headline's laid-out height, which is only known
                        // after layout, so it is computed in a global layout listener.
                        popupImageVH.headline.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    // Reduce the line limit when the laid-out headline has room for fewer than 3 lines
                                    if (popupImageVH != null && popupImageVH.headline != null && !TextUtils.isEmpty(popupImageVH.headline.getText())) {
                                        int height = popupImageVH.headline.getHeight();
                                        int lineHeight = popupImageVH.headline.getLineHeight();
                                        int paddingHeight = popupImageVH.headline.getPaddingTop() + popupImageVH.headline.getPaddingBottom();
                                        // Example: height 100, padding 10 and line height 30 give
                                        // (100 - 10) / 30 = 3, so the cap stays; a height of 70
                                        // gives 2, and the cap drops to 2.
                                        int maxLines = (height - paddingHeight) / lineHeight;
                                        if (maxLines < 3) {
                                            popupImageVH.headline.setMaxLines(maxLines);
                                        }
                                    }
                                } catch (Exception e) {
                                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    error.setInternalException(e);
                                    ReaderManager.getInstance().reportError(error);
                                }

                                try {
                                    // Removal sits in its own try so the listener is detached even
                                    // if the measurement failed; each bind's listener then runs
                                    // for a single layout pass.
                                    popupImageVH.headline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } catch (Exception e) {
                                    ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    error.setInternalException(e);
                                    ReaderManager.getInstance().reportError(error);
                                }
                            }
                        });
                        popupImageVH.headline.setText(headline);
                    }
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        // Resets the holder so a reused row does not show the previous page's image or label while
        // the new page loads.
        super.onViewRecycled(holder);
        holder.recycleViewHolder();
    }

    /**
     * A non-static inner class, so holders can read the adapter's mShowPageNumbers and its reader
     * manager.
     */
    public class ImageViewHolder extends BaseRecyclerViewVH {

        public ImageView imageView;
        public TextView pageNumber;
        public CardView cardView;

        public ImageViewHolder(View v, View.OnClickListener onClickListener) {
            super(v, onClickListener);
            try {
                // Each lookup may return null if the layout lacks that id, which the null checks
                // in binding and recycling allow for.
                imageView = v.findViewById(R.id.imageView);
                pageNumber = v.findViewById(R.id.pageNumber);
                cardView = v.findViewById(R.id.cardView);
                // In flat design the card's rounded corners are removed by setting its radius to
                // 0.
                if(cardView != null && isFlatDesign()){
                    cardView.setRadius(0);
                }
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }

        /**
         * Returns the reader settings' isFlatDesign flag, or false when the manager, config,
         * reader or settings is null or the lookup throws.
         */
        protected boolean isFlatDesign(){
            try{
                if(mReaderManager != null){
                    PSConfig config = mReaderManager.getConfigManager().getConfig();
                    if( config != null && config.getReader() != null && config.getReader().getSettings() != null){
                        return config.getReader().getSettings().isFlatDesign;
                    }
                }
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
            return false;
        }

        @Override
        public void recycleViewHolder() {
            super.recycleViewHolder();
            try {
                if (imageView != null) {
                    // The placeholder stays until the next bind's load replaces it; a row whose
                    // URL fails validation keeps it.
                    imageView.setImageResource(R.drawable.cover_placeholder);
                }

                if (pageNumber != null) {
                    // The label is cleared and its bold reset only when page numbers are on; when
                    // they are off, the next bind hides the label anyway.
                    if (mShowPageNumbers) {
                        pageNumber.setText("");
                        pageNumber.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }
    }

    public class PopupImageVH extends ImageViewHolder {

        public PopupImageVH(View v, View.OnClickListener onClickListener) {
            super(v, onClickListener);
            try {
                // The headline is looked up only after the base constructor has finished its own
                // lookups.
                headline = v.findViewById(R.id.headline);
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }

        public TextView headline;

        @Override
        public void recycleViewHolder() {
            super.recycleViewHolder();
            try {
                if (headline != null) {
                    headline.setText("");
                    // Restores the 3-line cap that the layout listener may have lowered for the
                    // previous headline.
                    headline.setMaxLines(3);
                }
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }
    }

}
