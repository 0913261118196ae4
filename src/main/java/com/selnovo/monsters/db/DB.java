/*
 * Keeps a SQLite database with one table created here, shuka_monster, which holds a monster's id,
 * name, rank, stats and price. Writes run in a transaction that commits only if the statement
 * finishes without throwing. Reads return a raw cursor. Every method reassigns the db field, so it
 * holds the handle the helper opened most recently.
 */
package com.selnovo.monsters.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class DB extends SQLiteOpenHelper {
    private final static String DB_NAME = "Monster.db";
    /**
     * Raising the version calls onUpgrade, which leaves the schema and data as they are.
     */
    private final static int DB_VERSION = 1;

    private SQLiteDatabase db;

    public DB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; _id autoincrements and becomes the
        // row ID that insert_shuka_monster returns.
        db.execSQL("create table shuka_monster "
        		+ "(_id integer primary key autoincrement," // ID
                + "monster_id\tinteger," // モンスターID
                + "name\t\t\ttext,"// 名前
                + "rank\t\t\ttext,"// ランク
                + "life\t\t\tinteger," // 体力
                + "power\t\tinteger," // 攻撃
                + "shitsuke\t\tinteger," // しつけ
                + "price\t\tinteger" // 価格
                + ");");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 何もしない
    }
    //
    // ALL DataDelete
    //
    public void delete_pikkomu_list00(){
    	db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes every row of pikkomu_list in one transaction and keeps the table.
            db.execSQL("DELETE FROM pikkomu_list ;");
            db.setTransactionSuccessful();//トランザクションの成功設定
        } finally {
            db.endTransaction();
        }
    }
    public long insert_shuka_monster(Integer monster_id, String name, String rank, Integer life, Integer power, Integer shitsuke, Integer price) {
    	db =  this.getWritableDatabase();
    	db.beginTransaction();
    	long long_data=0;
    	try {
    		SQLiteStatement insert = db.compileStatement("INSERT INTO shuka_monster"
    			+ " (monster_id,name,rank,life,power,shitsuke,price)"
    			+ " VALUES (?, ?, ?, ?, ?, ?, ?);");
    		// bindLong unboxes the Integer arguments, so a null number throws
    		// NullPointerException; finally then ends the transaction without committing.
    		insert.bindLong(1,monster_id);
    		insert.bindString(2,name);
    		insert.bindString(3,rank);
    		insert.bindLong(4,life);
    		insert.bindLong(5,power);
    		insert.bindLong(6,shitsuke);
    		insert.bindLong(7,price);
    		// executeInsert gives the new row's _id, or -1 if the insert fails without throwing;
    		// the method returns that value.
    		long_data = insert.executeInsert(); // _Idを返す
    		db.setTransactionSuccessful();//トランザクションの成功設定
        } finally {
            db.endTransaction();
        }
    	return long_data;
    }
    public Cursor select_shuka_monster00(){
    	db =  this.getReadableDatabase();
        // Lists all rows with the highest (newest) _id first; the caller must close the cursor.
        return db.rawQuery("select * from shuka_monster order by _id desc", null);
    }
}
