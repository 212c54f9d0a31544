/*
 * A classroom with an id and a name, which Gson fills from JSON. It is Serializable so it can be
 * carried in an intent extra.
 */
package com.dornelio.somsri_android.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ClassRoom implements Serializable {
    @Expose
    int id;
    @Expose
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
