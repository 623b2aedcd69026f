/*
 * Wraps the list of head-to-head records; the getter returns the held list itself, which is null
 * if it was never set.
 */
package com.sylavel.api.sports.model;

/** The head-to-head records of two teams. */
public class HeadToHeadResponse implements java.io.Serializable {
    public java.util.List<HeadToHead> head_to_head_collection;

    public java.util.List<HeadToHead> getHead_to_head_collection() { return head_to_head_collection; }
    public void setHead_to_head_collection(java.util.List<HeadToHead> head_to_head_collection) { this.head_to_head_collection = head_to_head_collection; }
}
