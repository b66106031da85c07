/*
 * Declares an empty utility class that has no members and no behaviour.
 */
package cn.com.valnevik.appui.jyhd.utils;

public class IsHuaWeiUtils {
}
