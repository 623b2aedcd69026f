/*
 * Shows page thumbnails in a strip, one row per ThumbnailItem, with its page number and a bitmap
 * decoded from file. In two-page mode odd and even rows are padded toward each other so
 * neighbouring rows read as spreads. The mask overlay marks the selected row and its partner row.
 */
package app.pdfview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.dorvinor.smedia_sdk.R;
import com.view.RobotoTextView;

import model.ThumbnailItem;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<ThumbnailItem> {

    private List<ThumbnailItem> thumbnails;
    // Current selected index thumbnail
    private int selectedIndex = 0;
    private SmediaMuPDFCore core;

    public ThumbnailAdapter(Context context, List<ThumbnailItem> t, SmediaMuPDFCore pCore) {
        super(context, R.layout.smedia_list_item_thumbnailnew, t);
        this.thumbnails = t;
        this.core = pCore;
    }

    /**
     * Set index selected thumbnail
     *
     * @param position Current showing bitmap position
     */
    public void setSelectedPage(int position) {
        // In two-page mode a spread position maps to a thumbnail index, so spread 3 gives index 5.
        if (this.core.getDisplayPages() == 1)
            this.selectedIndex = position;
        else
            this.selectedIndex = 2 * position - 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return thumbnails.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.smedia_list_item_thumbnailnew, viewGroup, false);
        }

        TextView textView = (RobotoTextView) convertView.findViewById(R.id.tv_page_thumbnail_num);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_page_thumbnail);
        View mask = convertView.findViewById(R.id.mask);

        View left = convertView.findViewById(R.id.left);
        View right = convertView.findViewById(R.id.right);

        // Set text view show thumbnail position
        textView.setText(String.valueOf(thumbnails.get(position).getPageNumber()));
        // Set image show page thumbnail
        img.setImageBitmap(BitmapFactory.decodeFile(thumbnails.get(position).getImagePath()));
        if (this.core.getDisplayPages() == 2) {
            // Odd rows pad on the right and hide their left edge view, and even rows do the
            // reverse, so each pair sits together. Row 1 and the last row get their outer edge
            // back.
            if (position % 2 != 0) {
                convertView.setPadding(0, 0, 14, 0);
                left.setVisibility(View.GONE);
            } else {
                convertView.setPadding(14, 0, 0, 0);
                right.setVisibility(View.GONE);
            }
            if (position == 1) {
                left.setVisibility(View.VISIBLE);
            }

            if (position == thumbnails.size() - 1) {
                right.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setPadding(0, 0, 0, 0);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }
        // Rows with page number 0 are hidden. Because each position keeps its own view, the hidden
        // state stays with that position.
        if (thumbnails.get(position).getPageNumber() == 0)
            convertView.setVisibility(View.GONE);
        // In two-page mode an odd selectedIndex also masks the row before it, and an even one
        // masks the row after it, so index 5 masks rows 4 and 5.
        if (position == selectedIndex) {
            mask.setVisibility(View.VISIBLE);
        } else if (position == selectedIndex - 1 && selectedIndex % 2 != 0 && this.core.getDisplayPages() == 2) {
            mask.setVisibility(View.VISIBLE);
        } else if (position == selectedIndex + 1 && selectedIndex % 2 == 0 && this.core.getDisplayPages() == 2) {
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
