/*
 * Declares storage of text-to-speech audio: saving a TTSData item, removing one by guid, checking
 * whether an audio path is saved, and listing everything saved.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import com.google.gson.Gson;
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

public interface ITTSManager {
    /**
     * Returns a list and also takes a callback typed for a TTSDataList, so a result can come back
     * both ways.
     */
    List<TTSData> getAllSavedTTS(IContentManager.IContentListener<TTSDataList> callback);
    boolean isTTSAudioSaved(String audioPath);
    void removeTTSAudio(String guid, IContentManager.IContentListener<IContent> callback);
    void saveTTSAudio(TTSData ttsData, IContentManager.IContentListener<IContent> callback);
}
