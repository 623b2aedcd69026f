/*
 * Reads one issue's SQLite database and turns its rows into page bitmaps, page sizes, articles and
 * lists of on-page regions as Displayable boxes. A single shared instance from getInstance() holds
 * the handle; open() must run before any query, and it closes an earlier handle, points the photo
 * and video handles at the same database and rebuilds a full-text table for searching. Queries on
 * PAGE_ARTICLE, PAGE_ADS and PAGE_URL and the page image file name add one to the given page
 * number, while photo, image and video queries use it unchanged. The static offset helpers shift
 * returned boxes sideways in place.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import model.Issue;
import pdf.render.ArticleInfo;
import pdf.render.Displayable;
import app.herald.CacheDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PageDatabase {
	private String dataDir, pageImageDir;
    SQLiteDatabase database;
    SQLiteDatabase photoDatabase;
    SQLiteDatabase videoDatabase;
    private static PageDatabase instance;
    
    public void open(Context context, String dbfile, String datadir, String galleryImageDir, int dayOfTheWeek) {
    	// on 64-bit devices the database is opened from a copy in the app's files directory
    	boolean is64Bit = System.getProperty("os.arch").equals("aarch64");
    	// Reopening replaces the current handle, so queries afterwards see only the new file.
    	if (database != null && database.isOpen()) {
    		database.close();
    	}
    	if (is64Bit) {
    		try {
				// copyToFilesDir reuses an existing copy with the same file name, so a changed
				// source file with an unchanged name is not copied again.
				database = SQLiteDatabase.openOrCreateDatabase(copyToFilesDir(context, dbfile), null);
			} catch (IOException e) {
				// A failed copy is printed and the database is opened from its original path instead.
				e.printStackTrace();
				database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			}
	    } else {
	    	database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
	    }
    	// The issue's database also holds its photos and videos tables.
    	photoDatabase = videoDatabase = database;
        dataDir = datadir;
        // dataDir must end with a separator, since subfolder names are appended directly.
        pageImageDir = dataDir + "pagepng/";
        String folderImageGallery = datadir + "ImageGallery/";
        String photoDatabaseImageGalleryCategory = datadir + "advert/";
        
    	// The full-text table is rebuilt on every open: dropped, recreated with fts3 and filled
    	// with every ARTICLE_ARTICLE row. SELECT * requires ARTICLE_ARTICLE to have exactly these
    	// eight columns in this order.
    	database.execSQL("DROP TABLE IF EXISTS ARTICLE_ARTICLE_FTS");
    	database.execSQL("CREATE VIRTUAL TABLE ARTICLE_ARTICLE_FTS USING fts3(ID, HEADLINE1, HEADLINE2 , BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO );");
    	database.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE"));
    }
    
    public List<ArticleInfo> searchArticles(String searchQuery) {
    	
    	// In FTS3, matching against the table name searches all columns at once.
    	String selectQueryForArticleArticle = String.format("select * from %s where %s MATCH ?;", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE_FTS");
    	
        Cursor cursor = database.rawQuery(selectQueryForArticleArticle, new String[] { String.valueOf(searchQuery) });
        
        // looping through all rows and adding to list
        List<ArticleInfo> articles =  new ArrayList<ArticleInfo>();
        
        int IDIndex = cursor.getColumnIndex("ARTICLE_ID");
        int HeadIndex = cursor.getColumnIndex("HEADLINE1");
        int Head2Index = cursor.getColumnIndex("HEADLINE2");
        int NIndex = cursor.getColumnIndex("BYLINE");
        int CIndex = cursor.getColumnIndex("CONTENT");
        int PIndex = cursor.getColumnIndex("PAGE_NO");
        int CIndex2 = cursor.getColumnIndex("CONTINUATION_TO");

        while (cursor.moveToNext()) {
            // Columns land in differently named fields: ARTICLE_ID in thumbnailUrl, HEADLINE1 in
            // id, HEADLINE2 in url, BYLINE in description, CONTENT in title, PAGE_NO in count and
            // CONTINUATION_TO in source. getArticle uses the same mapping.
            ArticleInfo article = new ArticleInfo(); 
            article.setThumbnailUrl(cursor.getString(IDIndex));
            article.setId(cursor.getString(HeadIndex));
            article.setUrl(cursor.getString(Head2Index));
            article.setDescription(cursor.getString(NIndex));
        	article.setTitle(cursor.getString(CIndex));
        	// A null or non-numeric PAGE_NO throws NumberFormatException.
        	article.setCount(Integer.parseInt(cursor.getString(PIndex)));
            article.setSource(cursor.getString(CIndex2));
            
            for (int i = 0; i < cursor.getColumnCount(); i++) {
            	String columnInfo = cursor.getColumnName(i)+" : "+cursor.getString(i);
            }
            articles.add(article);
            
        }
        
        
        cursor.close();
        return articles;
	}
    public List<ArticleInfo> searchIssues(Context context,List<Issue> issues,String searchQuery){
    	// Returns null for a null or empty list, but an empty list when no archive matches.
    	if(issues==null || issues.size()==0){
    		return null;
    	}
    	List<ArticleInfo> searchresults =  new ArrayList<ArticleInfo>();
    	// searchArticles reads the database field, so each archive is swapped in for the duration
    	// of its search and the issue database is put back afterwards.
    	SQLiteDatabase previousDatabase = database;
    	
    	
    	for(Issue issue:issues){
    		String dbFilePath=CacheDirs.getArchiveDbPath(context, issue.getFileKey());
    		SQLiteDatabase archive_db = null;
    		try{
    			archive_db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
    			database=archive_db;
    	
    			// This writes a full-text table into each archive file as well.
    			database.execSQL("DROP TABLE IF EXISTS ARTICLE_ARTICLE_FTS");
    			database.execSQL("CREATE VIRTUAL TABLE ARTICLE_ARTICLE_FTS USING fts3(ID, HEADLINE1, HEADLINE2 , BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO );");
    			database.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE"));
    	    
    			List<ArticleInfo> result=searchArticles(searchQuery);
    			if(result.size()>0){
    				for(ArticleInfo info:result){
    					info.setCategory(issue);
    					searchresults.add(info);
    				}
    			}
    			archive_db.close();
    		}catch(Exception e){
    			// an archive that cannot be searched is skipped
    			e.printStackTrace();
    			if (archive_db != null && archive_db.isOpen()) {
    				archive_db.close();
    			}
    		}
    	}
    	database = previousDatabase;
    	
		return searchresults;
    	
    }
    /**
     * Returns false only when open() never ran; a closed handle is reopened from its stored path.
     */
    private boolean ensureOpen() {
    	if (database == null)
    		return false;
    	if (!database.isOpen()) {
    		database = SQLiteDatabase.openOrCreateDatabase(database.getPath(), null);
    		if (database == null || !database.isOpen())
    			return false;
    	}
    	return true;
    }
    
    /**
     * Coordinates are stored as text and parsed to ints; e.g. x=10, y=20, width=100, height=50
     * gives Rect(10, 20, 110, 70).
     */
    private List<ImageBox> queryImages(String query) {
    	List<ImageBox> imageBoxes = new ArrayList<ImageBox>();
    	Cursor cursor = photoDatabase.rawQuery(query, null);
    	int singleImageNameIndex = cursor.getColumnIndex("singleImageName");
    	int videoIndex = cursor.getColumnIndex("video_url");
        int xIndex = cursor.getColumnIndex("x");
        int yIndex = cursor.getColumnIndex("y");
        int widthIndex = cursor.getColumnIndex("width");
        int heightIndex = cursor.getColumnIndex("height");
    	int titleIndex = cursor.getColumnIndex("title");
        
        while (cursor.moveToNext()) {
        	int x = Integer.parseInt(cursor.getString(xIndex));
        	int y = Integer.parseInt(cursor.getString(yIndex));
        	int width = Integer.parseInt(cursor.getString(widthIndex));
        	int height = Integer.parseInt(cursor.getString(heightIndex));
        	Rect bounds = new Rect(x, y, x + width, y + height);
        	String title = cursor.getString(titleIndex);
            String image = cursor.getString(singleImageNameIndex);
            String video =  cursor.getString(videoIndex);

            imageBoxes.add(new ImageBox(bounds, image, video,title));
    	}
    	
    	cursor.close();
    	return imageBoxes;
    }
    
    private String copyToFilesDir(Context context, String filename) throws IOException {
		File newFile = new File(filename);
		String shortName = newFile.getName();
		// This path matches where openFileOutput writes, so the returned path opens the copy.
		String dest = context.getFilesDir() + "/" + shortName;
		
		if (existsInFilesDir(context, shortName))
			return dest;
		
		InputStream in = new FileInputStream(newFile);
		// A failed copy deletes the partial file, because existsInFilesDir would otherwise make
		// later opens reuse a truncated database.
		boolean copied = false;
		try {
			OutputStream out = context.openFileOutput(shortName, Context.MODE_PRIVATE);
			try {
				int read;
				byte[] buffer = new byte[1024];
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
			copied = true;
		} finally {
			in.close();
			if (!copied) {
				context.deleteFile(shortName);
			}
		}
		
		return dest;
	}
    
    public static PageDatabase getInstance() {
    	// Created lazily on first call; every caller shares this one instance and its open handle.
    	if (instance == null) {
    		instance = new PageDatabase();
    	}
    	return instance;
    }
    
    public void close() {
    	// The photo and video handles are the same object, so they close too.
    	database.close();
    }
    
    public boolean existsInFilesDir(Context context, String filename) {
    	return context.getFileStreamPath(filename).exists();
    }
    
    /**
     * Expects four space-separated ints "left top right bottom", e.g. "10 20 110 70"; fewer pieces
     * throw ArrayIndexOutOfBoundsException.
     */
    public static Rect parseRect(String points) {
    	String[] pieces = points.split(" ");
    	Rect rect = new Rect();
        rect.left = Integer.valueOf(pieces[0]);
        rect.top = Integer.valueOf(pieces[1]);
        rect.right = Integer.valueOf(pieces[2]);
        rect.bottom = Integer.valueOf(pieces[3]);
        return rect;
    }
    
    public Bitmap getPageBitmap(int page) {
    	Bitmap image;
        try {
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Page 0 maps to "s_Pg001.png"; BitmapFactory returns null when the file cannot be
            // decoded.
            String path = pageImageDir + String.format("s_Pg%03d", page+1) + ".png";
            image = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError ex) {
        	ex.printStackTrace();
        	// On OutOfMemoryError a 1x1 transparent ALPHA_8 bitmap is returned in place of the
        	// page.
        	int[] colors = new int[] {0, 0, 0, 0};
        	image = Bitmap.createBitmap(colors, 1, 1, 1, 1, Bitmap.Config.ALPHA_8);
        }
        return image;
    }
    
    public HeadlineBox getHeadlineBox(String key){
    	// With no matching row this empty box, whose id and bounds are null, is returned; with
    	// several rows the last one wins.
    	HeadlineBox headlinebox=new HeadlineBox();
    	String selectQuery = "select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where ARTICLE_ID=?";
    	Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(key) });
        
        int rectIndex = cursor.getColumnIndex("HEADLINE_BOX");
        
        
        while (cursor.moveToNext()) {
        	Rect bounds = parseRect(cursor.getString(rectIndex)); 
            headlinebox=new HeadlineBox(key, bounds);
        }
        cursor.close();

    	
    	return headlinebox;
    }
    
    public List<HeadlineBox> getPageHeadlines(int page) {
    	ArrayList<HeadlineBox> headlines = new ArrayList<HeadlineBox>();
    	// PAGE_NO is compared as the text of page+1, e.g. page 0 queries '1'.
    	String selectQuery = "select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where PAGE_NO=" + "'" + String.valueOf(page+1) + "'";
    	Cursor cursor = database.rawQuery(selectQuery, null);
        
        int rectIndex = cursor.getColumnIndex("HEADLINE_BOX");
        int keyIndex= cursor.getColumnIndex("ARTICLE_ID");
        
        while (cursor.moveToNext()) {
        	Rect bounds = parseRect(cursor.getString(rectIndex));
        	String key=cursor.getString(keyIndex);
        	headlines.add(new HeadlineBox(key, bounds));
            
        }
        cursor.close();
    	return headlines;
    }
    
    public ArticleInfo getArticle(String id){
    	// Stays null when no row has this ARTICLE_ID.
    	ArticleInfo articleInfo = null;
    	String selectQuery = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
    	Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(id) });
    	int headIndex=cursor.getColumnIndex("HEADLINE1");
    	int head2Index=cursor.getColumnIndex("HEADLINE2");
    	int descriptionIndex=cursor.getColumnIndex("BYLINE");
    	int contentIndex=cursor.getColumnIndex("CONTENT");
    	int continuationToINdex=cursor.getColumnIndex("CONTINUATION_TO");
    	int pageNoIndex = cursor.getColumnIndex("PAGE_NO");
    	if (cursor.moveToNext()){
    		articleInfo = new ArticleInfo();
    		articleInfo.setId(cursor.getString(headIndex));
    		articleInfo.setUrl(cursor.getString(head2Index));
    		if(cursor.getString(descriptionIndex)!=null){
    		articleInfo.setDescription(cursor.getString(descriptionIndex));}
    		
    		// The body joins three parts: the content of the article whose CONTINUATION_TO is this
    		// id, this article's content, and the content of the article it continues to. E.g. if
    		// A continues to B, asking for B gives A+B, and only one link is followed in each
    		// direction.
    		String continuedData=getContinuedFromText(id)!= null ? getContinuedFromText(id): "";
    		// Every literal "null" substring is removed and one fixed word replacement is applied.
    		String Data=(cursor.getString(contentIndex)!= null? cursor.getString(contentIndex).replace("null", "").replace("Croa", "Cronulla") : "");
    		// When CONTINUATION_TO is null, String.valueOf turns it into the text "null", so the
    		// lookup searches for that id.
    		String data2=getArticleContent(cursor.getString(continuationToINdex))!=null? getArticleContent(cursor.getString(continuationToINdex) ): "";
    		articleInfo.setTitle(continuedData+Data+data2);
    		articleInfo.setSource(cursor.getString(continuationToINdex));
    		articleInfo.setCount(Integer.parseInt(cursor.getString(pageNoIndex)));
    		articleInfo.setThumbnailUrl(id);
    		
    		
    	}
    	
    	cursor.close();
    	return articleInfo;
    
    }
    public String getArticleContent(String id){
    	// Returns "" when no row matches, but null when the row's CONTENT is null, which is why
    	// callers check for null.
    	String Content="";
    	String selectQuery2 = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
    	Cursor cursor2 = database.rawQuery(selectQuery2, new String[] { String.valueOf(id) });
    	int contentIndex=cursor2.getColumnIndex("CONTENT");
    	if (cursor2.moveToNext()){
    		Content=cursor2.getString(contentIndex);
    	}
    	cursor2.close();
    	
    	return Content;
    }
    public String getContinuedFromText(String id){
    	String continuedtext= "";
    	// Finds an article that continues into this one and returns that article's content, or ""
    	// when none does.
    	String selectQuery3= "select * from ARTICLE_ARTICLE where CONTINUATION_TO=?";
    	Cursor cursor3 = database.rawQuery(selectQuery3, new String[] { String.valueOf(id) });
    	int continuedIdIndex=cursor3.getColumnIndex("ARTICLE_ID"); 
    	if (cursor3.moveToNext()){
    		continuedtext=getArticleContent(cursor3.getString(continuedIdIndex));
    	}
    	cursor3.close();
    	
    	return continuedtext;
    }
    
    public ArrayList<ContinuationBox> getPageContinuations(int page) {
    	ArrayList<ContinuationBox> continuationBoxes = new ArrayList<ContinuationBox>();
    	String selectQuery = "select CONTINUATION_BOX, CONTINUATION_TO from PAGE_ARTICLE where PAGE_NO=" + "'" + String.valueOf(page+1) + "'";
    	Cursor cursor = database.rawQuery(selectQuery, null);
        
        int rectIndex = cursor.getColumnIndex("CONTINUATION_BOX");
        int keyIndex= cursor.getColumnIndex("CONTINUATION_TO");
        
        while (cursor.moveToNext()) {
        	String points = cursor.getString(rectIndex);
        	// Rows without a continuation box are skipped, so the list can be shorter than the
        	// page's article count.
        	if (points != null) {
	        	Rect bounds = parseRect(points);
	        	String key=cursor.getString(keyIndex);
	        	continuationBoxes.add(new ContinuationBox(key, bounds));
        	}
        }
        cursor.close();
    	return continuationBoxes;
    }
    
    public List<AdBox> getPageAds(int page){
    	 ArrayList<AdBox> ads = new ArrayList<AdBox>();
    	String selectQuery="select AD_ID, AD_BOX from PAGE_ADS where PAGE_NO=" + "'" + String.valueOf(page+1) + "'";
    	Cursor cursor=database.rawQuery(selectQuery, null);
    	int adboxindex=cursor.getColumnIndex("AD_BOX");
    	int keyindex=cursor.getColumnIndex("AD_ID");
    	
    	while (cursor.moveToNext()){
    		Rect bounds=parseRect(cursor.getString(adboxindex));
    		String key=cursor.getString(keyindex);
    		ads.add(new AdBox(key, bounds));
    	}
    	
    	cursor.close();
    	return ads;
    }
    
    public List<PhotoBox> getPagePhotos(int page) {
    	List<PhotoBox> photoBoxes = new ArrayList<PhotoBox>();
    	// Only in-paper photos without a singleImageName are returned; getPageImages returns
    	// in-paper rows whatever their image name, so the two lists can overlap.
    	String selectQuery = "select x, y, width, height, video_url from 'photos' where is_in_paper='1'  and page_number=" + "'" + String.valueOf(page) + "'" + " and (singleImageName is NULL or singleImageName='')";
    	Cursor cursor = photoDatabase.rawQuery(selectQuery, null);
    	int xIndex = cursor.getColumnIndex("x");
    	int yIndex = cursor.getColumnIndex("y");
    	int widthIndex = cursor.getColumnIndex("width");
    	int heightIndex = cursor.getColumnIndex("height");
    	int videoIndex = cursor.getColumnIndex("video_url");
    	
    	while (cursor.moveToNext()) {
    		int x = Integer.parseInt(cursor.getString(xIndex));
    		int y = Integer.parseInt(cursor.getString(yIndex));
    		int width = Integer.parseInt(cursor.getString(widthIndex));
    		int height = Integer.parseInt(cursor.getString(heightIndex));
    		Rect bounds = new Rect(x, y, x + width, y + height);
    		String video = cursor.getString(videoIndex);
    		photoBoxes.add(new PhotoBox(bounds, video));
    	}
    	cursor.close();
    	return photoBoxes;
    }
    
    public List<ImageBox> getPageImages(int linkIndex) {
         String selectQueryImage = "select x, y, width, height, title, singleImageName, video_url from photos where page_number =" + "'" + linkIndex+ "'" + " and is_in_paper='1'";
         return queryImages(selectQueryImage);
    }
    
    public PointF getPageSize(int page) {
    	// Size comes from the first PAGE_ARTICLE row of the page; null when there is no row or no
    	// database.
    	String selectQuery = "select * from PAGE_ARTICLE where PAGE_NO=" + "'" + String.valueOf(page+1) + "'";
    	PointF size = null;
    	
    	if (ensureOpen()) {
    		Cursor cursor = database.rawQuery(selectQuery, null);
	    	int xIndex = cursor.getColumnIndex("PAGE_WIDTH");
	    	int yIndex = cursor.getColumnIndex("PAGE_HEIGHT");
	    	
	    	if (cursor.moveToFirst()) {
		    	size = new PointF();
		        size.x = cursor.getInt(xIndex);
		        size.y = cursor.getInt(yIndex);
	    	}
	    	cursor.close();
    	}
    	
        return size;
    }
    
    public List<VideoBox> getPageVideos(int pageNo) {
    	ArrayList<VideoBox> videoBoxes = new ArrayList<VideoBox>();
    	// Reads through videoDatabase, which open() sets to the same handle as database.
    	String selectQuery = "select x, y, width, height, video_url from videos where page_number=" + "'" +  String.valueOf(pageNo) + "'";
	Cursor cursor = videoDatabase.rawQuery(selectQuery, null);
	int xIndex = cursor.getColumnIndex("x");
	int yIndex = cursor.getColumnIndex("y");
	int widthIndex =  cursor.getColumnIndex("width");
	int heightIndex = cursor.getColumnIndex("height");
	int urlIndex = cursor.getColumnIndex("video_url");
	    
	while (cursor.moveToNext()) {
	    int x = Integer.parseInt(cursor.getString(xIndex));
	    int y = Integer.parseInt(cursor.getString(yIndex));
            int width = Integer.parseInt(cursor.getString(widthIndex));
            int height = Integer.parseInt(cursor.getString(heightIndex));
        	
            String URL = cursor.getString(urlIndex);
        	
            Rect bounds = new Rect(x, y, (x + width), (y + height));
            videoBoxes.add(new VideoBox(bounds, URL));
    	}
    	cursor.close();
    	return videoBoxes;
    }
    
public List<LinkBox> getPageLinks(int page) {
    	
        List<LinkBox> linkBoxes = new ArrayList<LinkBox>();
        String selectQuery = "select LINK_ID, TARGET, LINK_BOX from PAGE_URL" + " where PAGE_NO=" + "'" + String.valueOf(page+1) + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        int linkIdIndex = cursor.getColumnIndex("LINK_ID");
        int linkIndex = cursor.getColumnIndex("LINK_BOX");
        int targetIndex = cursor.getColumnIndex("TARGET");
        
        while (cursor.moveToNext()) {
            String link_id = cursor.getString(linkIdIndex);
            String link = cursor.getString(linkIndex);
            String target = cursor.getString(targetIndex);
            
            Rect rect = parseRect(link);
            // The target passed here is not stored; getPath returns LINK_ID, set on the next line.
            LinkBox linkBox = new LinkBox(rect, target);
            linkBox.setLinkId(link_id);
            linkBoxes.add(linkBox);
        }
        cursor.close();
        return linkBoxes;
    }
    
    


/**
 * These helpers move each box's Rect right by pixels (left by a negative value) in place and
 * return the same list, e.g. an offset of 800 moves left 10 to 810.
 */
public static List<HeadlineBox> offsetHeadlines(List<HeadlineBox> boxes, int pixels) {
	for (HeadlineBox box : boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<AdBox> offsetAds(List<AdBox> boxes, int pixels) {
	for (AdBox box : boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<ContinuationBox> offsetContinuations(List<ContinuationBox> boxes, int pixels) {
	for (ContinuationBox box : boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<PhotoBox> offsetPhotos(List<PhotoBox> boxes, int pixels) {
	for (Displayable box: boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<ImageBox> offsetImages(List<ImageBox> boxes, int pixels) {
	for (Displayable box: boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<VideoBox> offsetVideos(List<VideoBox> boxes, int pixels) {
	for (Displayable box: boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
}
public static List<LinkBox> offsetLinks(List<LinkBox> boxes, int pixels) {
	for (LinkBox box: boxes) {
		box.getBounds().offset(pixels, 0);
	}
	return boxes;
} 
    
/**
 * Box classes report a type code from getType: headline 1, link 2, ad 3, continuation 4, photo 8,
 * video 16, image 32. Apart from ImageBox they are inner classes, so creating one needs an
 * enclosing PageDatabase.
 */
public class ContinuationBox implements Displayable {
	Rect box;
	String link;
	
	public ContinuationBox(String link, Rect bounds) {
		this.box = bounds;
		this.link = link;
    }
    
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return link;
    }

	@Override
	public int getType() {
		return 4;
	}
}

public class LinkBox implements Displayable {
	Rect box;
	String linkId;
	
	public LinkBox(Rect bounds, String link) {
        this.box = bounds;
    }
    
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return linkId;
    }
    
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

	@Override
	public int getType() {
		return 2;
	}
}

/**
 * Stores the video URL as its link id, so getPath returns the URL.
 */
public class VideoBox extends  LinkBox {
	public VideoBox(Rect bounds, String link) {
		super(bounds, link);
		setLinkId(link);
    }
	@Override
	public int getType() {
		return 16;
	}
}

public static class ImageBox implements Displayable {
	Rect box;
	
	public ImageBox(Rect bounds, String image, String video,String title) {
        this.box = bounds;
    }
    
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return null;
    }

	@Override
	public int getType() {
		return 32;
	}
}

public class PhotoBox implements Displayable {
	Rect box;
	
	public PhotoBox(Rect bounds, String video) {
        this.box = bounds;
    }
    
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return null;
    }

	@Override
	public int getType() {
		return 8;
	}
}

public class HeadlineBox implements Displayable {
	Rect box;
	String articleId;
	
	public HeadlineBox(String key, Rect bounds) {
		this.articleId=key;
		this.box=bounds;
    }
	/**
	 * Leaves the id and bounds null; getHeadlineBox returns this when no row matches.
	 */
	public HeadlineBox(){
		
	}
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return articleId;
    }
    public String getArticleId(){
    	return articleId;
    }

	@Override
	public int getType() {
		return 1;
	}
}

public class AdBox implements Displayable{
	Rect box;
	
	
	public AdBox(String key, Rect bounds) {
		this.box=bounds;
    }
	
    @Override
    public Rect getBounds() {
    	return box;
    }
    
    @Override
    public String getPath() {
    	return null;
    }

	@Override
	public int getType() {
		return 3;
	}
}

}
