/*
 * Stores text-to-speech records as JSON files in a "TTSAudio" directory under the app files
 * directory, one file per record, named by the record's GUID. Saving, listing, and removing run as
 * tasks on PSThreadManager, and their results reach the caller through IContentListener callbacks.
 * isTTSAudioSaved runs synchronously on the calling thread. Gson converts between TTSData and the
 * file contents. Failures are reported through ReaderManager, and some are also passed to the
 * callback's failed method.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.text_to_speech.TTSData;
import com.sollario.reader_sdk.component.text_to_speech.TTSDataList;
import com.sollario.reader_sdk.component.threading.PSThreadManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * TTS manager.
 */
public class PSTTSManager
        implements ITTSManager
{

    private static final String TAG = "PS_"+ PSTTSManager.class.getSimpleName();

    /**
     * Assigned only in the constructor, to the files directory path followed by "/TTSAudio".
     */
    private String fileDir = null;

    private final Application mApplication;

    public PSTTSManager(Application application)
    {
        mApplication = application;
        fileDir = mApplication.getFilesDir() + "/TTSAudio";
    }

    /**
     * Always returns null. The entries arrive through the callback from a PSThreadManager task.
     * Each file in the directory is read as TTSData JSON, and files that fail to be read or parsed
     * are reported and skipped. A missing directory gives an empty list.
     */
    @Override
    public List<TTSData> getAllSavedTTS(IContentManager.IContentListener<TTSDataList> callback)
    {

        try {
            PSThreadManager.getInstance().submit(() -> {
                if (fileDir != null) {
                    File[] list = new File(fileDir).listFiles();
                    List<TTSData> ttsDataList = new ArrayList<>();

                    if (list != null) {
                        for (File currentFile : list) {
                            try (BufferedReader reader = new BufferedReader(new FileReader(currentFile)))
                            {
                                // The file is re-joined line by line with '\n', so its content
                                // ends in a newline before Gson parses it.
                                String line = "";
                                StringBuilder stringBuilder = new StringBuilder();
                                while ((line = reader.readLine()) != null) {
                                    stringBuilder.append(line);
                                    stringBuilder.append('\n');
                                }
                                String content = stringBuilder.toString();
                                Gson gson = new Gson();
                                // Gson returns null for empty content, so an empty file is skipped
                                // by the check below instead of adding a null entry.
                                TTSData ttsData = gson.fromJson(content, TTSData.class);
                                if (ttsData != null) {
                                    ttsDataList.add(ttsData);
                                }
                            }
                            catch (IOException | JsonParseException e)
                            {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(e);
                                ReaderManager.getInstance().reportError(exception);
                            }
                        }
                    }

                    // Even when the directory is missing or holds nothing readable, the callback
                    // still receives an empty list.
                    TTSDataList tts = new TTSDataList();
                    tts.setTtsData(ttsDataList);
                    if (callback != null) {
                        callback.deliverContent(tts);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Only a failure to submit the task reaches this catch. The callback then gets a new
            // ContentException without the original cause.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            if (callback != null)
            {
                callback.failed(new ContentException(ContentException.Reason.EXCEPTION, TAG));
            }
        }
        return null;
    }

    @Override
    public boolean isTTSAudioSaved(String audioPath) {

        try {
            if (fileDir != null) {
                // audioPath is resolved relative to the TTS directory. Since saveTTSAudio names
                // files by GUID, passing a GUID checks whether that record has been saved.
                File file = new File(fileDir, audioPath);
                return file.exists();
            }
        }
        catch (Exception e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }

        return false;
    }

    @Override
    public void removeTTSAudio(String guid, IContentManager.IContentListener<IContent> callback)
    {

        try {
            PSThreadManager.getInstance().submit(() -> {
                if (fileDir != null) {

                    // delete returns false both when the file is missing and when it cannot be
                    // deleted. Both cases are reported to the callback as FILE_NOT_FOUND.
                    boolean wasDeleted = new File(fileDir, guid).delete();

                    if (callback != null)
                    {
                        if (wasDeleted) {
                            callback.deliverContent(null);
                        }
                        else
                        {
                            callback.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
                        }
                    }
                }
            });
        } catch (Exception e) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
            callback.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
        }
    }

    @Override
    public void saveTTSAudio(TTSData ttsData, IContentManager.IContentListener<IContent> callback)
    {
        try {
            PSThreadManager.getInstance().submit(() -> {
                Gson gson = new Gson();
                // The JSON is built before the directory exists, so a serialization error escapes
                // the inner try.
                String json = gson.toJson(ttsData);

                try {
                    if (fileDir != null) {
                        File dir = new File(fileDir);
                        // The result of mkdirs is ignored. If creating the directory failed, the
                        // error surfaces when the file is created or written, and is caught below.
                        dir.mkdirs();

                        String dirPath = dir.getPath();

                        // A null GUID makes this File constructor throw, which the catch turns
                        // into a FILE_NOT_FOUND failure.
                        final File file = new File(dirPath, ttsData.getGuid());
                        if(!file.exists()) {
                            file.createNewFile();
                        }

                        // FileWriter truncates the file, so saving a record with an existing GUID
                        // overwrites the earlier record.
                        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                            writer.write(json);
                        }

                        if (callback != null) {
                            callback.deliverContent(null);
                        }
                    }
                } catch (Exception e) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(e);
                    ReaderManager.getInstance().reportError(exception);
                    if (callback != null)
                    {
                        // Every failure in this block, including write errors, reaches the
                        // callback as FILE_NOT_FOUND.
                        callback.failed(new ContentException(ContentException.Reason.FILE_NOT_FOUND, TAG));
                    }
                }
            });
        }
        catch (Exception e)
        {
            // If the task cannot be submitted, the error is only reported, and the callback is
            // never notified.
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.getInstance().reportError(exception);
        }
    }
}
