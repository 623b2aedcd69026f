package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;

/**
 * Defaults of the reader configuration: the item state that items without their own values take.
 */
public class PSConfigDefaults implements Serializable {
    public PSConfigItemState defaultsItemState;
}
