/*
 * Reads an edition whose pages are its articles: getPageGroups and getPageCount both come from the
 * edition's article list. loadAdapter builds a PSPopupsAdapter over those groups. showPageBrowser
 * opens a page browser in a given container, passing page ids and section copies whose targets are
 * moved onto popup page numbers. addSectionName labels a page with the section of its parent page.
 * Popup font size is kept in SharedPreferences, set from an action or cycled in steps, then pushed
 * to the visible PopupPageFragment. Text-to-speech runs through a CustomTTSTalker created in
 * setupComponents, stopped in onPause and shut down in onDestroy.
 */
package com.sollario.reader_sdk.fragment.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.FragmentPagerAdapter;
import com.sollario.reader_sdk.adapter.popups.PSPopupsAdapter;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.object.config.PSConfigFloatingMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigGenericReader;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderSection;
import com.sollario.reader_sdk.fragment.BaseFragment;
import com.sollario.reader_sdk.fragment.page.popup.PopupPageFragment;
import com.sollario.reader_sdk.fragment.pagebrowser.PSPageBrowserFragment;
import com.sollario.reader_sdk.widget.CustomTTSTalker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSEditionReader extends PSReader<ReaderEdition> {
	private static final String TAG = "PS_" + PSEditionReader.class.getSimpleName();

	/**
	 * Stays null if construction in setupComponents fails; every use below checks for null first.
	 */
	private CustomTTSTalker customTTSTalker;

	@Override
	public void showPageBrowser(int container){
		try{
			PageGroups pages = getPageGroups();
			if(pages != null){
				ArrayList<String> pageIds = new ArrayList<>();
				Boolean isPopup = false;
				int popupOffset = 0;
				// The browser gets copies of the edition's sections, rewritten below to popup page
				// numbers; the edition's own sections keep their pages for addSectionName.
				List<ReaderSection> sectionsList = new ArrayList<>();
				for (ReaderSection section : getPageCollection().getSections()) sectionsList.add(new ReaderSection(section));
				// Each page adds its id in order; popup pages also drive the section remapping.
				for (BaseReaderPage bp : pages.getPageList()) {
					pageIds.add(bp.getId());
					if(bp.getPageType().equals("popup")){
						// popupOffset counts the sections already moved, and a popup moves a
						// section only when its parent page number exceeds that count. Example:
						// section targets "1" and "3", popups (parent 1, num 1), (parent 1, num
						// 2), (parent 3, num 5). The first moves section "1" to 1 (offset 1). The
						// second is skipped because 1 > 1 fails. The third moves section "3" to
						// target "5", startPage 5 (offset 2).
						if(bp.getParentPage() > popupOffset) {
							for(int i=0;i<sectionsList.size();i++){
								// Because of the break, only the first section whose target
								// matches the parent page is moved.
								if(sectionsList.get(i).target.equals(Integer.toString(bp.getParentPage()))){
									sectionsList.get(i).startPage = bp.getPageNum();
									sectionsList.get(i).target = Integer.toString(bp.getPageNum());
									popupOffset++;
									break;
								}
							}
						}
						// Set for any popup page, whether or not it moved a section.
						isPopup = true;
					}
				}

				Bundle args = new Bundle();
				args.putBoolean("arg_manual_load", true);

				PSPageBrowserFragment browserFragment = new PSPageBrowserFragment<>();
				browserFragment.setArguments(args);
				// The current index picks the page group the browser opens on.
				browserFragment.setCurrentPageGroup(pages.get(getCurrentPageIndex()));
				browserFragment.setPageStrings(pageIds);
				browserFragment.setIsPopup(isPopup);
				browserFragment.setEnableSkipBtns(true);

				ArrayList<ReaderSection> sections = new ArrayList<>(sectionsList.size());
				sections.addAll(sectionsList);
				browserFragment.setSections(sections);

				FragmentManager fm = getParentFragmentManager();
				Fragment fragmentToRemove = fm.findFragmentById(container);
				FragmentTransaction fmTransaction = fm.beginTransaction();
				// An existing fragment is removed and the removal executed at once, so the replace
				// below starts on an empty container. A committed transaction cannot be committed
				// again, hence the fresh one.
				if (fragmentToRemove != null) {
					fmTransaction.remove(fragmentToRemove).commit();
					fm.executePendingTransactions();
					fmTransaction = fm.beginTransaction();
				}

				// addToBackStack lets Back undo this replace; the separate removal above is not on
				// the back stack.
				fmTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out)
						.replace(container, browserFragment)
						.addToBackStack(null)
						.commit();

				// Other components learn through the action manager that the page browser is now
				// visible.
				Action action = new Action(Action.ActionName.PAGEBROWSER_VISBILITY_CHANGED, TAG);
				action.addParam(Action.ActionParam.VISIBILITY, View.VISIBLE);
				BaseFragment.mReaderManager.getActionManager().notify(action);
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	protected void openPopupsList(BaseReaderPage pg) {

	}

	@Override
	public int getPageCount() {
		try{
			// Article count when content and articles exist; otherwise, and after a reported
			// exception, the parent's count.
			if(hasContent()){
				if(getPageCollection().getArticles() != null){
					return getPageCollection().getArticles().size();
				}
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return super.getPageCount();
	}

	@Override
	public void doSharePage(BaseReaderPage readerPage) {
		try{
			if(usable()){
				// Shares whatever fragment the pager currently shows, without consulting
				// readerPage; fragments that are not PopupPageFragment are skipped.
				Fragment fragment = mPagesAdapter.getExistingFragment(mViewPager.getCurrentItem());
				if(fragment instanceof PopupPageFragment){
					((PopupPageFragment) fragment).sharePage();
				}
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	protected PageGroups getPopups(){
		return null;
	}

	@Override
	public PSConfigGenericReader getConfig() {
		return mReaderManager.getConfigManager().getArticles();
	}

	@Override
	public PSConfigFloatingMenu getConfigFloatingMenu() {
		return mReaderManager.getConfigManager().getArticlesFloatingMenu();
	}

	public void adjustFontTextSize() {
		try{
			// Passes null params, so the size always advances one step in the cycle.
			adjustFontTextSize(Action.ActionName.FONT_RESIZE, null);
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}

	}

	public void adjustFontTextSize(Action.ActionName actionName,  HashMap<Action.ActionParam,Object> params){
		try{
			if(usable()){
				SharedPreferences sharedPref = getContext().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = sharedPref.edit();

				//Look if font size is coming from action
				Object fontSizePx = params != null ? params.get(Action.ActionParam.FONT_SIZE) : null;
				int fontSize = -1;
				if (fontSizePx instanceof Integer) {
					fontSize = (int) fontSizePx;
				}

				if (fontSize != -1){
					// commit writes synchronously, before the page fragment is notified below.
					prefsEditor.putInt("popupfontsize", fontSize).commit();
				}else{
					// Sizes step by 20 from the default 100 and wrap once past 160. With nothing
					// stored the first call gives 120, then 140 and 160; 180 exceeds 160, so 100
					// is stored.
					int textDefault = 100;
					int currentSize = sharedPref.getInt("popupfontsize", textDefault);
					int increment = 20;
					currentSize = currentSize + increment;
					if (currentSize > textDefault+(increment*3)) {
						currentSize = textDefault;
					}
					prefsEditor.putInt("popupfontsize", currentSize).commit();
				}

				//Notify pagefragment of change
				if(mPagesAdapter != null){
					// Only the fragment at the current pager item is told; other cached pages are
					// not notified here.
					Fragment fragment = ((FragmentPagerAdapter)mPagesAdapter).getExistingFragment(mViewPager.getCurrentItem());
					if(fragment instanceof PopupPageFragment){
						((PopupPageFragment) fragment).adjustFontTextSize();
					}
				}
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	protected String getPostLoadPageJumpNumKey() {
		// Joins the edition GUID with a fixed suffix, so each edition keeps a separate saved page
		// reference.
		return mPageCollection.getEditionGuid() + "_Article_savedPageRef";
	}

	@Override
	protected Action addSectionName(Action action, BaseReaderPage page){
		try{
			List<ReaderSection> sectionsList = mPageCollection.getSections();
			if(sectionsList != null){
				String sectionName = "";
				// Scans from last to first and takes the first section whose startPage is at or
				// below the page's parent page, which relies on ascending startPage order.
				// Example: starts 1 "News" and 5 "Sport". Parent page 6 gives Sport, 3 gives News,
				// and 0 gives an empty name.
				for(int i=sectionsList.size()-1;i>=0;i--){
					ReaderSection section = sectionsList.get(i);
					if(page.getParentPage() >= section.startPage){
						sectionName = section.name;
						break;
					}
				}
				action.addParam(Action.ActionParam.SECTION_NAME, sectionName);
			}
			// TITLE is added even when the edition has no sections.
			action.addParam(Action.ActionParam.TITLE,page.getDisplayName());
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		// The parent runs even after an exception, receiving the action with whatever params were
		// added.
		return super.addSectionName(action, page);
	}

	@Override
	public PageGroups getPageGroups() {
		try{
			if(mPageCollection != null){
				// Articles serve as the page groups; a null collection defers to the parent.
				return mPageCollection.getArticles();
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return super.getPageGroups();
	}

	@Override
	public boolean handleAction(Action action) {
		if (action != null) {
			try {
				Action.ActionName actionName = action.getName();
				HashMap<Action.ActionParam,Object> params = action.getParams();
				boolean hasParams = (params != null) ? true : false;
				PSConfigItemState.ITEM_STATE state = PSConfigItemState.ITEM_STATE.DEFAULT;
				if (hasParams && params.get(Action.ActionParam.STATE) instanceof PSConfigItemState.ITEM_STATE) {
					state = (PSConfigItemState.ITEM_STATE) params.get(Action.ActionParam.STATE);
				}

				// Only FONT_RESIZE and the two TTS actions are consumed here; anything else, or
				// any exception, goes to super.handleAction.
				switch (actionName) {
					case FONT_RESIZE:
						adjustFontTextSize(actionName, params);
						return true;
					case TTS_SPEAK:
					case TTS_STOP:
						onTTSAction(action.getName(), params);
						return true;
				}
			} catch (Exception e) {
				ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				exception.setInternalException(e);
				ReaderManager.getInstance().reportError(exception);
			}
		}
		return super.handleAction(action);
	}

	protected void onTTSAction(Action.ActionName actionName, HashMap<Action.ActionParam, Object> params) {
		if (params != null) {
			try{
				// POPUP_ID names the utterance. Speaking needs a talker, non-empty text and a
				// non-empty id; otherwise the request is dropped without notice.
				Object id = params.get(Action.ActionParam.POPUP_ID);

				String ttsId = "";
				if (id instanceof String) {
					ttsId = (String) id;
				}

				switch (actionName) {
					case TTS_SPEAK:
						Object text = params.get(Action.ActionParam.TTS_SPEECH);
						String toSpeak = "";
						if (text instanceof String) {
							toSpeak = (String) text;
						}

						if (customTTSTalker != null && !TextUtils.isEmpty(toSpeak) && !TextUtils.isEmpty(ttsId)) {
							customTTSTalker.speakTTS(ttsId, toSpeak);
						}
						break;
					case TTS_STOP:
						// The cast unboxes TTS_BOOLEAN, so a missing value throws and is reported
						// by the catch, and the stop is not sent.
						boolean shortPause = (boolean) params.get(Action.ActionParam.TTS_BOOLEAN);
						if (customTTSTalker != null && !TextUtils.isEmpty(ttsId)) {
							customTTSTalker.stopTTS(ttsId, shortPause);
						}
						break;
				}
			}catch (Exception e){
				ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				exception.setInternalException(e);
				ReaderManager.getInstance().reportError(exception);
			}
		}
	}

	@Override
	protected void loadAdapter() {
		try{
			if(usable()){
				// The adapter is rebuilt from mPageGroups only while usable(); otherwise the
				// previous mPagesAdapter stays.
				mPagesAdapter = new PSPopupsAdapter(getChildFragmentManager(), mPageGroups);
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	public void onPause() {
		try{
			if(customTTSTalker != null){
				String tag = customTTSTalker.getCurrentId();
				// Pausing stops the current utterance with shortPause false; nothing here resumes
				// it.
				customTTSTalker.stopTTS(tag,false);
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try{
			if(customTTSTalker != null){
				String tag = customTTSTalker.getCurrentId();
				// Destroying stops the current utterance, this time with true, then shuts the
				// talker down; the field itself is not cleared.
				customTTSTalker.stopTTS(tag,true);
				customTTSTalker.shutdown();
			}
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		super.onDestroy();
	}

	@Override
	public void setupComponents() {
		// The parent's setup runs first; the talker is then created from the hosting activity.
		super.setupComponents();
		try{
			customTTSTalker = new CustomTTSTalker(getActivity());
		}catch (Exception e){
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}
}
