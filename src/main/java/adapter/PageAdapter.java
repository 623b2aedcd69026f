/*
 * Builds the view for each pager position from data stored in PageDatabase. In landscape, when the
 * core reports two displayed pages, position p shows the spread of pages 2p-1 and 2p. Their stored
 * sizes are merged, their overlay boxes are combined with the right page's boxes shifted by half
 * the spread width, and their thumbnails are joined side by side. Otherwise a single page is shown
 * with its own size, overlays and thumbnail. If no size is stored, the core's page size scaled by
 * AppConfig2.pageScale is used. Everything is pushed into one MuPdfPageView through setPageSize,
 * setPageLinks, setPageThumbnail and finally setPage.
 */
package adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.herald.BitmapJoiner;
import com.MuPDFCore;
import config.AppConfig2;
import app.pageview.MuPdfPageView;
import pdf.render.Displayable;
import util.PageDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one MuPdfPageView per position. Sizes, overlays and thumbnails come from PageDatabase,
 * and the core is consulted only when no stored size exists.
 */
public class PageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;
    private final SparseArray<PointF> mPageSizes = new SparseArray<PointF>();
    /**
     * Holds the view most recently returned by getView; each call reassigns it before configuring
     * it.
     */
    private MuPdfPageView pageView = null;
    private PageDatabase helper;

    public PageAdapter(Context c, MuPDFCore core, PageDatabase helper) {
        mContext = c;
        mCore = core;
        this.helper = helper;
    }

    public int getCount() {
        return mCore.countPages();
    }


    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is sized to the parent's current width and height, while a recycled view
            // is reused and reconfigured below.
            pageView = new MuPdfPageView(mContext, mCore, new Point(parent.getWidth(), parent.getHeight()));
        } else {
            pageView = (MuPdfPageView) convertView;
        }

        int currentOrientation = mContext.getResources().getConfiguration().orientation;

        PointF pageSize = null;

        //----------------------------------------------
        // Check if we are in portrait or horizontal mode; the core reports 2 for two pages per sheet
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && mCore.getDisplayPages() == 2) {
            // Landscape
            PointF left = this.helper.getPageSize(position * 2 - 1);
            // Spread p covers pages 2p-1 and 2p, so spread 3 reads the sizes of pages 5 and 6, and
            // spread 0 asks for page -1 on the left.
            PointF right = this.helper.getPageSize(position * 2);

            // With either size stored, the spread is twice the wider page and as tall as the
            // taller one: left 600x800 and right 620x780 give 1240x800. With only one side stored,
            // that side's width is doubled.
            if (left != null || right != null) {
                if (left == null){
                    pageSize = new PointF(right.x * 2, right.y);
                } else if (right == null){
                    pageSize = new PointF(left.x * 2, left.y);
                } else {
                    pageSize = new PointF(Math.max(left.x, right.x) * 2, Math.max(left.y, right.y));

                }

                // The uneven flag is set only when both sizes are known and their heights differ,
                // and it is reset otherwise so a recycled view does not keep a previous spread's
                // setting.
                if (left != null && right != null && left.y != right.y){
                    pageView.setUnevenPages(true, left, right);
                } else {
                    pageView.setUnevenPages(false, null, null);
                }
            }

            // Fallback when neither page has a stored size: uneven layout is cleared and the
            // core's size for this position is scaled, so 500x700 at scale 2 gives 1000x1400.
            if (pageSize == null) {
                pageView.setUnevenPages(false, null, null);
                PointF coreSize = mCore.getPageSize(position);
                float scale = AppConfig2.pageScale;
                pageSize = new PointF(coreSize.x * scale, coreSize.y * scale);
            }
        } else {
            // Portrait, or one page per sheet

            pageSize = this.helper.getPageSize(position);

            // Same scaled-core fallback for a single page with no stored size.
            if (pageSize == null) {
                PointF coreSize = mCore.getPageSize(position);
                float scale = AppConfig2.pageScale;
                pageSize = new PointF(coreSize.x * scale, coreSize.y * scale);
            }
        }

        pageView.setPageSize(pageSize);

        Bitmap b = null;
        // Repeats the sizing test, so overlays and thumbnail follow the same spread or single-page
        // choice as pageSize.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && mCore.getDisplayPages() == 2) {
            List<PageDatabase.HeadlineBox> headlines = null;
            List ads = null;
            List<PageDatabase.LinkBox> links = null;
            List continuations = null;
            List videos = null;
            List photos = null;
            List<PageDatabase.ImageBox> images = null;

            if (position == 0) { // First page is always alone
                headlines = this.helper.getPageHeadlines(position);
                // The first page's boxes are shifted by half the spread width, placing them on the
                // right half; with pageSize.x 1240 the shift is 620.
                headlines = PageDatabase.offsetHeadlines(headlines, (int)(pageSize.x/2));

                // Optional lists stay null when their flag is off. The merge below checks the same
                // flags so that addAll is never handed a null list.
                if(AppConfig2.adsEnabled){
                    ads = this.helper.getPageAds(position);
                    ads = PageDatabase.offsetAds(ads, (int)(pageSize.x/2));
                }

                links = this.helper.getPageLinks(position);
                links = PageDatabase.offsetLinks(links, (int)(pageSize.x/2));

                continuations = this.helper.getPageContinuations(position);
                continuations = PageDatabase.offsetContinuations(continuations, (int)(pageSize.x/2));

                if (AppConfig2.isFeatureEnabled(16)) {
                    videos = this.helper.getPageVideos(position);
                    videos = PageDatabase.offsetVideos(videos, (int) (pageSize.x / 2));
                }

                if (AppConfig2.isFeatureEnabled(8)) {
                    photos = this.helper.getPagePhotos(position);
                    photos = PageDatabase.offsetPhotos(photos, (int) (pageSize.x / 2));
                }

                if (AppConfig2.isFeatureEnabled(32)) {
                    images = this.helper.getPageImages(position);
                    images = PageDatabase.offsetImages(images, (int) (pageSize.x / 2));
                }
            } else { // Other spreads combine two pages
                // The left page's boxes keep their coordinates, while the right page's boxes are
                // shifted by half the spread width and appended, so the merged list spans the
                // whole spread.
                int rightPage = position * 2;
                int leftPage = rightPage - 1;

                headlines = this.helper.getPageHeadlines(leftPage);
                headlines.addAll(PageDatabase.offsetHeadlines(this.helper.getPageHeadlines(rightPage), (int)(pageSize.x/2)));

                if(AppConfig2.adsEnabled){
                    ads = this.helper.getPageAds(leftPage);
                    ads.addAll(PageDatabase.offsetAds(this.helper.getPageAds(rightPage), (int)(pageSize.x/2)));
                }

                links = this.helper.getPageLinks(leftPage);
                links.addAll(
                        PageDatabase.offsetLinks(
                        this.helper.getPageLinks(rightPage),
                        (int) (pageSize.x / 2)));

                continuations = this.helper.getPageContinuations(leftPage);
                continuations.addAll(
                        PageDatabase.offsetContinuations(
                        this.helper.getPageContinuations(rightPage),
                        (int) (pageSize.x / 2)));

                if (AppConfig2.isFeatureEnabled(16)) {
                    videos = this.helper.getPageVideos(leftPage);
                    videos.addAll(
                            PageDatabase.offsetVideos(
                            this.helper.getPageVideos(rightPage),
                            (int) (pageSize.x / 2)));
                }

                if (AppConfig2.isFeatureEnabled(8)) {
                    photos = this.helper.getPagePhotos(leftPage);
                    photos.addAll(
                            PageDatabase.offsetPhotos(
                            this.helper.getPagePhotos(rightPage),
                            (int) (pageSize.x / 2)));
                }

                if (AppConfig2.isFeatureEnabled(32)) {
                    images = this.helper.getPageImages(leftPage);
                    images.addAll(
                            PageDatabase.offsetImages(
                            this.helper.getPageImages(rightPage),
                            (int) (pageSize.x / 2)));
                }
            }

            // Thumbnails are joined for every spread, including spread 0, whose left index is -1.
            b = BitmapJoiner.joinSideBySide(
                    this.helper.getPageBitmap(position * 2 - 1),
                    this.helper.getPageBitmap(position * 2));

            // All overlay kinds are gathered into one Displayable list in a fixed order:
            // headlines, ads, links, continuations, videos, photos, images.
            List<Displayable> links2 = new ArrayList<>();
            links2.addAll(headlines);
            if(AppConfig2.adsEnabled){
                links2.addAll(ads);
            }
            links2.addAll(links);
            links2.addAll(continuations);

            if (AppConfig2.isFeatureEnabled(16)) {
                links2.addAll(videos);
            }

            if (AppConfig2.isFeatureEnabled(8)) {
                links2.addAll(photos);
            }

            if (AppConfig2.isFeatureEnabled(32)) {
                links2.addAll(images);
            }

            pageView.setPageLinks(links2);
        } else {

            // Single-page mode reads every overlay kind for this position unshifted, in the same
            // order as the spread case.
            List<Displayable> links2 = new ArrayList<>();
            links2.addAll(this.helper.getPageHeadlines(position));

            if(AppConfig2.adsEnabled){
                links2.addAll(this.helper.getPageAds(position));
            }

            links2.addAll(this.helper.getPageLinks(position));
            links2.addAll(this.helper.getPageContinuations(position));

            if (AppConfig2.isFeatureEnabled(16)) {
                links2.addAll(this.helper.getPageVideos(position));
            }

            if (AppConfig2.isFeatureEnabled(8)) {
                links2.addAll(this.helper.getPagePhotos(position));
            }

            if (AppConfig2.isFeatureEnabled(32)) {
                links2.addAll(this.helper.getPageImages(position));
            }

            pageView.setPageLinks(links2);
            b = this.helper.getPageBitmap(position);
        }

        pageView.setPageThumbnail(b);

        // setPage comes last and receives the same size that was passed to setPageSize above.
        pageView.setPage(position, pageSize);

        return pageView;
    }

    private int leftPageIndex(int index) {
        return index > 0 ? 2 * index - 1 : 0;
    }
}
