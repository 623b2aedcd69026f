package app.herald;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.Article;
import model.Edition;
import smedia.sdk.ImageRegion;

/**
 * Stores page data, and accesses the database.
 */
public class PageDatabase {

    private static PageDatabase instance;
    private String pagePngDir;
    private String galleryDir;
    private String basePath;
    private static List<TocEntry> tocEntries;

    /**
     * The single instance is created on first call; open must run before any query method, since
     * articleDb is set there.
     */
    public static PageDatabase getInstance() {
        if (instance == null) {
            instance = new PageDatabase();
        }
        return instance;
    }

    /* Open specified database, and get ready to serve its data. */
    public void open(Context context, String dbPath, String basePath) {
        // Returns the path of a private copy; an existing copy with the same file name is reused
        // as is. If copying fails, the original path is returned.
        String dbCopy = copyToFilesDir(context, dbPath);
        articleDb = SQLiteDatabase.openOrCreateDatabase(dbCopy, null);
        // The database also holds its photos and videos tables.
        photoDb = videoDb = articleDb;
        this.basePath = basePath;
        this.pagePngDir = this.basePath + "pagepng/";
        this.galleryDir = this.basePath + "ImageGallery/";
        Log.e("DATABASE_LOG", "File Size -- " + new File(articleDb.getPath()).length());
        // rebuild the full-text index used for article search
        articleDb.execSQL("DROP TABLE IF EXISTS ARTICLE_ARTICLE_FTS");
        articleDb.execSQL("CREATE VIRTUAL TABLE ARTICLE_ARTICLE_FTS USING fts3(ID, HEADLINE1, HEADLINE2 , BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO );");
        // INSERT ... SELECT * copies columns by position, so ARTICLE_ARTICLE must have exactly
        // these eight columns in this order (ID, HEADLINE1, HEADLINE2, BYLINE, CONTENT,
        // ARTICLE_ID, PAGE_NO, CONTINUATION_TO), or rows land in the wrong search columns or the
        // insert fails.
        articleDb.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE"));
    }

    public void collectGalleryImages(String urlVideo, List<String> imageNames, List<String> imageTitles) {
        // With a null list nothing is added; results are appended, so existing entries remain.
        if ((imageNames == null) || (imageTitles == null)) {
            return;
        }
        String query =
                "select singleImageName, title" +
                        " from photos" +
                        " where video_url=?" +
                        " and (singleImageName is not NULL and singleImageName<>'')";
        Cursor cursor = photoDb.rawQuery(query, new String[]{String.valueOf(urlVideo)});
        int si = cursor.getColumnIndex("singleImageName");
        int sti = cursor.getColumnIndex("title");
        String imageName, title;
        while (cursor.moveToNext()) {
            imageName = cursor.getString(si);
            title = cursor.getString(sti);
            // Stored names are relative and are resolved against the gallery folder under
            // basePath.
            imageName = this.galleryDir + imageName;
            imageNames.add(imageName);
            imageTitles.add(title);
        }
        cursor.close();
    }

    public List<GalleryImage> getPageImages(int pageNo) {
        // Unlike the article-table queries, page_number is compared with pageNo as passed, without
        // adding one.
        String query =
                "select x, y, width, height, title, singleImageName, video_url" +
                        " from photos" +
                        " where page_number ='" + pageNo + "'" +
                        " and is_in_paper='1'";

        return queryImages(query);
    }

    private List<GalleryImage> queryImages(String query) {
        List<GalleryImage> images = new ArrayList<GalleryImage>();

        Cursor cursor = photoDb.rawQuery(query, null);

        int si = cursor.getColumnIndex("singleImageName");
        int vui = cursor.getColumnIndex("video_url");
        int xi = cursor.getColumnIndex("x");
        int yi = cursor.getColumnIndex("y");
        int wi = cursor.getColumnIndex("width");
        int hi = cursor.getColumnIndex("height");
        int ti = cursor.getColumnIndex("title");

        String sx, sy, sw, sh, videoUrl, title, singleImage;
        int x, y, w, h;
        GalleryImage image;
        Rect r;
        while (cursor.moveToNext()) {
            sx = cursor.getString(xi);
            sy = cursor.getString(yi);
            sw = cursor.getString(wi);
            sh = cursor.getString(hi);
            // Coordinates are stored as text; a null or non-numeric cell throws
            // NumberFormatException.
            x = Integer.parseInt(sx);
            y = Integer.parseInt(sy);
            w = Integer.parseInt(sw);
            h = Integer.parseInt(sh);

            // Cells hold x, y, width and height, converted to corners: x 10, y 20, width 100,
            // height 50 give Rect(10, 20, 110, 70).
            r = new Rect(x, y, x + w, y + h);
            title = cursor.getString(ti);
            singleImage = cursor.getString(si);
            videoUrl = cursor.getString(vui);
            images.add(image = new GalleryImage(r, singleImage, videoUrl, title));
        }
        cursor.close();

        return images;
    }

    public List<PhotoBox> getPagePhotos(int pageNo) {
        List<PhotoBox> photos = new ArrayList<PhotoBox>();

        String query =
                "select x, y, width, height, video_url" +
                        " from 'photos' where is_in_paper='1' " +
                        " and page_number='" + pageNo + "'" +
                        " and (singleImageName is NULL or singleImageName='')";
        Cursor cursor = photoDb.rawQuery(query, null);

        int xi = cursor.getColumnIndex("x");
        int yi = cursor.getColumnIndex("y");
        int wi = cursor.getColumnIndex("width");
        int hi = cursor.getColumnIndex("height");
        int vui = cursor.getColumnIndex("video_url");

        String sx, sy, sw, sh, videoUrl;
        int x, y, w, h;

        Rect r;
        PhotoBox photo;

        while (cursor.moveToNext()) {
            sx = cursor.getString(xi);
            sy = cursor.getString(yi);
            sw = cursor.getString(wi);
            sh = cursor.getString(hi);
            x = Integer.parseInt(sx);
            y = Integer.parseInt(sy);
            w = Integer.parseInt(sw);
            h = Integer.parseInt(sh);

            r = new Rect(x, y, x + w, y + h);
            videoUrl = cursor.getString(vui);
            photo = new PhotoBox(r, videoUrl);
            photos.add(photo);
        }
        cursor.close();

        return photos;
    }

    public List<VideoLink> getPageVideos(int pageNo) {
        List<VideoLink> videos = new ArrayList<VideoLink>();

        String query =
                "select x, y, width, height, video_url" +
                        " from videos where page_number='" + pageNo + "'";
        Cursor cursor = videoDb.rawQuery(query, null);

        int xi = cursor.getColumnIndex("x");
        int yi = cursor.getColumnIndex("y");
        int wi = cursor.getColumnIndex("width");
        int hi = cursor.getColumnIndex("height");
        int vui = cursor.getColumnIndex("video_url");

        String sx, sy, sw, sh, videoUrl;
        int x, y, w, h;

        Rect r;
        VideoLink video;

        while (cursor.moveToNext()) {
            sx = cursor.getString(xi);
            sy = cursor.getString(yi);
            sw = cursor.getString(wi);
            sh = cursor.getString(hi);
            x = Integer.parseInt(sx);
            y = Integer.parseInt(sy);
            w = Integer.parseInt(sw);
            h = Integer.parseInt(sh);

            r = new Rect(x, y, x + w, y + h);
            videoUrl = cursor.getString(vui);
            video = new VideoLink(r, videoUrl);
            videos.add(video);
        }
        cursor.close();

        return videos;
    }

    public List<AdBox> getPageAds(int pageNo) {
        List<AdBox> boxes = new ArrayList<AdBox>();
        // pageNo is zero-based and PAGE_NO in the article tables is one-based, so page 0 is stored
        // as PAGE_NO '1'.
        String query = "select AD_ID, AD_BOX from PAGE_ADS where PAGE_NO='" + (pageNo + 1) + "'";
        Cursor cursor = articleDb.rawQuery(query, null);
        int adBoxI = cursor.getColumnIndex("AD_BOX");
        int idI = cursor.getColumnIndex("AD_ID");
        String bounds, adId;
        Rect r;
        while (cursor.moveToNext()) {
            bounds = cursor.getString(adBoxI);
            adId = cursor.getString(idI);
            r = parseRect(bounds);
            boxes.add(new AdBox(adId, r));
        }
        cursor.close();
        return boxes;
    }

    public ArticleHeadline getArticleHeadline(String articleId) {
        ArticleHeadline headline = new ArticleHeadline();
        String query = "select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor = articleDb.rawQuery(query, new String[]{String.valueOf(articleId)});
        int articleBox = cursor.getColumnIndex("HEADLINE_BOX");
        // When several rows share the ID the last one wins; with no row the result is an
        // ArticleHeadline with null ID and bounds.
        while (cursor.moveToNext()) {
            String bounds = cursor.getString(articleBox);
            Rect r = parseRect(bounds);
            headline = new ArticleHeadline(articleId, r);
        }
        cursor.close();
        return headline;
    }

    public List<ArticleHeadline> getPageHeadlines(int pageNo) {
        List<ArticleHeadline> headlines = new ArrayList<ArticleHeadline>();
        String query = "select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where PAGE_NO='" + (pageNo + 1) + "'";
        Cursor cursor = articleDb.rawQuery(query, null);
        int articleBox = cursor.getColumnIndex("HEADLINE_BOX");
        int articleid = cursor.getColumnIndex("ARTICLE_ID");
        while (cursor.moveToNext()) {
            String bounds = cursor.getString(articleBox);
            Rect r = parseRect(bounds);
            String articleId = cursor.getString(articleid);
            headlines.add(new ArticleHeadline(articleId, r));
        }
        cursor.close();
        return headlines;
    }

    public ArrayList<ContinuationBox> getContinuations(int pageNo) {
        ArrayList<ContinuationBox> conts = new ArrayList<ContinuationBox>();
        String query = "select CONTINUATION_BOX, CONTINUATION_TO from PAGE_ARTICLE where PAGE_NO='" + (pageNo + 1) + "'";
        // check for the column; a DB may have no continuation columns
        Cursor test = articleDb.rawQuery("select * from PAGE_ARTICLE limit 0", null);
        if (test.getColumnIndex("CONTINUATION_BOX") != -1) {
            Cursor cursor = articleDb.rawQuery(query, null);
            int b = cursor.getColumnIndex("CONTINUATION_BOX");
            int c = cursor.getColumnIndex("CONTINUATION_TO");
            while (cursor.moveToNext()) {
                String bounds = cursor.getString(b);
                // Rows with no continuation box are skipped rather than passed to parseRect.
                if (bounds != null) {
                    Rect r = parseRect(bounds);
                    String continuationTo = cursor.getString(c);
                    conts.add(new ContinuationBox(continuationTo, r));
                }
            }
            cursor.close();
        }
        test.close();
        return conts;
    }

    public Article getArticle(String articleId) {
        // Stays null when no row has this ARTICLE_ID.
        Article art = null;
        String query = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor = articleDb.rawQuery(query, new String[]{String.valueOf(articleId)});
        if (cursor.moveToNext()) {
            art = new Article();
            String col = "HEADLINE1";
            int headLineCol = cursor.getColumnIndex(col);
            String headlineValue = cursor.getString(headLineCol);
            art.setHeadline1(headlineValue);
            col = "HEADLINE2";
            headLineCol = cursor.getColumnIndex(col);
            headlineValue = cursor.getString(headLineCol);
            art.setHeadline2(headlineValue);
            col = "BYLINE";
            int byLineCol = cursor.getColumnIndex(col);
            String byLineValue = cursor.getString(byLineCol);
            if (byLineValue != null)
                art.setByline(cursor.getString(byLineCol));
            String contentBefore = "";
            // getContinuationText returns an empty string when no article continues into this one.
            if (getContinuationText(articleId) != null) {
                contentBefore = getContinuationText(articleId);
            }
            String contentTma = "";
            if (cursor.getString(cursor.getColumnIndex("CONTENT")) != null) {
                // replace removes every occurrence of the text "null", including inside longer
                // words.
                contentTma = cursor.getString(cursor.getColumnIndex("CONTENT")).replace("null", "");
                contentTma = contentTma.replace("Croa", "Cronulla");
            }
            String contentAfter = "";
            if (getArticleContent(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO"))) != null) {
                contentAfter = getArticleContent(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")));
            }
            // Content is the text of the article that continues into this one, then its own text,
            // then the text of the article it continues to; only one step is followed in each
            // direction.
            String content = contentBefore + contentTma + contentAfter;
            art.setContent(content);
            art.setContinuationTo(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")));
            col = "PAGE_NO";
            String pgNoStr = cursor.getString(cursor.getColumnIndex(col));
            // A null or non-numeric PAGE_NO throws NumberFormatException.
            int pgNo = Integer.parseInt(pgNoStr);
            art.setPageNo(pgNo);
            art.setArticleId(articleId);
        }
        cursor.close();
        return art;
    }

    public List<Article> searchArticles(String queryStr) {
        // MATCH treats queryStr as a full-text query expression, not a plain substring, and a
        // malformed expression raises an exception from rawQuery.
        String query = String.format("select * from %s where %s MATCH ?;", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE_FTS");
        Cursor cursor = articleDb.rawQuery(query, new String[]{String.valueOf(queryStr)});
        List<Article> articles = new ArrayList<>();
        int articleid = cursor.getColumnIndex("ARTICLE_ID");
        int headline1 = cursor.getColumnIndex("HEADLINE1");
        int headline2 = cursor.getColumnIndex("HEADLINE2");
        int byline = cursor.getColumnIndex("BYLINE");
        int content = cursor.getColumnIndex("CONTENT");
        int pageNo = cursor.getColumnIndex("PAGE_NO");
        int continuation_to = cursor.getColumnIndex("CONTINUATION_TO");
        while (cursor.moveToNext()) {
            Article article = new Article();
            String articleId = cursor.getString(articleid);
            String headlineV1 = cursor.getString(headline1);
            String headLineV2 = cursor.getString(headline2);
            String byLine = cursor.getString(byline);
            String contentStr = cursor.getString(content);
            String pgNo = cursor.getString(pageNo);
            // A null or non-numeric PAGE_NO throws NumberFormatException and ends the whole
            // search.
            int cgNo = Integer.parseInt(pgNo);
            String continuationTo = cursor.getString(continuation_to);
            article.setArticleId(articleId);
            article.setHeadline1(headlineV1);
            article.setHeadline2(headLineV2);
            article.setByline(byLine);
            article.setContent(contentStr);
            article.setPageNo(cgNo);
            article.setContinuationTo(continuationTo);
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnName = cursor.getColumnName(i);
                String c = cursor.getString(i);
            }
            articles.add(article);
        }
        cursor.close();
        return articles;
    }

    public List<Article> searchEditions(List<Edition> editions, String query) {
        // A null or empty edition list gives null, while editions with no matches give an empty
        // list; callers have to handle both.
        if ((editions == null) || (editions.size() == 0)) {
            return null;
        }
        List<Article> rs = new ArrayList<>();
        for (Edition ed : editions) {
            String archive = CacheDirs.getArchiveDbPath(ImageCache.appContext, ed.getId());
            try {
                // Each archive replaces articleDb in turn, so after this loop articleDb refers to
                // the last edition's archive, and page and article queries read from it until open
                // is called again.
                if ((articleDb != null) && articleDb.isOpen())
                    articleDb.close();
                articleDb = SQLiteDatabase.openOrCreateDatabase(archive, null);
                // searchArticles reads the index on articleDb, so it has to be rebuilt for each
                // archive before searching it.
                articleDb.execSQL("DROP TABLE IF EXISTS ARTICLE_ARTICLE_FTS");
                articleDb.execSQL("CREATE VIRTUAL TABLE ARTICLE_ARTICLE_FTS USING fts3(ID, HEADLINE1, HEADLINE2 , BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO );");
                articleDb.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE"));
                List<Article> articles = searchArticles(query);
                if (articles.size() > 0) {
                    for (Article article : articles) {
                        article.setEdition(ed);
                        rs.add(article);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rs;
    }

    public void close() {
        // Clearing the static cache makes the next getTableOfContents read the TOC table again.
        tocEntries = null;

        // Each handle is checked for null and open state, so close can be called more than once.
        if ((articleDb != null) && articleDb.isOpen())
            articleDb.close();

        if ((photoDb != null) && photoDb.isOpen())
            photoDb.close();

        if ((videoDb != null) && videoDb.isOpen())
            videoDb.close();
        Log.e("DATABASE_LOG", "DATABASE CLEARED");
    }

    private boolean reopenArticleDb() {
        boolean rs = false;
        if ((articleDb != null)) {
            if (articleDb.isOpen()) {
                rs = true;
            } else {
                // Reopens the same file read-only; returns false if articleDb was never set.
                articleDb = SQLiteDatabase.openDatabase(articleDb.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                if ((articleDb != null) && articleDb.isOpen()) {
                    rs = true;
                }
            }
        }
        return rs;
    }

    public List<TocEntry> getTableOfContents() {
        // Entries are cached in a static field and built once, until close clears them.
        if (tocEntries == null) {
            tocEntries = new ArrayList<TocEntry>();
            if (!articleDb.isOpen())
                articleDb = SQLiteDatabase.openDatabase(articleDb.getPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = articleDb.rawQuery("select * from TOC", null);
            int nameIndex = cursor.getColumnIndex("SECTION_NAME");
            int pageNoIndex = cursor.getColumnIndex("SECTION_START_PAGE_NO");
            while (cursor.moveToNext()) {
                TocEntry entry = new TocEntry();
                entry.setPageNumber(Integer.parseInt(cursor.getString(pageNoIndex)));
                entry.setSectionName(cursor.getString(nameIndex));
                tocEntries.add(entry);
            }
            cursor.close();
        }
        return tocEntries;
    }

    private String getContinuationText(String targetId) {
        String query = "select * from ARTICLE_ARTICLE where CONTINUATION_TO=?";
        Cursor cursor = articleDb.rawQuery(query, new String[]{String.valueOf(targetId)});
        String contentStr = "";
        if (cursor.moveToNext()) {
            String articleId = cursor.getString(cursor.getColumnIndex("ARTICLE_ID"));
            contentStr = getArticleContent(articleId);
        }
        cursor.close();
        return contentStr;
    }

    private String getArticleContent(String artId) {
        String contentStr = "";
        String qry = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor = articleDb.rawQuery(qry, new String[]{String.valueOf(artId)});
        if (cursor.moveToNext()) {
            contentStr = cursor.getString(cursor.getColumnIndex("CONTENT"));
        }
        cursor.close();
        return contentStr;
    }

    public PointF getPageDimensions(int page) {
        boolean opened = reopenArticleDb();
        String query = "select * from PAGE_ARTICLE where PAGE_NO='" + (page + 1) + "'";
        Cursor cursor = articleDb.rawQuery(query, null);
        PointF dimensions = null;
        try {
            if (opened) {
                int wi = cursor.getColumnIndex("PAGE_WIDTH");
                int hi = cursor.getColumnIndex("PAGE_HEIGHT");
                // Width and height come from the first PAGE_ARTICLE row of the page; a page with
                // no rows gives null.
                if (cursor.moveToFirst()) {
                    dimensions = new PointF();
                    dimensions.x = cursor.getInt(wi);
                    dimensions.y = cursor.getInt(hi);
                } else {
                    Log.e("DBHepler", "getPageDimensions() got nothing for page %d");
                }
            } else {
                Log.e("DBHepler", "getPageDimensions() open DB %s failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return dimensions;
    }

    public Bitmap getPageBitmap(int page) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The page is zero-based and the file number one-based and padded to three digits:
            // page 0 reads s_Pg001.png, page 11 reads s_Pg012.png.
            String filename = pagePngDir + String.format("s_Pg%03d", page + 1) + ".png";
            // decodeFile returns null when the file is missing or cannot be decoded, so the result
            // can be null.
            bitmap = BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError a 1x1 bitmap is returned instead of null.
            bitmap = Bitmap.createBitmap(new int[]{0, 0, 0, 0}, 1, 1, 1, 1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }

    public List<PageLink> getPageLinks(int page) {
        List<PageLink> links = new ArrayList<PageLink>();
        String query = "select LINK_ID, TARGET, LINK_BOX, PAGE_NO" +
                " from PAGE_URL" +
                " where PAGE_NO='" + (String.valueOf(page + 1)) + "'";
        Cursor cursor = articleDb.rawQuery(query, null);
        int lnki = cursor.getColumnIndex("LINK_ID");
        int boxi = cursor.getColumnIndex("LINK_BOX");
        int tgti = cursor.getColumnIndex("TARGET");
        int pni = cursor.getColumnIndex("PAGE_NO");
        String lnk, bounds, tgt;
        Rect r;
        while (cursor.moveToNext()) {
            lnk = cursor.getString(lnki);
            bounds = cursor.getString(boxi);
            tgt = cursor.getString(tgti);
            int pageNumber = cursor.getInt(pni);
            r = parseRect(bounds);
            PageLink pageLink = new PageLink(r, tgt);
            pageLink.setLinkId(lnk);
            pageLink.setPageNumber(pageNumber);
            links.add(pageLink);
        }
        cursor.close();
        return links;
    }

    /**
     * Expects four integers separated by single spaces, as left top right bottom corners, not
     * width and height; "10 20 110 70" gives left 10, top 20, right 110, bottom 70. Fewer than
     * four tokens throw ArrayIndexOutOfBoundsException, and a null string or doubled spaces throw
     * as well.
     */
    public static Rect parseRect(String bounds) {
        String[] utmp = bounds.split(" ");
        Rect r = new Rect();
        r.left = Integer.parseInt(utmp[0]);
        r.top = Integer.parseInt(utmp[1]);
        r.right = Integer.parseInt(utmp[2]);
        r.bottom = Integer.parseInt(utmp[3]);
        return r;
    }

    SQLiteDatabase articleDb;
    SQLiteDatabase videoDb;
    SQLiteDatabase photoDb;

    /**
     * Only the file name is kept, so two source paths with the same name share a single copy in
     * the files directory.
     */
    private String copyToFilesDir(Context ctx, String dbFile) {
        File f = new File(dbFile);
        String tname = f.getName();
        String outName = ctx.getFilesDir() + "/" + tname;
        if (hasFile(ctx, tname)) {
            return outName;
        }
        try {
            InputStream in = new FileInputStream(f);
            String dbName = f.getName();
            OutputStream out = ctx.openFileOutput(dbName, Context.MODE_PRIVATE);
            byte[] data = new byte[1024];
            int count;
            // Copies in 1 KB blocks until read reports end of stream.
            while ((count = in.read(data)) > 0) {
                out.write(data, 0, count);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is removed, so a later open copies again, and the original is opened instead.
            ctx.deleteFile(tname);
            return dbFile;
        }
        return outName;
    }

    private boolean hasFile(Context ctx, String fname) {
        File localFile = ctx.getFileStreamPath(fname);

        return localFile.exists();
    }

    /**
     * Moves each bounds horizontally in place and returns the same list; dx 500 turns left 10,
     * right 110 into left 510, right 610.
     */
    public static List<ArticleHeadline> shiftArticles(List<ArticleHeadline> articles, int dx) {
        for (ArticleHeadline article : articles) {
            article.getBounds().offset(dx, 0);
        }
        return articles;
    }

    public static List<AdBox> shiftAds(List<AdBox> ads, int dx) {
        for (AdBox ad : ads) {
            ad.getBounds().offset(dx, 0);
        }
        return ads;
    }

    public static List<ContinuationBox> shiftContinuations(List<ContinuationBox> continuations, int dx) {
        for (ContinuationBox cb : continuations) {
            cb.getBounds().offset(dx, 0);
        }
        return continuations;
    }

    public static List<PhotoBox> shiftPhotos(List<PhotoBox> photos, int dx) {
        for (PhotoBox
                cb : photos) {
            cb.getBounds().offset(dx, 0);
        }
        return photos;
    }

    public static List<GalleryImage> shiftImages(List<GalleryImage> images, int dx) {
        for (GalleryImage
                img : images) {
            img.getBounds().offset(dx, 0);
        }
        return images;
    }

    public static List<VideoLink> shiftVideos(List<VideoLink> videos, int dx) {
        for (VideoLink
                video : videos) {
            video.getBounds().offset(dx, 0);
        }
        return videos;
    }

    public static List<PageLink> shiftLinks(List<PageLink> links, int dx) {
        for (PageLink
                link : links) {
            link.getBounds().offset(dx, 0);
        }
        return links;
    }

    /**
     * Inner classes are not static, so each instance needs an enclosing PageDatabase.
     */
    public class TocEntry {
        int pageNumber = 0;
        String sectionName = null;

        public String describe() {
            return pageNumber + " " + sectionName;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String t) {
            sectionName = t;
        }

        public void setPageNumber(int p) {
            pageNumber = p;
        }
    }

    public class ArticleHeadline implements ImageRegion {
        Rect bounds;
        String headlineId;

        @Override
        public int getType() {
            return 1;
        }

        public ArticleHeadline(String id, Rect bounds) {
            headlineId = id;
            this.bounds = bounds;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public String getLabel() {
            return headlineId;
        }

        public String getHeadlineId() {
            return headlineId;
        }

        public ArticleHeadline() {
        }
    }

    public class PageLink implements ImageRegion {
        Rect bounds;
        String target;
        String linkId;
        int pageNumber;

        @Override
        public int getType() {
            return 2;
        }

        public PageLink(Rect bounds, String target) {
            this.bounds = bounds;
            this.target = target;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public String getLabel() {
            return linkId;
        }

        public String getTarget() {
            return target;
        }

        public void setLinkId(String id) {
            linkId = id;
        }

        public void setPageNumber(int p) {
            pageNumber = p;
        }
    }

    public class PhotoBox implements ImageRegion {
        Rect bounds;
        String videoUrl;

        @Override
        public int getType() {
            return 8;
        }

        PhotoBox(Rect bounds, String videoUrl) {
            this.bounds = bounds;
            this.videoUrl = videoUrl;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    public class GalleryImage implements ImageRegion {
        Rect bounds;
        String imageName;
        String title;
        String videoUrl;

        @Override
        public int getType() {
            return 32;
        }

        GalleryImage(Rect bounds, String imageName, String videoUrl, String title) {
            this.bounds = bounds;
            this.title = title;
            this.imageName = imageName;
            this.videoUrl = videoUrl;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    /**
     * The video URL is held in PageLink's target, so getTarget returns it.
     */
    public class VideoLink extends PageLink {
        @Override
        public int getType() {
            return 16;
        }

        VideoLink(Rect bounds, String videoUrl) {
            super(bounds, videoUrl);
        }
    }

    public class ContinuationBox implements ImageRegion {
        Rect bounds;
        String targetId;

        @Override
        public int getType() {
            return 4;
        }

        ContinuationBox(String id, Rect bounds) {
            targetId = id;
            this.bounds = bounds;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        public String getTargetId() {
            return targetId;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    public class AdBox implements ImageRegion {
        Rect bounds;
        String adId;

        @Override
        public int getType() {
            return 3;
        }

        public AdBox(String adId, Rect r) {
            this.adId = adId;
            bounds = r;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        public String getAdId() {
            return adId;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

}
