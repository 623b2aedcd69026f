/*
 * Lists Article search results, one row each, with a title and a single-line content string built
 * from the article's prefix and text. The adapter keeps its own reference to the result list and
 * answers count, item and position lookups from it directly.
 */
package app.pdfview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.activity.PdfActivity;
import com.dorvinor.smedia_sdk.R;

import model.Article;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<Article> {

    private List<Article> results;
    private Context context;

    public SearchResultAdapter(Context context, List<Article> res, PdfActivity pdfActivity) {
        super(context, R.layout.smedia_list_item_search_result_lib, res);
        this.context = context;
        this.results = res;
    }

    @Override
    public Article getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getPosition(Article article) {
        // Relies on Article equality through indexOf and returns -1 when the article is absent.
        return this.results.indexOf(article);
    }

    @Override
    public int getCount() {
        return results.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.smedia_item_list_popup_search_result_lib, viewGroup, false);
        }

        try {

            TextView title = convertView.findViewById(R.id.tv_search_result_title);
            TextView content = convertView.findViewById(R.id.tv_search_result_content);

            Article res = results.get(position);

            String sTitle = res.getTitle();
            // A null prefix or text counts as empty, so prefix "p. 4 " with text "a\nb" becomes
            // "p. 4 ab" once the newline removal below runs.
            String sString = ((res.getPrefix() != null) ? res.getPrefix() : "") + ((res.getText() != null) ? res.getText() : "");

            // Set text view Search Result Title
            if (sTitle != null && sTitle.length() > 0)
                title.setText(sTitle);
            else
                title.setText("");

            // Set text view Search Result Content
            if (sString != null && sString.length() > 0) {
            	sString = sString.replace("\n", "");
                content.setText(sString);
            } else
                content.setText("");
            
        } catch (Exception e) {
            // Any failure while binding is only logged, and the row is returned with whatever text
            // it held before.
            Log.e("Search", e.getMessage());
        }

        return convertView;

    }

}
