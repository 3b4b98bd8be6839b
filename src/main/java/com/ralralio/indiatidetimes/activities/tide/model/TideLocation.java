/*
 * Read-only after parsing: id, name and Coord have getters but no setters, so their values come
 * only from the JSON.
 */
package com.ralralio.indiatidetimes.activities.tide.model;

/**
 * One entry of the asset tide_location.json; its id is the cityid of the tide database.
 */
public class TideLocation {

    private int id;
    private String name;
    private Coord coord;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }
}
