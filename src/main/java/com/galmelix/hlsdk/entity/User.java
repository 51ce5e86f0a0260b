/*
 * Maps a user name and password to and from database rows. The password is stored after
 * Utils.EncryptBase64 and read back through Utils.DecryptBase64, under the same two column keys.
 */
package com.galmelix.hlsdk.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.galmelix.hlsdk.util.Utils;

public class User {
    public static final String UserNameKey = "username";
    public static final String UserPwdKey = "userpwd";
    public String mUserName;
    public String mPassword;

    public User(String username, String passWord) {
        mUserName = username;
        mPassword = passWord;
    }

    /**
     * Reads the cursor's current row without moving the cursor. Returns null when the cursor is
     * null, is past its last row, or holds a null or empty name.
     */
    public static User BuildUserFromCursor(Cursor cursor) {
        User user = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String userName = cursor.getString(cursor.getColumnIndex(UserNameKey));
            String passWord = cursor.getString(cursor.getColumnIndex(UserPwdKey));
            passWord = Utils.DecryptBase64(cursor.getString(cursor.getColumnIndex(UserPwdKey)));
            if (userName != null && !userName.equals("")) {
                user = new User(userName, passWord);
            }
        }
        return user;
    }

    /**
     * Counterpart of BuildUserFromCursor, writing the same two keys.
     */
    public static ContentValues ToUserConten(String username, String passWord) {
        ContentValues values = new ContentValues();
        passWord = Utils.EncryptBase64(passWord);
        values.put(UserNameKey, username);
        values.put(UserPwdKey, passWord);
        return values;
    }


}
