/*
 * Names of the bundled data files, two JSON files and one database, plus one logging tag.
 */
package com.ralralio.indiatidetimes;

public class Constants {
    public static final String CITY_INFORMATION_FILE = "sea_cityinformation.json";
    public static final String TIDE_LOCATION_FILE = "sea_tide_location.json";
    public static final String DB_FILE = "sea_db.db";
    public static final String TAG = "india_tide_times_tags";
}
