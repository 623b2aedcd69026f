/*
 * Gathers the edition and page operations of the content database behind one abstract class and
 * leaves most of them to the generated implementation. The concrete methods combine those calls.
 * Deleting an edition also deletes its pages by edition guid, reading an edition with pages fills
 * its page list from a second query, and inserts fall back to updates. The methods that take
 * BaseReaderPage act only on ReaderPage instances and do nothing for other page types. Lists of
 * editions are built one guid at a time through getEditionWithPages.
 */
package com.sollario.reader_sdk.component.object.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.ArrayList;
import java.util.List;

/**
 * One DAO over both tables of editions and pages of the content database. The generated class
 * runs the combined operations here inside a transaction.
 */
public abstract class ContentDao {

    /**
     * Removes every page row of the edition; deleteEdition calls it after removing the edition
     * row.
     */
    public abstract void deletePages(String editionGuid);
    public abstract void deleteReaderEdition(ReaderEdition edition);
    public abstract void deleteReaderPage(ReaderPage page);
    public abstract List<ReaderPage> getDownloadedPages(boolean downloaded);
    public abstract ReaderEdition getEdition(String editionGuid);
    public abstract List<ReaderEdition> getEditions();
    public abstract LiveData<List<ReaderEdition>> getLiveAllEditions();
    public abstract LiveData<ReaderEdition> getLiveEdition(String editionGuid);
    public abstract LiveData<List<ReaderPage>> getLivePages(String editionGuid);
    public abstract LiveData<List<ReaderPage>> getLivePages2(String pageType, boolean isBookmarked);
    public abstract LiveData<ReaderPage> getLivePage(String id);
    public abstract LiveData<List<ReaderPage>> getLivePageInList(String id);
    public abstract void insertEdition(ReaderEdition readerEdition);
    public abstract void updateEdition(ReaderEdition readerEdition);
    public abstract void delete(ReaderPage readerPage);
    /**
     * upsertPage relies on this returning -1 when the row is not inserted; any other value is the
     * new row id.
     */
    public abstract long insert(ReaderPage readerPage);
    public abstract void update(ReaderPage readerPage);
    public abstract ReaderPage getPage(String id);
    public abstract List<ReaderPage> getPages(List<String> guids, String type, int pageNum);
    public abstract List<ReaderPage> getPages2(String type, boolean bookmarked);
    public abstract LiveData<ReaderPage> getLivePage(String editionGuid, String id);
    public abstract LiveData<List<ReaderPage>> getLivePageInList(String editionGuid, String id);
    public abstract LiveData<List<ReaderPage>> getLivePages(String editionGuid, boolean isBookmarked);
    public abstract void delete(List<ReaderPage> pages);
    public abstract long[] insert(List<ReaderPage> articles);
    public abstract void update(List<ReaderPage> pages);
    public abstract LiveData<List<ReaderPage>> getLivePages(String editionGuid, String type);
    public abstract LiveData<ReaderPage> getLivePage(String editionGuid, int pageNum);
    public abstract LiveData<List<ReaderPage>> getLivePageInList(String editionGuid, int pageNum);
    public abstract void deletePages(String editionGuid, boolean isDownloaded);
    public abstract LiveData<ReaderPage> getLivePage(String editionGuid, String type, String id);
    public abstract LiveData<List<ReaderPage>> getLivePageInList(String editionGuid, String pageType, String id);
    public abstract LiveData<List<ReaderPage>> getLivePages(String editionGuid, String pageType, boolean isBookmarked);
    public abstract LiveData<List<ReaderPage>> getLivePages(boolean isBookmarked);
    public abstract LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, int pageNum);
    public abstract LiveData<List<ReaderPage>> getLivePageInList(String editionGuid, String pageType, int pageNum);
    public abstract List<ReaderEdition> getEditions(List<String> ids);
    public abstract ReaderPage getPage(String editionGuid, String id);
    public abstract List<ReaderPage> getDownloadedPages(String editionGuid, boolean isDownloaded);
    public abstract List<ReaderPage> getPages(List<String> ids);
    public abstract List<ReaderEdition> getEditions(boolean fetchOffline);
    public abstract ReaderPage getPage(String editionGuid, int pageNum);
    public abstract List<ReaderPage> getPages(List<String> ids, String pageType);
    public abstract ReaderPage getPage(String editionGuid, String pageType, int pageNum);
    public abstract List<ReaderEdition> getEditions(List<String> ids, boolean isDownloaded);
    public abstract List<ReaderPage> getPages(String editionGuid);
    public abstract ReaderPage getPage(String editionGuid, String pageType, String id);
    public abstract List<ReaderPage> getPages(String editionGuid, boolean isBookmarked);
    public abstract List<ReaderPage> getPages(String editionGuid, String pageType);
    public abstract List<ReaderPage> getPages(String editionGuid, String pageType, boolean isBookmarked);
    public abstract List<ReaderPage> getPages(boolean isBookmarked);

    /** Deletes the edition and its pages. */
    public void deleteEdition(ReaderEdition edition) {
        // The edition row is deleted first, then its pages, both by the edition's guid. The
        // edition therefore must not be null, or getEditionGuid throws.
        deleteReaderEdition(edition);
        deletePages(edition.getEditionGuid());
    }

    public void deletePage(BaseReaderPage page) {
        // A PopupPage or any other BaseReaderPage subtype is passed over without effect, since
        // every page write here takes ReaderPage.
        if (page instanceof ReaderPage) {
            deleteReaderPage((ReaderPage) page);
        }
    }

    /** One distinct-until-changed LiveData for each page of the edition. */
    public List<LiveData<ReaderPage>> getDistinctPages(String editionGuid, String uniqueId) {
        List<LiveData<ReaderPage>> result = new ArrayList<>();
        for (ReaderPage page : getPages(editionGuid)) {
            // Each LiveData watches one page by edition guid and page id. distinctUntilChanged
            // passes a value on only when it differs from the last one.
            result.add(Transformations.distinctUntilChanged(getLivePage(editionGuid, page.getId())));
        }
        return result;
    }

    /** The edition with its pages of a page type (all its pages when the type is null). */
    public ReaderEdition getEditionWithPages(String editionGuid, String key) {
        // Returns null when no edition has the guid, and in that case no page query runs.
        ReaderEdition edition = getEdition(editionGuid);
        if (edition != null) {
            // setPages is given the page list; key acts as the page type. A null key loads every
            // page of the edition, and a type loads only pages of that type.
            edition.setPages(key == null ? getPages(editionGuid) : getPages(editionGuid, key));
        }
        return edition;
    }

    public List<ReaderEdition> getEditionsWithPages(List<String> editionGuid, String key) {
        // The order follows the input guids. Guids with no edition are dropped, so the result can
        // be shorter than the input. Each found guid costs two queries.
        List<ReaderEdition> editions = new ArrayList<>();
        for (String guid : editionGuid) {
            ReaderEdition edition = getEditionWithPages(guid, key);
            if (edition != null) {
                editions.add(edition);
            }
        }
        return editions;
    }

    public void insertPages(List<? extends BaseReaderPage> pages) {
        // Pages are upserted one at a time, and pages that are not a ReaderPage are skipped inside
        // upsertPage.
        for (BaseReaderPage page : pages) {
            upsertPage(page);
        }
    }

    /** Inserts the page, or updates it when a row with its id exists. */
    public void upsertPage(BaseReaderPage page) {
        // When insert returns -1 the row was not added, so the same page is then written with
        // update.
        if (page instanceof ReaderPage) {
            if (insert((ReaderPage) page) == -1) {
                update((ReaderPage) page);
            }
        }
    }
}
