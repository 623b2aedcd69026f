/*
 * Declares the one accessor through which callers obtain a ReaderEdition.
 */
package com.sollario.reader_sdk.component.dagger;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

public interface ReaderEditionComponent {
    ReaderEdition getEdition();
}
