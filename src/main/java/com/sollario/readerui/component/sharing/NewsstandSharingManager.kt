/*
 * Builds and sends a share for one reader page. sharePage composes the text, link and thumbnail
 * URI, then hands them to downloadImageThenShare, which fetches the image and calls the inherited
 * share. getImageUrl picks an image endpoint by content type and prefers a popup's own thumbnail
 * URL. The image share happens inside the image manager's listener callback, while a null URI
 * shares at once with an empty image argument. Failures at every stage are reported as
 * ContentException rather than thrown, and a failed download, empty content or an undecodable
 * image sends no share at all.
 */
package com.sollario.readerui.component.sharing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.IContentManager
import com.sollario.reader_sdk.component.`object`.content.BaseContent
import com.sollario.reader_sdk.component.`object`.content.BaseReaderPage
import com.sollario.reader_sdk.component.`object`.content.ByteContent
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PopupPage
import com.sollario.reader_sdk.component.`object`.content.SearchResult
import com.sollario.reader_sdk.component.sharing.PSSharingManager
import com.sollario.readerui.R
import com.sollario.readerui.component.NewsstandManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

open class NewsstandSharingManager : PSSharingManager() {
    /**
     * The image is downloaded, saved as a JPEG in the external cache, and shared through a
     * FileProvider URI. With no URI, the share is sent without an image.
     */
    protected open fun downloadImageThenShare(activity: Context, imageUri: Uri?, title: String, shareLink: String, imageName: String) {
        try {
            // A null URI skips the download and sends the share without an image.
            if (imageUri is Uri) {
                val listener: IContentManager.IContentListener<ByteContent> = object : IContentManager.IContentListener<ByteContent> {
                    override fun failed(ex: ContentException) {
                        // Download failures are only reported; the share is not retried or sent
                        // without an image.
                        val exCt = ContentException(ContentException.Reason.EXCEPTION, TAG)
                        exCt.internalException = ex
                        NewsstandManager.Companion.reportError(exCt)
                    }

                    override fun deliverContent(content: ByteContent?) {
                        if (content is ByteContent) {
                            try {
                                val bytes = content.content
                                // decodeByteArray returns null for bytes it cannot decode, and the
                                // check below then drops the share.
                                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                                if (bmp is Bitmap) {
                                    // The file is named from imageName, so sharing the same page
                                    // again overwrites its earlier JPEG in the external cache.
                                    var imagePath = File(activity.externalCacheDir.toString() + "/"
                                            + imageName + ".jpeg")
                                    try {
                                        val fOut = FileOutputStream(imagePath.toString())
                                        // Quality 100 keeps full JPEG quality, trading larger
                                        // files for no extra loss.
                                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                                        fOut.close()
                                    } catch (ex: FileNotFoundException) {
                                        // Write errors are reported through ReaderManager here,
                                        // and execution continues to the share below with the same
                                        // path.
                                        val exCt = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        exCt.internalException = ex
                                        ReaderManager.getInstance().reportError(exCt)
                                    } catch (ex: IOException) {
                                        val exCt = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                        exCt.internalException = ex
                                        ReaderManager.getInstance().reportError(exCt)
                                    }
                                    // FileProvider throws IllegalArgumentException unless a
                                    // provider with this authority is declared and its paths cover
                                    // the external cache. That throw is caught below and reported.
                                    val imageOut: Uri = FileProvider.getUriForFile(
                                            activity,
                                            activity.applicationContext.packageName + ".shareProvider",
                                            imagePath)
                                    share(activity, title, "", shareLink, imageOut)
                                }
                            } catch (ex: Exception) {
                                val exCt = ContentException(ContentException.Reason.EXCEPTION, TAG)
                                exCt.internalException = ex
                                NewsstandManager.Companion.reportError(exCt)
                            }
                        }
                    }
                }
                // The URI is passed as its string form. Sharing continues only when the listener
                // receives content.
                ReaderManager.getInstance().imageManager.downloadImage(activity, "$imageUri", listener)
            } else {
                // An empty string stands for "no image" in the inherited share call.
                share(activity, title, "", shareLink, "")
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.Companion.reportError(ex)
        }
    }

    /**
     * Returns null for any other content type or when an endpoint call throws. imageSize is
     * forwarded as a string to the page-number image endpoints.
     */
    protected open fun getImageUrl(page: BaseContent?, imageSize: String?): Uri? {
        try {
            if (page is PopupPage) {
                return if (!TextUtils.isEmpty(page.thumbnailUrl)) {
                    Uri.parse(page.thumbnailUrl)
                } else {
                    ReaderManager.getInstance().endpointManager.getPageJpgEndpoint(page.pageId)
                }
            } else if (page is BaseReaderPage) {
                // Reader pages pass displayName as the page argument, while search results pass
                // their numeric pageNum.
                return ReaderManager.getInstance().endpointManager.getImageByPnumEndpoint(page.editionGuid, page.displayName, imageSize)
            } else if (page is SearchResult) {
                return ReaderManager.getInstance().endpointManager.getImageByPnumEndpoint(page.id, page.pageNum.toString(), imageSize)
            }
        } catch (e: Exception) {
            val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
            ex.internalException = e
            NewsstandManager.Companion.reportError(ex)
        }
        return null
    }

    /**
     * A null page does nothing. Errors in building the share are reported, not thrown.
     */
    open fun sharePage(activity: Context, page: BaseContent?, publicationName: String, editionGuid: String, editionTitle: String) {
        if (page is BaseContent) {
            try {
                // Content types other than reader pages and search results, such as popups, link
                // to page 1.
                var pageNumber = 1
                if (page is BaseReaderPage) {
                    pageNumber = page.pageNum
                } else if (page is SearchResult) {
                    pageNumber = page.pageNum
                }
                // For example, publication "Herald", edition "Sunday", prefix P and display name
                // "12" give "Herald, Sunday - P 12".
                val shareText: String = (publicationName + ", " + editionTitle + " - "
                        + activity.getString(R.string.ps_prefixes_library_page)) + " " + page.displayName
                val shareUrl = ReaderManager.getInstance().endpointManager.getShareLink(editionGuid, pageNumber).toString()
                // The thumbnail height dimension, resolved to pixels for the current screen, is
                // sent as the image size.
                val imageUri = getImageUrl(page, activity.resources.getDimensionPixelSize(R.dimen.ps_urls_thumbnails_imageHeight).toString())
                // Pages without an id all use the file name "image", so they overwrite one
                // another's cached JPEG.
                val imageName = if (page.id is String) page.id!! else "image"
                downloadImageThenShare(activity, imageUri, shareText, shareUrl, imageName)
            } catch (e: Exception) {
                val ex = ContentException(ContentException.Reason.EXCEPTION, TAG)
                ex.internalException = e
                NewsstandManager.Companion.reportError(ex)
            }
        }
    }

    companion object {
        val TAG: String = NewsstandSharingManager::class.java.simpleName
    }
}
