/*
 * Copies the Infoo text from the row the caller's cursor already points at; a query without that
 * column makes getColumnIndexOrThrow throw.
 */
package com.ralralio.indiatidetimes.Db.models;

import android.database.Cursor;

/**
 * One row of tbl_data (cityid, Datee, Infoo); only its tide line is read.
 */
public class TideInfoDb {

    private String info;

    public static TideInfoDb adapter(Cursor cursor) {
        TideInfoDb tideInfoDb = new TideInfoDb();
        tideInfoDb.info = cursor.getString(cursor.getColumnIndexOrThrow("Infoo"));
        return tideInfoDb;
    }

    public String getInfo() {
        return info;
    }
}
