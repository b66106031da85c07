/*
 * Reply whose value is left as an untyped Object for the caller to cast, plus a message text.
 */
package cn.com.valnevik.appui.lkxj.bean;

/**
 * 员工（检查对象为老师时）的回复。
 */
public class WorkerExtensionBean {

    private Object RerurnValue;
    private String Message;

    public Object getRerurnValue() {
        return RerurnValue;
    }

    public String getMessage() {
        return Message;
    }
}
