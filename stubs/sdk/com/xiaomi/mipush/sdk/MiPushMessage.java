/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage (not served by any registry): a pushed message.
 * passThrough 1 = pass-through; otherwise a notification, arrived or clicked.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    String content;
    String topic;
    String alias;
    String userAccount;
    int passThrough;
    boolean arrivedMessage;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public void setArrivedMessage(boolean arrivedMessage) {
        this.arrivedMessage = arrivedMessage;
    }
}
