/*
 * Shows an image gallery as a grid of rows. The gallery comes from the arguments or is loaded by
 * article id through ContentRepository, and showGallery then builds the rows and attaches an
 * ArticleComponentAdapter with a GridLayoutManager. Factory methods pack the options into a Bundle
 * that onCreate reads back; onCreateView inflates the layout and adds side padding on tablets, and
 * onViewCreated chooses between showing and fetching. Each row's span size drives the grid, the
 * hero row gets a parallax call on every scroll, and the StoryListener is told once the gallery is
 * shown.
 */
package app.article.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentRepository;
import app.article.rows.EmptyToolbarRow;
import app.ui.DateUtils;

import com.sylavel.android_analytics.Analytics;

import com.sylavel.api.article.R;
import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.component.BylineTimePostedComponent;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageComponent;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ReferenceType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment  extends Fragment {

    /**
     * Null until the arguments carry a gallery or a fetch succeeds; onViewCreated fetches only
     * while it is null.
     */
    ImageGallery imageGallery;
    private boolean isTablet;
    private ArticleFragment2.StoryListener eventListener;
    private boolean showToolbar;
    /**
     * The hero row, kept so the scroll listener can drive its parallax.
     */
    private HeroRow bodyComponent;
    private String brand;
    private String site;

    private ArticleComponentAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private String articleId;
    private String product;
    /**
     * Columns in the grid, 3 on tablets and 2 otherwise; set in showGallery before buildItems
     * reads it.
     */
    private int spanCount;

    /**
     * Gallery instances carry the gallery itself, so no fetch is needed and the toolbar row stays
     * off.
     */
    public static ArticleFragment newGalleryInstance(ImageGallery imageGallery, 
            boolean isTablet, final String brand, final String site) {
        final ArticleFragment articleFragment = new ArticleFragment();
        final Bundle args = new Bundle();

        args.putSerializable("image_gallery", imageGallery);
        args.putBoolean("is_tablet", isTablet);
        args.putString("brand", brand);
        args.putString("site", site);
        articleFragment.setArguments(args);

        return articleFragment;
    }

    public static ArticleFragment newInstance(String articleId, String product, 
            boolean tablet, String brand, String site) {
        // Same as newInstanceWithToolbar without the toolbar row; with no gallery in the
        // arguments, the fragment fetches by id.
        return newInstanceWithToolbar(articleId, product, tablet, false, brand, site);
    }

    public static ArticleFragment newInstanceWithToolbar(String articleId, String product,
                                                         boolean tablet, boolean has_toolbar,
                                                         final String brand,
                                                         final String site) {
        final ArticleFragment articleFragment = new ArticleFragment();
        final Bundle args = new Bundle();

        args.putString("article_id", articleId);
        args.putString("product", product);
        args.putBoolean("is_tablet", tablet);
        args.putBoolean("show_toolbar", has_toolbar);
        args.putString("brand", brand);
        args.putString("site", site);
        articleFragment.setArguments(args);

        return articleFragment;
    }

    public void setEventListener(ArticleFragment2.StoryListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.imageGallery = (ImageGallery) getArguments().getSerializable
                    ("image_gallery");
            this.isTablet = getArguments().getBoolean("is_tablet");
            // Defaults to false, which is what gallery instances get since they never set it.
            this.showToolbar = getArguments().getBoolean("show_toolbar", false);
            this.brand = getArguments().getString("brand");
            this.site = getArguments().getString("site");
            this.articleId = getArguments().getString("article_id");
            this.product = getArguments().getString("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_article, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);

        // Tablets center the list in a column of articleWidth: a 1600-pixel screen with a
        // 1000-pixel width gets 300 pixels of padding on each side, and a narrower screen gets
        // none.
        if (isTablet) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels - (int) getResources().getDimension
                   (R.dimen.articleWidth);
            int margins = 0;
            if(widthPixels > 0){
                margins = widthPixels/2;
            }
            recyclerView.setPadding(margins, 0, margins, 0);
            // Lets rows draw and scroll through the padding instead of being clipped at it.
            recyclerView.setClipToPadding(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (imageGallery == null) {
            fetchGallery();
        } else {
            showGallery(imageGallery);
        }


        // Keeps this fragment instance across configuration changes, so a loaded gallery is still
        // held when the view is created again and is shown without a new fetch.
        setRetainInstance(true);
    }

    private void showGallery(ImageGallery imageGallery) {
        progressBar.setVisibility(View.GONE);

        // Set before buildItems, which gives full-width rows this span.
        spanCount = isTablet ? 3 : 2;
        List<BaseComponentRow> items = buildItems(imageGallery);
        adapter = new ArticleComponentAdapter(items);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        int gutter = getResources().getDimensionPixelSize(R.dimen.article_gallery_image_spacing);
        // Adapter positions 0 and 1 get no spacing: without a toolbar those are the hero and
        // byline, and with one they are the toolbar and hero, so the byline then gets spacing.
        List<Integer> excludedItems = new ArrayList<>(2);
        excludedItems.add(0);
        excludedItems.add(1);

        recyclerView.addItemDecoration(new ArticleFragment.ItemSpacingDecoration(gutter, excludedItems));
        final List<BaseComponentRow> rows = items;
        // Full-width rows span every column and thumbnails take one, read from the same list the
        // adapter shows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rows == null) {
                    return 1;
                }
                BaseComponentRow baseComponentRow = rows.get(position);
                return baseComponentRow.getSpanSize();
            }
        });

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (bodyComponent != null) {
                    bodyComponent.applyParallax();
                }
            }
        });

        if (eventListener != null) {
            eventListener.onStoryLoaded(imageGallery);
        }
    }

    private List<BaseComponentRow> buildItems(ImageGallery imageGallery) {
        List<BaseComponentRow> components = new ArrayList<>();
        if (showToolbar && getContext() != null) {
            components.add(new EmptyToolbarRow(getContext()));
        }
        bodyComponent = new HeroRow(getContext(), imageGallery);
        bodyComponent.setSpanSize(spanCount);
        components.add(bodyComponent);
        
        // A missing byline leaves the source alone; otherwise the byline and source are joined
        // with a comma and a space.
        String byline = imageGallery.getByline() == null 
                ? imageGallery.getOriginalSource() 
                : imageGallery.getByline() + ", " + imageGallery.getOriginalSource();
        
        BylineTimePostedComponent author = new BylineTimePostedComponent(getContext(), byline,
                DateUtils.formatArticleDate(imageGallery.getDateUpdated()), null, false);
        author.setSpanSize(spanCount);
        components.add(author);

        // Counts qualifying images and becomes each thumbnail's index in galleryImages, since
        // every qualifying image is added to that list in the same order.
        int position = 0;
        List<Image> galleryImages = new ArrayList<>();
        if (imageGallery.getRelated() != null) {
            for (Content content : imageGallery.getRelated()) {
                // Only images whose reference type is PRIMARY and whose container types include
                // PRIMARY count; others are skipped without advancing position.
                if (content instanceof Image && ((Image) content).getReferenceType() == ReferenceType.PRIMARY
                        && ((Image) content).getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                    // The first qualifying image reaches only the hero row through galleryImages,
                    // and later ones also become thumbnails, so three images give the hero a list
                    // of three and thumbnails at positions 1 and 2.
                    if (position == 0) {
                        galleryImages.add(((Image) content));
                    } else {
                        
                        ImageComponent imageComponent = new ImageComponent(getContext(),
                                position, ((Image) content), R.layout.row_gallery_thumbnail, new ArticleEventListener() {
                            // Only tracking does anything here, sent to Analytics with this
                            // fragment's brand and site.
                            @Override
                            public void onTrackEvent(String category, String event) {
                                Analytics.getInstance().trackEvent(getActivity(), brand, site, category, event, null);
                            }

                            @Override
                            public void onLinkClicked(String url) {
                            }

                            @Override
                            public void onTap(String tappedContent) {
                            }

                            @Override
                            public void onVideoEvent(String link_category, String link_type,
                                                 String pillarName, String pillarValue) {
                            }
                        });
                        // One column per thumbnail.
                        imageComponent.setSpanSize(1);
                        imageComponent.onVisibilityChanged(true);
                        components.add(imageComponent);
                        galleryImages.add(((Image) content));
                    }
                    position++;
                }
            }
        }

        // A full-width empty row closes the grid.
        BaseComponentRow emptyRow = new EmptyRow(getContext());
        emptyRow.setSpanSize(spanCount);
        components.add(emptyRow);


        // The image list is complete only after the loop, so the hero and every thumbnail receive
        // the full list here rather than while it was being built.
        bodyComponent.setGalleryImages(galleryImages);
        
        for (BaseComponentRow baseComponentRow : components) {
            if (baseComponentRow instanceof ImageComponent) {
                ((ImageComponent) baseComponentRow).setImages(galleryImages);
            }
        }

        return components;
    }

    private void fetchGallery() {
        // Loads the content for product and articleId; a failure is only printed, which leaves the
        // progress bar visible.
        ContentRepository.loadContent(getContext(), product, articleId, true, new Callback<Content>() {
            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                // Error responses and content that is not a gallery are ignored, the same as a
                // failure, and so is an answer that comes after the fragment has left its activity.
                if (isAdded() && response.isSuccessful() && response.body() instanceof ImageGallery) {
                    imageGallery = (ImageGallery) response.body();
                    showGallery(imageGallery);
                }
            }
        });
    }

    /**
     * Spaces grid items, except at the excluded adapter positions.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private List<Integer> excludedPositions;

        private ItemSpacingDecoration(int spacing, List<Integer> excludedPositions) {
            this.spacing = spacing;
            this.excludedPositions = excludedPositions;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views being removed report NO_POSITION, which the check below leaves without
            // offsets.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (excludedPositions != null && excludedPositions.contains(itemPosition)) {
                return;
            }

            // Set a margin around each item
            if (itemPosition > RecyclerView.NO_POSITION) {
                // Half the gutter on each side adds up to a full gutter between neighboring
                // columns: with a 16-pixel gutter each item gets 8 at the sides and 16 below, none
                // above.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
            }
        }
    }
}
