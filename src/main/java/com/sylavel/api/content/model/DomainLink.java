package com.sylavel.api.content.model;

import java.io.Serializable;

/** A link to the item on one of the publisher's sites. */
public class DomainLink implements Serializable {

    public String domain;
    public String link;
}
