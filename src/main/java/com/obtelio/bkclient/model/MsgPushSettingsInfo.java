/*
 * Four push switches as ints with getters only. It is Serializable, so the settings fit in a
 * Bundle.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

/**
 * 消息推送设置：各项 1 为开启、0 为关闭
 */
public class MsgPushSettingsInfo implements Serializable {

    private int account_set_status;// 账户消息
    private int activity_set_status;// 活动消息
    private int notification_set_status;// 通知消息
    /**
     * An unset switch reads 0, the same as off, because int fields default to 0.
     */
    private int no_disturbing_set_status;// 夜间免打扰

    public int getAccount_set_status() {
        return account_set_status;
    }

    public int getActivity_set_status() {
        return activity_set_status;
    }

    public int getNotification_set_status() {
        return notification_set_status;
    }

    public int getNo_disturbing_set_status() {
        return no_disturbing_set_status;
    }
}
