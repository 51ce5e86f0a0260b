package com.galmelix.hlsdk.inf;

/**
 * @ClassName: LimitCall   
 * @Description: 实名制模式
 */
public interface LimitCall {
	/**
	 * Each id equals its ordinal (0 to 3). ActionCall takes the raw int, not the enum.
	 */
	public enum LimitAction {
		NONE(0),//无色彩
		RealOrOffline(1),//实名制或者离线可玩
		Offline(2),//离线可玩
		Ban(3);//不可玩
		
		private int mId;
		LimitAction(int Id)
		{
			this.mId = Id;
		}
	}
	
	/**
	 * @Title: ActionCall   
	 * @Description:使用Action的处理  
	 * @param: @param action  枚举值   
	 * @param: @param msg  消息
	 * @return: void      
	 * @throws
	 */
	public void ActionCall(int action,String msg);
}
