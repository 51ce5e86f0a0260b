/*
 * Keeps saved login names and passwords in an app-private SQLite database called "m9_data".
 * SQLiteOpenHelper creates the file and m9_user_table on the first getWritableDatabase call.
 * Callers share one instance from GetInstance, and every public operation is synchronized on it
 * and opens the writable database on demand. UpdateUser is the write path: it looks up the
 * username, replaces an existing row by delete plus insert, and falls back to an in-place update.
 * SyncUsers runs UpdateUser for each user in a list.
 */
package com.galmelix.hlsdk.manger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmelix.hlsdk.entity.User;

import java.util.ArrayList;
import java.util.List;

//在Data中留存在本地登录的信息
public class UserDataDbManger extends SQLiteOpenHelper {

    /**
     * Created on the first GetInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static UserDataDbManger mInstance;
    private static int DbVersion = 2;
    private List<User> mUsers = new ArrayList<User>();

    /**
     * Only records the name and version; no file is opened until a getWritableDatabase call below.
     */
    public UserDataDbManger(Context context) {
        super(context, "m9_data", null, DbVersion);
    }

    public static UserDataDbManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserDataDbManger(context);
        }

        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (mUsers == null) {
            mUsers = new ArrayList<User>();
        }

        // Runs only when the m9_data file is new; the "if not exists" clause keeps the statement
        // harmless if the table already exists.
        String createUserTab = "create table if not exists m9_user_table " +
                " ( _id integer primary key autoincrement , username varchar(100),userpwd varchar(100));";
        db.execSQL(createUserTab);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = new ArrayList<User>();
        SQLiteDatabase sd = this.getWritableDatabase();
        // Null columns and selection read every row; on an empty table moveToFirst is false and an
        // empty list comes back.
        Cursor cs = sd.query("m9_user_table", null, null, null, null, null, null);
        if (cs.moveToFirst()) {
            while (!cs.isAfterLast()) {
                User temp = User.BuildUserFromCursor(cs);
                // Rows for which User.BuildUserFromCursor returns null are left out of the result.
                if (temp != null) {
                    users.add(temp);
                }
                cs.moveToNext();
            }
        }
        cs.close();
        return users;

    }

    private synchronized boolean AddUser(String userName, String passWord) {
        // A null or empty name returns false before the database is opened.
        if (userName == null || userName.equals("")) {
            return false;
        }
        SQLiteDatabase sd = this.getWritableDatabase();
        try {
            ContentValues val = User.ToUserConten(userName, passWord);
            long id = sd.insert("m9_user_table", null, val);
            // SQLiteDatabase.insert returns the new row id or -1 on error; autoincrement ids start
            // at 1, so any positive id means the row was written.
            if (id > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;

    }

    public synchronized boolean UpdateUser(String userName, String passWord) {
        boolean re = false;
        //先删除当前的再重新添加，不成功的话再进行更新
        if (HaveAccount(userName)) {
            // Because of the short-circuit &&, AddUser runs only when the delete removed at least
            // one row; if the delete removes nothing, the update below rewrites the row in place.
            re = DeleteAccount(userName) && AddUser(userName, passWord);
            if (!re) {
                try {
                    SQLiteDatabase sd = this.getWritableDatabase();
                    int count = sd.update("m9_user_table", User.ToUserConten(userName, passWord), "username=?", new String[]{userName});
                    if (count > 0) {
                        re = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            re = AddUser(userName, passWord);
        }
        return re;

    }

    public synchronized boolean DeleteAccount(String userName) {
        if (userName == null || userName.equals("")) {
            return false;
        }
        SQLiteDatabase sd = this.getWritableDatabase();
        // delete returns the number of rows removed, so every row with this name goes and the
        // result is true if there was at least one.
        int flag = sd.delete("m9_user_table", "username=?", new String[]{userName});
        return flag > 0;

    }
    public synchronized boolean DeleteAllAccount() {
        SQLiteDatabase sd = this.getWritableDatabase();
        // Also returns false when the table was already empty, not only when the delete fails.
        int flag = sd.delete("m9_user_table", null, null);
        return flag > 0;

    }

    private synchronized boolean HaveAccount(String userName) {
        if (userName == null || userName.equals("")) {
            return false;
        }
        SQLiteDatabase sd = this.getWritableDatabase();
        Cursor cu = sd.query("m9_user_table", null, "username=?", new String[]{userName}, null, null, null);
        // Any match counts, so duplicate rows for one name still report a single existing account.
        if (cu.getCount() >= 1) {
            cu.close();
            return true;
        }
        cu.close();
        return false;

    }

    public synchronized void SyncUsers(ArrayList<User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            // Each entry is added or has its password replaced by name; a null or empty name makes
            // UpdateUser return false, and that result is ignored here.
            UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
        }
    }


}
