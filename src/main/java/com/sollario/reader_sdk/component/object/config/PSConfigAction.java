/*
 * A configured action is a value object, and copies compare equal and hash alike when their name
 * and parameters match.
 */
package com.sollario.reader_sdk.component.object.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The action a configured item asks for: its name (see Action.ActionName's config names) and
 * parameters.
 */
public class PSConfigAction implements Serializable, Cloneable {
    public String name;
    public Map<String, Object> params;

    @Override
    public PSConfigAction clone() {
        PSConfigAction copy = new PSConfigAction();
        copy.name = name;
        // The params map is new, so adding or removing keys on the copy leaves the original alone,
        // but the values inside are shared.
        copy.params = params == null ? null : new HashMap<>(params);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PSConfigAction)) {
            return false;
        }
        PSConfigAction other = (PSConfigAction) obj;
        // Objects.equals handles a null name or null params, and two actions that both have null
        // params compare equal.
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(params, other.params);
    }

    @Override
    public int hashCode() {
        // hashCode uses the same two fields as equals, so equal actions hash alike in sets and map
        // keys.
        return java.util.Objects.hash(name, params);
    }
}
