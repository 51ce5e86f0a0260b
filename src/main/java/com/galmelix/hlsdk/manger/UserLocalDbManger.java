/*
 * Mirrors the login store of UserDataDbManger in a database file on external storage under
 * mjgame/db/mjgame_sdk.db. It opens the file directly with SQLiteDatabase instead of through a
 * helper. The private constructor creates the directory, the file and m9_user_table; if any step
 * fails, mDb stays null and mOpen stays false. The public methods check mOpen first, so without
 * usable storage reads give an empty list and writes return false. UpdateUser and SyncUsers use
 * the same order as the app-private store: delete then insert, with an in-place update as the
 * fallback.
 */
package com.galmelix.hlsdk.manger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

//----------------------------
//用户的账号与密码带存储功能
//----------------------------
public class UserLocalDbManger {
    /**
     * Built once by GetInstance; if the constructor could not open the file, the instance stays
     * closed for the life of the process because it is never rebuilt.
     */
    private static UserLocalDbManger mInstance = null;
    private Context mContext;
    private SQLiteDatabase mDb = null;
    /**
     * Set only at the end of the constructor, so a failure at any earlier step leaves every
     * operation disabled.
     */
    private boolean mOpen = false;

    private UserLocalDbManger(Context context) {
        mContext = context;
        // When Utils.IsSdCardVaild reports false, the constructor stops here and mOpen stays
        // false.
        if (!Utils.IsSdCardVaild()) {
            return;
        }
        //目录位置：sdcard/mjgame/db/mjgame_sdk.db
        File dbFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "mjgame/db/" + "mjgame_sdk.db");
        if (!dbFile.exists()) {
            // The directory must exist before createNewFile; mkdirs returning false with the
            // directory still absent aborts construction.
            File fileDir = dbFile.getParentFile();
            if (!fileDir.exists() && !fileDir.mkdirs()) {
                return;
            }

            try {
                if (!dbFile.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                // The IOException is only logged; the exists check below then decides whether to
                // continue.
                M9Log.i("db createnewfile error:" + e.getMessage(), e);
            }
        }
        if (!dbFile.exists()) {
            return;
        }
        // Opens the file as a SQLite database, including a freshly created empty file; the
        // create-table statement runs on every construction and does nothing if the table exists.
        mDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
        String createUserTab = "create table if not exists m9_user_table " +
                " ( _id integer primary key autoincrement , username varchar(100),userpwd varchar(100));";
        mDb.execSQL(createUserTab);
        mOpen = mDb.isOpen();
    }

    public static UserLocalDbManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserLocalDbManger(context);
        }
        return mInstance;
    }

    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = new ArrayList<User>();
        // Returns an empty list when the store is closed, the same as for an empty table.
        if (mOpen) {
            Cursor cs = mDb.query("m9_user_table", null, null, null, null, null, null);
            if (cs.moveToFirst()) {
                while (!cs.isAfterLast()) {
                    User temp = User.BuildUserFromCursor(cs);
                    if (temp != null) {
                        users.add(temp);
                    }
                    cs.moveToNext();
                }
            }
            cs.close();
        }

        return users;

    }

    private synchronized boolean AddUser(String userName, String passWord) {
        if (userName == null || userName.equals("")) {
            return false;
        }

        if (mOpen) {
            try {
                ContentValues val = User.ToUserConten(userName, passWord);
                long id = mDb.insert("m9_user_table", null, val);
                // A positive row id means the insert succeeded; -1 from a failed insert falls
                // through to false.
                if (id > 0) {
                    return true;
                }
            } catch (Exception ex) {
                // An exception from insert is logged and the method returns false instead of
                // throwing.
                M9Log.e("user manegr add user error" + ex.getMessage(), ex);
            }
        }
        return false;

    }

    //同步更新任何的账号密码
    public synchronized boolean UpdateUser(String userName, String passWord) {
        // This early return keeps HaveAccount below from touching a null mDb.
        if (!mOpen) {
            return false;
        }

        boolean re = false;
        //先删除当前的再重新添加，不成功的话再进行更新
        boolean haveAccount = HaveAccount(userName);
        // HaveAccount is false for a null or empty name, so such a name goes to AddUser, which
        // also rejects it and returns false.
        if (haveAccount) {
            // The short-circuit && skips AddUser when the delete removed nothing; the update below
            // is then tried on the existing row.
            re = DeleteAccount(userName) && AddUser(userName, passWord);
            if (!re) {
                try {
                    // Rewrites the matching rows in place; an exception is printed, and re stays
                    // false.
                    int count = mDb.update("m9_user_table", User.ToUserConten(userName, passWord), "username=?", new String[]{userName});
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

    private synchronized boolean HaveAccount(String userName) {
        if (userName == null || userName.equals("")) {
            return false;
        }

        // Reads mDb without its own mOpen check, so it is called only after UpdateUser has
        // confirmed the database is open.
        Cursor cu = mDb.query("m9_user_table", null, "username=?", new String[]{userName}, null, null, null);
        if (cu.getCount() >= 1) {
            cu.close();
            return true;
        }
        cu.close();
        return false;

    }

    public synchronized boolean DeleteAccount(String userName) {
        if (userName == null || userName.equals("")) {
            return false;
        }

        if (mOpen) {
            // True when at least one row with this name was removed; false when none matched or
            // the store is closed.
            int flag = mDb.delete("m9_user_table", "username=?", new String[]{userName});
            if (flag > 0) {
                return true;
            }
        }
        return false;

    }

    public synchronized boolean DeleteAllAccount() {
        if (mOpen) {
            // Also false for a table that was already empty.
            int flag = mDb.delete("m9_user_table", null, null);
            if (flag > 0) {
                return true;
            }
        }
        return false;

    }

    public synchronized void SyncUsers(ArrayList<User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        // Every entry goes through UpdateUser, which adds new names and replaces passwords of
        // existing ones; no rows are removed from this store.
        if (mOpen) {
            for (int i = 0; i < users.size(); i++) {
                UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
            }
        }
    }


}
