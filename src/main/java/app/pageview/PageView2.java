/*
 * Shows one page as a stack of child views: a full-page thumbnail image, an overlay view, and a
 * high-quality patch image covering the part of the page inside the parent area. setPage fits the
 * page to the parent, sets fitScale and the fitted size, and creates the thumbnail and overlay
 * views; addHq then renders the visible area on a thread-pool AsyncTask through the subclass's
 * renderPatch or renderPatchWithCookie and places the result on the main thread. The patch holder
 * doubles as a request token: a finished render is applied only if its holder is still the current
 * one. Links from setPageLinks are painted into each patch and keep their last drawn bounds, which
 * getLinkAt and getLinkInfoAt hit-test.
 */
package app.pageview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import links.ActionPageLink;
import links.GotoPageLink;
import links.LaunchPageLink;
import links.NamedPageLink;
import links.PageLink;
import links.UriPageLink;
import links.WidgetPageLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;

import pdf.render.ArticleInfo;
import pdf.render.BitmapHolder;
import pdf.render.Displayable;

import config.AppConfig2;

import util.PageDatabase;

public abstract class PageView2 extends ViewGroup {
    
    private final Context context;
    /**
     * Parent area in pixels; setPage fits the page into it and addHq clips the patch to it.
     */
    private Point parentSize;
    /**
     * Page size in pixels after fitting, set by setPage; clearViews falls back to parentSize while
     * it is still null.
     */
    protected Point size;
    protected int page;
    /**
     * Page size in the units of the link boxes; link bounds are divided by it when they are mapped
     * onto size.
     */
    private PointF pageSize;
    /**
     * Owned by this view: setPageThumbnail recycles it when a new one arrives.
     */
    private Bitmap thumbnail;
    /**
     * Zoom factor set by the caller, with 1 meaning unzoomed; it scales link positions, decides
     * whether the patch also replaces the thumbnail, and decides whether onLayout keeps a patch of
     * a different size.
     */
    private float scale = 1.0F;

    protected float fitScale;

    private ProgressBar progressBar;
    
    /**
     * Volatile, so the background patch task sees the list that setPageLinks last assigned.
     */
    private volatile List<PageLink> pageLinks = new ArrayList<>();
    /**
     * Margins that center a patch smaller than the parent; the patch task computes them and
     * getLinkInfoAt subtracts them from its query.
     */
    public int offsetY = 0;
    private int offsetX;
    private boolean linksVisible = false;
    /**
     * Recorded at the first addHq call and kept from then on; addHq compares against a fresh local
     * size each time.
     */
    private Point viewSize = null;

    // SearchBoxes of current search result
    private RectF[] searchBoxes = null;
    
    /**
     * Defaults to 1 by 1 until setRealSizeOfPDF replaces it; only the overlay's scale computation
     * reads it.
     */
    private PointF realSize = new PointF(1, 1);
    
    private ImageView thumbnailView;
    private View overlayView;
    private ImageView patchView;
    
    /**
     * Size and rectangle of the patch currently shown, or null when none; null bounds make addHq
     * treat the area as changed and make onLayout skip the patch.
     */
    private Point patchSize;
    private Rect patchBounds;
    
    /**
     * patchCache is replaced on every complete redraw, and onPostExecute compares a task's cookie
     * against it by identity to drop stale results.
     */
    private BitmapHolder thumbnailCache;
    private BitmapHolder patchCache;
    private AsyncTask<Void, Void, Bitmap> thumbnailTask;
    private AsyncTask<PatchTask, Void, PatchTask> patchTask;
    /**
     * Read only for the count in the cancellation log message.
     */
    private static Queue<AsyncTask> taskQueue = new SynchronousQueue<>();

    /**
     * Set through setPatchParams and read by subclasses while rendering a patch.
     */
    protected boolean patchBoundsSet = false;
    protected PointF patchMin;
    protected PointF patchMax;

    public PageView2(Context context, Point size) {
        super(context);
        this.context = context;
        this.parentSize = size;
        setBackgroundColor(Color.TRANSPARENT);
        this.thumbnailCache = new BitmapHolder();
        this.patchCache = new BitmapHolder();
    }

    /**
     * Cancels both render tasks, resets page to 0 and blanks each image that has a view, clearing
     * its holder too; the views themselves stay attached for reuse.
     */
    private void clearViews() {
        if (this.thumbnailTask != null) {
            this.thumbnailTask.cancel(true);
            this.thumbnailTask = null;
        }
        if (this.patchTask != null) {
            this.patchTask.cancel(true);
            this.patchTask = null;
        }
        this.page = 0;
        if (this.size == null) {
            this.size = this.parentSize;
        }
        if (this.thumbnailView != null) {
            this.thumbnailView.setImageBitmap(null);
            this.thumbnailCache.setBitmap(null);
        }
        if (this.patchView != null) {
            this.patchView.setImageBitmap(null);
            this.patchCache.setBitmap(null);
        }
        this.patchSize = null;
        this.patchBounds = null;
    }

    /**
     * Renders the part of the view that lies inside the parent area. The view's rectangle in
     * parent coordinates is clipped to 0,0 to parentSize and shifted into view coordinates;
     * nothing happens when they don't overlap. Example: a view at left -200, top 0, right 800,
     * bottom 1400 in a 600 by 800 parent clips to 0,0,600,800 and shifts to 200,0,800,800.
     */
    public void addHq(boolean update) {
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        if (this.viewSize == null) {
            this.viewSize = new Point(viewArea.width(), viewArea.height());
        }
        Point viewSize = new Point(viewArea.width(), viewArea.height());
        Rect patchViewSize = new Rect(0, 0, this.parentSize.x, this.parentSize.y);
        if (patchViewSize.intersect(viewArea)) {
            patchViewSize.offset(-viewArea.left, -viewArea.top);

            // An unchanged area with update false needs no work; update true re-renders the same
            // area incrementally, and a changed area always re-renders from scratch.
            boolean areaUnchanged = (patchViewSize.equals(this.patchBounds) && viewSize.equals(this.patchSize));
            if (!areaUnchanged || update) {
                boolean completeRedraw = !areaUnchanged || !update;

                // Only one patch render is kept; the older one is cancelled before another starts.
                if (this.patchTask != null) {
                    this.patchTask.cancel(true);
                    this.patchTask = null;
                }

                // The new holder makes a finished task that still carries the old one fail the
                // identity check in onPostExecute.
                if (completeRedraw) {
                    this.patchCache.clear();
                    this.patchCache = new BitmapHolder();
                }

                if (this.patchView == null) {
                    this.patchView = new OpaqueImageView(this.context);
                    this.patchView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    addView(this.patchView);
                }

                this.patchTask = new AsyncTask<PatchTask, Void, PatchTask>() {
                    @SuppressLint("WrongThread")
                    @Override
                    protected PatchTask doInBackground(PatchTask... params) {
                        // usesSimpleRender is true exactly on a complete redraw; otherwise the
                        // subclass gets the cookie holding the current bitmap.
                        if (params[0].usesSimpleRender) {
                            params[0].bitmap = PageView2.this.renderPatch(params[0].size.x, params[0].size.y, params[0].bounds.left, params[0].bounds.top, params[0].bounds.width(), params[0].bounds.height());
                        } else {
                            params[0].bitmap = PageView2.this.renderPatchWithCookie(params[0].cookie, params[0].size.x, params[0].size.y, params[0].bounds.left, params[0].bounds.top, params[0].bounds.width(), params[0].bounds.height());
                        }

                        // Links are painted into the rendered bitmap itself, so they appear only
                        // on the patch, not on the thumbnail.
                        Bitmap bitmap = params[0].bitmap;
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(bitmap);

                        if (PageView2.this.linksVisible) {

                            for (PageLink link : PageView2.this.pageLinks) {
                                // Only link types whose bit is set in DRAWABLE_LINK_TYPES are
                                // drawn.
                                if ((link.getDisplayable().getType() & AppConfig2.DRAWABLE_LINK_TYPES) > 0) {
                                    Rect realRect = link.getDisplayable().getBounds();
                                    // Maps link bounds from page units to patch pixels: multiplied
                                    // by size over pageSize and by the zoom, then shifted by the
                                    // patch origin. Example: left 100 with pageSize.x 500, size.x
                                    // 1000 and scale 2 gives 400, and a patch left of 200 leaves
                                    // 200.
                                    float x0 = realRect.left * PageView2.this.size.x * scale / PageView2.this.pageSize.x - params[0].bounds.left,
                                            y0 = realRect.top * PageView2.this.size.y * scale / PageView2.this.pageSize.y - params[0].bounds.top,
                                            x1 = realRect.right * PageView2.this.size.x * scale / PageView2.this.pageSize.x - params[0].bounds.left,
                                            y1 = realRect.bottom * PageView2.this.size.y * scale / PageView2.this.pageSize.y - params[0].bounds.top;
                                    RectF point = new RectF(x0, y0, x1, y1);

                                    // The stored bounds are the patch coordinates that getLinkAt
                                    // and getLinkInfoAt test against; the casts truncate toward
                                    // zero.
                                    link.setBounds(new Rect((int) x0, (int) y0, (int) x1, (int) y1));

                                    link.draw(canvas, point);
                                }
                            }

                            // Example: a patch 600 pixels tall in an 800 pixel parent gives
                            // offsetY 100, while one at least as tall as the parent gives 0. These
                            // offsets change only while links are visible.
                            int offsetH = Math.abs(params[0].bounds.top - params[0].bounds.bottom);
                            int offsetW = Math.abs(params[0].bounds.left - params[0].bounds.right);
                            if (offsetH < parentSize.y)
                                offsetY = (parentSize.y - offsetH) / 2;
                            else offsetY = 0;
                            if (offsetW < parentSize.x)
                                offsetX = (parentSize.x - offsetW) / 2;
                            else offsetX = 0;
                        }

                        return params[0];
                    }

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override
                    protected void onCancelled(PatchTask result) {
                        super.onCancelled(result);
                        // The bitmap a cancelled render produced will never be shown, so it is
                        // recycled here.
                        if (result != null) {
                            if (result.bitmap != null)
                                result.bitmap.recycle();
                        }
                        String msg = "addHQ The task is cancelled and the Num of Task is " + PageView2.taskQueue.size();
                        Log.d("PageView", "" + msg);
                    }

                    @Override
                    protected void onPostExecute(PatchTask v) {
                        if (PageView2.this.overlayView != null)
                            PageView2.this.overlayView.bringToFront();
                        // When unzoomed, the patch bitmap passed through Bitmap.createBitmap also
                        // becomes the thumbnail; if that runs out of memory, the old thumbnail
                        // stays.
                        if (PageView2.this.scale == 1f && v.bitmap != null) {
                            try {
                                Bitmap compress_bm = Bitmap.createBitmap(v.bitmap);
                                PageView2.this.thumbnailView.setImageBitmap(compress_bm);
                                PageView2.this.thumbnailCache.setBitmap(compress_bm);
                            } catch (OutOfMemoryError error) {
                                Log.i("PageView", "onPostExecute: " + error.getMessage());
                                error.printStackTrace();
                            }
                        }
                        // Results from a task whose holder has been replaced are dropped; a
                        // matching result records the shown area, moves the bitmap into the holder
                        // and lays the patch view over that area.
                        if (PageView2.this.patchCache == v.cookie) {
                            PageView2.this.patchSize = v.size;
                            PageView2.this.patchBounds = v.bounds;
                            if (v.bitmap != null) {
                                PageView2.this.patchView.setImageBitmap(v.bitmap);
                                v.cookie.setBitmap(v.bitmap);
                                v.bitmap = null;
                            }
                            PageView2.this.patchView.layout(PageView2.this.patchBounds.left, PageView2.this.patchBounds.top, PageView2.this.patchBounds.right, PageView2.this.patchBounds.bottom);
                            PageView2.this.invalidate();
                        }
                    }
                };
                // Runs on the thread pool executor rather than AsyncTask's default serial one, so
                // patch renders do not wait behind other tasks.
                this.patchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PatchTask(viewSize, patchViewSize, this.patchCache, completeRedraw));
            }
        }
    }

    public int getPage() {
        return this.page;
    }

    public PointF getPageSize() {
        return this.pageSize;
    }

    public int getParentHeight() {
        return this.parentSize.y;
    }

    public Point getParentSize() {
        return this.parentSize;
    }

    public int getParentWidth() {
        return this.parentSize.x;
    }

    public ImageView getPatchView() {
        return this.patchView;
    }

    public Point getSize() {
        return this.size;
    }

    public ImageView getThumbnailView() {
        return this.thumbnailView;
    }

    /**
     * Called on the background thread with the view size as maxX and maxY and the patch rectangle
     * in view coordinates; the returned bitmap becomes the patch.
     */
    protected abstract Bitmap renderPatch(int maxX, int maxY, int patchX, int patchY, int patchWidth, int patchHeight);

    /**
     * Called instead of renderPatch for an incremental redraw of an unchanged area, with the
     * holder of the bitmap currently shown.
     */
    protected abstract Bitmap renderPatchWithCookie(BitmapHolder cookie, int maxX, int maxY, int patchX, int patchY, int patchWidth, int patchHeight);

    /**
     * Thumbnail and overlay always fill the view. A patch whose recorded size no longer fits is
     * dropped and stays empty until addHq runs again. Example: at scale 2, a patch for 1000 by
     * 1400 survives a 1003 by 1398 layout but not a 1010 by 1400 one.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        if (this.thumbnailView != null) {
            this.thumbnailView.layout(0, 0, w, h);
        }
        if (this.overlayView != null) {
            this.overlayView.layout(0, 0, w, h);
        }
        if (this.patchSize != null) {
            if (Math.abs(this.patchSize.x - w) <= 5 && Math.abs(this.patchSize.y - h) <= 5 || !(this.scale > 1)) { // within 5 px, or not zoomed in
                this.patchView.layout(this.patchBounds.left, this.patchBounds.top, this.patchBounds.right, this.patchBounds.bottom);
            } else {
                this.patchSize = null;
                this.patchBounds = null;
                if (this.patchView != null) {
                    this.patchView.setImageBitmap(null);
                    this.patchCache.setBitmap(null);
                }
            }
        }
    }

    /**
     * The fitted page size is used only when the parent leaves a dimension unspecified; EXACTLY
     * and AT_MOST both take the spec's size, so size must be set before an unspecified measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x, y;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                x = this.size.x;
                break;
            default:
                x = MeasureSpec.getSize(widthMeasureSpec);
        }
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                y = this.size.y;
                break;
            default:
                y = MeasureSpec.getSize(heightMeasureSpec);
        }


        setMeasuredDimension(x, y);
    }

    /**
     * After clearViews has run, recycles any bitmap the holders still reference and clears them.
     */
    public void releaseBitmaps() {
        clearViews();
        if (this.thumbnailCache.getBitmap() != null) {
            this.thumbnailCache.getBitmap().recycle();
            this.thumbnailCache.setBitmap(null);
        }
        if (this.patchCache.getBitmap() != null) {
            this.patchCache.getBitmap().recycle();
            this.patchCache.setBitmap(null);
        }
    }

    /**
     * Unlike releaseBitmaps, recycles nothing, and also detaches the progress bar.
     */
    public void releaseResources() {
        clearViews();
        if (this.progressBar != null) {
            removeView(this.progressBar);
            this.progressBar = null;
        }
    }

    /**
     * Keeps the patch view for reuse; the null bounds make the next addHq do a complete redraw.
     */
    public void removeHq() {
        if (this.patchTask != null) {
            this.patchTask.cancel(true);
            this.patchTask = null;
        }
        this.patchSize = null;
        this.patchBounds = null;
        if (this.patchView != null) {
            this.patchView.setImageBitmap(null);
            this.patchCache.setBitmap(null);
        }
    }

    /**
     * Returns the first type 2 link whose last drawn bounds intersect r, or null. Links not yet
     * drawn have null bounds and are skipped, and r is compared without the centering offsets.
     */
    public Displayable getLinkAt(Rect r) {
        Rect rect = null;
        Displayable infoBox = null;
        for (PageLink link : this.pageLinks) {
            infoBox = link.getDisplayable();
            rect = link.getBounds();
            if (((infoBox.getType() == 2) && (rect != null)) && r.intersect(rect)) {
                return link.getDisplayable();
            }
        }
        return null;
    }

    /**
     * The query is shifted left by offsetX and up by offsetY into patch coordinates. Two rects match when, on each
     * axis, their centers are no further apart than the sum of the half sizes, so touching edges
     * count. Example: widths 100 and 40 allow a center gap of up to 70. Halves use integer
     * division.
     */
    public ArticleInfo getLinkInfoAt(Rect rect) {
        int limit_left = rect.left - offsetX,
                limit_top = rect.top - offsetY,
                limit_right = rect.right - offsetX,
                limit_bottom = rect.bottom - offsetY,
                limit_width = limit_right - limit_left,
                limit_height = limit_bottom - limit_top,
                limit_center_x = (limit_left + limit_right) / 2,
                limit_center_y = (limit_top + limit_bottom) / 2;
        for (PageLink link : this.pageLinks) {
            Displayable infoBox = link.getDisplayable();
            Rect rect1 = link.getBounds();
            // Only type 1 boxes count; setPageLinks builds those from HeadlineBox items, which the
            // cast below relies on.
            if (infoBox.getType() == 1) {
                if (rect1 != null) {
                    int rect_left = rect1.left,
                            rect_top = rect1.top,
                            rect_right = rect1.right,
                            rect_bottom = rect1.bottom,
                            rect_width = rect1.width(),
                            rect_height = rect1.height(),
                            rect_center_x = (rect_left + rect_right) / 2,
                            rect_center_y = (rect_top + rect_bottom) / 2;
                    if (Math.abs(rect_center_x - limit_center_x) <= rect_width / 2 + limit_width / 2
                            && Math.abs(rect_center_y - limit_center_y) <= rect_height / 2 + limit_height / 2
                    )
                        return PageDatabase.getInstance()
                            .getArticle(((PageDatabase.HeadlineBox) link.getDisplayable()).getArticleId());
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole link list. Each type code maps to one link class and one box class, and
     * unlisted codes are skipped.
     */
    public void setPageLinks(List<Displayable> infoBoxList) {
        // The new list is filled locally and assigned once, so a patch task iterating the old list
        // never sees a partly built one.
        List<PageLink> pageLinks = new ArrayList<>();
        for (Displayable item : infoBoxList) {
            switch (item.getType()) {
                case 1: {
                    pageLinks.add(new GotoPageLink(context, (PageDatabase.HeadlineBox) item));
                    break;
                }
                case 2: {
                    pageLinks.add(new UriPageLink(context, (PageDatabase.LinkBox) item));
                    break;
                }
                case 4: {
                    pageLinks.add(new NamedPageLink(context, (PageDatabase.ContinuationBox) item));
                    break;
                }
                case 3: {
                    pageLinks.add(new LaunchPageLink(context, (PageDatabase.AdBox) item));
                    break;
                }
                case 8: {
                    pageLinks.add(new ActionPageLink(context, (PageDatabase.PhotoBox) item));
                    break;
                }
                case 32: {
                    pageLinks.add(new WidgetPageLink(context, (PageDatabase.ImageBox) item));
                    break;
                }
            }
        }
        this.pageLinks = pageLinks;
    }

    /**
     * The patch task divides link bounds by it, so it must be set before links are drawn.
     */
    public void setPageSize(PointF pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Takes ownership of bm; it is shown at the next setPage.
     */
    public void setPageThumbnail(Bitmap bm) {
        if (this.thumbnail != null)
            thumbnail.recycle();
        this.thumbnail = bm;
    }

    public void setParentSize(Point parentSize) {
        this.parentSize = parentSize;
    }

    public void setRealSizeOfPDF(PointF real) {
        realSize = real;
    }

    /**
     * Takes effect at the next patch render, onPostExecute or layout; nothing is redrawn here.
     */
    public void setScale(float s) {
        scale = s;
    }

    public void setSearchBoxes(RectF searchBoxes[]) {
        this.searchBoxes = searchBoxes;
        // The overlay is redrawn so it can pick up the new boxes.
        if (overlayView != null) overlayView.invalidate();
    }

    public void setSize(Point size) {
        this.size = size;
    }

    public void setPage(int page, PointF size) {
        // A pending thumbnail render for the previous page is cancelled first.
        if (this.thumbnailTask != null) {
            this.thumbnailTask.cancel(true);
            this.thumbnailTask = null;
        }
        this.page = page;
        if (this.thumbnailView == null) {
            this.thumbnailView = new OpaqueImageView(this.context);
            this.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(this.thumbnailView);
        }

        float pageHeightToFitParent = parentSize.y,
                pageWidthToFitParent = parentSize.x;

        // Calculate the scale factor to fit the width and height
        fitScale = Math.min(pageWidthToFitParent / size.x, pageHeightToFitParent / size.y);

        // Apply the scale to the page size
        this.size = new Point((int) (size.x * fitScale),
                (int) (size.y * fitScale));

        this.thumbnailView.setImageBitmap(null);
        this.thumbnailCache.setBitmap(null);
        // Shows the bitmap last given to setPageThumbnail, which may be null.
        this.thumbnailView.setImageBitmap(this.thumbnail);
        this.thumbnailCache.setBitmap(this.thumbnail);

        // Enables link drawing and offset updates in later patch renders.
        linksVisible = true;

        if (this.overlayView == null) {
            this.overlayView = new View(this.context) {
                @Override
                protected void onDraw(Canvas canvas) {

                    super.onDraw(canvas);
                    // Values are computed but nothing is drawn
                    float scale = Math.min(parentSize.x / realSize.x, parentSize.y / realSize.y);

                    int onDrawWidth = this.getWidth();
                    int renderedWidth = PageView2.this.size.x;
                    Paint searchBoxPaint = new Paint();
                    RectF[] boxes = searchBoxes;
                }
            };
            addView(this.overlayView);
        }
        removeView(this.progressBar);
        this.progressBar = null;
        // Makes onMeasure and onLayout pick up the new fitted size.
        requestLayout();
    }

    /**
     * MuPdfPageView passes patchMin and patchMax to drawPage only while patchBoundsSet is true.
     */
    public void setPatchParams(boolean patchBoundsSet, PointF patchMin, PointF patchMax) {
        this.patchBoundsSet = patchBoundsSet;
        this.patchMin = patchMin;
        this.patchMax = patchMax;
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
