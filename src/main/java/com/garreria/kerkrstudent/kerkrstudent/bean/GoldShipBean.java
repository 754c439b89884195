/*
 * Holds the scholarship figures as doubles and the year card's state. The two dates are Strings in
 * the server's own format.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The scholarship wallet: all the money earned (inputIncome), what of it can be withdrawn now
 * (cashWithdrawalCount), and whether the user holds the year card (flag) with its dates.
 */
public class GoldShipBean extends BaseResp {

    private double inputIncome;
    /**
     * Part of inputIncome: with inputIncome 120.5 and cashWithdrawalCount 80, 40.5 has been earned
     * but cannot be withdrawn now.
     */
    private double cashWithdrawalCount;
    private boolean flag;
    private String infoTime;
    private String expireTime;

    public double getInputIncome() {
        return inputIncome;
    }

    public double getCashWithdrawalCount() {
        return cashWithdrawalCount;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getInfoTime() {
        return infoTime;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
