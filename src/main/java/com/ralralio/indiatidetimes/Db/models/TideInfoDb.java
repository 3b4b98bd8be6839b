package com.ralralio.indiatidetimes.Db.models;

import android.database.Cursor;

/**
 * One row of tbl_data: a city's tide line on a date.
 */
public class TideInfoDb {

    private String cityId;
    private String date;
    private String info;

    public static TideInfoDb adapter(Cursor cursor) {
        TideInfoDb tideInfoDb = new TideInfoDb();
        tideInfoDb.cityId = cursor.getString(cursor.getColumnIndexOrThrow("cityid"));
        tideInfoDb.date = cursor.getString(cursor.getColumnIndexOrThrow("Datee"));
        tideInfoDb.info = cursor.getString(cursor.getColumnIndexOrThrow("Infoo"));
        return tideInfoDb;
    }

    public String getInfo() {
        return info;
    }
}
