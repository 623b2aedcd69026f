/*
 * Controls zoom scale, adding or removing Hq, and releasing bitmaps and other resources.
 */
package smedia.sdk;

public interface ImageZoomControl {
    void addHq(boolean isZooming);

    void removeHq();

    void setScale(float scale);

    void releaseBitmaps();

    void releaseResources();
}
