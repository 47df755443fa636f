/*
 * Single shared holder for the pending payment's details: amount, server id and name, product
 * name, caller data and the noLogin flag. Every getInstance call returns the same object, changed
 * through its setters, so values from one payment stay until they are overwritten.
 */
package com.zenvodor.sdk.library.bean;

public class CPPayData {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CPPayData instance = null;
    double money;//客户端充值金额
    String sid;//服务器id
    String userPayInfo;//业务调用sdk支付之前的信息
    String goodName;//商品名称
    String sname;//服务器名称
    /**
     * Stays 0 on the shared instance until setNoLogin runs.
     */
    int noLogin;

    public static CPPayData getInstance() {
        if (instance == null) {
            synchronized (CPPayData.class) {
                if (instance == null) {
                    instance = new CPPayData();
                }
            }
        }
        return instance;
    }

    private CPPayData(String goodName, double money, String sid, String sname, String userPayInfo) {
        super();
        this.money = money;
        this.sid = sid;
        this.userPayInfo = userPayInfo;
        this.goodName = goodName;
        this.sname = sname;
    }

    private CPPayData() {
        super();
    }

    public double getMoney() {
        return money;
    }

    public String getUserPayInfo() {
        return userPayInfo;
    }

    public String getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUserPayInfo(String userPayInfo) {
        this.userPayInfo = userPayInfo;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getNoLogin() {
        return noLogin;
    }

    public void setNoLogin(int noLogin) {
        this.noLogin = noLogin;
    }

    @Override
    public String toString() {
        // Includes every field, userPayInfo too, so logging this writes the caller's data as is.
        return "CPPayData [money=" + money + ", sid=" + sid
                + ", userPayInfo=" + userPayInfo + ", goodName=" + goodName
                + ", sname=" + sname + ", noLogin=" + noLogin + "]";
    }

}
