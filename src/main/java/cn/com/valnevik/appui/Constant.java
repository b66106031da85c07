/*
 * Holds string constants shared by the client: identifiers for fixed list items, intent extra keys
 * for choosing the login mode, message attribute keys for video or voice calls and robot message
 * type, and an account-removed key.
 */
package cn.com.valnevik.appui;

/**
 * Constant class, define client-used constant
 * 
 */
public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";//新的朋友
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String INTENT_LOGIN_SWITCH="login_switch";
	public static final String PASSWORD_LOGIN_SWITCH="login_switch_password";
	public static final String USERNAME_LOGIN_SWITCH="login_switch_username";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String ACCOUNT_REMOVED = "account_removed";
	
}
