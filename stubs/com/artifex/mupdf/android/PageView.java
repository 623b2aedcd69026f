/*
 * Stand-in for the MuPDF viewer's page view (com.artifex.mupdf.android.PageView, not served): draws a
 * page image with its tap regions and finds the region or article under a rect.
 */
package com.artifex.mupdf.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.herald.PageDatabase;
import model.Article;
import smedia.sdk.ImageRegion;

/**
 * Draws the page bitmap scaled to fit the view, using the smaller of the width and height ratios,
 * and outlines each region's bounds at that scale. getArticleIdByRect divides a view rect by that
 * scale before testing type-1 regions, then looks the label up in PageDatabase.
 * getPageSegmentByRect takes a rect already in page units.
 */
public class PageView extends View {
    protected PointF pageSize = new PointF(1, 1);
    protected Bitmap pageImage;
    protected List<ImageRegion> regions = new ArrayList<>();
    protected int page;
    private final Paint boxPaint = new Paint();

    public PageView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.argb(120, 30, 90, 200));
        setBackgroundColor(Color.WHITE);
    }

    public void setPageSize(PointF size) {
        if (size != null) pageSize = size;
    }

    public void setPageLinks(List<ImageRegion> links) {
        regions = links == null ? new ArrayList<>() : links;
        invalidate();
    }

    public void setPageThumbnail(Bitmap bitmap) {
        pageImage = bitmap;
        invalidate();
    }

    public void setPage(int page, PointF size) {
        this.page = page;
        setPageSize(size);
        invalidate();
    }

    public int getPage() {
        return page;
    }

    public List<ImageRegion> getPageLinks() {
        return regions;
    }

    /** View pixels per page unit: the page fits the view. */
    protected float scale() {
        if (getWidth() <= 0 || getHeight() <= 0 || pageSize.x <= 0 || pageSize.y <= 0) return 1f;
        return Math.min(getWidth() / pageSize.x, getHeight() / pageSize.y);
    }

    private Rect toPage(Rect screen) {
        float s = scale();
        return new Rect((int) (screen.left / s), (int) (screen.top / s), (int) (screen.right / s), (int) (screen.bottom / s));
    }

    /** The article whose headline box (type 1) meets the rect, or null. */
    public Article getArticleIdByRect(Rect rect) {
        Rect onPage = toPage(rect);
        for (ImageRegion region : regions) {
            if (region.getType() == 1 && region.getBounds() != null && Rect.intersects(region.getBounds(), onPage)) {
                return PageDatabase.getInstance().getArticle(region.getLabel());
            }
        }
        return null;
    }

    /** The region that meets the rect (in page units), or null. */
    public ImageRegion getPageSegmentByRect(Rect rect) {
        for (ImageRegion region : regions) {
            if (region.getBounds() != null && Rect.intersects(region.getBounds(), rect)) return region;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = scale();
        if (pageImage != null && !pageImage.isRecycled()) {
            canvas.drawBitmap(pageImage, null, new RectF(0, 0, pageSize.x * s, pageSize.y * s), null);
        }
        for (ImageRegion region : regions) {
            Rect b = region.getBounds();
            if (b != null) canvas.drawRect(b.left * s, b.top * s, b.right * s, b.bottom * s, boxPaint);
        }
    }
}
