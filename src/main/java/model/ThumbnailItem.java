package model;

/** One page thumbnail of an issue: its page number and image file. */
public class ThumbnailItem {
    private int pageNumber;
    private String imagePath;

    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public void setPath(String path) { this.imagePath = path; }
}
