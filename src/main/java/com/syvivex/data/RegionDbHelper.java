/*
 * Creates the two region tables in the database file named by DATABASE_NAME, at schema version 1.
 * Each table has an integer _id primary key, which SQLite fills in because the inserts leave it
 * out. The remaining columns are text codes and names. onUpgrade simply reruns the table creation.
 */
package com.syvivex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper，用来创建和升级数据库
 */

public class RegionDbHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "paykee.db";


    public RegionDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    private void createTables(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();

        sql.append("create table PAYKEE_PROVINCE (")
                .append("_id integer primary key,")
                .append("provId text,")//省份编码
                .append("provName text")//省份名称
                .append(");");
        db.execSQL(sql.toString());

        sql = new StringBuilder();
        // Cities are linked to provinces only through the shared provId text; no foreign key is
        // declared.
        sql.append("create table PAYKEE_CITY (")
                .append("_id integer primary key,")
                .append("provId text,")
                .append("areaId text,")
                .append("areaName text")
                .append(");");

        db.execSQL(sql.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.onCreate(db);
    }


}
