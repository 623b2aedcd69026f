package com.sollario.reader_sdk.component.object.content;

import java.io.Serializable;

/**
 * A section of an edition: its name and the page it starts on (target is the page number as
 * text, startPage the same number parsed).
 */
public class ReaderSection implements Serializable {
    public String name;
    public String target;
    public int startPage;

    public ReaderSection() {
    }

    public ReaderSection(ReaderSection other) {
        name = other.name;
        target = other.target;
        startPage = other.startPage;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ReaderSection)) {
            return false;
        }
        ReaderSection other = (ReaderSection) obj;
        return startPage == other.startPage && java.util.Objects.equals(name, other.name)
                && java.util.Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, target, startPage);
    }
}
