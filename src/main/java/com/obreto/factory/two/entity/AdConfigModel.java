package com.obreto.factory.two.entity;

import java.util.Map;

/**
 * Reply of the config request: a status code and the config values.
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
