/*
 * Two-field reply read by Gson; the field names must match the reply's keys exactly, including
 * their capitals.
 */
package cn.com.valnevik.appui.lkxj.bean;

/**
 * 提交检查结果的回复（API_TIJIAO）：Success 10000 为成功，否则 Message 为原因。
 */
public class ShangchuanBean {

    private int Success;
    private String Message;

    public int getSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }
}
