/*
 * Singleton, created on first use, that carries SDK results from native code to the page script in
 * the WebView. Each Do* method builds a JSON object with a type, usually a succ flag and sometimes
 * a data object, and hands it to AddMessage. Until LoadOver marks the page script ready, messages
 * are queued one per type. LoadOver then sends the queue in order, and every later message is sent
 * straight away. Init must have stored the WebView and activity before anything is sent, since
 * Send uses both.
 */
package com.wellavan.sdk;

import android.app.Activity;

import com.wellavan.tools.JSONUtil;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMgs {
	private Activity activity;
	private WebView view;
	private static SDKMgs ins;
	/**
	 * Keyed by message type, and insertion-ordered so the flush keeps order. AddMessage removes a
	 * key before putting it again, which moves the new value to the end. So doInit, then doLogin,
	 * then a second doInit flushes as doLogin followed by the second doInit.
	 */
	private Map<String,String> messages = new LinkedHashMap<String, String>();  
	private boolean isJSInit;
	private boolean isInit;

	
    public static SDKMgs GetIns() 
    {  
        if (ins == null) 
        {  
        	ins = new SDKMgs();
        }  
        return ins;  
    }  

    public void Init(WebView w, Activity a) {
    	view = w;
    	activity = a;
    }
    
    public boolean IsInit() {
    	return isInit;
    }
    

    public void DoInit() {
    	DoInit(true);
    }
    
    /**
     * isInit is set from this call's outcome, so a failed init makes IsInit return false even
     * after an earlier success.
     */
    public void DoInit(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doInit");
    	JSONUtil.add(msg, "succ", isSucc);
    	AddMessage(msg);
    	isInit = isSucc;
    }
    public void DoLogout(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doLogout");
    	JSONUtil.add(msg, "succ", isSucc);
    	AddMessage(msg);
    }
    /**
     * Uses type doSwitch, while the overload with a sid uses doSwitchUser. The page sees them as
     * different messages, and while queued they never replace each other.
     */
    public void DoSwitchUser(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doSwitch");
    	JSONUtil.add(msg, "succ", isSucc);
    	AddMessage(msg);
    }
    public void DoSwitchUser(boolean isSucc, String sid) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doSwitchUser");
    	JSONUtil.add(msg, "succ", isSucc);
    	if (isSucc) {
    		JSONObject data = new JSONObject();
    		JSONUtil.add(msg, "data", data);
    		JSONUtil.add(data, "sid", sid);
    	}
    	AddMessage(msg);
    }
    
    public void DoLogin(boolean isSucc, String sid) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doLogin");
    	JSONUtil.add(msg, "succ", isSucc);
    	if (isSucc) {
    		JSONObject data = new JSONObject();
    		JSONUtil.add(msg, "data", data);
    		JSONUtil.add(data, "sid", sid);
    	}
    	AddMessage(msg);
    }
    
    /**
     * Both DoLogin overloads use type doLogin, so before the page is ready the later one replaces
     * the earlier. On success every map entry is copied into data, and a null map would throw
     * here.
     */
    public void DoLogin(boolean isSucc, HashMap<String,Object> data) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doLogin");
    	JSONUtil.add(msg, "succ", isSucc);
    	if (isSucc) {
    		JSONObject dt = new JSONObject();
    		for (Map.Entry<String, Object> entry: data.entrySet()) {
    			JSONUtil.add(dt, entry.getKey(), entry.getValue());
    		}
    		JSONUtil.add(msg, "data", dt);
    	}
    	AddMessage(msg);
    }

    public void DoExit() {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doExit");
    	
    	AddMessage(msg);
    }
    public void DoBindPhone(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doBindPhone");
    	JSONUtil.add(msg, "succ", isSucc);
    	
    	AddMessage(msg);
    }
    public void DoAuth(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doAuth");
    	JSONUtil.add(msg, "succ", isSucc);
    	
    	AddMessage(msg);
    }
    public void DoShare(boolean isSucc) {
    	JSONObject msg = new JSONObject();
    	JSONUtil.add(msg, "type", "doShare");
    	JSONUtil.add(msg, "succ", isSucc);
    	
    	AddMessage(msg);
    }
    /**
     * isJSInit stays true from here on, so all later AddMessage calls skip the queue and send at
     * once.
     */
    public void LoadOver() {
    	Logger.e("JS init succ");
    	isJSInit = true;
    	if (messages.size() < 1) {
    		return;
    	}
    	
    	for (String msg: messages.values()) {
    		Send(msg);
    	}
    	messages.clear();
    }

    /**
     * msg.getString("type") would throw for a message with no type, but every Do* method sets one.
     */
    private void AddMessage(JSONObject msg) {
    	String str = msg.toString();
    	if (!isJSInit) {
    		try {
				String type = msg.getString("type");
	    		if (messages.get(type) != null) {
	    			messages.remove(type);
	    		}
	    		messages.put(type, str);
	    		return;
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
    	}
    	
    	Send(str);
    }
    
    /**
     * WebView calls must run on the UI thread, so the call is posted there. The JSON text is
     * placed directly as the argument of FJWLASCallJSMsg, so the page receives an object literal,
     * not a string. An exception from loadUrl is logged and not rethrown.
     */
    private void Send(final String msg) {
    	Logger.e(msg);
    	activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					view.loadUrl("javascript:FJWLASCallJSMsg(" + msg + ")");
				} catch (Exception e) {
					Logger.e(msg+e.getMessage());
				}
			}
		});
    }
}
