/*
 * A draggable button that lives in its own window. Touches on the inner ImageButton rewrite the
 * window's LayoutParams, and updateViewLayout applies each change. Raw screen coordinates, minus
 * the bar height, give the position. The finger's offset inside the button, taken on press, stops
 * the button jumping under the finger. On release, a drag snaps to the nearer side and a tap goes
 * to FloatReceive. After five seconds without touch, a Handler runnable tucks the button half off
 * the nearer edge; every touch cancels it and every release re-arms it.
 */
package com.galmelix.hlsdk.m9float;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.FloatReceive;
import com.galmelix.hlsdk.util.ResUtil;
import com.galmelix.hlsdk.util.Utils;

public class SmallFloat extends LinearLayout {
    private Activity mAc = null;
    private WindowManager mWindowManger = null;
    private WindowManager.LayoutParams mParams;
    private FloatReceive mReceive;

    private ImageButton mFloatBtn = null;
    private int mFloatSize = 0;

    private float mTouchX;// 手指按下时的x坐标
    private float mTouchY;// 手指按下时的y坐标
    private float mX; // 界面滑动的X值
    private float mY; // 界面滑动的Y值
    private float mStartX,mStartY;//开始的坐标
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean mIsMove = false;

    /**
     * The button is tucked toward whichever half of the screen holds x. For example, with width
     * 1080, size 135 and x 900: 900 > 540, so x becomes 1080 - 67 = 1013, leaving half the button
     * visible.
     */
    private Runnable mCheckNotTouchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mParams.x <= mScreenWidth / 2) {
                mParams.x = -mFloatSize / 2;
            } else {
                mParams.x = mScreenWidth - mFloatSize/2;
            }
            mWindowManger.updateViewLayout(SmallFloat.this, mParams);
        }
    };
    /**
     * Created on the constructing thread, so the tuck runnable runs on that thread's looper.
     */
    private Handler mCheckHandler = new Handler();

    public SmallFloat(Activity context, WindowManager win, WindowManager.LayoutParams params,FloatReceive receive) {
        super(context);
        mAc = context;
        mWindowManger = win;
        mReceive = receive;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResUtil.GetLayoutId(context, "m9_float_view"), this);
        mFloatBtn = (ImageButton) this.findViewById(ResUtil.GetId(context, "m9_float_img"));
        mFloatBtn.setOnTouchListener(mTouchListener);

        mScreenWidth = mAc.getBaseContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mAc.getBaseContext().getResources().getDisplayMetrics().heightPixels;

        // mParams is assigned below, which is still well before the runnable first runs five
        // seconds later.
        mCheckHandler.postDelayed(mCheckNotTouchRunnable, 5000);

        this.mParams = params;
        // The caller's window width is the button size used in every edge calculation.
        mFloatSize = params.width;
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View view, MotionEvent motionEvent) {
            // Any touch cancels a pending tuck, so the button never slides away mid-gesture.
            ClearHandle();
            int action = motionEvent.getAction();
            mX = motionEvent.getRawX();
            mY = motionEvent.getRawY() - Utils.GetBarHeigh(mAc); // 减去栏的高度
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // getX/getY are relative to the button, so they hold where inside it the
                    // finger landed; UpdatePosition subtracts them.
                    mTouchX = motionEvent.getX();
                    mTouchY = motionEvent.getY();
                    mStartX = mX;
                    mStartY = mY;
                    mIsMove = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动距离超过双击间距的一半时视为拖动
                    int dis = (int)Math.sqrt(Math.abs(mStartX - mX) * Math.abs(mStartX - mX) + Math.abs(mStartY - mY) * Math.abs(mStartY - mY));
                    int slopValue = ViewConfiguration.get(mAc).getScaledDoubleTapSlop();
                    if (dis > (slopValue / 2)) {
                        mIsMove = true;
                        UpdatePosition();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsMove) {
                        // 手指松开时，如果需要悬浮窗紧靠屏幕边界，那么将悬浮窗移动到边界位置
                        mIsMove = false;
                        // Zeroing mTouchX puts the window's left edge exactly at the snapped mX.
                        // mTouchY is not zeroed yet, so the vertical finger offset is still
                        // subtracted.
                        mTouchX = 0;
                        if (mX <= mScreenWidth / 2) {
                            mX = 0;
                        } else {
                            mX = mScreenWidth - mFloatSize;
                        }

                        // For example, with height 1920, size 135 and bottom bar 100, any y above
                        // 1785 becomes 1685. A y above the top bar value is raised to it.
                        if(mY<SdkComm.Current_TopBar){
                            mY = SdkComm.Current_TopBar;
                        }else if(mY >mScreenHeight- mFloatSize){
                            mY = mScreenHeight- mFloatSize-SdkComm.Current_BottomBar;
                        }
                        UpdatePosition();
                    } else {
                        // A tap on a tucked button, where x lies outside the screen, only pulls it
                        // fully on screen. Only a tap on a fully visible button is reported.
                        if(mParams.x<0){
                            mParams.x = 0;
                            mWindowManger.updateViewLayout(SmallFloat.this, mParams);
                        }else if(mParams.x>mScreenWidth-mFloatSize){
                            mParams.x = mScreenWidth-mFloatSize;
                            mWindowManger.updateViewLayout(SmallFloat.this, mParams);
                        }else{
                            // Touch stays off until the manager calls MakeTouchActive(true) when
                            // the dialog closes, so repeated taps cannot reopen it meanwhile.
                            MakeTouchActive(false);
                            mReceive.OnClickSmallFloat();
                        }
                    }
                    // Re-armed after every release, whether drag or tap.
                    mCheckHandler.postDelayed(mCheckNotTouchRunnable, 5000);
                    mTouchX = 0;
                    mTouchY = 0;
                    break;
            }
            // Consuming the event is what lets the button keep receiving the MOVE and UP events of
            // the gesture.
            return true;
        }
    };

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    public void UpdatePosition() {
        mParams.x = (int) (mX - mTouchX);
        mParams.y = (int) (mY - mTouchY);
        mWindowManger.updateViewLayout(SmallFloat.this, mParams);
    }

    public void MakeTouchActive(boolean active){
        if(active && mFloatBtn!=null){
            mFloatBtn.setOnTouchListener(mTouchListener);
        }else if(mFloatBtn!=null){
            // With the listener removed, touches neither cancel nor re-arm the tuck runnable.
            mFloatBtn.setOnTouchListener(null);
        }
    }

    public void ClearHandle(){
        if(mCheckNotTouchRunnable!=null && mCheckHandler!=null){
            mCheckHandler.removeCallbacks(mCheckNotTouchRunnable);
        }
    }
}
