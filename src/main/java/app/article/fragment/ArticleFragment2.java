/*
 * Shows one news story as a vertical list of row components in a RecyclerView. onCreate reads its
 * settings from the fragment arguments (written by the nested Builder) or, after recreation, from
 * the saved-state bundle. onCreateView then either renders a story that was passed in, or fetches
 * it through ContentRepository and renders it when the response arrives. renderStory creates the
 * adapter, has buildComponents turn the sections named by a SectionSource into rows, and keeps
 * that list in a field. Connectivity changes, refreshItems and onPause all use that field, and the
 * connectivity receiver is added in renderStory and onResume and removed in onPause.
 */
package app.article.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.component.ArticleComponentSet;
import com.sylavel.api.article.component.AdvertisementRow;
import com.sylavel.api.article.component.BaseComponentRow;
import com.sylavel.api.article.component.BylineRow;
import com.sylavel.api.article.component.BylineTimePostedComponent;
import com.sylavel.api.article.component.ArticleCard;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageComponent;
import com.sylavel.api.article.component.NativeTwitterComponent;
import com.sylavel.api.article.component.QuoteComponent;
import com.sylavel.api.article.component.SectionSource;
import com.sylavel.api.article.component.StandardArticleSections;
import com.sylavel.api.article.component.TextViewComponent;
import com.sylavel.api.article.component.TimePostedComponent;
import com.sylavel.api.article.component.TitleComponent;
import com.sylavel.api.article.component.VideoComponent;
import com.sylavel.api.article.component.WebViewComponent;
import com.sylavel.api.article.component.YoutubeNativeCard;
import com.sylavel.api.article.fragment.PreFetchLinearLayoutManager;
import com.sylavel.api.article.presenter.LiveCoveragePresenter;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.Video;

import rows.ArticleHostListener;
import app.article.rows.EmbedUtils;
import app.article.rows.EmptyToolbarRow;
import app.article.rows.ItemEventListener;
import app.article.rows.NextArticleRow;
import app.article.rows.VisibilityListener;
import app.content.ContentRepository;
import app.ui.ArticleTextHelper;
import app.ui.DateUtils;
import network.NetworkChecker;
import setup.ArticleSetup;
import user.AccountInfo;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host activities reach this fragment through Builder.build; the activity is expected to implement
 * the listener interfaces that onAttach casts to.
 */
public class ArticleFragment2 extends Fragment {
    /**
     * Comes from the passed story's id when a story was supplied, otherwise from the "Article_ID"
     * setting; loadStory fetches by this id.
     */
    public String articleId;
    private String adUnitId;
    private String searchEndpoint;
    private String youtubeApiKey;
    private String apiKey;
    /**
     * Set only from the "newsstory" setting; when non-null, onCreateView renders it directly
     * instead of loading over the network.
     */
    private NewsStory story;
    private ArticleComponentAdapter adapter;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ArticleEventListener hostListener;
    private String prerollAdUrl;
    /**
     * On tablets the list is narrowed to a centred column and the comments row is told about the
     * layout.
     */
    private boolean tabletLayout;
    private @Nullable
    ToggleListener commentsListener;
    /**
     * Stays false until loadStory receives a story, then mirrors that story's comments flag.
     */
    public boolean commentsAllowed = false;
    /**
     * When true, buildComponents leaves out the next-article row.
     */
    private boolean deepLinked;
    /**
     * True only when an ad unit id was supplied; an advertisement row is placed among the
     * description rows only then.
     */
    private boolean hasAdUnit = false;
    /**
     * Set by buildComponents when a web-view embed is added; renderStory reads it right afterwards
     * to pick a larger prefetch distance and view cache.
     */
    private boolean hasInlineFrame;
    /**
     * Scroll position restored once the layout manager exists; only present when the saved-state
     * bundle held one.
     */
    private Parcelable recyclerState;
    private boolean useScrollableWebview;

    /**
     * Decides which sections appear and in what order; null means StandardArticleSections is used.
     */
    private SectionSource articleOrderer;

    private ArticleComponentSet articleTheme;
    private String productKey;
    private HeroRow heroComponent;
    /**
     * The rows last built for the adapter, kept so that connectivity changes, refreshItems and
     * onPause can reach them by position.
     */
    private List<BaseComponentRow> components;

    private String sectionName;
    private String sectionSlug;
    /**
     * Passed as an offset to the hero row and to each video row; the Builder defaults it to -1.
     */
    private int testingMode;

    private ItemEventListener navigationListener;
    /**
     * A host activity implementing this is told about each story that loadStory fetches
     * successfully.
     */
    public interface StoryListener {
        void onStoryLoaded(NewsStory newsStory);
    }

    /**
     * Turns a story into rows and wires them into the RecyclerView; must run after onCreateView
     * has found progressBar and recyclerView.
     */
    private void renderStory(NewsStory newsStory) {
        progressBar.setVisibility(View.GONE);

        // The adapter has to exist before buildComponents runs, because the DESCRIPTION section
        // may start live coverage, which hands this adapter to LiveCoveragePresenter.
        adapter = new ArticleComponentAdapter();
        List<BaseComponentRow> items = buildComponents(newsStory);
        adapter.setItems(items);

        // Advertisement rows report impressions to the adapter, so they are linked to it once the
        // list is built.
        for (BaseComponentRow row : items) {
            if (row instanceof AdvertisementRow) {
                ((AdvertisementRow)row).setImpressionListener(adapter);
            }
        }



        // Embedded frames and live coverage get a prefetch distance of 5000 instead of 500 and a
        // larger view cache, so heavy rows are created before they scroll in and kept once
        // created; for live coverage the cache is fixed at 100 rows, otherwise it matches the row
        // count.
        if (hasInlineFrame || newsStory.hasLiveCoverage()) {
            PreFetchLinearLayoutManager preFetchLinearLayoutManager = new PreFetchLinearLayoutManager(getContext(), 5000);
            recyclerView.setLayoutManager(preFetchLinearLayoutManager);
            recyclerView.setItemViewCacheSize(newsStory.hasLiveCoverage()? 100 : items.size());
        } else {
            PreFetchLinearLayoutManager layoutManager = new PreFetchLinearLayoutManager(getContext(), 500);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);

        // Each scroll step asks the hero row to move its image, which gives the parallax effect.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (heroComponent != null) {
                    heroComponent.applyParallax();
                }
            }
        });

        // The saved scroll position can only be applied after a layout manager has been set above.
        if (recyclerState != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
        }
        // Rows that implement VisibilityListener are told about connectivity changes from here on.
        registerConnectivityReceiver();
    }

    /**
     * Maps each id written as capiId="..." (or capiid) in the body to the related image, video or
     * iframe with that id. Example: a body holding <a href="x" capiId="abc"></a> and a related
     * video whose id is "abc" yields {"abc": that video}. An id repeated in the body just writes
     * the same entry again.
     */
    private Map<String, Content> findInlineContent(NewsStory story, String body) {
        // Allows spaces around the equals sign, but the captured id may only hold letters, digits
        // and underscores, so it needs no escaping when it is placed into the tag pattern below.
        Pattern pattern = Pattern.compile("capi[iI]d\\s*=\\s*\"([A-Za-z0-9_]*)\"");
        Matcher matcher = pattern.matcher(body);
        Map<String, Content> inlineContent = new HashMap<>();
        while (matcher.find()) {
            String match = matcher.group();
            // Takes the text between the first and last quote of the match, e.g. capiId = "abc"
            // gives abc.
            String id = match.substring(match.indexOf("\"") + 1, match.lastIndexOf("\""));
            List<Content> relatedContent = story.getRelatedContent();
            if (relatedContent != null) {
                for (Content content : relatedContent) {
                    if ((content.getContentType() == ContentType.IMAGE || content.getContentType() == ContentType.VIDEO || content.getContentType() == ContentType.IFRAME) && content.getId().getValue().equals(id)) {
                        // Matches the empty anchor carrying this id together with any paragraph
                        // breaks around it; group 2 is the anchor alone, and the replacement keeps
                        // only that anchor.
                        Pattern tagPattern = Pattern.compile("(</p><p>)*(<a([^>]+)capi[iI]d=\""+id+"\"></a>)(</p><p>)*");
                        Matcher tempMatcher = tagPattern.matcher(body);
                        if (tempMatcher.find()) {
                            String tag = tempMatcher.group();
                            body = body.replace(tag, tempMatcher.group(2));
                        }
                        // The keys of this map are later used to keep inline videos out of the
                        // hero slot.
                        inlineContent.put(id, content);
                    }
                }
            }
        }
        return inlineContent;
    }

    /**
     * Picks the hero in order: a video not already placed inline, then the primary image, then a
     * substitute image flagged as primary. Image galleries always replace that choice with
     * ArticleCard's hero image.
     */
    private Content pickHeroContent(NewsStory story, Set<String> inlineContentIds) {
        Content hero = findPrimaryVideo(story, inlineContentIds);
        if (hero == null) {
            hero = story.getPrimaryImage() != null ? story.getPrimaryImage() : findSubstituteImage(story);
        }
        if (story instanceof ImageGallery) {
            hero = ArticleCard.getHeroImage(story);
        }
        return hero;
    }

    /**
     * A null id set means the story had no body; only then is the story's primary video returned
     * directly. Otherwise the primary video is not considered and the first related video whose id
     * is not in the inline set wins, or null if there is none.
     */
    private Content findPrimaryVideo(NewsStory story, Set<String> inlineContentIds) {
        if (inlineContentIds == null && story.getPrimaryVideo() != null) {
            return story.getPrimaryVideo();
        }
        if (story.getRelatedContent() == null) {
            return null;
        }
        for (Content content : story.getRelatedContent()) {
            if (content.getContentType() == ContentType.VIDEO && (inlineContentIds == null || !inlineContentIds.contains(content.getId().getValue()))) {
                return content;
            }
        }
        return null;
    }

    /**
     * Builds one or more rows per section, in the order the orderer lists them, and returns the
     * same list it stores in the components field. Gallery images are gathered while building and
     * handed to the hero and image rows at the end.
     */
    private List<BaseComponentRow> buildComponents(NewsStory newsStory) {
        List<BaseComponentRow> components = new ArrayList<>();
        List<Image> galleryImages = new ArrayList<>();
        Content primaryContent = null;
        Map<String, Content> inlineContentMap = null;
        String body = ArticleTextHelper.formatBody(newsStory.getBody(), true);
        // Without a body the inline map stays null, which pickHeroContent treats as "no inline
        // content".
        if (newsStory.getBody() != null) {
            inlineContentMap = findInlineContent(newsStory, body);
            body = body
                    .replace("\t", "")
                    .replaceAll("\\<div.*?\\>.*?\\<\\/div\\>", "")
                    .replaceAll("\\<script.*\\>.*\\</script\\>", "")
                    .replaceAll("<p></p>", "")
                    .replaceAll("</p>", "\n")
                    .replaceAll("<p>", "");

        }
        // Section order decides row order, so a custom orderer can drop or rearrange any part of
        // the page.
        SectionSource orderer = articleOrderer != null ? articleOrderer : new StandardArticleSections();
        for (BaseComponentRow.SectionType section : orderer.getSectionTypes()) {
            switch (section) {
                case TITLE:
                    components.add(new TitleComponent(getContext(), newsStory.getSubtitle(), articleTheme.getTitleItem()));
                    break;
                case HERO:
                    // The hero is chosen here rather than up front, so a story whose orderer has
                    // no HERO section never picks one.
                    primaryContent = pickHeroContent(newsStory, inlineContentMap != null ? inlineContentMap.keySet() : null);
                    // Added first, an image hero takes gallery position 0 and the inline images
                    // that follow are numbered after it.
                    if (primaryContent instanceof Image) {
                        galleryImages.add((Image) primaryContent);
                    }
                    heroComponent = new HeroRow(getContext(), newsStory.getSubtitle(), sectionName, sectionSlug, primaryContent, articleTheme.getMetaComponent(), prerollAdUrl, hostListener);
                    heroComponent.setOffset(testingMode);
                    components.add(heroComponent);
                    break;
                case TIME_POSTED:
                    components.add(new TimePostedComponent(getContext(), DateUtils.timeAgoRecent(newsStory.getDateUpdated(), false), articleTheme.getImageItem()));
                    break;
                case LOGO_BYLINE_TIME_POSTED:
                    // Example: byline "A. Writer" with source "Daily" gives "A. Writer, Daily"; a
                    // null byline gives just "Daily".
                    String byline = newsStory.getByline() == null ? newsStory.getOriginalSource() : newsStory.getByline() + ", " + newsStory.getOriginalSource();
                    components.add(new BylineTimePostedComponent(getContext(), byline, DateUtils.formatArticleDate(newsStory.getDateUpdated()), articleTheme.getThumbnailItem(), newsStory.getPaidStatus() == PaidStatus.PREMIUM));
                    break;
                case BYLINE:
                    // An empty or missing byline adds no row at all rather than a blank one.
                    if (newsStory.getByline() != null && !newsStory.getByline().equals("")) {
                        components.add(new BylineRow(getContext(), newsStory.getByline(), articleTheme.getImageItem()));
                    }
                    break;
                case DESCRIPTION:
                    List<Content> contentList = newsStory.getParagraphs();
                    // Paragraph entries only carry ids; the full video, iframe and image objects
                    // are looked up here by id among the story's related items, and an entry with
                    // no match adds no row.
                    Map<String, Content> contentMap = new HashMap<>();
                    if (newsStory.getRelated() != null) {
                        for (Content content : newsStory.getRelated()) {
                            contentMap.put(content.getId().getValue(), content);
                        }
                    }
                    // Remembers where the description rows begin so the ad can be centred among
                    // them.
                    int start = components.size();
                    if (contentList != null) {
                        for (Content content : contentList) {
                            if (content instanceof HTMLText) {
                                // break text into separate strings, say a quote is in the middle of breaking text into two textviews
                                List<String> paragraphs = ArticleTextHelper.extractBlockquotes(((HTMLText) content).getHtml());
                                // The first piece is the text before any blockquote and becomes a
                                // text row; each remaining piece becomes a quote row, so the text
                                // keeps its order around the quotes.
                                components.add(new TextViewComponent(getContext(), paragraphs.remove(0), articleTheme.getStandfirstItem(), BaseComponentRow.SectionType.DESCRIPTION));
                                for (String paragraph : paragraphs) {
                                    components.add(new QuoteComponent(getContext(), paragraph, null));
                                }
                            } else if (content instanceof Video) {
                                Video video = (Video) contentMap.get(content.getId().getValue());
                                if (video != null) {
                                    VideoComponent videoComponent = new VideoComponent(getContext(), video, sectionSlug, articleTheme.getFooterBlock(), prerollAdUrl,hostListener);
                                    videoComponent.setStartOffset(testingMode);
                                    components.add(videoComponent);
                                }
                            } else if (content instanceof IFrame && NetworkChecker.isConnected(getContext())) {
                                // Embeds are only built while a connection exists at build time;
                                // offline they are skipped entirely and not added later.
                                IFrame frame = (IFrame) contentMap.get(content.getId().getValue());
                                if (frame != null) {
                                    BaseComponentRow row;
                                    // Computed before the branches so the web view knows whether
                                    // the frame has its own non-YouTube URL.
                                    boolean hasNonYoutubeUrl = frame.getIframeUrl() != null && !"youtube".equalsIgnoreCase(frame.getIframeType());
                                    // A YouTube iframe becomes a native card only if an id can be
                                    // read from its URL and a YouTube API key was supplied;
                                    // otherwise no row is added.
                                    if ("youtube".equalsIgnoreCase(frame.getIframeType())) {
                                        if (frame.getIframeUrl() != null) {
                                            String youtubeIdFromUrl = EmbedUtils.extractYoutubeId(frame.getIframeUrl());
                                            if (!TextUtils.isEmpty(youtubeIdFromUrl)) {
                                                if (youtubeApiKey != null) {
                                                    row = new YoutubeNativeCard(getContext(), youtubeIdFromUrl, null, youtubeApiKey);
                                                    components.add(row);
                                                }
                                            }
                                        }
                                    } else {
                                        // Other frames are classified by their HTML: tweet or
                                        // video tags give a native Twitter row, YouTube links a
                                        // native card, and anything else a web view.
                                        final String iframeHtml = EmbedUtils.getFrameHtml(frame);
                                        if (iframeHtml != null) {
                                            if (iframeHtml.contains(EmbedUtils.tweetTag) || iframeHtml.contains(EmbedUtils.videoTag)) {
                                                long id = EmbedUtils.getTweetId(iframeHtml);
                                                components.add(new NativeTwitterComponent(getContext(), id, null));
                                            } else if (iframeHtml.contains("youtube.com")) {
                                                // As above, a YouTube link with no readable id or no
                                                // API key adds no row.
                                                String videoId = EmbedUtils.getVideoId(iframeHtml);
                                                if (!TextUtils.isEmpty(videoId)) {
                                                    if (youtubeApiKey != null) {
                                                        row = new YoutubeNativeCard(getContext(), videoId, null, youtubeApiKey);
                                                        components.add(row);
                                                    }
                                                }
                                            } else {
                                                String html = iframeHtml;
                                                // Vine embeds have autoplay turned off before being
                                                // shown in the web view.
                                                if (html.contains("vine.co")) {
                                                    html = EmbedUtils.disableAutoplay(html);
                                                }
                                                WebViewComponent frameComponent = new WebViewComponent(getContext(), html, hasNonYoutubeUrl, newsStory.getBaseUrl(), null, String.valueOf(frame.getId().getValue()), hostListener, useScrollableWebview);
                                                frameComponent.setAnalyticsPage(sectionSlug, newsStory);
                                                components.add(frameComponent);
                                                // Tells renderStory to use the larger prefetch
                                                // distance and view cache for this story.
                                                hasInlineFrame = true;
                                            }
                                        }
                                    }
                                }
                            } else if (content instanceof Image) {
                                Image image = (Image) contentMap.get(content.getId().getValue());
                                if (image != null) {
                                    // The image's gallery index is the count of images collected
                                    // so far, so tapping it can open the gallery at the right
                                    // place.
                                    components.add(new ImageComponent(getContext(), galleryImages.size(), image, articleTheme.getKickerItem(),hostListener));
                                    galleryImages.add(image);
                                }
                            } else if (content instanceof Promo) {
                                Promo promo = (Promo) contentMap.get(content.getId().getValue());
                            }

                        }
                    }
                    // Example: description rows start at index 5 and the list now has 11 rows, so
                    // the 6 description rows give index 5 + 3 = 8 and the ad lands after the third
                    // of them; with no description rows it lands at index 5.
                    if (NetworkChecker.isConnected(getContext()) && hasAdUnit) {
                        // place the ad in the middle of the description rows
                        int index = start + ((components.size() - start) / 2);
                        components.add(index, new AdvertisementRow(getContext(), BaseComponentRow.SectionType.ADVERTISEMENT,adUnitId));
                    }
                    // Live coverage is anchored just after the description rows (and the ad, if
                    // added), and skipped when the story marks it disabled.
                    if (newsStory.hasLiveCoverage()) {
                        if(!newsStory.isLiveCoverageDisabled()){
                        liveCoverageIndex = components.size();
                        startLiveCoverage(newsStory);}
                    }
                    break;
                case STANDFIRST:
                    String desc = newsStory.getDescription();
                    if (desc != null) {
                        // Line breaks inside the standfirst are removed and exactly one is added
                        // at the end, e.g. "a\nb" becomes "ab\n".
                        desc = desc.replaceAll("\n", "");
                        desc += "\n";
                        components.add(new TextViewComponent(getContext(), desc, articleTheme.getCaptionItem(), BaseComponentRow.SectionType.STANDFIRST));
                    }
                    break;
                case COMMENTS_BUTTON:
                    if (newsStory.isCommentsAllowed()) {
                        // Missing byline or source are passed as empty strings.
                        AccountInfo info = new AccountInfo(newsStory.getTitle(),
                                newsStory.getId().getValue(),
                                newsStory.getByline() == null ? "" : newsStory.getByline(),
                                newsStory.getOriginalSource() == null ? "" : newsStory.getOriginalSource(),
                                newsStory.getDateLive(),
                                newsStory.getPaidStatus() == PaidStatus.PREMIUM);
                        // The host activity receives comment actions only if it implements
                        // CommentsActionListener; otherwise the row gets null.
                        CommentsRow comments = new CommentsRow(getActivity(), info, articleTheme.getAdSlot(), userToken, commentsEndpoint, getActivity() instanceof CommentsRow.CommentsActionListener ? (CommentsRow.CommentsActionListener)getActivity() : null);
                        comments.onLayoutChanged(tabletLayout);
                        // Kept separately so onResume can refresh comment rows each time the
                        // fragment returns.
                        commentItems.add(comments);
                        components.add(comments);
                    }
                    break;
                case BULLET_LIST:
                    // A null or empty bullet list adds no row.
                    if (newsStory.getBulletList() != null && newsStory.getBulletList().size() > 0) {
                        String html = buildBulletHtml(newsStory.getBulletList());
                        components.add(new TextViewComponent(getContext(), html, articleTheme.getStandfirstItem(), BaseComponentRow.SectionType.BULLET_LIST));
                    }
                    break;
                case NEXT_ARTICLE:
                    // Deep-linked articles have no next-article row.
                    if (!deepLinked) {
                        components.add(new NextArticleRow(getContext(), null, sectionName, newsStory.getNextStory(),navigationListener));
                    }
                    break;
                case EMPTY:
                    components.add(new EmptyRow(getContext()));
                    break;
                case EMPTY_TOOLBAR:
                    components.add(new EmptyToolbarRow(getContext()));
                    break;
            }
        }


        // Done after every section so the hero and all image rows share the complete gallery list,
        // including images added after them.
        for (BaseComponentRow row : components) {
            if (row instanceof HeroRow) {
                ((HeroRow) row).setGalleryImages(galleryImages);
            } else if (row instanceof ImageComponent) {
                ((ImageComponent) row).setImages(galleryImages);
            }
        }
        // Stored so that connectivity changes, refreshItems and onPause reach the same rows the
        // adapter shows.
        this.components = components;
        return components;
    }

    /**
     * A substitute image is used only when it is marked for the primary container; otherwise the
     * story has no image hero.
     */
    private Content findSubstituteImage(NewsStory story) {
        return story.substituteImage != null && story.substituteImage.getContainerTypes() != null && story.substituteImage.getContainerTypes().contains(Image.ContainerType.PRIMARY) ? story.substituteImage : null;
    }

    /**
     * Passes the adapter set in renderStory and the index recorded in buildComponents, so it must
     * only run from within that build.
     */
    private void startLiveCoverage(NewsStory story) {
        new LiveCoveragePresenter(this, adapter).load(story.getLiveCoverage(), sectionSlug, articleId, story, liveCoverageIndex);
    }

    /**
     * Fetches the story by product key and article id, then renders it; any failure ends in a
     * short toast if the fragment is still attached.
     */
    private void loadStory() {
        // The application context is taken so the request does not hold on to the activity;
        // getActivity must still be non-null when this runs from onCreateView.
        Context context = getActivity().getApplicationContext();

        ContentRepository.loadContent(context, productKey, articleId, false, new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                // Non-success HTTP responses go through the same failure path as network errors.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.errorBody().toString()));
                } else if (response.body() instanceof NewsStory) {
                    // The activity is told about the story even if this fragment has been
                    // detached, but rendering only happens while it is added, since the views may
                    // be gone.
                    NewsStory story = (NewsStory) response.body();
                    if (getActivity() instanceof StoryListener) {
                        ((StoryListener) getActivity()).onStoryLoaded(story);
                    }
                    if (isAdded()) {
                        renderStory(story);
                    }
                    // Only a disallowed state is pushed to the toggle listener; allowed comments
                    // send no callback.
                    commentsAllowed = story.isCommentsAllowed();
                    if (commentsListener != null && !commentsAllowed) {
                        commentsListener.onStateChanged(false);
                    }
                } else {
                    // A body that is not a NewsStory, including a null body, is treated as a
                    // failure.
                    onFailure(call, new ClassCastException());
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                // The toast needs a context, which is only available while the fragment is
                // attached.
                if (isAdded()) {
                    Toast.makeText(getContext(), "An unexpected error occurred.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adapter position at which live coverage starts; set in buildComponents just before
     * startLiveCoverage reads it.
     */
    private int liveCoverageIndex;
    /**
     * Non-null only while registered, so unregistering twice does nothing.
     */
    private BroadcastReceiver connectivityReceiver;
    private String userToken;
    private String commentsProvider;
    private String commentsEndpoint;
    /**
     * Comment rows built so far; created empty in onCreate and added to in buildComponents.
     */
    private List<BaseComponentRow> commentItems;

    /**
     * Called from both renderStory and onResume, so it removes any earlier receiver first and
     * never leaves two registered.
     */
    private void registerConnectivityReceiver() {
        unregisterConnectivityReceiver();
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as connected.
                boolean noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                onConnectivityChanged(!noConnection);
            }
        };
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Example: ["One", "Two"] becomes <ul><li>One</li><li>Two</li></ul>; the items are inserted
     * without escaping.
     */
    private String buildBulletHtml(List<String> headers) {
        StringBuilder b = new StringBuilder();
        b.append("<ul>");
        for (String text : headers) {
            b.append("<li>");
            b.append(text);
            b.append("</li>");
        }
        b.append("</ul>");
        return b.toString();
    }

    /**
     * Only rows that implement VisibilityListener are updated, and each one's index in components
     * is used as its adapter position for the redraw.
     */
    public void onConnectivityChanged(boolean connected) {
        if (components != null && components.size() > 0) {
            for (int index = 0; index < components.size(); index ++) {
                BaseComponentRow row = components.get(index);
                if (row instanceof VisibilityListener) {
                    ((VisibilityListener) row).onVisibilityChanged(connected);
                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    /**
     * Redraws every row one position at a time; does nothing before a story has been rendered.
     */
    public void refreshItems() {
        if (components != null && components.size() > 0) {
            if (adapter != null) {
                for (int index = 0; index < components.size(); index ++) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Pulls the listeners from the host activity instead of from the Builder, which is why the
     * Builder's listener setters insist on an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity is not an ArticleEventListener the cast throws here, so hostListener
            // stays null and the toggle listener below is not set either.
            hostListener = (ArticleEventListener) activity;
            if (activity instanceof ToggleListener) {
                commentsListener = (ToggleListener) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The navigation listener is picked up independently, even when the casts above failed.
        if (activity instanceof ItemEventListener) {
            navigationListener = (ItemEventListener)activity;
        }

    }

    /**
     * Reads every setting, using the fragment arguments on first creation and the saved bundle
     * after recreation; the keys must match those written by Builder.build and
     * onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whichever bundle is chosen must be non-null, as every read below goes through it.
        Bundle settings = savedInstanceState == null ? getArguments() : savedInstanceState;

        articleTheme = (ArticleComponentSet) settings.getSerializable("article_theme");

        ArticleSetup.Companion.init(getContext());
        story = (NewsStory) settings.getSerializable("newsstory");
        // A passed story's own id takes precedence over any "Article_ID" setting.
        if (story != null) {
            articleId = story.getId().getValue();
        } else {
            articleId = settings.getString("Article_ID");
        }


        // Build only writes this key when an ad unit was set, so its presence is what turns ads
        // on.
        if (settings.getString("ad_unit_id") != null) {
            adUnitId = settings.getString("ad_unit_id");

            hasAdUnit = true;
        }

        searchEndpoint = settings.getString("SEARCH_ENDPOINT");

        apiKey = settings.getString("API_KEY");
        if (settings.getString("youtube_api_key") != null) {
            youtubeApiKey = settings.getString("youtube_api_key");
        }

        articleOrderer = (SectionSource) settings.getSerializable("article_orderer");
        prerollAdUrl = settings.getString("preroll_ad_url");
        productKey = settings.getString("product_key");
        sectionSlug = settings.getString("section_slug");
        sectionName = settings.getString("section_name");
        tabletLayout = settings.getBoolean("tablet_layout", false);
        // getInt gives 0 when the key is absent; the Builder always writes it, defaulting to -1.
        testingMode = settings.getInt("testing_mode");
        userToken = settings.getString("user_token");
        commentsProvider = settings.getString("comments_provider");
        commentsEndpoint = settings.getString("comments_endpoint");
        // Starts empty on each creation, so comment rows are only those built by this instance.
        commentItems = new ArrayList<>();
        deepLinked = settings.getBoolean("is_deep_linked_article", false);
        // Only present after onSaveInstanceState has stored a layout manager state.
        recyclerState = settings.getParcelable("recycler_view_state");
        useScrollableWebview = settings.getBoolean("use_scrollable_webview");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View v = inflater.inflate(R.layout.fragment_article, null);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.articleRecyclerView);
        // Example: a 1600 px wide screen and an articleWidth of 1000 px give 300 px of padding on
        // each side; a screen narrower than articleWidth gets none.
        if (tabletLayout) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Resources resources = getResources();
            int margin = width - (int) (resources.getDimension(R.dimen.articleWidth));
            if (margin > 0) {
                margin /= 2;

            } else {
                margin = 0;
            }
            recyclerView.setPadding(margin, 0, margin, 0);
            // Lets rows draw into the side padding instead of being clipped at the column edges.
            recyclerView.setClipToPadding(false);
        }
        // Renders at once when a story was passed in; otherwise the progress bar stays up until
        // loadStory succeeds and renderStory hides it.
        if (story != null) {
            renderStory(story);
        } else {

            loadStory();
        }
        return v;
    }

    /**
     * Pauses every row, e.g. players and web views, and stops listening for connectivity while in
     * the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (components != null) {
            for (BaseComponentRow row : components) {
                row.onPause();
            }
        }
        unregisterConnectivityReceiver();
    }

    /**
     * Re-registers the receiver removed in onPause and refreshes comment rows so they reflect
     * changes made while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver();
        if (commentItems != null) {
            Stream.of(commentItems).forEach(BaseComponentRow::onRefresh);
        }
    }

    /**
     * Writes the same keys onCreate reads, so a recreated fragment gets back the same settings and
     * scroll position.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("article_theme", articleTheme);
        // Clearing the next story before saving keeps it out of the serialized story, but it also
        // clears it on the live object used by any later rebuild.
        if (story != null) {
            story.setNextStory(null);
        }
        savedInstanceState.putSerializable("newsstory", story);
        savedInstanceState.putString("Article_ID", articleId);
        savedInstanceState.putString("ad_unit_id", adUnitId);
        savedInstanceState.putString("SEARCH_ENDPOINT", searchEndpoint);
        savedInstanceState.putString("API_KEY", apiKey);
        savedInstanceState.putString("youtube_api_key", youtubeApiKey);
        savedInstanceState.putSerializable("article_orderer", articleOrderer);
        savedInstanceState.putString("preroll_ad_url", prerollAdUrl);
        savedInstanceState.putString("product_key", productKey);
        savedInstanceState.putString("section_slug", sectionSlug);
        savedInstanceState.putString("section_name", sectionName);
        savedInstanceState.putBoolean("tablet_layout", tabletLayout);
        savedInstanceState.putInt("testing_mode", testingMode);
        savedInstanceState.putString("user_token", userToken);
        savedInstanceState.putBoolean("is_deep_linked_article", deepLinked);
        savedInstanceState.putString("comments_provider", commentsProvider);
        savedInstanceState.putString("comments_endpoint", commentsEndpoint);
        // Relies on onCreateView having set recyclerView before state is saved.
        if (recyclerView.getLayoutManager() != null) {
            savedInstanceState.putParcelable("recycler_view_state", recyclerView.getLayoutManager().onSaveInstanceState());
        }
        savedInstanceState.putBoolean("use_scrollable_webview", useScrollableWebview);
    }

    /**
     * Collects settings and writes them into the fragment's argument bundle under the keys
     * onCreate reads.
     */
    public static class Builder {

        private String articleId;
        private String adUnitId;
        private String searchEndpoint;
        private String apiKey;
        private String youtubeApiKey;
        private SectionSource articleOrderer;
        private NewsStory story;
        private ArticleComponentSet articleTheme;
        private String productKey;
        private String sectionName;
        private String sectionSlug;
        private StoryListener listener;
        private String prerollAdUrl;
        private boolean tabletLayout;
        /**
         * -1 is the value written when setTestingMode is never called.
         */
        private int testingMode = -1;
        private CommentsRow.CommentsActionListener commentsListener;
        private String userToken;
        private String commentsProvider;
        private boolean deepLinked;
        private String commentsEndpoint;
        private boolean hasAdUnit = false;
        private boolean useScrollableWebview;

        /**
         * Every setting is written even when null, except the ad unit id, whose presence alone
         * enables ads in onCreate.
         */
        public ArticleFragment2 build() {
            ArticleFragment2 frag = new ArticleFragment2();
            Bundle settings = new Bundle();
            settings.putString("Article_ID", articleId);
            settings.putString("SEARCH_ENDPOINT", searchEndpoint);
            settings.putString("API_KEY", apiKey);
            if (hasAdUnit) {
                settings.putString("ad_unit_id", adUnitId);
            }
            settings.putSerializable("article_orderer", articleOrderer);
            settings.putSerializable("newsstory", story);
            settings.putString("youtube_api_key", youtubeApiKey);
            settings.putSerializable("article_theme", articleTheme);
            settings.putString("product_key", productKey);
            settings.putString("section_name", sectionName);
            settings.putString("section_slug", sectionSlug);
            settings.putString("preroll_ad_url", prerollAdUrl);
            settings.putBoolean("tablet_layout", tabletLayout);
            settings.putInt("testing_mode", testingMode);
            settings.putString("user_token", userToken);
            settings.putBoolean("is_deep_linked_article", deepLinked);
            settings.putString("comments_provider", commentsProvider);
            settings.putString("comments_endpoint", commentsEndpoint);
            settings.putBoolean("use_scrollable_webview", useScrollableWebview);
            frag.setArguments(settings);
            return frag;
        }

        /**
         * A null id is ignored and keeps any earlier id and the ad flag.
         */
        public Builder setAdUnitId(String id) {
            if (id != null) {
                adUnitId = id;
                hasAdUnit = true;
            }
            return this;
        }

        public Builder setApiKey(String id) {
            this.apiKey = id;
            return this;
        }

        public Builder setArticleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder setOrderer(SectionSource articleOrderer) {
            this.articleOrderer = articleOrderer;
            return this;
        }

        public Builder setTheme(ArticleComponentSet articleTheme) {
            this.articleTheme = articleTheme;
            return this;
        }

        public Builder setCommentsEndpoint(String endpoint) {
            commentsEndpoint = endpoint;
            return this;
        }

        /**
         * Throws for anything that is not an Activity, including null, since null fails
         * instanceof.
         */
        public Builder setCommentsListener(CommentsRow.CommentsActionListener listener) {
            if (!(listener instanceof Activity)) {
                throw new IllegalArgumentException("This listener should be the host activity");
            }
            commentsListener = listener;
            return this;
        }

        public Builder setCommentsProvider(String commentsProvider) {
            this.commentsProvider = commentsProvider;
            return this;
        }

        public Builder setDeepLinked(boolean deepLinked) {
            this.deepLinked = deepLinked;
            return this;
        }

        @Deprecated
        public Builder setStory(NewsStory story) {
            this.story = story;
            return this;
        }

        /**
         * Same Activity check as above; the fragment finds the StoryListener through getActivity,
         * not through this field.
         */
        public Builder setListener(StoryListener listener) {
            if (!(listener instanceof Activity)) {
                throw new IllegalArgumentException("This listener should be the host activity");
            }
            this.listener = listener;
            return this;
        }

        public Builder setPrerollAdUrl(String url) {
            prerollAdUrl = url;
            return this;
        }

        public Builder setProductKey(String key) {
            this.productKey = key;
            return this;
        }

        /**
         * Only checks that the listener is an Activity; the fragment itself takes its host
         * listener from the activity in onAttach.
         */
        public Builder setHostListener(ArticleHostListener hostListener) {
            if (!(hostListener instanceof Activity)) {
                throw new IllegalArgumentException("This listener should be the host activity");
            }
            return this;
        }

        public Builder setSectionName(String name) {
            this.sectionName = name;
            return this;
        }

        public Builder setSectionSlug(String sectionSlug) {
            this.sectionSlug = sectionSlug;
            return this;
        }

        /**
         * The value is handed to hero and video rows as their offset.
         */
        public Builder setTestingMode(int mode) {
            this.testingMode = mode;
            return this;
        }

        public Builder setUseScrollableWebview(boolean useScrollableWebview) {
            this.useScrollableWebview = useScrollableWebview;
            return this;
        }

        public Builder setTabletLayout(boolean tablet) {
            this.tabletLayout = tablet;
            return this;
        }

        public Builder setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public Builder setYoutubeApiKey(String id) {
            this.youtubeApiKey = id;
            return this;
        }
    }
}
