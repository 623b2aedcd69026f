/*
 * Keeps a reader's pages in two views that must stay in step: a flat page list, and this list
 * itself as ordered PageGroup entries. Each group holds one page, or in dual page mode the groups
 * are a lone first page, then pairs, then possibly a lone last page. Whenever the page list, the
 * mode or the reversal request changes, refreshGroups rebuilds every group through listToGroups,
 * which first applies any pending reversal to the page list in place. Lookups by id or page number
 * search the groups, while index lookups read the flat list. Failures caught in its methods are
 * wrapped in a ContentException and reported through the ReaderManager singleton, and the call
 * goes on with its default result.
 */
package com.sollario.reader_sdk.component.object.content;

import android.util.Log;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PageGroups extends ArrayList<PageGroup> {
    /**
     * Prefixed tag, passed as the source of every ContentException reported from this class.
     */
    private static final String TAG = "PS_"+PageGroups.class.getSimpleName();

    /**
     * Flat page list in reading order, or reversed while mReversed is set; the list-taking
     * constructors and update keep the caller's list itself, so a reversal reorders that list too.
     */
    private List<BaseReaderPage> mPageList;
    /**
     * True while mPageList is in reversed order; only reversePages(List) flips it, once per
     * honoured request.
     */
    private boolean                           mReversed;
    /**
     * Pending reversal request, consumed by the next rebuild of a non-empty list and then cleared.
     */
    private boolean mReverseRequired;
    /**
     * Even in dual mode the first page, and with an even page count the last page, form
     * single-page groups.
     */
    private boolean mDualPageMode = false;//1group -> 2 pages;

    /**
     * Starts with an empty page list and no groups; listToGroups uses it as the container for the
     * groups it builds.
     */
    public PageGroups(int capacity)
    {
        super( capacity );
        mPageList = new ArrayList<>(capacity);
    }

    /**
     * Copies the other instance's groups into this list (the PageGroup objects themselves are
     * shared), takes a new list holding the same page objects, and copies the mode and reversal
     * flags.
     */
    public PageGroups(PageGroups pageGroups) {
        super(pageGroups);
        try {
            List<BaseReaderPage> pages = pageGroups.getPageList();
            this.mPageList = new ArrayList<>(pages);
            this.mDualPageMode = pageGroups.mDualPageMode;
            this.mReverseRequired = pageGroups.mReverseRequired;
            this.mReversed = pageGroups.mReversed;
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Keeps the given list and builds one group per page, since the dual mode and reversal flags
     * are still false at this point.
     */
    public PageGroups(List<BaseReaderPage> pages){
        try {
            this.mPageList = pages;
            addAll(listToGroups(pages));
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Because mReversed is false in a new instance, the check sets a reversal request exactly when
     * reversed is true; setDualPageMode then rebuilds the groups, which reverses the caller's list
     * in place.
     */
    public PageGroups(List<BaseReaderPage> pages, boolean dualPage, boolean reversed){
        try{
            //to make sure we dont override this
            if(reversed != this.mReversed)
                this.mReverseRequired = reversed;

            this.mPageList = pages;
            setDualPageMode(dualPage);
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public BaseReaderPage getFirstPage(){
        return getPageByIndex(getFirstPageIndex());
    }
    public int getFirstPageIndex(){
        // Reversed order puts the first page at the end, so with 5 pages it is index 4.
        return isReversed() ? mPageList.size()-1 : 0;
    }

    public BaseReaderPage getLastPage(){
        return getPageByIndex(getLastPageIndex());
    }
    /**
     * Reversed order puts the last page at index 0; with an empty page list the non-reversed
     * result is -1, which getPageByIndex turns into null.
     */
    public int getLastPageIndex(){
        return isReversed() ? 0 : mPageList.size()-1;
    }

    /**
     *
     * @param page a BaseReaderPage - We use its id, or its pnum when it has no id, to find the group
     * @return int the index of the group containing the page given
     */
    public int getIndexForPage(BaseReaderPage page){
        try{
            int length = size();

            if(page != null){
                BaseReaderPage pageToFind;
                PageGroup group;
                String id = null;
                for(int groupIndex = 0; groupIndex<length; groupIndex++){
                    group = get(groupIndex);
                    if(group != null) {
                        // A page with an id is matched by id only, even if its page number also
                        // fits another group; only a page without an id is matched by page number.
                        id = page.getId();
                        if(id!=null){
                            //use Id
                            pageToFind = group.getPageById(id);
                        }else{
                            //use pnum
                            pageToFind = group.getPageByPnum(page.getPageNum());
                        }

                        if (pageToFind != null) {
                            //the group we are on contains this page
                            return groupIndex;
                        }
                    }
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }

        // Reached for a null page, a page found in no group, or a caught failure.
        return -1;
    }

    /**
     *
     * @param id the page id to search for
     * @return int the index of the group containing the page id given
     */
    public int getIndexForId(String id){
        // Finds the page object first, then searches the groups again for it, so an id present in
        // no group gives -1 without a second scan.
        BaseReaderPage page = getPageById(id);

        if(page!=null){
            try{
                return getIndexForPage(page);
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }

        return -1;
    }

    /**
     *
     * @param pnum the page number to search for
     * @return int the index of the group containing the page number given
     */
    public int getIndexForPnum(int pnum){
        // Same two-step search as getIndexForId, starting from the first page found with this
        // number.
        BaseReaderPage page = getPageByPnum(pnum);

        if(page!=null){
            try{
                return getIndexForPage(page);
            }catch(Exception e){
                ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                error.setInternalException(e);
                ReaderManager.getInstance().reportError(error);
            }
        }

        return -1;
    }

    public BaseReaderPage getPageById(String pageId){
        BaseReaderPage page = null;

        try{
            // Groups are searched in order, so with duplicate ids the page in the earliest group
            // wins; no match leaves null.
            for(PageGroup group : this){
                page = group.getPageById(pageId);
                if(page!=null)
                    break;
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return page;
    }

    public BaseReaderPage getPageByIndex(int index){
        BaseReaderPage page = null;

        try{
            // Indexes the flat page list, not the groups: with 6 pages in dual mode, page index 3
            // is page 3 while group index 3 holds page 5.
            if(mPageList!=null && index >=0 && index<mPageList.size())
                page = mPageList.get(index);
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return page;
    }

    public BaseReaderPage getPageByPnum(int pnum){
        BaseReaderPage page = null;

        try{
            for(PageGroup group : this){
                page = group.getPageByPnum(pnum);
                if(page!=null)
                    break;
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }

        return page;
    }

    public int getPageCount(){
        // A null page list, possible after setPageList(null), counts as no pages.
        return (mPageList==null) ? 0 : mPageList.size();
    }

    public List<BaseReaderPage> getPageList(){
        // Returns the live list, so changes made through it reach this object without rebuilding
        // the groups.
        return mPageList;
    }

    public List<List<BaseReaderPage>> groupsToList(){

        List<List<BaseReaderPage>> list = new ArrayList<>(size());

        try{
            List<BaseReaderPage> sublist;
            for(PageGroup group : this){
                // Null groups are skipped, so once one is skipped an outer index no longer matches
                // its group index.
                if(group!=null) {
                    sublist = new ArrayList<>(group.getPageCount());
                    sublist.addAll(group.getPages());
                    list.add(sublist);
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return list;
    }

    public boolean isDualPageMode() {
        return mDualPageMode;
    }

    /**
     * Compares ids ignoring case with the page at getFirstPageIndex, which is the end of the list
     * while reversed.
     */
    public boolean isFirstPage(BaseReaderPage page) { return  page.getId().equalsIgnoreCase(getPageByIndex(getFirstPageIndex()).getId()); }

    /**
     * Mirror of isFirstPage, checked against index 0 while reversed.
     */
    public boolean isLastPage(BaseReaderPage page) { return page.getId().equalsIgnoreCase(getPageByIndex(getLastPageIndex()).getId());}

    public boolean isReversed() {
        return mReversed;
    }

    /**
     *
     * @param pages the list that will be converted to PageGroups, based on the current configuration
     * @return PageGroups the group classification for the given pages. We produce PageGroup objects using each BaseReaderPage supplied per PageGroup
     * @see PageGroup
     * @see BaseReaderPage
     */
    public PageGroups listToGroups(List<BaseReaderPage> pages){

        // A null list yields an empty result rather than failing.
        if(pages == null)
            return new PageGroups(0);

        int capacity = pages.size();

        if(mDualPageMode){
            // Capacity is only an initial size: 6 pages in dual mode give 3 but build 4 groups,
            // and the list grows to fit.
            capacity = capacity/2;
        }
        PageGroups groups = new PageGroups(capacity);

        try{
            if(pages.size()>0){

                // The reversal runs on the given list itself before grouping and updates this
                // object's flags; the returned container keeps its own default flags.
                if(mReverseRequired){
                    reversePages(pages);
                }

                if(mDualPageMode){
                    //the first page stands alone, then count in twos until the final page is left
                    groups.add(new PageGroup(pages.get(0)));
                    int length = pages.size()-1;
                    // Trace with 5 pages: length is 4, pairs (1,2) and (3,4) are made, 4 is even
                    // so no lone page follows, giving [0],[1,2],[3,4]; with 6 pages the pairs stop
                    // at (3,4) and page 5 stands alone.
                    for(int i=1;i<length;i+=2){
                        int j = i+1;
                        groups.add(new PageGroup(pages.get(i),pages.get(j)));
                    }
                    // The last page stands alone only when the pairs did not take it (an even
                    // page count).
                    if(length % 2 == 1){
                        groups.add(new PageGroup(pages.get(length),false));
                    }
                }else{
                    // Single mode: one group per page, in list order.
                    for(BaseReaderPage page : pages){
                        groups.add(new PageGroup(page));
                    }
                }
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return groups;
    }

    /**
     * Rebuilds the groups from the current page list.
     */
    public void refreshGroups(){
        try{
            // Clears first so the rebuild replaces the groups rather than appending to them.
            clear();
            addAll(listToGroups(mPageList));
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     * Each call reverses mPageList in place again, and mReversed flips with each reversal.
     */
    public void reversePages(){
        try{
            mReverseRequired = true;
            // If the page list is null or empty the request stays pending and takes effect at the
            // next rebuild that has pages.
            refreshGroups();
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public void reversePages(List<BaseReaderPage> pages){
        try{
            // Does nothing unless a request is pending; clearing it makes each request reverse the
            // list once.
            if(mReverseRequired){
                Collections.reverse(pages);
                mReverseRequired = false;
                mReversed = !mReversed;
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public void setDualPageMode(boolean dualPageMode) {
        try{
            mDualPageMode = dualPageMode;
            // The rebuild happens even if the mode is unchanged, so it also applies any pending
            // reversal.
            refreshGroups();
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    /**
     *
     * @param page an existing page already within the PageGroups. You can retrieve existing pages using getPageById() or getPageByPnum()
     * @return int the index of the group containing the page that has been set
     * @see PageGroups#getPageById(String)
     * @see PageGroups#getPageByPnum(int)
     */
    public int setPage(BaseReaderPage page){
        int groupIndex = getIndexForPage(page);
        try{
            // Group index -1 means the page was found by neither id nor page number; nothing
            // changes and -1 is returned.
            if(groupIndex > -1){
                PageGroup group = get(groupIndex);

                // The group's copy of the page is replaced first, then the same group is stored
                // back at its index.
                group.setPageById(page);

                set(groupIndex, group);

                // The flat list is then updated by an exact, case-sensitive id match so both views
                // hold the same object; only the first match is replaced.
                int length = mPageList.size()-1;
                BaseReaderPage pageToCheck = null;
                for(int index=0;index<=length;index++){
                    pageToCheck = mPageList.get(index);
                    if(page.getId().equals(pageToCheck.getId())){
                        mPageList.set(index, page);
                        break;
                    }
                }
            }else{
                if(PSUtils.isDebug())
                    Log.e(TAG, "setPage: groupIndex was less than 0");
            }
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
        return groupIndex;
    }

    public void setPageList(List<BaseReaderPage> pageList) {
        // Swaps the list without rebuilding; refreshGroups or update is needed to make the groups
        // match it.
        this.mPageList = pageList;
    }

    public void update(List<BaseReaderPage> pages){
        try{
            update(pages, mDualPageMode);
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public void update(List<BaseReaderPage> pages, boolean dualPage){
        try{
            // Passing false here clears any pending reversal request; mReversed is left as it was.
            update(pages, dualPage, false);
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }

    public void update(List<BaseReaderPage> pages, boolean dualPage, boolean reverse){
        try{
            mReverseRequired = reverse;
            // The caller's list is kept, not copied, and setDualPageMode then rebuilds the groups
            // from it.
            this.mPageList = pages;
            setDualPageMode(dualPage);
        }catch(Exception e){
            ContentException error = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            error.setInternalException(e);
            ReaderManager.getInstance().reportError(error);
        }
    }
}
