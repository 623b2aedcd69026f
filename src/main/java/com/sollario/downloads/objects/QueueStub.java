package com.sollario.downloads.objects;

/**
 * A download waiting in a queue, with what asked for it.
 */
public class QueueStub {
    public Object mEditionStub;
}
