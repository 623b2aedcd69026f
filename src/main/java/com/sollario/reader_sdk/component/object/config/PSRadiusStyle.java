package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * The corner radii (dp) of a navigation bar's curved background.
 */
public class PSRadiusStyle implements Serializable {
    public int topLeft;
    public int topRight;
    public int bottomLeft;
    public int bottomRight;
}
