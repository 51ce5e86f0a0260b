/*
 * Presents the app-private UserDataDbManger and the external-storage UserLocalDbManger as one
 * login store behind a shared instance. On construction it decides whether external storage may be
 * used and, if so, copies users from one store into the other so both hold the same names. Reads
 * prefer the private store. Updates and deletes go to both, with the external store skipped when
 * storage permission is missing.
 */
package com.galmelix.hlsdk.manger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.util.Utils;

import java.io.File;
import java.util.ArrayList;

//用户管理账号与密码的结构
public class UserManger {

    private static UserManger mInstance;
    private Context mContext = null;
    /**
     * Cleared in the constructor when storage permissions are denied; every access to
     * UserLocalDbManger below is guarded by it.
     */
    boolean mCanUserExtral = true;

    @SuppressLint("WrongConstant")
    private UserManger(Context context) {
        mContext = context;
        mCanUserExtral = true;

        // Context.checkSelfPermission exists only from API 23, and runtime permissions apply only
        // when both the app target and the device are 23 or higher; otherwise the flag stays true.
        if (context.getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                mCanUserExtral = false;
            }
        }

        if (mCanUserExtral) {
            ArrayList<User> localUsers = UserLocalDbManger.GetInstance(context).GetUsers();
            // Example: with 3 private rows and 1 external row, the 3 are written into the external
            // store; with equal counts, including 0 and 0, the external list is written into the
            // private store. Neither direction deletes rows from the receiving store.
            ArrayList<User> dBUsers = UserDataDbManger.GetInstance(mContext).GetUsers();

            //新数据有注册信息
            if (dBUsers.size() > localUsers.size()) {
                UserLocalDbManger.GetInstance(mContext).SyncUsers(dBUsers);
            } else {
                UserDataDbManger.GetInstance(mContext).SyncUsers(localUsers);
            }
        } else {
            // Only creates the private-store helper; its database is opened on the first read or
            // write.
            UserDataDbManger.GetInstance(mContext);
        }
    }

    private ArrayList<User> GetOldUsers() {
        ArrayList<User> users = new ArrayList<User>();
        if (!Utils.IsSdCardVaild()) {
            return users;
        }

        File dbFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "hl98gamesdk/db/" + "jygame_sdk.db");
        if (!dbFile.exists()) {
            return users;
        }

        try {
            SQLiteDatabase mOldDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
            boolean open = mOldDb.isOpen();
            if (open) {
                String tableName = "jyid_game";
                Cursor query = mOldDb.query(tableName, null, null, null, null, null, "last_login_time DESC");

                while (query.moveToNext()) {
                    String account = query.getString(query.getColumnIndex("account"));
                    int game_id = query.getInt(query.getColumnIndex("game_id"));
                    String aesPwd = query.getString(query.getColumnIndex("game_pwd"));
                    String last_login_time = query.getString(query.getColumnIndex("last_login_time"));
                    users.add(new User(account, aesPwd));
                }
                query.close();
            }
        } catch (Exception ex) {
            M9Log.e("sync user error " + ex.getMessage(), ex);
        }


        return users;
    }

    /**
     * Built on the first call, which also runs the permission check and the store sync described
     * above.
     */
    public static UserManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserManger(context);
        }
        return mInstance;
    }

    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = UserDataDbManger.GetInstance(mContext).GetUsers();
        // The external store is read only when the private one has no rows, and only when storage
        // permission is granted.
        if (users.size() == 0) {
            if (mCanUserExtral) {
                users = UserLocalDbManger.GetInstance(mContext).GetUsers();
            }
        }

        return users;

    }

    public synchronized void UpdateUser(String userName, String pwd) {
        if (mCanUserExtral) {
            // Results from both stores are discarded, so the caller cannot tell whether either
            // write succeeded.
            UserLocalDbManger.GetInstance(mContext).UpdateUser(userName, pwd);
        }

        UserDataDbManger.GetInstance(mContext).UpdateUser(userName, pwd);

    }

    public synchronized void DeleteAccount(String userName) {
        if (mCanUserExtral) {
            // As with updates, the external delete happens only with storage permission, and the
            // private delete always runs.
            UserLocalDbManger.GetInstance(mContext).DeleteAccount(userName);
        }
        UserDataDbManger.GetInstance(mContext).DeleteAccount(userName);
    }
}
