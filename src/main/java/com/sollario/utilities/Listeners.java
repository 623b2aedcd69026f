package com.sollario.utilities;

/**
 * Callbacks shared by the Sollario libraries.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface CompleteFailedListener {
        void complete();

        void failed();
    }
}
