package com.sollario.readerui.component.model;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.ArrayList;

/**
 * The newsstand's publication group, as PubGroupParser reads it: the lead edition ("main"), the back issues
 * ("backIssues") and the magazines ("liftouts").
 */
public class PublicationGroup {
    private ReaderEdition mMainPublication;
    private ArrayList<ReaderEdition> mArchive;
    private ArrayList<ReaderEdition> mMagazines;

    public ReaderEdition getMMainPublication() {
        return mMainPublication;
    }

    public void setMMainPublication(ReaderEdition mainPublication) {
        mMainPublication = mainPublication;
    }

    public ArrayList<ReaderEdition> getMArchive() {
        return mArchive;
    }

    public void setMArchive(ArrayList<ReaderEdition> archive) {
        mArchive = archive;
    }

    public ArrayList<ReaderEdition> getMMagazines() {
        return mMagazines;
    }

    public void setMMagazines(ArrayList<ReaderEdition> magazines) {
        mMagazines = magazines;
    }
}
