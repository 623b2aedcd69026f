package app.filecache;

import java.io.InputStream;

import model.CacheModel.Entries.CachedResponse;

/**
 * A named source of one cached response.
 */
interface CacheSource {
    InputStream openFile();

    CachedResponse load();

    String getName();
}
