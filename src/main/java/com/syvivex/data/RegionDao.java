/*
 * Reads and writes the province and city tables created by RegionDbHelper. Every method gets a
 * writable database from the helper, runs one query or insert, and closes the cursor and database
 * in its finally block, so no connection stays open between calls. Errors are swallowed: a failed
 * query returns the rows collected so far, possibly none, and a failed insert only prints a fixed
 * message.
 */
package com.syvivex.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RegionDao {
    private SQLiteDatabase db;
    private RegionDbHelper dbHelper;


    public RegionDao(Context context) {
        // The first writable open runs RegionDbHelper.onCreate when the database file does not
        // exist yet. Each method still reopens its own handle.
        dbHelper = new RegionDbHelper(context, RegionDbHelper.DATABASE_NAME);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * 查询所有省份
     */
    public List queryProvinces() {
        List<Province> provinces = new ArrayList<Province>();
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            String sql = "select * from PAYKEE_PROVINCE";

            cursor = db.rawQuery(sql, new String[]{});
            // Columns are looked up by name for each row, so the tables' column order does not
            // matter.
            while (cursor.moveToNext()) {
                Province province = new Province();
                province.setProvId(cursor.getString(cursor.getColumnIndex("provId")));
                province.setProvName(cursor.getString(cursor.getColumnIndex("provName")));
                provinces.add(province);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return provinces;
    }

    /**
     * 按省份编码查询城市
     */
    public List queryCities(String provId) {
        List<CityRecord> cities = new ArrayList<CityRecord>();
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            String sql = "select * from PAYKEE_CITY WHERE provId = ?";

            // provId is bound as a parameter. A provId with no matching cities gives an empty
            // list.
            cursor = db.rawQuery(sql, new String[]{provId});
            while (cursor.moveToNext()) {
                CityRecord city = new CityRecord();
                city.setProvId(cursor.getString(cursor.getColumnIndex("provId")));
                city.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));
                city.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
                cities.add(city);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return cities;
    }

    public void insertProvince(String provId, String provName) {
        try {
            db = dbHelper.getWritableDatabase();

            String sql = "insert into PAYKEE_PROVINCE (provId,provName) values(?,?)";

            // Only _id is unique in the table, so inserting the same province twice stores two
            // rows.
            db.execSQL(sql, new Object[]{provId, provName,});
        } catch (Exception e) {

            System.out.println("insertTypeTable_Exception");
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void insertCity(String provId, String areaId, String areaName) {
        try {
            db = dbHelper.getWritableDatabase();

            String sql = "insert into PAYKEE_CITY (provId,areaId,areaName) values(?,?,?)";

            db.execSQL(sql, new Object[]{provId, areaId, areaName,});
        } catch (Exception e) {

            System.out.println("insertTypeTable_Exception");
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
