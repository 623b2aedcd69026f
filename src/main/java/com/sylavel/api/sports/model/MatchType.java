package com.sylavel.api.sports.model;

/** The kind of a cricket match: a Test has two innings a side. */
public enum MatchType {
    TEST, ODI, T20, OTHER
}
