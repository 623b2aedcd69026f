/*
 * A format label with its data string, both public and unchecked.
 */
package com.sylavel.api.content.model.ooyala;

public class Url {

    public String format;
    public String data;

}
