/*
 * Builds one SmediaPDFPageView per list position and gives it a page size, a thumbnail bitmap and
 * a list of tappable ImageRegion areas taken from PageDatabase. In landscape, when the core shows
 * two pages, position p is a spread of stored pages 2p-1 and 2p. The two sizes are merged into one
 * double-width size, the right page's regions are offset by half that width, and the two bitmaps
 * are joined side by side. Otherwise each position maps directly to one stored page. Sizes missing
 * from PageDatabase fall back to the core's page size times AppConfig2.pageScale.
 */
package app.pdfview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.artifex.mupdf.android.SmediaPDFPageView;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig2;
import smedia.sdk.EventLogger;
import smedia.sdk.ImageRegion;

import app.herald.BitmapJoiner;
import app.herald.PageDatabase;

public class PdfPageAdapter extends BaseAdapter {

    private final Context mContext;
    private final SmediaMuPDFCore core;
    private PageDatabase pageData;

    private final SparseArray<PointF> pageSizes = new SparseArray<PointF>();
    private int resolution;
    /**
     * Holds the view built or reused by the last getView call, and is reassigned on every call.
     */
    private SmediaPDFPageView pageView = null;
    private final EventLogger pageListener;
    private String passWord = "";

    /**
     * passwordTxt and res are only passed on to each new SmediaPDFPageView.
     */
    public PdfPageAdapter(Context c, SmediaMuPDFCore core, PageDatabase pageData, EventLogger pageListener, String passwordTxt, int res) {
        mContext = c;
        this.core = core;
        this.pageData = pageData;
        this.pageListener = pageListener;
        passWord = passwordTxt;
        resolution = res;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The count comes from the core, not from PageDatabase.
     */
    public int getCount() {
        return core.countPages();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new page view is sized to the parent's current width and height. A recycled
        // convertView is cast to SmediaPDFPageView, the only view type this adapter creates.
        if (convertView == null) {
            pageView = new SmediaPDFPageView(mContext, core, new Point(parent.getWidth(), parent.getHeight()), pageListener, passWord, resolution);
        } else
            pageView = (SmediaPDFPageView) convertView;

        PointF pageSize;

        int orientation = mContext.getResources().getConfiguration().orientation;
        // Spread mode: for example, position 3 reads stored pages 5 and 6, and position 0 reads
        // pages -1 and 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {

            PointF leftPage = pageData.getPageDimensions(position * 2 - 1);
            PointF rightPage = pageData.getPageDimensions(position * 2);

            // When neither page size is stored, the fallback asks the core for the size of the
            // position itself and records no per-page size difference.
            if (leftPage == null && rightPage == null) {
                PointF sz = core.getPageSize(position);
                pageSize = new PointF(AppConfig2.pageScale * sz.x, AppConfig2.pageScale * sz.y);
                pageView.setPagesSizeDifferent(false, null, null);
            } else {
                if (leftPage == null) {
                    pageSize = new PointF(rightPage.x * 2f, rightPage.y);
                } else if (rightPage == null) {
                    pageSize = new PointF(leftPage.x * 2f, leftPage.y);
                } else {
                    // The spread is twice the wider page and as tall as the taller one, so 600x800
                    // and 612x792 give 1224x800. When only one page is known, its width is simply
                    // doubled.
                    pageSize = new PointF(Math.max(leftPage.x, rightPage.x) * 2.0f, Math.max(leftPage.y, rightPage.y));
                }
                // The view is told of a mismatch only when both pages are known and their heights
                // differ. The 600x800 and 612x792 pair qualifies; a pair differing only in width
                // does not.
                if (leftPage != null && rightPage != null && leftPage.y != rightPage.y) {
                    pageView.setPagesSizeDifferent(true, leftPage, rightPage);
                } else {
                    pageView.setPagesSizeDifferent(false, null, null);
                }
            }
        } else {
            pageSize = pageData.getPageDimensions(position);
            if (pageSize == null) {
                PointF sz = core.getPageSize(position);
                pageSize = new PointF(AppConfig2.pageScale * sz.x, AppConfig2.pageScale * sz.y);
            }
        }

        pageView.setPageSize(pageSize);

        Bitmap image = null;
        List<ImageRegion> regions = null;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {
            List<PageDatabase.ArticleHeadline> headlines = null;
            List ads = null;
            List<PageDatabase.PageLink> links = null;
            List continued = null;
            List videos = null;
            List photos = null;
            List<PageDatabase.GalleryImage> images = null;

            // Position 0 reads one page's lists, and all of them are offset by half the spread
            // width.
            if (position == 0) {

                headlines = PageDatabase.shiftArticles(pageData.getPageHeadlines(position), (int) (pageSize.x / 2.0f));
                if (AppConfig2.adsEnabled)
                    ads = PageDatabase.shiftAds(pageData.getPageAds(position), (int) (pageSize.x / 2.0f));
                links = PageDatabase.shiftLinks(pageData.getPageLinks(position), (int) (pageSize.x / 2.0f));
                continued = PageDatabase.shiftContinuations(pageData.getContinuations(position), (int) (pageSize.x / 2.0f));
                if (AppConfig2.isEnabled(16))
                    videos = PageDatabase.shiftVideos(pageData.getPageVideos(position), (int) (pageSize.x / 2.0f));
                if (AppConfig2.isEnabled(8))
                    photos = PageDatabase.shiftPhotos(pageData.getPagePhotos(position), (int) (pageSize.x / 2.0f));
                if (AppConfig2.isEnabled(32))
                    images = PageDatabase.shiftImages(pageData.getPageImages(position), (int) (pageSize.x / 2.0f));
            } else {
                // The left page's list is used as is, and the right page's entries, offset by half
                // the spread width (612 for a 1224-wide spread), are appended to it with addAll.
                headlines = pageData.getPageHeadlines(position * 2 - 1);
                headlines.addAll(PageDatabase.shiftArticles(pageData.getPageHeadlines(position * 2), (int) (pageSize.x / 2.0f)));
                if (AppConfig2.adsEnabled) {
                    ads = pageData.getPageAds(position * 2 - 1);
                    ads.addAll(PageDatabase.shiftAds(pageData.getPageAds(position * 2), (int) (pageSize.x / 2.0f)));
                }
                links = pageData.getPageLinks(position * 2 - 1);
                links.addAll(PageDatabase.shiftLinks(pageData.getPageLinks(position * 2), (int) (pageSize.x / 2.0f)));
                continued = pageData.getContinuations(position * 2 - 1);
                continued.addAll(PageDatabase.shiftContinuations(pageData.getContinuations(position * 2), (int) (pageSize.x / 2.0f)));
                if (AppConfig2.isEnabled(16)) {
                    videos = pageData.getPageVideos(position * 2 - 1);
                    videos.addAll(PageDatabase.shiftVideos(pageData.getPageVideos(position * 2), (int) (pageSize.x / 2.0f)));
                }
                if (AppConfig2.isEnabled(8)) {
                    photos = pageData.getPagePhotos(position * 2 - 1);
                    photos.addAll(PageDatabase.shiftPhotos(pageData.getPagePhotos(position * 2), (int) (pageSize.x / 2.0f)));
                }
                if (AppConfig2.isEnabled(32)) {
                    images = pageData.getPageImages(position * 2 - 1);
                    images.addAll(PageDatabase.shiftImages(pageData.getPageImages(position * 2), (int) (pageSize.x / 2.0f)));
                }
            }
            // Runs for every spread including position 0, where it joins the bitmaps for stored
            // pages -1 and 0.
            image = BitmapJoiner.joinSideBySide(pageData.getPageBitmap(position * 2 - 1), pageData.getPageBitmap(position * 2));

            // Regions are gathered in a fixed order. Each optional list is added under the same
            // flag that filled it, so a list left null by a disabled feature is never added.
            regions = new ArrayList<ImageRegion>();
            regions.addAll(headlines);
            if (AppConfig2.adsEnabled)
                regions.addAll(ads);
            regions.addAll(links);
            regions.addAll(continued);
            if (AppConfig2.isEnabled(16))
                regions.addAll(videos);
            if (AppConfig2.isEnabled(8))
                regions.addAll(photos);
            if (AppConfig2.isEnabled(32))
                regions.addAll(images);
            pageView.setPageLinks(regions);
        } else {
            // Single-page mode adds this position's stored lists unshifted, in the same order as
            // spread mode.
            regions = new ArrayList<ImageRegion>();
            regions.addAll(pageData.getPageHeadlines(position));
            if (AppConfig2.adsEnabled)
                regions.addAll(pageData.getPageAds(position));
            regions.addAll(pageData.getPageLinks(position));
            regions.addAll(pageData.getContinuations(position));
            if (AppConfig2.isEnabled(16))
                regions.addAll(pageData.getPageVideos(position));
            if (AppConfig2.isEnabled(8))
                regions.addAll(pageData.getPagePhotos(position));
            if (AppConfig2.isEnabled(32))
                regions.addAll(pageData.getPageImages(position));
            pageView.setPageLinks(regions);
            image = pageData.getPageBitmap(position);
        }
        // The thumbnail and regions are set on the view before setPage receives the position and
        // size.
        pageView.setPageThumbnail(image);
        pageView.setPage(position, pageSize);
        return pageView;
    }

    private int toSpreadPage(int p) {
        return p > 0 ? 2 * p - 1 : 0;
    }

}
