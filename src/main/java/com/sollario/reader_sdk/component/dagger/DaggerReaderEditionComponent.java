/*
 * Supplies ReaderEdition objects through the ReaderEditionComponent interface. Both
 * builder().build() and create() return a component with no stored state, and its getEdition
 * constructs a new ReaderEdition on every call.
 */
package com.sollario.reader_sdk.component.dagger;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

public final class DaggerReaderEditionComponent implements ReaderEditionComponent {

    private DaggerReaderEditionComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ReaderEditionComponent create() {
        return new Builder().build();
    }

    @Override
    public ReaderEdition getEdition() {
        return new ReaderEdition();
    }

    public static final class Builder {
        private Builder() {
        }

        public ReaderEditionComponent build() {
            return new DaggerReaderEditionComponent();
        }
    }
}
