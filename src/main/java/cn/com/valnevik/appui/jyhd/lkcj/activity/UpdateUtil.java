/*
 * Refreshes the local attendance tables from the server in a fixed chain and resends stored
 * examination records that were never uploaded. upDateInfo reads kgId and teacherId from
 * preferences, registers one response listener on the shared LK_OkHttpUtil, posts any pending
 * records with a separate listener, and then requests symptoms. Each GET carries a REQUEST_* tag.
 * The listener routes the JSON by that tag to the matching create* method, which parses it with
 * Gson, inserts it through a DAO and requests the next table: symptoms, classes, class types,
 * cards, then users. A network error stops the chain and shows a toast through the handler, while
 * the user step ends the chain by saving the completion time.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.CardMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassTypeMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.SymptomMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CardDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassTypeDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.dao.SymptomDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.UserDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * 用于 集成更新数据的
 */
public class UpdateUtil {

    /**
     * Message codes for the handler. Some share numbers with the REQUEST_* tags (3 with
     * REQUEST_CLASS, and LOGIN_NET_ERROR's 2 with REQUEST_SYMPTOM) without clashing, because tags
     * go to the request listener and these go to Message.what.
     */
    private static final int INSERT_USER_COMPLETE = 3;
    private final static int CLASS_TABLE = 4;
    private final static int CLASSTYPE_TABLE = 5;
    private final static int CARD_TABLE = 6;
    private final static int USER_TABLE = 7;
    /**
     * Tags passed with each GET and handed back to onSuccess to tell which table's JSON arrived;
     * each must stay distinct from the other tags.
     */
    private final int REQUEST_SYMPTOM = 2;
    private final int REQUEST_CLASS = 3;
    private final int REQUEST_CARD = 4;
    private final int REQUEST_USER = 5;
    private final int REQUEST_CLASSTYPE = 6;
    private static final int LOGIN_NET_ERROR = 2;

    private Gson gson = new Gson();
    /**
     * Read from preferences at the start of each upDateInfo call and used to build the request
     * URLs; 0 when the preference is missing.
     */
    private int kgId;
    private int teacherId;
    public static UpdateUtil instance;

    /**
     * Lazily creates the single shared instance: the outer check skips locking once it exists, and
     * the check inside the lock stops two threads that both saw null from each making one.
     */
    public static UpdateUtil getInstance() {
        if (instance == null) {
            synchronized (UpdateUtil.class) {
                if (instance == null) {
                    instance = new UpdateUtil();
                }
            }
        }
        return instance;

    }

    /**
     * 下载数据
     */
    public void upDateInfo(Activity activity) {
        kgId = PrefUtils.getInt(LK_MyApplication.getContext(), "kgId", 0);
        teacherId = PrefUtils.getInt(LK_MyApplication.getContext(), "teacherId", 0);
        LK_LogUtil.D("kgId ==== " + kgId + "  teacherId== " + teacherId);
        /**监听*/
        LK_OkHttpUtil.getOkHttpUtil().setOnRequestListener(new LK_OkHttpUtil.OnRequestListener() {
            // This listener is set on the shared LK_OkHttpUtil rather than per request, so the tag
            // is the only thing telling responses apart; it is set before the first GET at the end
            // of upDateInfo so that response is routed here.
            @Override
            public void onSuccess(Object json, int tag) {
                // Each create* method issues the next request itself, so the chain advances only
                // on success; unknown tags are ignored.
                switch (tag) {
                    case REQUEST_SYMPTOM:
                        createSymptomTable((String) json);
                        break;
                    case REQUEST_CLASS:
                        createClassTable((String) json);
                        break;
                    case REQUEST_CARD:
                        createCardTable((String) json);
                        break;
                    case REQUEST_USER:
                        createUserTable((String) json);
                        break;
                    case REQUEST_CLASSTYPE:
                        createClassTypeTable((String) json);
                        break;
                }
            }

            @Override
            public void onError(int respoceCode, Exception e) {
                // No later step is requested on an error, so the chain stops here; the handler
                // shows the toast on its own looper.
                handler.sendEmptyMessage(LOGIN_NET_ERROR);
            }

            @Override
            public void onFailure(IOException e) {
                handler.sendEmptyMessage(LOGIN_NET_ERROR);
            }
        });


        /**没上传的体检信息上传*/
        final ArrayList<ExaminationDTO> list = new NoUploadDao(DemoApplication.getContext()).queryAllNoUpload();
        LK_LogUtil.D("未上传的体检list： " + list.size() + "个");
        // With nothing pending, no upload is sent and only the downloads run.
        if (list.size() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();
            // All pending records go in one form post: kgId as a string (12 becomes "12") and the
            // whole list as a JSON array under ExaminationInfo.
            map.put("kgId", kgId + "");
            map.put("ExaminationInfo", gson.toJson(list));
            // Uses its own listener, so this result never passes through the tag switch above; it
            // runs alongside the downloads started below.
            LK_OkHttpUtil.getOkHttpUtil().post(UrlConstants.JK_API_EXAMINATION_RECORD, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object result, int respoceCode) {
                    LK_LogUtil.D("未上传的体检记录续传成功");
                    // The records sent are cleared only when the server accepts them (Success
                    // 10000). Others, and those stored meanwhile, stay for the next run.
                    if (((PostOkDTO) result).getSuccess() == 10000) {
                        new NoUploadDao(DemoApplication.getContext()).delete(list.get(list.size() - 1).noUploadId);
                    }
                }

                @Override
                public void onError(int respoceCode, Exception e) {
                    LK_LogUtil.D("未上传的体检记录续传失败onError");
                }

                @Override
                public void onFailure(IOException e) {
                    LK_LogUtil.D("未上传的体检记录续传失败onFailure");
                }
            });
        }

        // Starts the download chain; every later step follows from createSymptomTable.
        initSymptomTable();

    }

    //体温异常症状表 1
    private void initSymptomTable() {
        // The kgId is appended to the URL constant, e.g. kgId 12 gives the constant followed by
        // "12".
        String url_symptom = UrlConstants.JK_API_EXAMINATIONSYMPTOM + kgId;

        LK_OkHttpUtil.getOkHttpUtil().get(url_symptom, String.class, REQUEST_SYMPTOM);
    }

    //班级表 2
    private void initClassTable() {
        // Fills the format's placeholders with kgId and then teacherId, in that order.
        String url_class = String.format(UrlConstants.JK_API_CLASSINFO, kgId, teacherId);

        LK_OkHttpUtil.getOkHttpUtil().get(url_class, String.class, REQUEST_CLASS);
    }

    //班级分类表 3
    private void initClassTypeTable() {
        // The class-type request carries no id; the URL constant is used as is.
        String url_classType = UrlConstants.CLASSTYPE;

        LK_OkHttpUtil.getOkHttpUtil().get(url_classType, String.class, REQUEST_CLASSTYPE);
    }

    //卡片信息表 4
    private void initCardTable() {
        String url_card = String.format(UrlConstants.JK_API_EXAMINATIONCARD, kgId);

        LK_OkHttpUtil.getOkHttpUtil().get(url_card, String.class, REQUEST_CARD);
    }

    //考勤用户表 5
    private void initUserTable() {
        // A fixed early time is sent as the last-update time instead of the last_time saved on
        // completion, so this request does not depend on an earlier run.
        String mLastTime = "1999-01-01 00:00:00";
        Log.d("上次时间：-----", mLastTime);
        String url_user = String.format(UrlConstants.JK_API_ATTENDANCEUSER_old, kgId, mLastTime);

        LK_OkHttpUtil.getOkHttpUtil().get(url_user, String.class, REQUEST_USER);
    }

    /**
     * 班级类型信息
     *
     * @param json
     */
    private void createClassTypeTable(String json) {
        // Inserts the RerurnValue list and closes the DAO before moving on, so each step holds its
        // DAO only while writing.
        ClassTypeMessage bean = gson.fromJson(json, ClassTypeMessage.class);
        ArrayList<ClassTypeMessage.ClassType> type_list = bean.RerurnValue;
        ClassTypeDao_cj classTypeDao_cj_cj = new ClassTypeDao_cj(LK_MyApplication.getContext());
        classTypeDao_cj_cj.insert(type_list);
        classTypeDao_cj_cj.close();

        // 继续下载下一个
        initCardTable();
    }

    /**
     * 用户信息
     *
     * @param json
     */
    private void createUserTable(String json) {
        // Last step: after inserting users, the chain ends by posting INSERT_USER_COMPLETE instead
        // of requesting another table.
        UserMessage bean = gson.fromJson(json, UserMessage.class);
        List<UserMessage.User> userList = bean.RerurnValue;
        UserDao_cj userDao_cj_cj = new UserDao_cj(LK_MyApplication.getContext());
        userDao_cj_cj.insert_1(userList, false);
        userDao_cj_cj.close();

        /**提示更新成功*/
        handler.sendEmptyMessage(INSERT_USER_COMPLETE);
    }

    /**
     * Bound to the looper of the thread that first builds the instance, so the toasts and
     * preference write for these messages run there. Posting a *_TABLE code starts the matching
     * single download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_NET_ERROR:
                    LK_ToastUtil.show("网络出现问题，数据更新失败");
                    LK_LogUtil.D("网络出现问题-----");
                    break;
                case INSERT_USER_COMPLETE:

                    // The completion time is stored only after the user table, the last step, has
                    // been written.
                    PrefUtils.putString(LK_MyApplication.getContext(), "last_time", TimeUtil.getCurrentTime());
                    LK_ToastUtil.show("更新数据成功 !");
                    break;
                case CLASS_TABLE:
                    initClassTable();
                    break;
                case CLASSTYPE_TABLE:
                    initClassTypeTable();
                    break;
                case CARD_TABLE:
                    initCardTable();
                    break;
                case USER_TABLE:
                    initUserTable();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 卡片信息
     *
     * @param json
     */
    private void createCardTable(String json) {
        // Step 4: cards are stored, then the user table is requested.
        CardMessage bean = gson.fromJson(json, CardMessage.class);
        List<CardMessage.Card> cardList = bean.RerurnValue;
        CardDao_cj cardDao_cj_cj = new CardDao_cj(LK_MyApplication.getContext());
        cardDao_cj_cj.insert(cardList);
        cardDao_cj_cj.close();

        initUserTable();
    }

    /**
     * 班级信息
     *
     * @param json
     */
    private void createClassTable(String json) {
        // Step 2: classes are stored, then class types are requested.
        ClassMessage bean = gson.fromJson(json, ClassMessage.class);

        List<ClassMessage.ClassInfo> list = bean.RerurnValue;
        ClassDao_cj classDao_cj = new ClassDao_cj(LK_MyApplication.getContext());
        classDao_cj.insert(list);
        classDao_cj.close();

        initClassTypeTable();
    }

    /**
     * 症状信息
     *
     * @param json
     */
    private void createSymptomTable(String json) {
        // Step 1 and the first response of the chain: symptoms are stored, then classes are
        // requested.
        SymptomMessage bean = gson.fromJson(json, SymptomMessage.class);
        List<SymptomMessage.Symptom> list = bean.RerurnValue;
        SymptomDao_cj symptomDao_cj = new SymptomDao_cj(LK_MyApplication.getContext());
        symptomDao_cj.insert(list);
        symptomDao_cj.close();

        initClassTable();
    }


}
