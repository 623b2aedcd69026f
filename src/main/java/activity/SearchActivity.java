/*
 * Runs a live article search: each edit cancels the pending search and, when the field is not
 * empty, schedules searchRunnable 500 ms later. A SearchEngine query therefore starts only after
 * typing pauses. Results arrive later as SearchEvents on the EventBus, which the activity receives
 * only between onStart and onStop. Library results replace the adapter's items and toggle the
 * no-result layout; the back controls finish the screen.
 */
package activity;

import adapter.SearchResultAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvinor.smedia_sdk.R;

import events.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pdf.render.ArticleInfo;

import search.SearchEngine;

public class SearchActivity extends Activity implements View.OnClickListener {

    private EditText searchEditText ;
    private FrameLayout closeFrame, backFrame;
    private ListView resultListView;
    private RelativeLayout noResultLayout ;
    private SearchEngine searchEngine;
    private SearchResultAdapter resultAdapter;
    private long delayMillis=500L, lastTypedMillis=0L;
    private Handler handler= new Handler();
    private ImageButton backButton, closeButton;


    /**
     * Handles only SEARCH_LIBRARY_RESULT; an empty list shows the no-result layout.
     */
    @Subscribe
    public void getSearchResultBack(SearchEvent searchEvent){
        if(searchEvent.type== SearchEvent.EventType.SEARCH_LIBRARY_RESULT) {
            List<ArticleInfo> results = searchEvent.results;
            resultAdapter.setItems(results);
            noResultLayout.setVisibility(results.size()>0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if ( v == backButton || v == backFrame){

            finish();
        }
        else if (v == closeFrame || v== closeButton) {
            //when click the close button, release the search field
            searchEditText.setText("");
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smedia_activity_search);

        searchEngine = new SearchEngine(SearchActivity.this);
        backButton = (ImageButton)findViewById(R.id.search_back_btn);
        backFrame = (FrameLayout) findViewById(R.id.search_back_frame);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        closeFrame = (FrameLayout) findViewById(R.id.search_close_framelayout);
        noResultLayout = (RelativeLayout) findViewById(R.id.search_no_result_rl);
        closeButton = (ImageButton) findViewById(R.id.search_close_btn);
        resultListView = (ListView) findViewById(R.id.search_result_listview);
        resultAdapter = new SearchResultAdapter(getApplicationContext(), new ArrayList<ArticleInfo>());
        resultListView.setAdapter(resultAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the pending post on every change means only the post from the latest
                // edit survives.
                handler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0) {
                    lastTypedMillis = System.currentTimeMillis();
                    // E.g. keys at 0 ms and 300 ms: the first post is removed and the search runs
                    // at about 800 ms.
                    handler.postDelayed(searchRunnable, delayMillis);
                }else{
                    resultAdapter.setItems(new ArrayList<ArticleInfo>());
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Searches only if at least the delay has passed since the last keystroke, as a
            // further guard against a post left over from earlier typing.
            if (System.currentTimeMillis() >= (lastTypedMillis + delayMillis)) {
                searchEngine.search(searchEditText.getText().toString());
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // A non-empty query is searched again on start, since results posted while unregistered
        // were not received.
        if (searchEditText.getText().length() > 0) {
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, delayMillis);
        }
    }

    @Override
    protected void onStop() {
        // The post is removed before unregistering, so no search starts while the activity has no
        // subscriber for its result.
        handler.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
