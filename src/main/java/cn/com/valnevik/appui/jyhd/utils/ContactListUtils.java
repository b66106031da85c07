/*
 * Loads the current user's contact list and turns teacher and parent entries into User objects in
 * the shared userlists map. Entries are keyed by "bjhylk" plus the user id, and the current user
 * is removed before the map goes to the listener. Nothing happens, and the listener is never
 * called, unless login info is stored under "USERINFO". Each successful load clears and refills
 * the same map object. setUserHearder gives each user an index letter for alphabetical grouping.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.domain.User;
import cn.com.valnevik.appui.jyhd.base.ContactlistDTO;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.utils.HanziToPinyin;

import java.io.IOException;
import java.util.HashMap;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 成员单例
 */
public class ContactListUtils {
    /**
     * The same map is handed to every listener, so a reference kept from an earlier load changes
     * when the next load succeeds.
     */
    public HashMap<String, User> userlists = new HashMap<>();

    private static ContactListUtils instance = null;
    private LoginInfoDTO infoDTO;
    /**
     * Overwritten on each initializeContacts call and read later by the worker thread it starts.
     */
    public static String URL = "";

    private ContactListUtils() {

    }

    /**
     * The second null check inside the lock stops a caller that waited on the lock from creating
     * another instance.
     */
    public static ContactListUtils getInstance() {
        if (instance == null) {
            synchronized (ContactListUtils.class) {
                if (instance == null) {
                    instance = new ContactListUtils();
                }
            }
        }
        return instance;
    }
    public interface onContactListListener {
        /**
         * Receives the shared map itself, already without the current user.
         */
        void onContactListSuccess(HashMap<String, User> userlists);
    }
    //获取通信录
    public void initializeContacts(final onContactListListener listener) {
        String username = DemoApplication.getInstance().getUserName();
        // The stored login info is only checked for presence; the URL is built from the
        // application's user name.
        infoDTO = (LoginInfoDTO) AccessInfo.getInstance().queryInfo("USERINFO");
        if (null != infoDTO) {
            // The second format argument is always 0.
            URL = String.format(Connector.CONTACTLIST, username, 0);
            new Thread(new Runnable() {
                public void run() {
                    LK_OkHttpUtil.getOkHttpUtil().get((URL), ContactlistDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                        ContactlistDTO dto;

                        @Override
                        public void onSuccess(Object response, int code) {
                            dto = (ContactlistDTO) response;
                            if (dto.getStatus().equals("ok")) {
                                Log.d("ANXU", "ok");
                                if (userlists != null) {
                                    //清空之前的返回数据
                                    userlists.clear();
                                }
                                if (dto.getTeacherlist() != null) {
                                    for (ContactlistDTO.TeacherlistBean bean : dto.getTeacherlist()) {
                                        // Teachers and parents use the same key prefix. A parent
                                        // with the same id as a teacher overwrites that teacher's
                                        // entry, because parents are added later.
                                        String userid = "bjhylk" + bean.getUserid();
                                        User user = new User();
                                        user.setNick(bean.getTeachername().trim());
                                        user.setUsername(userid.trim());
                                        user.setAvatar(bean.getHeadimage());//头像
                                        user.setClassname(bean.getWorkertype());
                                        user.setClassid(bean.getPhone());//手机号
                                        setUserHearder(userid, user);
                                        // For user type 20, a teacher whose worker type is "园长"
                                        // gets that type, and every other teacher, including one
                                        // with a null worker type, gets "集团". For any other user
                                        // type, teachers get "2".
                                        if (UserInfoUtils.getInstance().getUserType() == 20) {
                                            if (bean.getWorkertype() != null) {
                                                if (bean.getWorkertype().equals("园长")) {
                                                    user.setType("园长");
                                                } else {
                                                    user.setType("集团");
                                                }
                                            } else {
                                                user.setType("集团");
                                            }
                                        } else {
                                            user.setType("2");
                                        }
                                        userlists.put(userid, user);
                                    }
                                }
                                if (dto.getParentlist() != null) {
                                    for (ContactlistDTO.ParentlistBean bean : dto.getParentlist()) {
                                        String userid = "bjhylk" + bean.getUserid();
                                        User user = new User();
                                        // The nick joins the child name and the relation, e.g.
                                        // "Tom" and "father" give "Tom-father". A null part
                                        // appears as "null".
                                        user.setNick((bean.getChildname() + "-" + bean.getRelation()).trim());
                                        user.setUsername(userid.trim());
                                        user.setAvatar(bean.getHeadimage());//头像
                                        user.setClassname(bean.getClassname() + "");//具体班级
                                        user.setClassid(bean.getPhone() + "");//手机号
                                        setUserHearder(userid, user);
                                        // Parents take their class name as type; the concatenation
                                        // turns a null class name into "null".
                                        user.setType(bean.getClassname() + "");
                                        userlists.put(userid, user);
                                    }

                                }
                                //通讯录中不显示自己
                                userlists.remove("bjhylk" + UserInfoUtils.getInstance().getUserID());
                                listener.onContactListSuccess(userlists);
                                Log.d("ANXU", userlists.size() + "联系人");
                            } else {
                                // Only this branch and the two error callbacks toast; the listener
                                // is not told of any failure.
                                ToastUtils.getInstance().show("" + dto.getDescription().toString());
                                Log.d("ANXU", "no");
                            }
                        }

                        @Override
                        public void onError(int code, Exception e) {
                            ToastUtils.getInstance().show("错误提示：" + code);
                            Log.d("ANXU", "错误提示");
                        }

                        @Override
                        public void onFailure(IOException e) {
                            ToastUtils.getInstance().show("网络出现问题");
                            Log.d("ANXU", "网络出现问题");
                        }
                    });
                }
            }).start();
        }
    }

    //设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
    private static void setUserHearder(String username, User user) {
        // Takes the header from the nick, or from the username if the nick is empty.
        // "item_new_friends" gets an empty header, and a leading digit gives "#". Otherwise the
        // first character goes through HanziToPinyin and the first letter of its target is
        // upper-cased. For example, a target starting with "z" gives "Z", and "9班" gives "#".
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.trim().substring(0,
                    1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // Catches targets whose first letter is not a to z, such as symbols, and files them
            // under "#".
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }


}
