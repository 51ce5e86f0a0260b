/*
 * A LinearLayout base for screen views that keeps the host Activity and an ActivityInter callback
 * for subclasses, and can inflate a layout to fill itself; subclasses handle clicks through the
 * View.OnClickListener it declares.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmelix.hlsdk.inf.ActivityInter;

public abstract class BaseView extends LinearLayout implements View.OnClickListener {
	protected Activity mLoginAc;
    public View mCenterView;
    protected ActivityInter mInter;
    
    LayoutInflater mInflater;

    /**
     * Inflates layoutId with no parent, then adds it as the only child with MATCH_PARENT in both
     * directions.
     */
    public BaseView(Activity ac, ActivityInter inter, int layoutId) {
        super(ac.getBaseContext());
        mLoginAc = ac;
        mInter = inter;
        
        mInflater = LayoutInflater.from(ac.getBaseContext());
        mCenterView = mInflater.inflate(layoutId, null);
        mCenterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mCenterView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Adds no child and leaves mCenterView null.
     */
    public BaseView(Activity ac, ActivityInter inter) {
    	super(ac.getBaseContext());
    	mLoginAc = ac;
        mInter = inter;
        
        mInflater = LayoutInflater.from(ac.getBaseContext());
    }
    
    public void RefreshUi(){
    	
    }
}
