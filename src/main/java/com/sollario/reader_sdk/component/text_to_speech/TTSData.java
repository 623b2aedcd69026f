package com.sollario.reader_sdk.component.text_to_speech;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An article prepared for reading aloud: its id, its paragraphs and the paragraph reached.
 */
public class TTSData implements Serializable {
    private String guid;
    private String title;
    private ArrayList<String> paragraphs;
    private int playIndex;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(ArrayList<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}
