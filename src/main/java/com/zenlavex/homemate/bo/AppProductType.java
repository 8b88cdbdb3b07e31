package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * A product of the app's product-type table: a scheme and its name, which holds its model.
 */
public class AppProductType implements Serializable {
    private final String scheme;
    private final String name;

    public AppProductType(String scheme, String name) {
        this.scheme = scheme;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
