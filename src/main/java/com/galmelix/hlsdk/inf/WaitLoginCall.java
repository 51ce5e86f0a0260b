package com.galmelix.hlsdk.inf;

/**
 * Two choices on the waiting login screen, and neither passes any data.
 */
public interface WaitLoginCall {
	
	/**
	 * 
	 * @Title: OnclickUser    
	 * @Description: 点击了账号登陆    
	 * @param:       
	 * @return: void      
	 * @throws
	 */
	public void OnclickUser();
	
	/**
	 * 
	 * @Title: OnclickChange    
	 * @Description:  点击了切换账号   
	 * @param:       
	 * @return: void      
	 * @throws
	 */
	public void OnclickChange();

}
