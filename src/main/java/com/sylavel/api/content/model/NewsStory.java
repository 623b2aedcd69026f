/*
 * Models one news article as a mutable bean: setters fill in text, media, link, paid status and
 * live-coverage data, and query methods combine several fields into yes/no answers about images,
 * video and live status. The image and video checks read both explicit flags and object
 * references, so a flag can report media even when the reference is null. Related content goes
 * into two separate lists, one filled item by item through addRelatedContent and one replaced
 * wholesale through setRelated. Two non-static inner classes carry match and category identifiers
 * and need an enclosing story to be created.
 */
package com.sylavel.api.content.model;

import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsStory extends AbstractContent {

    /**
     * Public and settable directly; setPrimaryImage also sets mPrimaryImageSet, but a direct
     * assignment does not.
     */
    public Image primaryImage;
    public Video primaryVideo;
    /**
     * Within this class only setContainsVideo changes it, and only to true; containsVideo reads
     * it.
     */
    public boolean mContainsVideo = false;
    public boolean mPrimaryImageSet = false;
    public Image substituteImage;
    private String description;
    private String kicker;
    private PrimaryCategory primaryCategory;
    private String standFirst;
    private String subtitle;
    private String byline;
    private String body;
    private String link;
    private boolean liveArticle;
    private MatchArticle matchArticle;
    private List<Content> relatedContent;
    private PaidStatus paidStatus;
    private boolean read;
    private int mVideoDuration;
    private String templateType;
    private boolean mIsDefCon = false;
    private LiveCoverageStatus liveCoverage;
    private boolean commentsAllowed;
    private List<String> bulletList;
    private List<Content> related;
    private List<Content> paragraphs;
    private int mCommentCount;
    private NewsStory nextStory;

    /**
     * Creates relatedContent on the first call, so getRelatedContent returns null until something
     * is added; this list is separate from the one setRelated replaces.
     */
    public void addRelatedContent(Content content) {
        if (relatedContent == null) {
            relatedContent = new ArrayList<Content>();
        }
        relatedContent.add(content);
    }

    /**
     * Attempts to get a base URL (scheme and host) from
     * the story's link.
     *
     * @return the first part of the URL or null if unable to do so
     */
    public String getBaseUrl() {
        if (link != null) {
            Pattern pattern = Pattern.compile("^(https?://[^/]*)");
            Matcher matcher = pattern.matcher(link);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * True after any setPrimaryImage call, even setPrimaryImage(null), because the flag stays set
     * while the reference is null.
     */
    public boolean articleHasPrimaryImage() {
        return mPrimaryImageSet || primaryImage != null;
    }

    public boolean articleHasSubstituteImage() {
        return substituteImage != null;
    }

    /**
     * True when a substitute, primary or video image can stand for the story.
     */
    public boolean hasImage() {
        // A video counts only when it reports a non-null image list; an empty list still counts.
        return articleHasSubstituteImage() || articleHasPrimaryImage()
                || (primaryVideo != null && primaryVideo.getImages() != null);
    }

    /**
     * True once setContainsVideo has been called, even when no primaryVideo has been set.
     */
    public boolean containsVideo() {
        return mContainsVideo || primaryVideo != null;
    }

    public String getBody() {
        return body;
    }

    public List<String> getBulletList() {
        return bulletList;
    }

    public String getByline() {
        // ensure the return result decodes any html amper symbols
        if (byline != null) {
            // The decoded value is written back into the field, so each call strips one more
            // level. For example, "&amp;amp;" becomes "&amp;" on the first call and "&" on the
            // next.
            byline = byline.replaceAll("&amp;", "&");
        }
        return byline;
    }

    public String getDescription() {
        return description;
    }

    public String getKicker() {
        return kicker;
    }

    public String getLink() {
        return link;
    }

    public LiveCoverageStatus getLiveCoverage() {
        return liveCoverage;
    }

    public MatchArticle getMatchArticle() {
        return matchArticle;
    }

    public NewsStory getNextStory() {
        return nextStory;
    }

    public PaidStatus getPaidStatus() {
        return paidStatus;
    }

    public List<Content> getParagraphs() {
        return paragraphs;
    }

    public Image getPrimaryImage() {
        return primaryImage;
    }

    public Video getPrimaryVideo() {
        return primaryVideo;
    }

    public List<Content> getRelated() {
        return related;
    }

    public List<Content> getRelatedContent() {
        return relatedContent;
    }

    public String getStandFirst() {
        return standFirst;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Reads the duration from primaryVideo, so a story without a primary video throws
     * NullPointerException here.
     */
    public int getVideoLengthMilliseconds() {
        return primaryVideo.getDuration();
    }

    public boolean hasLiveCoverage() {
        return liveCoverage != null;
    }

    public boolean hasStoryBeenRead() {
        return read;
    }

    public boolean isCommentsAllowed() {
        return commentsAllowed;
    }

    public boolean isDefCon() {
        // Exact, case-sensitive comparison on templateType; a null or differently cased value
        // gives false.
        return "DEFCON".equals(templateType);
    }

    public boolean isLiveArticle() {
        // Either the rolling-coverage flag or enabled live coverage makes the story live; with
        // liveCoverage null, only the flag decides.
        return isRollingCoverageLive() || isLiveCoverageEnabled();
    }

    /**
     * With no liveCoverage object, both this and isLiveCoverageEnabled return false, so the two
     * are not opposites.
     */
    public boolean isLiveCoverageDisabled() {
        return liveCoverage != null && liveCoverage.isDisabled();
    }

    public boolean isLiveCoverageEnabled() {
        return liveCoverage != null && liveCoverage.isEnabled();
    }

    public boolean isRollingCoverageLive() {
        return liveArticle;
    }

    public void setBody(String mBody) {
        this.body = mBody;
    }

    public void setBulletList(List<String> mBulletList) {
        this.bulletList = mBulletList;
    }

    public void setByline(String mByline) {
        this.byline = mByline;
    }

    public void setCommentsAllowed(boolean commentsAllowed) {
        this.commentsAllowed = commentsAllowed;
    }

    public void setCommentsCount(int mCommentCount) {
        this.mCommentCount = mCommentCount;
    }

    public void setContainsVideo() {
        this.mContainsVideo = true;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKicker(String kicker) {
        this.kicker = kicker;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNextStory(NewsStory nextStory) {
        this.nextStory = nextStory;
    }

    public void setPaidStatus(PaidStatus paidStatus) {
        this.paidStatus = paidStatus;
    }

    /**
     * Also sets mPrimaryImageSet, which articleHasPrimaryImage checks first.
     */
    public void setPrimaryImage(Image mPrimaryImage) {
        this.primaryImage = mPrimaryImage;
        this.mPrimaryImageSet = true;
    }

    public void setPrimaryVideo(Video primaryVideo) {
        this.primaryVideo = primaryVideo;
    }

    public void setReadStatus(boolean readStatus) {
        this.read = readStatus;
    }

    public void setRelated(List<Content> mRelated) {
        this.related = mRelated;
    }

    public void setStandFirst(String standFirst) {
        this.standFirst = standFirst;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVideoLength(int mVideoDuration) {
        this.mVideoDuration = mVideoDuration;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing NewsStory instance, as in
     * story.new MatchArticle().
     */
    public class MatchArticle implements Serializable {

        public String id;
        public String sportsKey;

        public String getId() {
            return id;
        }

        public String getSportsKey() {
            return sportsKey;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSportsKey(String sportsKey) {
            this.sportsKey = sportsKey;
        }
    }

    /**
     * Like MatchArticle, it holds plain strings (here id, path and slug) and needs an enclosing
     * NewsStory to be constructed.
     */
    public class PrimaryCategory implements Serializable {
        public String id;
        public String path;
        public String slug;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getSlug() {
            return slug;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }
    }
}
