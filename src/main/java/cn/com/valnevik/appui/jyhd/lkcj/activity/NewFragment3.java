/*
 * A fragment for recording temperatures. It polls a server for a list of users and keeps the
 * selected user at the head of that list. The temperature comes from a measuring device or a
 * scroll wheel, and symptoms and photos come back from SymptomActivity. The record is then stored
 * in local DAOs and uploaded through the JKHttp singleton. The fields user, temperature,
 * list_adapter and the symptom lists are shared by the UI callbacks, the polling thread and the
 * pool thread that saves. Upload progress returns through onUploadListener, and its CANCLE_DIALOG
 * state closes the progress dialog and advances to the next user. The host activity drives the
 * device and result methods (onGetTem, nfc, onSymptomResult and the rest).
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.adapter.ChildListAdapter_kaoqin;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage_kaoqin;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationSymptomDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CheckDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationSaveDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.device.DeviceManager;
import cn.com.valnevik.appui.jyhd.lkcj.global.JKHttp;
import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import cn.com.valnevik.appui.jyhd.lkcj.setting.ChenJianStyleDialog_fragme3;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;

import com.wang.avi.AVLoadingIndicatorView;
import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.cjwheel.WheelView;
import com.melroza.circledemo.cjwheel.adapters.AbstractWheelTextAdapter;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * Index 0 of list_adapter is the current user: every selection path moves the chosen user to the
 * head before clearData reloads that user's last record.
 */
public class NewFragment3 extends Fragment implements View.OnClickListener {

    private Button btStatus;
    private Button btComplete;
    private Button mBtSymptom;
    private TextView tvIn1;
    private TextView tvIn2;
    private ListView lvChild;

    private int kgId;
    private int teacherId;

    WheelView temperatureWheel;
    /**
     * Filled once by the TemperatureAdapter constructor with 81 labels, from "34.0 ℃" at index 0
     * to "42.0 ℃" at index 80, in 0.1 steps.
     */
    private String temperatures[];
    /**
     * Written by the wheel adapter as it builds rows, by onGetTem from the device, and by save,
     * which re-reads it from the wheel's current item before storing.
     */
    private float temperature = 36.5f;//体温检测

    private int chuliType = 1;//处理方式
    /**
     * The complete button refuses to save while this is false; clearData and onGetTem both set it
     * back to true.
     */
    public boolean isKeyDown = true;//体温是否在重新测量中

    private ChildListAdapter_kaoqin adapter;

    private ArrayList<Integer> list_symptomId;//症状
    private ArrayList<String> imagePathList;//图片
    private HashMap<Integer, Boolean> map_symptom;

    private String uploadTime;
    private ProgressDialog mypDialog;
    private DecimalFormat decimalFormat1, decimalFormat;

    private JKHttp jk;

    /**
     * user_default is an empty User built through the inner-class syntax; it stands as the current
     * user whenever the list becomes empty, so user is not null.
     */
    private UserMessage_kaoqin kaoqin = new UserMessage_kaoqin();
    private UserMessage_kaoqin.User user_default = kaoqin.new User();
    private UserMessage_kaoqin.User user = user_default;

    private List<UserMessage_kaoqin.User> mUserList;
    /**
     * Backing list shared with the adapter. It is rebuilt by polling, reordered by taps and card
     * reads, and its head is removed after each upload.
     */
    private ArrayList<UserMessage_kaoqin.User> list_adapter;
    private String URL;
    private TextView mTvLastTemp;
    private TextView mTvLastTime;
    private TextView mTvNum;
    private LinearLayout mLlNoUpload;
    private AVLoadingIndicatorView mAvi;
    private LinearLayout left_check_bg;
    private LinearLayout dianliang;
    private ImageView img_dianchi;

    private RelativeLayout mLlMoShi;
    private static final int typePosition = 1;
    private LinearLayout mLlType;

    public static final int MOSHI_KAOQIN = 1;

    /**
     * Left at 0 by the code here, so the highlight and every scroll target are the head row, where
     * the current user lives.
     */
    private int lightPosition = 0;//高亮item

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to views that
        // initView looks up; initNotification then updates the not-uploaded badge found in
        // initView.
        View view = inflater.inflate(R.layout.activity_examine_fragment3, container, false);
        initView(view);
        initData();
        initNotification();
        return view;
    }

    /**
     * Counts stored records that are still waiting for upload. The database is queried off the UI
     * thread and the result is posted back to update the badge. It is also re-run after an upload
     * fails and after the temperature JSON returns.
     */
    private void initNotification() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<ExaminationDTO> list = new NoUploadDao(DemoApplication.getContext()).queryAllNoUpload();

                LK_LogUtil.D("Fragment1未上传的体检list： " + list.size() + "个");

                // If the fragment has been detached while the query ran, getActivity is null and
                // the badge update is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (list.size() > 0) {
                            mLlNoUpload.setVisibility(View.VISIBLE);
                            mTvNum.setText(list.size() + "");
                        } else {
                            mLlNoUpload.setVisibility(View.INVISIBLE);
                        }

                    }
                });

            }
        }).start();

    }

    @Override
    public void onStart() {
        super.onStart();
        // flag must be true before the thread starts, since GetDataThread loops only while it
        // holds; each onStart launches a fresh thread.
        flag = true;
        new GetDataThread().start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing flag ends the polling loop, but only once the running thread wakes from its
        // current sleep and rechecks the condition.
        flag = false;
    }

    void initView(View view) {

        //temperature
        temperatureWheel = view.findViewById(R.id.temperature);
        // One visible row makes the wheel act as a single-value picker.
        temperatureWheel.setVisibleItems(1);
        temperatureWheel.setViewAdapter(new TemperatureAdapter(MyApplication.getContext()));
        // Index 25 maps to 34 + 25/10 = 36 and decimal 25%10 = 5, giving "36.5 ℃", which matches
        // the default temperature field.
        temperatureWheel.setCurrentItem(25);//设置主页默认温度为36.5

        jk = JKHttp.getInstance();
        // Registers this fragment's callbacks on the shared JKHttp instance; setListener repeats
        // this so the host can re-register after another screen has set its own.
        jk.setUploadListener(onUploadListener);

        mTvNum = view.findViewById(R.id.tv_noupload_num);
        mLlNoUpload = view.findViewById(R.id.ll_no_upload);

        mAvi = view.findViewById(R.id.avi);
        mAvi.show();

        mTvLastTemp = view.findViewById(R.id.last_temp);
        mTvLastTime = view.findViewById(R.id.last_time);
        left_check_bg = view.findViewById(R.id.left_check_bg);
        mBtSymptom = view.findViewById(R.id.bt_symptom);
        btStatus = view.findViewById(R.id.textViewStatus);
        img_dianchi = view.findViewById(R.id.img_dianchi);
        tvIn1 = view.findViewById(R.id.textViewIn1);
        tvIn2 = view.findViewById(R.id.tv_tem);
        lvChild = view.findViewById(R.id.lv_child);
        dianliang = view.findViewById(R.id.dianliang);

        btComplete = view.findViewById(R.id.bt_right_complete);

        //change BtColor
        ChangeThemeColorUtils.getInstance().setButtonBackGround(mBtSymptom);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(btComplete);

        mLlType = view.findViewById(R.id.tijian);
        mLlMoShi = view.findViewById(R.id.moshi);

        mLlType.setOnClickListener(this);
        mLlMoShi.setOnClickListener(this);

    }

    private void initData() {

        list_symptomId = new ArrayList<>();
        imagePathList = new ArrayList<>();
        map_symptom = new HashMap<>();
        // "#.##" drops trailing zeros for the battery label. The US symbols on "0.0" guarantee a
        // '.' separator, which onGetTem splits on and which the SymptomActivity extra relies on.
        decimalFormat1 = new DecimalFormat("#.##");
        decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

        kgId = PrefUtils.getInt(getContext(), "kgId", 0);//幼儿园id
        teacherId = PrefUtils.getInt(getContext(), "teacherId", 0);

        // The URL embeds today's time from TimeUtil and kgId once at creation; the polling thread
        // reuses this same string for every request.
        URL = String.format(UrlConstants.KAOQIN_NO_CHECK, TimeUtil.getTodayTime(), kgId);
        Log.d("考勤排队url----: ", URL);

        mBtSymptom.setOnClickListener(this);
        btStatus.setOnClickListener(this);
        btComplete.setOnClickListener(this);

        list_adapter = new ArrayList<>();
        adapter = new ChildListAdapter_kaoqin(getContext(), list_adapter);
        lvChild.setAdapter(adapter);

        // Tapping a row other than the head moves that user to index 0 and makes it current, then
        // resets the inputs. Tapping the head does nothing because it is already selected. Any
        // unsaved temperature or symptoms are discarded by clearData.
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    if (isKeyDown) {
                    }
                    user = list_adapter.get(position);
                    list_adapter.remove(position);
                    list_adapter.add(0, user);
                    adapter.setSelectItem(0);
                    adapter.notifyDataSetChanged();

                    lvChild.smoothScrollToPosition(lightPosition);
                    clearData();
                }
            }
        });
    }

    /**
     * Asks for confirmation before switching users, naming the current and the tapped user. On
     * confirm, user_click is first removed if present so it is not listed twice, then inserted at
     * the head and the inputs are reset.
     */
    private void showDialog(final UserMessage_kaoqin.User user_click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("数据还未保存");
        builder.setMessage("确定更换幼儿吗？\n" + user.UserName + " → " + user_click.UserName);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                user = user_click;
                if(list_adapter.contains(user_click)) {
                    list_adapter.remove(user_click);
                }
                list_adapter.add(0, user_click);
                adapter.setSelectItem(0);
                adapter.notifyDataSetChanged();

                lvChild.smoothScrollToPosition(lightPosition);
                clearData();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Merges the latest poll result into list_adapter while keeping the current head in place.
     * Example: the list is [A, B] and the server returns [C, A]. A is removed from the server list
     * by UserId, then the list is rebuilt as [A, C]. Note that mUserList itself is modified by
     * this removal.
     */
    private void updateChildList() {

        // A null result with rows present keeps only the current head; with no rows present there
        // is nothing to show and the adapter is not touched.
        if (mUserList == null) {
            //当刚开始刷新列表的时候，列表为空的情况
            if (list_adapter.size() == 0) {
                return;
            } else {
                user = list_adapter.get(0);
                list_adapter.clear();
                list_adapter.add(0, user);
            }
        } else {
            //当列表不为空，刷新的时候
            if (list_adapter.size() != 0) {
                user = list_adapter.get(0);
                for (int i = 0; i < mUserList.size(); i++) {
                    if (user.UserId == mUserList.get(i).UserId) {
                        mUserList.remove(i);
                        break;
                    }
                }
                list_adapter.clear();
                list_adapter.addAll(mUserList);
                list_adapter.add(0, user);
            } else {
                //当刚开始刷新的时候，列表数据为空
                list_adapter.addAll(mUserList);
                if (list_adapter.size() > 0) {
                    user = list_adapter.get(0);
                }
            }
        }
        adapter.setSelectItem(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 体检数据上传状态的回调
     */
    public JKHttp.OnUploadListener onUploadListener = new JKHttp.OnUploadListener() {
        @Override
        public void stateChange(int s) {

            switch (s) {
                case JKHttp.UPLOAD_TEMPERATURE_FAIL:
                    initNotification();
                    Log.d("wzz-----", " 上传温度失败--------");
                    break;
                case JKHttp.UPLOAD_TEMPERATURE_SUCCESS:
                    Log.d("wzz-----", " 上传温度成功，success == 10000--------");
                    break;
                case JKHttp.UPLOAD_TEMPERATURE_FAIL_NOT_10000:
                    Log.d("wzz-----", " 上传温度失败，success != 10000--------");
                    break;
                case JKHttp.UPLOAD_PHOTO_FAIL:
                    Log.d("wzz-----", " 上传图片失败--------");
                    break;
                case JKHttp.NOT_HAS_PHOTO:
                    Log.d("wzz-----", " 无图片，不执行上传操作--------");
                    break;
                case JKHttp.UPLOAD_PHOTO_SUCCESS:
                    Log.d("wzz-----", " 上传图片成功--------");
                    break;
                case JKHttp.CANCLE_DIALOG:
                    upLoadClear();
                    Log.d("wzz-----", "取消上传转圈对话框-----");
                    break;
            }
        }

        @Override
        public void onSuccess(String json, int tag) {
            switch (tag) {
                case JKHttp.JSON_TEMPERATURE:
                    initNotification();
                    Log.d("温度返回的json------", json);
                    break;
                case JKHttp.JSON_PHOTOS:
                    Log.d("照片返回的json------", json);
                    break;
            }
        }
    };

    /**
     * Dialog and list changes are posted to the UI thread because this is reached from the upload
     * callback; mypDialog must already exist, which showProgress ensures before the upload starts.
     */
    private void upLoadClear() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mypDialog.cancel();
                resetData();
            }
        });
    }

    /**
     * Drops the just-saved head row, makes the next row current (or the empty placeholder when
     * none remain) and resets the inputs. It expects at least one row, since remove on an empty
     * list throws.
     */
    public void resetData() {

        list_adapter.remove(lightPosition);
        adapter.notifyDataSetChanged();
        lvChild.smoothScrollToPosition(lightPosition);

        adapter.setSelectItem(lightPosition);
        if (list_adapter.size() == 0) {
            user = user_default;
        } else {
            user = list_adapter.get(0);
        }
        clearData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click this fragment registered: the mode dialog, the type popup, device
        // start, symptoms, and complete.
        switch (v.getId()) {
            case R.id.moshi:
                // Only choice 0 is acted on. It is stored as cjStyle, and the host is asked to
                // reset its list with 1. The "auto_xuanzhuan" preference picks the host class to
                // cast to: 0 means NewActivity, anything else NewActivity_auto.
                ChenJianStyleDialog_fragme3 dialog_style = new ChenJianStyleDialog_fragme3(getContext(), new ChenJianStyleDialog_fragme3.OnCheckedListener() {
                    @Override
                    public void onChecked(int checkedId) {
                        //保存晨检方式并刷新列表
                        if (checkedId == 0) {
                            PrefUtils.putInt(getContext(), "cjStyle", checkedId);
                            int auto_xuanzhuan = PrefUtils.getInt(getContext(), "auto_xuanzhuan", 0);
                            if (auto_xuanzhuan == 0) {
                                NewActivity activity = (NewActivity) getActivity();
                                activity.reSetList(1);
                            } else {
                                NewActivity_auto activity = (NewActivity_auto) getActivity();
                                activity.reSetList(1);
                            }
                        }
                    }
                });
                dialog_style.show();
                break;
            case R.id.tijian:

                PopupWindowUtils.getInstance().showPopupWindow_MoShi(getActivity(), mLlType, MOSHI_KAOQIN, new PopupWindowUtils.OnPopupItemClickListener_MoShi() {
                    @Override
                    public void onItemClick(int position, String type) {

                    }
                });

                break;
            case R.id.textViewStatus:
                if (list_adapter.size() == 0) {
                    LK_ToastUtil.show("请先刷卡或选择幼儿 !");
                } else {
                    // Starts a measurement on the device; the reading comes back later through
                    // onGetTem or showData.
                    DeviceManager.getInstance().beginCeWen();
                }
                break;
            case R.id.bt_symptom:
                if (list_adapter.size() == 0) {
                    LK_ToastUtil.show("请先刷卡或选择幼儿 !");
                } else {
                    // Sends the current symptom, photo, handling-type and temperature state so
                    // SymptomActivity can edit it. It is started from the host activity with
                    // NewActivity.REQUEST_SYMPTOM, and the edited values come back through
                    // onSymptomResult.
                    Intent intent = new Intent(getActivity(), SymptomActivity.class);
                    intent.putIntegerArrayListExtra("symptomId", list_symptomId);
                    intent.putStringArrayListExtra("imagePathList", imagePathList);
                    intent.putExtra("map_symptom", map_symptom);
                    intent.putExtra("chuliType", chuliType);
                    intent.putExtra("childName", user.UserName);
                    intent.putExtra("childTempera", decimalFormat.format(temperature));
                    intent.putExtra("isKeyDown", isKeyDown);
                    intent.putExtra("childSex", user.Sex);
                    getActivity().startActivityForResult(intent, NewActivity.REQUEST_SYMPTOM);
                }
                break;
            case R.id.bt_right_complete:
                // Checks run in order: a user must be selected, isKeyDown must be true, and the
                // temperature must lie in 34–42. Only then is the non-cancelable progress shown
                // and the save run on a pool thread, so the database and network work stay off the
                // UI thread.
                if (list_adapter.size() == 0) {
                    LK_ToastUtil.show("请先刷卡或选择幼儿 !");
                } else if (!isKeyDown) {
                    LK_ToastUtil.show("请先测量体温再完成");
                } else if (temperature < 34 || temperature > 42) {
                    LK_ToastUtil.show("体温异常，请重新测量 !");
                } else {
                    showProgress();
                    ThreadManager.getTheadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveAndUpload();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 保存数据并上传
     */
    private void saveAndUpload() {
        // Order matters: the check row is written first, save sets uploadTime and temperature, and
        // upLoadData then builds the DTO from those same values.
        CheckDao_cj checkDao = new CheckDao_cj(getContext());
        checkDao.insert(user.UserId, 1);
        checkDao.close();
        save();
        upLoadData();
    }

    private void save() {
        int userid = user.UserId;
        uploadTime = TimeUtil.uploadTime();
        ExaminationSaveDao_cj dao = new ExaminationSaveDao_cj(getContext());
        String kong = "\u2103";
        // The wheel value wins over any device reading at save time: "36.5 ℃" loses the ℃ sign and
        // spaces and parses to 36.5. onGetTem has already moved the wheel to the reading, so the
        // two agree to one decimal.
        temperature = Float.valueOf(temperatures[temperatureWheel.getCurrentItem()].replace(kong, "").trim());

        dao.addExamination1(kgId, userid, 1, uploadTime, temperature, chuliType, teacherId, uploadTime, null, user.UserName, user.ClassName);
        Log.d("wzz-----uploadTime--", uploadTime);
        Log.d("wzz------temperature--", "" + temperature);

        // The examination id just stored for this user links the symptom ids and each photo path
        // to that record.
        int ExaminationId = dao.findCId(userid);
        dao.addSymtom(ExaminationId, list_symptomId);
        if (imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                dao.addMonningCheckPoto(ExaminationId, imagePathList.get(i), uploadTime);
            }
        }
        dao.close();
    }

    private void upLoadData() {
        // The upload always carries one examination, together with the current photo paths and the
        // user's name, sex and class.
        List<ExaminationDTO> list = getNewExamination();
        jk.upLoadExamination(list, imagePathList, user.UserName, user.Sex, user.ClassName);
    }

    /**
     * Returns the inputs to their defaults and shows the current user's last stored temperature
     * and time. queryLast's first two entries are read as temperature then time, and "--" is shown
     * when there is no user or no history.
     */
    public void clearData() {

        temperatureWheel.setCurrentItem(25);//体温默认为36.5
        temperature = 36.5f;
        tvIn2.setText("--");
        tvIn2.setTextColor(Color.parseColor("#99000000"));
        isKeyDown = true;
        chuliType = 1;
        map_symptom.clear();
        list_symptomId.clear();
        imagePathList.clear();
        mBtSymptom.setText("症状(0)");
        Log.d("adapter.size()-------", "" + list_adapter.size());
        if (list_adapter.size() == 0) {
            mTvLastTemp.setText("--");
            mTvLastTime.setText("--");
        } else {
            CheckDao_cj checkDao = CheckDao_cj.getInstance(getContext());
            ArrayList<String> lastList = checkDao.queryLast(user.UserId);
            if (lastList.size() == 0) {
                mTvLastTemp.setText("--");
                mTvLastTime.setText("--");
            } else {
                mTvLastTemp.setText(lastList.get(0));
                mTvLastTime.setText(lastList.get(1));
            }

        }
    }

    /**
     * A non-cancelable spinner; nfc checks it to refuse card reads while a save is running, and
     * upLoadClear cancels it.
     */
    private void showProgress() {
        mypDialog = new ProgressDialog(getActivity());
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage("数据保存中...");
        mypDialog.setCancelable(false);
        mypDialog.show();
    }

    /**
     * Must be called after save, which sets uploadTime and temperature; both the check time and
     * the create date use that same timestamp. One symptom DTO is built per selected id, and an
     * empty id list gives an empty symptom list.
     */
    public List<ExaminationDTO> getNewExamination() {
        List<ExaminationDTO> list = new ArrayList<>();
        ExaminationDTO bean = new ExaminationDTO();

        bean.CheckTime = uploadTime;
        bean.CheckType = 1;
        bean.ChildId = user.UserId;
        bean.CreateDate = uploadTime;
        bean.CreatorID = teacherId;
        bean.KgId = kgId;
        bean.ProcessModeType = chuliType;
        bean.Temperature = temperature;

        ArrayList<ExaminationSymptomDTO> symptomList = new ArrayList<>();
        for (Integer symptomId : list_symptomId) {
            ExaminationSymptomDTO symptomBean = new ExaminationSymptomDTO();
            symptomBean.SymptomId = symptomId;
            symptomList.add(symptomBean);
        }
        bean.examinationSymptom = symptomList;
        list.add(bean);
        return list;
    }

    public void onCeWening() {//设备状态 测温中
        if (btStatus != null) {
            btStatus.setText("测温中");
            btStatus.setTextColor(Color.parseColor("#03a024"));
        }
    }

    public void pleasePress() {
        if (btStatus != null) {
            btStatus.setText("请按下测温");
            btStatus.setTextColor(Color.parseColor("#1111ff"));
        }
    }

    /**
     * Ignored until the views exist. The display band is chosen from the raw value: 34–36,
     * 36–37.5, above 37.5 up to 39, and above 39 up to 42 each get their own color, while anything
     * outside 34–42 falls to the last color. The raw value is displayed even when the stored value
     * is clamped.
     */
    public void onGetTem(float temperatureValue) {
        if (tvIn2 != null && btStatus != null) {
            temperature = temperatureValue;
            if (temperature < 36 && temperature >= 34) {
                tvIn2.setTextColor(Color.parseColor("#0074AC"));
            } else if (temperature >= 36 && temperature <= 37.5) {
                tvIn2.setTextColor(Color.parseColor("#21B206"));
            } else if (temperature > 37.5 && temperature <= 39) {
                tvIn2.setTextColor(Color.parseColor("#FD802B"));
            } else if (temperature > 39 && temperature <= 42) {
                tvIn2.setTextColor(Color.parseColor("#F73E1D"));
            } else {
                tvIn2.setTextColor(Color.parseColor("#b3020a"));
            }
            tvIn2.setText(decimalFormat.format(temperatureValue));

            scale();//设置体温的放大动画
            isKeyDown = true;
            // Out-of-range readings pin the wheel to an end and clamp the field, so a reading of
            // 33.2 shows 33.2 but stores 34.0.
            if (temperatureValue < 34) {
                temperatureWheel.setCurrentItem(0);
                temperature = 34.0f;
            } else if (temperatureValue > 42) {
                temperatureWheel.setCurrentItem(temperatures.length - 1);
                temperature = 42.0f;
            } else {
                // In range, the formatted text gives the wheel index. For example, 37.8 splits
                // into "37" and "8", giving (37 − 34) × 10 + 8 = 38, and temperatures[38] is "37.8
                // ℃".
                String[] split = decimalFormat.format(temperatureValue).split("\\.");
                temperatureWheel.setCurrentItem((Integer.valueOf(split[0]) - 34) * 10 + Integer.valueOf(split[1]));
            }
        }

    }

    /**
     * With no device, the battery text goes to "--%", the level icon is set for 0, and the battery
     * block is hidden.
     */
    public void pleaseInsert() {
        if (tvIn1 != null) {
            tvIn1.setText("--%");
            dianshi(0f);
            dianliang.setVisibility(View.INVISIBLE);
        }
        if (btStatus != null) {
            btStatus.setText("请插入设备");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }

    }

    public void pleaseChongDian() {
        if (btStatus != null) {
            btStatus.setText("请充电");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }

    }

    /**
     * The "#.##" format shows up to two decimals without trailing zeros, so 87.50 shows as
     * "87.5%".
     */
    public void onGetDianLiang(float dianliang) {
        if (tvIn1 != null) {
            tvIn1.setText(decimalFormat1.format(dianliang) + "%");
            dianshi(dianliang);
            this.dianliang.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of six icons by truncating the level to steps of 20: 45 / 20 = 2 gives the third
     * icon. Levels below 40 (steps 0 and 1) use red text. A step above 5, or a negative one,
     * matches no case and leaves the icon and color unchanged.
     */
    private void dianshi(float dianliang) {

        if (img_dianchi != null) {
            int shang = (int) (dianliang / 20);
            switch (shang) {
                case 0:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang1);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.red));
                    break;
                case 1:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang2);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.red));
                    break;
                case 2:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang3);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.btn_zjbgreen_pressed));
                    break;
                case 3:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang4);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.btn_zjbgreen_pressed));
                    break;
                case 4:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang5);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.btn_zjbgreen_pressed));
                    break;
                case 5:
                    img_dianchi.setImageResource(R.drawable.dianchidianliang6);
                    tvIn1.setTextColor(getActivity().getResources().getColor(R.color.btn_zjbgreen_pressed));
                    break;
            }
        }
    }

    public void onInitFail() {
        if (btStatus != null) {
            btStatus.setText("初始化失败");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    public void onIniting() {
        if (btStatus != null) {
            btStatus.setText("初始化中");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    /**
     * Replaces the symptom state with what SymptomActivity returned, and the handling type falls
     * back to 1. When hasFirst is missing or true, the first path in the returned image list is
     * dropped before the count label is updated.
     */
    public void onSymptomResult(Intent data) {
        list_symptomId = data.getIntegerArrayListExtra("symptomId");
        imagePathList = data.getStringArrayListExtra("imagePathList");
        map_symptom = (HashMap<Integer, Boolean>) data.getSerializableExtra("map_symptom");
        chuliType = data.getIntExtra("chuliType", 1);
        boolean hasFirst = data.getBooleanExtra("hasFirst", true);
        System.out.println("hasFirst---------" + hasFirst);
        if (hasFirst) {
            imagePathList.remove(0);
        }

        mBtSymptom.setText("症状(" + list_symptomId.size() + ")");
    }

    /**
     * The user chosen in another screen arrives serialized in the "mBundle" bundle; it is placed
     * at the head, becomes current, and the inputs are reset.
     */
    public void onUserResult(Intent data) {
        UserMessage_kaoqin.User user_back = (UserMessage_kaoqin.User) data.getBundleExtra("mBundle").getSerializable("user");

        user = user_back;
        list_adapter.add(0, user_back);

        adapter.setSelectItem(0);
        adapter.notifyDataSetChanged();
        lvChild.smoothScrollToPosition(0);
        clearData();
    }

    /**
     * 设置温度的放大动画
     */
    private void scale() {
        // The keyframes 1, 1, 2, 1 hold the height, stretch it to double, then return it to
        // normal, over 800 ms once.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tvIn2, "scaleY", new float[]{1f, 1f, 2f, 1f});
        oa.setRepeatCount(0);// 设置循环次数
        oa.setDuration(800);
        oa.start();
    }

    /**
     * A card read is refused while the save dialog is showing, so the current user cannot change
     * during saveAndUpload. query3 looks the card up in the local class table; a null UserName
     * means the card is unknown, and a null ClassName means the user is not in a managed class.
     */
    public void nfc(String cardNo) {
        if (mypDialog != null && mypDialog.isShowing()) {
            LK_ToastUtil.show("数据保存中...");
            return;
        }
        ClassDao_cj dao = new ClassDao_cj(getContext());
        UserMessage_kaoqin.User bean = dao.query3(cardNo);
        dao.close();

        if (bean.UserName == null) {
            LK_ToastUtil.show("无此卡信息，请重新刷卡");
        } else if (bean.ClassName == null) {
            LK_ToastUtil.show("此卡幼儿不属于您的管理班级");
        } else if (bean.UserId == user.UserId) {
            LK_ToastUtil.show("同一张卡");
            lvChild.smoothScrollToPosition(lightPosition);
        } else {
            // A different card puts that user at the head and makes them current, and the inputs
            // are reset as on a row tap.
            list_adapter.add(0, bean);
            user = list_adapter.get(0);

            adapter.setSelectItem(lightPosition);
            adapter.notifyDataSetChanged();
            lvChild.smoothScrollToPosition(lightPosition);
            clearData();
            Log.d("wzz---", "childName:--------" + bean.UserName);
        }

    }

    /**
     * Read by GetDataThread on each loop pass; onStart sets it and onStop clears it.
     */
    public boolean flag = true;

    public void setListener() {
        Log.d("wzz---", "fragment3的setListener");
        jk.setUploadListener(onUploadListener);
    }

    /**
     * The device sends the reading as text; a non-numeric string makes Float.valueOf throw
     * NumberFormatException.
     */
    public void showData(String data) {
        Log.d("wzz---", "showData----" + data);
        onGetTem(Float.valueOf(data));
    }

    /**
     * Each loop pass issues one GET for the list and then sleeps for the "setting_timer"
     * preference in seconds (default 5, so 5000 ms). On success the spinner is hidden and the list
     * is merged by updateChildList; on failure a toast is shown.
     */
    public class GetDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (flag) {
                LK_OkHttpUtil.getOkHttpUtil().get(URL, UserMessage_kaoqin.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        mAvi.hide();
                        UserMessage_kaoqin bean = (UserMessage_kaoqin) o;
                        mUserList = bean.RerurnValue;
                        updateChildList();
                    }

                    @Override
                    public void onError(int i, Exception e) {
                        mAvi.hide();
                        LK_ToastUtil.show("网络出现问题，列表刷新失败" + i);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        mAvi.hide();
                        LK_ToastUtil.show("网络出现问题，列表刷新失败");
                    }
                });

                try {
                    // The pause between polls is read again on every pass, so a changed setting
                    // applies from the next pause.
                    Thread.sleep(PrefUtils.getInt(getContext(), "setting_timer", 5) * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the 81 wheel labels into the fragment's temperatures array, using the same index
     * mapping that onGetTem inverts. Rows are colored with the bands used in onGetTem.
     */
    private class TemperatureAdapter extends AbstractWheelTextAdapter {
        protected TemperatureAdapter(Context context) {
            super(context, R.layout.temperature_layout, 0);
            temperatures = new String[81];
            for (int i = 0; i < 81; i++) {
                int ge = i / 10 + 34;
                int dian = i % 10;
                temperatures[i] = ge + "." + dian + " \u2103";
            }
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView tv = view.findViewById(R.id.country_name);
            // Rebuilds the number from the index, so index 25 gives "36.5" and 36.5f.
            float value = Float.valueOf(index / 10 + 34 + "." + index % 10);
            Log.d("fragement3------", "value:" + value);
            if (value < 36 && value >= 34) {
                tv.setTextColor(Color.parseColor("#0074AC"));
            } else if (value >= 36 && value <= 37.5) {
                tv.setTextColor(Color.parseColor("#21B206"));
            } else if (value > 37.5 && value <= 39) {
                tv.setTextColor(Color.parseColor("#FD802B"));
            } else if (value > 39 && value <= 42) {
                tv.setTextColor(Color.parseColor("#F73E1D"));
            } else {
                tv.setTextColor(Color.parseColor("#b3020a"));
            }
            // The field is overwritten on every row build, so it holds the value of the row the
            // wheel most recently rendered.
            temperature = value;
            return view;
        }

        @Override
        public int getItemsCount() {
            return temperatures.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return temperatures[index];
        }

    }
}
