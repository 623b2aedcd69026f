/*
 * Holder types for cache records; the only record, CachedResponse, is built through its Builder
 * because its constructor is private.
 */
package model;

/**
 * The cache's records: a cached response is a name with its (compressed) contents.
 */
public final class CacheModel {
    private CacheModel() {
    }

    public static final class Entries {
        private Entries() {
        }

        /**
         * Keeps the name and byte array as given; the array is not copied, so later writes to it
         * by the caller show up in the record.
         */
        public static final class CachedResponse {
            private final String name;
            private final byte[] contents;

            private CachedResponse(String name, byte[] contents) {
                this.name = name;
                this.contents = contents;
            }

            public static Builder builder() {
                return new Builder();
            }

            public static final class Builder {
                private String name;
                private byte[] contents;

                public Builder setName(String name) {
                    this.name = name;
                    return this;
                }

                public Builder setContents(byte[] contents) {
                    this.contents = contents;
                    return this;
                }

                /**
                 * No field is checked: a name or contents that was never set stays null in the
                 * built record.
                 */
                public CachedResponse build() {
                    return new CachedResponse(name, contents);
                }
            }
        }
    }
}
