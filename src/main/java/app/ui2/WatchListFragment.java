/*
 * Shows a section's videos in a grid of two columns on phones and three on tablets. The factory
 * stores the section slug in the arguments and sets the Section on the instance, and
 * resolveSection looks the section up among AppConfig's watch sections. When a load succeeds,
 * advertisements and empty items are stripped and the rest go to a new VideoListAdapter. The span
 * lookup set up in onViewCreated asks that adapter for view types to size each cell.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Section;
import com.dorvinor.newspaper.cairnspost.R;
import app.peltavio.VideoListAdapter;
import app.ui.DimensionUtils;
import app.decoration.SpacingItemDecoration;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class WatchListFragment extends BaseSectionFragment {

    public static WatchListFragment newSectionInstance(Section section) {
        final WatchListFragment fragment = new WatchListFragment();
        Bundle args = new Bundle();
        // Only the slug goes into the arguments; the Section itself is set directly on the
        // instance.
        args.putString("bundle_key_slug", section.slug);
        fragment.setArguments(args);
        fragment.setSection(section);
        return fragment;
    }

    @Override
    protected void onLoadFailed(Throwable t) {
        super.onLoadFailed(t);
    }

    @Override
    protected void onLoadSucceeded(Response<TcogResponse> response) {
        super.onLoadSucceeded(response);
        showLoading(false);

        //Remove advertisements and empty items from the list
        List<Content> results = response.body().results;
        // Iterator.remove edits the response list in place; removing inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<Content> it = results.iterator();
        while (it.hasNext()){
            Content cont = it.next();
            if (cont instanceof Advertisement || cont instanceof Empty) {
                it.remove();
            }
        }

        // If only ads and empty items arrived, the list ends empty and the error view is shown
        // instead of an empty grid.
        if (results.size() == 0){
            showError();
        } else {
            // getChildFragmentManager needs the fragment attached, so a response arriving after
            // detach changes nothing.
            if (isAdded()) {
                adapter = new VideoListAdapter(getChildFragmentManager(), results, section.slug);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), BaseApplication.isTablet()?3:2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On tablets every cell takes one of three spans. On phones, hero and carousel
                // rows fill both spans and video cells take one, so two video cells share a row.
                // adapter is only set after a load succeeds, and the grid has no items to size
                // before that.
                if (BaseApplication.isTablet())
                    return 1;
                switch (adapter.getItemViewType(position)) {
                    case R.layout.holder_hero_video_cell:
                    case R.layout.holder_carousel:
                        return 2;
                    case R.layout.holder_video_cell:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // The spacing uses the same column count as the layout manager. The margin comes from an
        // integer resource converted from dp to pixels, with a fixed pixel value when the fragment
        // is not added.
        recyclerView.addItemDecoration(new SpacingItemDecoration(BaseApplication.isTablet()?3:2,
                isAdded()?DimensionUtils.dpToPx(getContext(), getResources().getInteger(R.integer.watch_alignment_margin)):0x11, true, BaseApplication.isTablet()));

    }

    private VideoListAdapter adapter;

    @Override
    protected Section resolveSection(AppConfig appConfig, String slug) {
        return appConfig.getWatch(slug);
    }

}
