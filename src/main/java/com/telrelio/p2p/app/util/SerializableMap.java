/*
 * Wraps a String-to-String map in a Serializable holder so it can be put into a Bundle or Intent.
 */
package com.telrelio.p2p.app.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于在 Bundle 中传递 Map
 */
public class SerializableMap implements Serializable {

    /**
     * Serialization succeeds only if the map set here is itself serializable, as HashMap is.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
