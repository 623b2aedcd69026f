package model;

import java.io.Serializable;

/**
 * An edition as the page database's library search sees it: its id (the archive folder of its
 * page database) and date. The reader and the newsstand work on model.Issue.
 */
public class Edition implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;
    private final String date;

    public Edition(String id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getId() { return id; }
    public String getDate() { return date; }
}
