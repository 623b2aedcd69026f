package com.sylavel.api.content.model;

/** A promotion placed among a story's paragraphs. */
public class Promo extends AbstractContent {
}
