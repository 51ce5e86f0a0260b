package com.galmelix.hlsdk.entity;

import java.io.Serializable;

public class PayParams implements Serializable {

    public double mPayMoney;
    public String mGoodsName;
    public String mGoodsDesc;
    public String mGoodsId;
    public String mCpOrderId;
    /**
     * Only setters fill the notify URL and pay type. After either constructor they are null and 0.
     */
    public String mCpNotifyUrl;
    public String mCpExt;
    /**
     * The default of 10 survives only the no-arg constructor. The seven-argument constructor
     * always overwrites it.
     */
    public int ExchangeGoldRate = 10;
    /**
     * No constructor or setter here sets this. It stays null until assigned directly.
     */
    public String mSdkOrderId = null;

    public int mPayType;

    public PayParams() {

    }

    public PayParams(double PayMoney, String GoodsName, String GoodsDesc, String GoodsId, String CpOrderId, String CpExt, int exchangerate) {
        mPayMoney = PayMoney;
        mGoodsName = GoodsName;
        mGoodsDesc = GoodsDesc;
        mGoodsId = GoodsId;
        mCpOrderId = CpOrderId;
        mCpExt = CpExt;
        // This constructor never leaves the ext empty: null or "" becomes "mjext". setCpExt does
        // not substitute, so it can still store null.
        if (CpExt == null || CpExt.equals("")) {
            mCpExt = "mjext";
        }
        this.ExchangeGoldRate = exchangerate;
    }

    /**
     * @param payMoney the 游戏充值额度 注：必填参数 double mPayMoney 0
     *                 */
    public void setPayMoney(double payMoney) {
        this.mPayMoney = payMoney;
    }

    /**
     * @param goodsName the 商品名称 注：必填参数 String mGoodsName 0
     *                 */
    public void setGoodsName(String goodsName) {
        this.mGoodsName = goodsName;
    }

    /**
     * @param goodsDesc the 商品描述 注：选填参数 String mGoodsDesc 0
     *                 */
    public void setGoodsDesc(String goodsDesc) {
        this.mGoodsDesc = goodsDesc;
    }

    /**
     * @param goodsId the 商品ID 注：选填参数 String mGoodsId 0
     *                 */
    public void setGoodsId(String goodsId) {
        this.mGoodsId = goodsId;
    }

    /**
     * @param cpOrderId the 订单ID 注：选填参数 String mCpOrderId 0
     *                 */
    public void setCpOrderId(String cpOrderId) {
        this.mCpOrderId = cpOrderId;
    }

    /**
     * @param cpNotifyUrl the 游戏服务器发货通知URL 注：选填参数 String mCpNotifyUrl 0
     *                    */
    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.mCpNotifyUrl = cpNotifyUrl;
    }

    /**
     * @param cpExt the 未定参数 注：选填参数 String mCpExt NULL
     *                 */
    public void setCpExt(String cpExt) {
        this.mCpExt = cpExt;
    }

    public void setPayType(int pay_type) {
        this.mPayType = pay_type;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.ExchangeGoldRate = exchangeGoldRate;
    }

}
