/*
 * Declares what a reader fragment offers the rest of the SDK. It exposes its ReaderPager and
 * page-group adapter, moves by page, index or direction, and holds the page collection it shows,
 * typed as T. It also carries the state that shapes loading and layout: a post-load page jump, a
 * first-load flag, a load-block switch, dual-page spread and fit-to-width modes, content options,
 * a fragment manager for popups and the background color.
 */
package com.sollario.reader_sdk.fragment.reader;

import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.adapter.BasePagerAdapter;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.BaseContent;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.reader.ReaderPager;
import com.sollario.reader_sdk.fragment.BaseFragment;

import java.util.List;

/**
 * T narrows only what getPageCollection returns; setPageCollection and updateCollection accept any
 * PageCollection.
 */
public interface IReader<T extends PageCollection> {
	ReaderPager getViewPager();
	BasePagerAdapter<PageGroup, PageGroups> getPagesAdapter();

	//Pages
	void loadPages(List<BaseReaderPage> pageList, boolean gotoRequestPage);
	/**
	 * PSEditionReader uses this value as an index into getPageGroups(), so the two must share one
	 * numbering.
	 */
	int getCurrentPageIndex();
	int getPreviousPageIndex();
	void goToNextPage();
	void goToPrevPage();
	void goToStartPage();
	void goToEndPage();
	void goToDirection(int direction);
	void goToPage(int page);
	/**
	 * getReaderPage and getCurrentPage return BaseContent, so callers that need a BaseReaderPage
	 * must check the type.
	 */
	BaseContent getReaderPage(int index);
	int getPageCount();

	//PageCollection
	void setPageCollection(PageCollection pageCollection);
	void updateCollection(PageCollection pageCollection);
	/**
	 * The one-argument form leaves the choice of ContentOptions to the implementation.
	 */
	void updateCollection(PageCollection pageCollection, ContentOptions options);
	T getPageCollection();
	PageGroups getPageGroups();

	//Views
	BaseContent getCurrentPage();
	String getCurrentPageId();
	void goToIndex(int index);
	void setVisibility(int visibility);
	int getVisibility();
	void resetFirstLoad();

	int getPostLoadPageJumpNum();
	void setPostLoadPageJumpNum(int postLoadPageJumpNum);
	boolean isFirstLoad();
	int doPostLoadPageJump();

	void enablePageSwipe(boolean enabled);

	String getPageType();
	void setPageType(String pageType);

	String getPageNumberLabel(int position);
	String getPageNumberLabel();
	String getPageNumberString(int position);

	BaseFragment getBaseFragment();
	void loadContent(boolean useCurrentJumpPageNum);

	FragmentManager getPopupFragmentManager();
	void setPopupFragmentManager(FragmentManager popupFragmentManager);

	//Double-page spread
	boolean isDualPageSpread();
	boolean shouldBeDualPageSpread();
	boolean isFitToWidth();
	void setDualPageSpread(boolean isDualPageSpread, boolean showHint);
	void setFitToWidth(boolean isFitToWidth, boolean showHint);
	boolean isForcedDualPageSpread();
	void setForcedDualPageSpread(boolean isForcedDualPageSpread);
	void updateDoublePaged(int position);

	void setBlockReaderLoad(boolean blockReaderLoad);
	boolean isReaderLoadBlocked();

	ContentOptions getContentOptions();
	/**
	 * The argument is the id of a container view; PSEditionReader uses it with FragmentManager to
	 * find and replace the fragment held there.
	 */
	void showPageBrowser(int container);
	void setContentOptions(ContentOptions contentOptions);

	void setBackgroundColorValue(String colorHex);
	void setBackgroundColorValue(int colorValue);
}
