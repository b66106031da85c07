/*
 * Writes the downloaded card list into the Card table through its own CjDbOpenHelper. Callers
 * create the DAO, call insert, and then close it.
 */
package cn.com.valnevik.appui.jyhd.lkcj.dao;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.jyhd.lkcj.bean.CardMessage;

/**
 * 卡表 Card：卡号 → 幼儿 id（全园）
 */
public class CardDao_cj {

    private CjDbOpenHelper helper;

    public CardDao_cj(Context context) {
        helper = new CjDbOpenHelper(context);
    }

    /**
     * 用下载到的全园卡号替换整张表（null 当作空表）；同一卡号以最后一条为准
     */
    public void insert(List<CardMessage.Card> list) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        if (list != null) {
            for (CardMessage.Card card : list) {
                ContentValues values = new ContentValues();
                values.put("CardNo", card.CardNo);
                values.put("UserId", card.UserId);
                rows.add(values);
            }
        }
        // With clear set, the delete and every insert share one transaction, so a failure leaves
        // the old cards in place. Because of the NOCASE key, "0a1b2c01" and "0A1B2C01" are the
        // same key and the later row wins.
        helper.write("Card", true, rows);
    }

    public void close() {
        helper.close();
    }
}
