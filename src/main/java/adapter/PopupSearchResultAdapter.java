package adapter;

import activity.MainPDFActivity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvinor.smedia_sdk.R;

import java.util.ArrayList;
import java.util.List;

import pdf.render.ArticleInfo;

/**
 * Search result rows for the popup: a headline, a display time and a one-line snippet.
 */
public class PopupSearchResultAdapter extends ArrayAdapter<ArticleInfo> {

    private Context context;
    private List<ArticleInfo> searchResults=new ArrayList<>();

    /**
     * Constructor
     *
     * @param context        The current context.
     * @param searchResults  The list of search results.
     */

    public PopupSearchResultAdapter(Context context, List<ArticleInfo> searchResults, MainPDFActivity activity) {
        super(context, R.layout.smedia_list_item_search_result, searchResults);
        this.context = context;
        // Reads go through this reference instead of the list given to super.
        this.searchResults = searchResults;
    }

    /**
     * Get {@link ArticleInfo} object at position from {@link PopupSearchResultAdapter#searchResults}.
     *
     * @param position  The position of the {@link ArticleInfo} object in the list.
     * @return An {@link ArticleInfo} object.
     */
    @Override
    public ArticleInfo getItem(int position) {
        return searchResults.get(position);
    }

    /**
     * Get the position of an {@link ArticleInfo} object in the list.
     *
     * @param item  The {@link ArticleInfo} object to search.
     * @return The zero-based position of the first occurrence of item, which is -1 if item does not occur in the list.
     */
    @Override
    public int getPosition(ArticleInfo item) {
        return searchResults.indexOf(item);
    }

    /**
     * Get the size of {@link PopupSearchResultAdapter#searchResults}.
     *
     * @return The number of search results.
     */
    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View theView = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            theView = inflater.inflate(R.layout.smedia_item_list_popup_search_result, parent, false);
        } else {
            theView = convertView;
        }

        // Any exception while binding is logged, and the row is returned with whatever was filled
        // before it.
        try {
            TextView title = (TextView) theView.findViewById(R.id.tv_search_result_title);
            TextView content = (TextView) theView.findViewById(R.id.tv_search_result_content);
            TextView tv_search_result_time = (TextView) theView.findViewById(R.id.tv_search_result_time);

            ArticleInfo article = searchResults.get(position);

            // Set headline
            String headline = article.getId();
            // Both branches set text because a reused row still shows its previous headline.
            if (headline != null && headline.length() >0) {
                title.setText(headline);
            } else {
                title.setText("");
            }

            if (article.getCategory() != null) {
                tv_search_result_time.setText(common.DateFormatter.formatHeadline(article.getCategory().getDate()));
            }

            // Set 2 snippet lines
            String text = (article.getUrl() != null ? article.getUrl() : "")
                    + (article.getTitle() != null ? article.getTitle() : "");
            // Lead and body are joined with no separator, null counts as empty, and newlines
            // become spaces. For example, "A\nB" plus "C" shows "A BC". Empty text clears the
            // reused row.
            if (text != null && text.length() > 0) {
                // Show the snippet on a single line
                content.setText(text.replace("\n", " "));
            } else {
                content.setText("");
            }
        } catch (Exception e) {
            Log.e("Search", String.valueOf(e.getMessage()), e);
        }

        return theView;
    }
}
