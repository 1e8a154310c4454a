/*
 * SQLite store in coin.db that keeps a score in table_score, a table with an autoincrement sid and
 * a TEXT score column. Reads and updates touch only the row whose sid is 1, so that row must
 * already exist, normally from a first InsertScore on an empty table. Until it does, UpdateScore
 * and updateScoreText change nothing and getIntScore returns 0.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "coin.db";
    public static final String TABLE_SCORE= "table_score";
    public static final String SCORE = "score";
    /**
     * Raising this version runs onUpgrade, which drops the table and loses the stored score.
     */
    private static final int DB_VERSION = 3;

    public static String S_ID = "sid";

    public static String STATUS = "stats";
    Context context;


    public DataBaseHelper(Context context) {
        super(context,DATABASE_NAME,null,DB_VERSION);
        this.context=context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // The score column has TEXT affinity, so the int that InsertScore puts is stored as text,
        // and getInt converts it back when read.
        String createQuery = "create table " +  TABLE_SCORE
                + "("+
                S_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
                SCORE+ " TEXT);";
        db.execSQL( createQuery);



    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE);
        onCreate(db);

    }


    /**
     * Inserts a row with the given score. It returns false only when insert reports -1.
     */
    public boolean InsertScore(int score) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(SCORE, score);


        long result = db.insert( TABLE_SCORE, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }

    }
    public boolean UpdateScore(int score) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SCORE, score);

        // update returns the number of rows changed, which is 0 when no sid 1 row exists. The
        // method returns true for any value other than -1.
        long result =  db.update( TABLE_SCORE, contentValues,S_ID + "="+1,null);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * getColumnIndex can return -1 in general. The annotation silences that lint check because
     * SCORE is the column this query selects.
     */
    @SuppressLint("Range")
    public int getIntScore(){
        int score=0;
        SQLiteDatabase db = this.getWritableDatabase();
        // If no row matches, score keeps its initial value of 0.
        Cursor cursor = db.rawQuery("SELECT score FROM table_score"+" WHERE "+S_ID + "="+1,null);
        if(cursor.moveToFirst()){
            score= cursor.getInt(cursor.getColumnIndex(SCORE));
        }
        cursor.close();
        db.close();

        return score;
    }



    /**
     * Changes the score of the row with sid 1, like UpdateScore, and always returns true.
     */
    public boolean updateScoreText(String score)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("score", score);
        db.update(TABLE_SCORE, contentValues, S_ID + " = ? ", new String[] { Integer.toString(1)} );
        return true;
    }


}
