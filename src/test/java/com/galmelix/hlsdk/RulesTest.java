package com.galmelix.hlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Environment;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.manger.UserDataDbManger;
import com.galmelix.hlsdk.manger.UserLocalDbManger;
import com.galmelix.hlsdk.request.ParamsFor;
import com.galmelix.hlsdk.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void requestIsSignedOverSortedParamsAndEncodedTwice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkComm.InitBaseParamss(activity, "1001", "key1001");
        String body = ParamsFor.BuildLogin_Params(activity, "player01", "p&ss=word");
        TreeMap<String, String> form = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        assertEquals("[data, sign, ver]", form.keySet().toString());
        JSONObject data = new JSONObject(URLDecoder.decode(form.get("data"), "UTF-8"));
        assertEquals("p&ss=word", data.getString("pwd"));
        assertEquals("login", data.getString("action"));
        assertEquals("1001", data.getString("game_id"));
        StringBuilder signed = new StringBuilder();
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            sorted.put(key, data.getString(key));
        }
        sorted.forEach((k, v) -> signed.append(k).append('=').append(v));
        assertEquals(Utils.GetMd5(signed + "key1001YOUR_SIGN_SALT"), form.get("sign"));
    }

    @Test
    public void savedPasswordsAreAesEncryptedAndOneRowPerAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDataDbManger db = UserDataDbManger.GetInstance(activity);
        assertTrue(db.UpdateUser("player01", "secret88"));
        assertTrue(db.UpdateUser("player01", "secret99"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(UserLocalDbManger.GetInstance(activity).UpdateUser("player01", "secret88"));
        assertTrue(UserLocalDbManger.GetInstance(activity).UpdateUser("player01", "secret99"));
        Cursor cs = db.getReadableDatabase().query("m9_user_table", null, null, null, null, null, null);
        assertEquals(1, cs.getCount());
        cs.moveToFirst();
        String stored = cs.getString(cs.getColumnIndex("userpwd"));
        cs.close();
        assertNotEquals("secret99", stored);
        assertEquals(16, android.util.Base64.decode(stored, android.util.Base64.DEFAULT).length);
        assertEquals("secret99", db.GetUsers().get(0).mPassword);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void barHeightKeepsFractionalDensity() {
        assertEquals(37, Utils.GetBarHeigh(RuntimeEnvironment.getApplication()));
    }
}
