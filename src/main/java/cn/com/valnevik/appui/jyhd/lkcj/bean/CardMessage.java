/*
 * Gson target for the card download. CardNo and UserId map directly to the columns of the local
 * Card table.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.util.List;

/**
 * 全园幼儿的卡号（MedicalRecordsService GetChildInfo），登录时存入本地卡表，刷卡时据此找幼儿
 */
public class CardMessage {

    public List<Card> RerurnValue;

    public static class Card {
        /** 大写十六进制，如 "0A1B2C01" */
        public String CardNo;
        public int UserId;
    }
}
