package com.galmelix.hlsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Description: Activity生命周期监听。
 */
public interface IFusionActivitySDK {

    /**
     * Activity onCreate回调。
     * @param activity 主Activity。
     */
    void onCreate(Activity activity);

    /**
     * Activity onSaveInstanceState回调。
     * @param outState
     */
    void onSaveInstanceState(Bundle outState);

    /**
     * Activity onNewIntent回调。
     * @param intent
     */
    void onNewIntent(Intent intent);

    /**
     * Activity onActivityResult回调。
     * @param activity 主Activity。
     * @param requestCode 请求码。
     * @param resultCode 结果码。
     * @param data 结果对象信息。
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Activity onStart回调。
     * @param activity 主Activity。
     */
    void onStart(Activity activity);

    /**
     * Activity onReStart回调。
     * @param activity 主Activity。
     */
    void onRestart(Activity activity);

    /**
     * Activity onResume回调。
     * @param activity 主Activity。
     */
    void onResume(Activity activity);

    /**
     * Activity onPause回调。
     * @param activity 主Activity。
     */
    void onPause(Activity activity);

    /**
     * Activity onStop回调。
     * @param activity 主Activity。
     */
    void onStop(Activity activity);

    /**
     * Activity onDestroy回调。
     * @param activity 主Activity。
     */
    void onDestroy(Activity activity);
}
