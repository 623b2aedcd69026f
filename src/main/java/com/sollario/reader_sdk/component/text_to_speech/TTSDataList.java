package com.sollario.reader_sdk.component.text_to_speech;

import java.util.List;

/**
 * The articles saved for reading aloud.
 */
public class TTSDataList {
    private List<TTSData> ttsData;

    public List<TTSData> getTtsData() {
        return ttsData;
    }

    public void setTtsData(List<TTSData> ttsData) {
        this.ttsData = ttsData;
    }
}
