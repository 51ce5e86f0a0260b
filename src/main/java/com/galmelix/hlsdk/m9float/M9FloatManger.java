/*
 * Manages one floating button per activity. GetInstance builds a new manager whenever a different
 * Activity is passed in, and records that activity's WindowManager and screen size.
 * ShowSmallFloatView adds a fresh 45 dp SmallFloat window near the lower left, and the button
 * reports taps back through the FloatReceive callbacks. A tap shows an ExCenterFloat dialog, which
 * is created once and reopened on later taps. Closing the dialog turns the button's touch handling
 * back on.
 */
package com.galmelix.hlsdk.m9float;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.galmelix.hlsdk.inf.FloatReceive;
import com.galmelix.hlsdk.util.PixValue;
import com.galmelix.hlsdk.util.ResUtil;

public class M9FloatManger implements FloatReceive {
    private Activity mAc = null;
    private WindowManager mFloatManger = null;

    private int ScreenWidth = 0;
    private int ScreenHeight = 0;

    private WindowManager.LayoutParams mSmallParams = null;

    private SmallFloat mSmallFloat = null;
    private ExCenterFloat mExCenterFloat = null;

    private M9FloatManger(Activity ac) {
        mAc = ac;
        mFloatManger = mAc.getWindowManager();
        ScreenWidth = mAc.getResources().getDisplayMetrics().widthPixels;
        ScreenHeight = mAc.getResources().getDisplayMetrics().heightPixels;
    }

    private static M9FloatManger mInstance;
    public static M9FloatManger GetInstance(Activity ac){
        if(mInstance == null || mInstance.mAc != ac){
            mInstance = new M9FloatManger(ac);
        }
        return mInstance;
    }
    public void ShowSmallFloatView(){
        // Closing first keeps at most one attached button, so repeated calls replace the window
        // rather than stack a second one.
        CloseSmallFloatView();

        if (mSmallParams == null) {
            mSmallParams = new WindowManager.LayoutParams();
        }
        mSmallParams.format = PixelFormat.TRANSLUCENT;

        // 设置Window flag为.FLAG_NOT_FOCUSABLE，和不能自动调整位置，可以接收手势
        // 如果想要不挡住后面的对象而且还可以接收在屏幕其他地方设置mWmParams.flags为
        // mWmParams.FLAG_NOT_TOUCH_MODAL

        mSmallParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_LAYOUT_NO_LIMITS lets the window sit partly off screen, which SmallFloat needs when
        // it tucks the button half past an edge.
        mSmallParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // this layout params will allow the button to move without any (0,0)

        int menuSize = PixValue.dip.valueOf(45);
        mSmallParams.width = menuSize;
        mSmallParams.height = menuSize;
        mSmallParams.x = 0;
        // With a screen height of 1920 this gives y = 1720. A height of 200 px or less falls back
        // to 0 instead of going negative.
        int finlHeight = ScreenHeight-200;
        if(finlHeight<=0){
            mSmallParams.y = 0;
        }else{
            mSmallParams.y = finlHeight;
        }

        // 关闭时已移除旧的悬浮球，每次显示新建一个
        mSmallFloat = new SmallFloat(mAc,mFloatManger,mSmallParams,this);
        mFloatManger.addView(mSmallFloat, mSmallParams);
    }
    public void CloseSmallFloatView(){
        // getParent() is non-null only while the view is attached, so a removed button is never
        // removed twice. ClearHandle first cancels its pending tuck runnable.
        if(mSmallFloat!= null && mFloatManger != null && mSmallFloat.getParent()!=null){
            mSmallFloat.ClearHandle();
            mFloatManger.removeView(mSmallFloat);
            mSmallFloat = null;
        }
        if(mExCenterFloat!=null){
            mExCenterFloat.dismiss();
        }
    }

    @Override
    public void OnClickSmallFloat() {
        if(mExCenterFloat == null){
            mExCenterFloat =new ExCenterFloat(mAc, ResUtil.GetStyleId(mAc,"M9Dialog"),this);
        }else{
            mExCenterFloat.ReOpenExCenter();
        }

        mExCenterFloat.show();
    }

    @Override
    public void OnCloseExCenterFloat() {
        // Undoes the MakeTouchActive(false) that SmallFloat calls before reporting a tap, so the
        // button can be dragged and tapped again.
        if(mSmallFloat!=null){
            mSmallFloat.MakeTouchActive(true);
        }
    }
}
