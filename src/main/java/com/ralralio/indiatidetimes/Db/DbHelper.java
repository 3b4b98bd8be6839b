/*
 * Opens a prepackaged SQLite database through SQLiteAssetHelper at schema version 2. It reads the
 * tbl_data rows that match a date and a city id and turns each one into a TideInfoDb.
 */
package com.ralralio.indiatidetimes.Db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralralio.indiatidetimes.Db.models.TideInfoDb;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteAssetHelper {

    SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, "iit2020-2023.db", null, 2);
        // Opened once here and reused by every query.
        db = getWritableDatabase();
    }

    public List<TideInfoDb> getTideInfo(String date, String cityId) throws IllegalArgumentException {
        List<TideInfoDb> ar = new ArrayList<>();
        Cursor c = db.query("tbl_data", new String[]{"cityid",
                "Datee", "Infoo"},
                "Datee=? AND cityid=?",
                new String[]{date, cityId}, null, null, null);
        // No match yields an empty list, never null, and the cursor is closed on both paths.
        if (c.getCount() < 1) {
            c.close();
            return ar;
        }
        c.moveToFirst();
        do {
            ar.add(TideInfoDb.adapter(c));
        } while (c.moveToNext());
        c.close();
        return ar;
    }
}
