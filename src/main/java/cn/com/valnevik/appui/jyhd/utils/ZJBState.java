/*
 * Defines three constant states with no fields or behavior.
 */
package cn.com.valnevik.appui.jyhd.utils;

public enum ZJBState {

    ADDATTENDANCE,
    QD,
    CZ;
}
