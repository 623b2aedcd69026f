package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinor.smedia_sdk.R;

import java.util.List;

import pdf.render.ArticleInfo;

/**
 * Shows article search hits as rows with a headline and a one-line snippet. Tapping a row shows
 * that article's page info in a short toast.
 */
public class SearchResultAdapter extends ArrayAdapter<ArticleInfo> {

    private Context context;
    private List<ArticleInfo> searchResults;

    /**
     * Constructor
     *
     * @param context        The current context.
     * @param searchResults  The list of search results.
     */
    public SearchResultAdapter(Context context, List<ArticleInfo> searchResults) {
        super(context, R.layout.smedia_list_item_search_result, searchResults);
        this.context = context;
        // The adapter keeps its own reference to the list. getItem, getPosition and getCount read
        // it instead of the list given to super, so they follow whatever setItems installs.
        this.searchResults = searchResults;
    }

    /**
     * Get {@link ArticleInfo} object at position from {@link SearchResultAdapter#searchResults}.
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
     * Set the items of {@link SearchResultAdapter#searchResults} with a new list.
     *
     * @param data The new list.
     */
    public void setItems(List<ArticleInfo> data) {
        // Only the reference is swapped; the new list is not copied. notifyDataSetChanged then
        // makes the list view rebuild its rows from the new data.
        this.searchResults = data;
        notifyDataSetChanged();
    }

    /**
     * Get the size of {@link SearchResultAdapter#searchResults}.
     *
     * @return The number of search results.
     */
    @Override
    public int getCount() {
        return searchResults.size();
    }

    /**
     * Get a view that displays the data at the specified position in the data set.
     *
     * @param position      The position of the item in the list.
     * @param convertView   The view at the position.
     * @param parent        The parent to which convertView is attached to.
     * @return The view at the position displaying the item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View theView = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            theView = inflater.inflate(R.layout.smedia_library_list_item_search_result, parent, false);
        }
        else {
            theView = convertView;
        }

        TextView title = (TextView) theView.findViewById(R.id.tv_search_result_title);
        TextView content = (TextView) theView.findViewById(R.id.tv_search_result_content);

        final ArticleInfo article = searchResults.get(position);

        // Set headline
        String headline = article.getId();
        // Both branches set text because a reused convertView still shows the previous row's
        // headline.
        if (headline != null && headline.length() >0) {
            title.setText(headline);
        } else {
            title.setText("");
        }

        // Set 2 snippet lines
        String text = (article.getUrl() != null ? article.getUrl() : "")
                + (article.getTitle() != null ? article.getTitle() : "");
        // Lead and body are joined with no separator, and null counts as empty. For example, lead
        // "A\nB" and body "C" give "A BC". Empty text clears the reused row.
        if (text != null && text.length() > 0) {
            // Show the snippet on a single line
            content.setText(text.replace("\n", " "));
        } else {
            content.setText("");
        }

        theView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is taken when the row is bound, so the toast shows the article this
                // row displays.
                Toast.makeText(context, "Page " + article.getCount(), Toast.LENGTH_SHORT).show();
            }
        });

        return theView;
    }
}
