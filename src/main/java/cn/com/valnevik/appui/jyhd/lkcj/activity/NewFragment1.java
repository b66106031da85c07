/*
 * Runs a temperature check screen for one class: it lists children, takes each child's temperature
 * from a device callback or a wheel, gathers symptoms from SymptomActivity, then saves the check
 * locally and uploads it through JKHttp. onCreateView builds the views, restores the saved class
 * and check type, loads the child list and starts a background count of records still waiting for
 * upload. The host activity feeds events in through the public methods: onGetTem/showData for
 * readings, nfc for card swipes, onSymptomResult for symptoms, and the device status methods.
 * Pressing complete opens a blocking dialog and runs saveAndUpload on a pool thread (save, then
 * upLoadData). The listener's CANCLE_DIALOG state then closes the dialog and moves to the next
 * child through resetData. Most methods read and write the shared fields lightPosition,
 * list_adapter, temperature, typePosition and the two mode flags, so the order in which they run
 * matters.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.adapter.ChildListAdapter;
import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassBean;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationSymptomDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CheckDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationSaveDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.dao.UserDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.device.DeviceManager;
import cn.com.valnevik.appui.jyhd.lkcj.global.JKHttp;
import cn.com.valnevik.appui.jyhd.lkcj.setting.ChenJianStyleDialog_fragme3;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;

import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.cjwheel.WheelView;
import com.melroza.circledemo.cjwheel.adapters.AbstractWheelTextAdapter;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * Also acts as the click listener for the mode area, the check-type area, the status button, the
 * symptom button and the complete button; onClick tells them apart by view id.
 */
public class NewFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Wheel of 81 temperature slots; save() reads its current slot as the temperature to store.
     */
    WheelView temperatureWheel;
    /**
     * Filled by the TemperatureAdapter constructor, so it stays null until initView has built that
     * adapter.
     */
    private String[] temperatures;
    private Button childNumber;
    private Button btStatus;
    private ListView lvChild;
    private Button btComplete;
    private Button mBtSymptom;
    private LinearLayout mLeftBg;
    /**
     * Index into list_adapter of the selected child; clearData, save, upLoadData,
     * getNewExamination and the symptom intent all read list_adapter.get(lightPosition), so it
     * must stay below the list size whenever the list is not empty.
     */
    private int lightPosition = 0;
    private JKHttp jk;
    /**
     * Set only by a card swipe and cleared by either tab; while true, changing the check type does
     * not reload the list.
     */
    private boolean isCard = false;
    private ImageView img_dianchi;
    private TextView tvIn1;
    private TextView tvIn2;
    public static final int MOSHI_BANJI = 0;
    private LinearLayout dianliang;
    private ChildListAdapter adapter;
    private TextView mTv_type;
    private LinearLayout mLlType;
    private RelativeLayout mLlMoShi;
    /**
     * Check type 1 to 4 (晨检, 午检, 晚检, 临时), one more than the index into list_type; 4 equals
     * TYPE_LINSHI.
     */
    private int typePosition;
    private String mCurrentClassName;
    private HashMap<Integer, Boolean> map_symptom;
    private ArrayList<Integer> list_symptomId;//征兆id集合
    private ArrayList<String> imagePathList;//图片路径集合
    private ProgressDialog mypDialog;
    private DecimalFormat decimalFormat;
    private DecimalFormat decimalFormat1;
    /**
     * Reset to 1 by clearData and replaced by SymptomActivity's result; the value CHULI_WAIT (2)
     * puts the child into the waiting-observation list when saved.
     */
    private int chuliType = 1;//处理类型
    private int TYPE_LINSHI = 4;
    private int CHULI_WAIT = 2;
    private Button mWaitObserve;
    private ArrayList<Child> waitWatchList;
    /**
     * -1 means no class has been saved or chosen; updateChildList and updateChildByWait then load
     * nothing.
     */
    private int classInfoId = -1;
    private ArrayList<Child> children_list1;
    private ArrayList<String> list_type;
    private int kgId;
    private int teacherId;
    /**
     * The complete button refuses to save while this is false; clearData and onGetTem both set it
     * to true.
     */
    public boolean isKeyDown = true;//是否开始测温定义成员变量，这样fragment2就可以取到值
    /**
     * Written by onGetTem, by clearData (36.5) and by TemperatureAdapter.getItem whenever the
     * wheel draws a slot; save() finally overwrites it with the value of the wheel's current slot.
     */
    private float temperature = 36.5f;
    private String uploadTime;
    /**
     * True while the waiting-observation tab is shown; checks saved in this mode are stored and
     * uploaded with type 4.
     */
    private boolean isWaitObserve = false;
    private TextView mTvLastTemp;
    private TextView mTvLastTime;
    /**
     * Backing list handed to ChildListAdapter; it is only changed in place (clear, add, addAll,
     * remove), so the adapter keeps seeing the same list.
     */
    private ArrayList<Child> list_adapter;
    private LinearLayout mLlNoUpload;
    private TextView mTvNum;
    private ProgressBar mPb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_examine_fragment1, container, false);
        // The order is required: initView finds the views, initData attaches listeners to them and
        // creates list_adapter, and initSpinner then fills list_adapter through updateChildList.
        initView(view);
        initData();
        initSpinner();

        //查询未上传的体检报告
        initNotification();
        return view;
    }

    /**
     * Counts unsent check records off the UI thread, then shows the count or hides the banner on
     * the UI thread; it runs at start, after a failed temperature upload and after a temperature
     * JSON reply.
     */
    private void initNotification() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ExaminationDTO> list = new NoUploadDao(DemoApplication.getContext()).queryAllNoUpload();
                LK_LogUtil.D("Fragment1未上传的体检list： " + list.size() + "个");
                final Activity activity = getActivity();
                // getActivity() returns null once the fragment is detached, so the UI update is
                // dropped in that case.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.size() > 0) {//有未上传的
                            mLlNoUpload.setVisibility(View.VISIBLE);
                            mTvNum.setText("" + list.size());
                        } else {
                            mLlNoUpload.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Finds every view, sets the wheel to 36.5 ℃ and registers this fragment's upload listener
     * with the JKHttp instance.
     */
    void initView(View view) {
        temperatureWheel = view.findViewById(R.id.temperature);
        // Shows a single slot at a time, so the visible slot is the selected temperature.
        temperatureWheel.setVisibleItems(1);
        temperatureWheel.setViewAdapter(new TemperatureAdapter(MyApplication.getContext()));
        // Slot 25 is 36.5 ℃, matching the 36.5f default of the temperature field.
        temperatureWheel.setCurrentItem(25);
        jk = JKHttp.getInstance();
        // setListener repeats this registration later when the host asks for it.
        jk.setUploadListener(onUploadListener);
        mPb = view.findViewById(R.id.left_pb);
        //最后一次数据
        mTvLastTemp = view.findViewById(R.id.last_temp);
        mTvLastTime = view.findViewById(R.id.last_time);
        //未上传个数
        mTvNum = view.findViewById(R.id.tv_noupload_num);
        //未上传layout
        mLlNoUpload = view.findViewById(R.id.ll_no_upload);

        childNumber = view.findViewById(R.id.nocheck);
        mWaitObserve = view.findViewById(R.id.wait_observe);
        mBtSymptom = view.findViewById(R.id.bt_symptom);
        btStatus = view.findViewById(R.id.textViewStatus);
        img_dianchi = view.findViewById(R.id.img_dianchi);
        tvIn1 = view.findViewById(R.id.textViewIn1);

        tvIn2 = view.findViewById(R.id.tv_tem);

        lvChild = view.findViewById(R.id.lv_child);

        btComplete = view.findViewById(R.id.bt_right_complete);

        //更换主题色
        ChangeThemeColorUtils.getInstance().setButtonBackGround(mBtSymptom);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(btComplete);
        mLeftBg = view.findViewById(R.id.left_check_bg);
        ChangeThemeColorUtils.getInstance().setCjLeftBgNocheck(mLeftBg);
        //一开始要从未检开始
        childNumber.setTextColor(Color.parseColor("#ffffff"));
        mWaitObserve.setTextColor(Color.parseColor("#167bcd"));

        mTv_type = view.findViewById(R.id.tv_type);
        mLlType = view.findViewById(R.id.tijian);
        mLlMoShi = view.findViewById(R.id.moshi);
        dianliang = view.findViewById(R.id.dianliang);


        mLlType.setOnClickListener(this);
        mLlMoShi.setOnClickListener(this);

    }

    /**
     * 给控件进行赋值
     */
    private void initData() {
        // Puts the selection on the first row before the first list load.
        lightPosition = 0;
        // 1.班级id
        classInfoId = PrefUtils.getInt(getActivity(), "classInfo", -1);
        //1.1 从sp中获取当前班级
        String lastClassName = PrefUtils.getString(getActivity(), "last_class_name", "无班级");
        mCurrentClassName = lastClassName;
        list_symptomId = new ArrayList<Integer>();
        imagePathList = new ArrayList<String>();
        map_symptom = new HashMap<Integer, Boolean>();
        waitWatchList = new ArrayList<Child>();
        // Battery format with up to two decimals and none when whole, e.g. 57.333 prints "57.33"
        // and 80 prints "80".
        decimalFormat1 = new DecimalFormat("#.##");//个位,十分位,百分位
        // Locale.US keeps '.' as the separator, which onGetTem relies on when it splits the
        // formatted reading; e.g. 36.54 prints "36.5".
        decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));//用于显示1位小数

        kgId = PrefUtils.getInt(LK_MyApplication.getContext(), "kgId", 0);
        teacherId = PrefUtils.getInt(LK_MyApplication.getContext(), "teacherId", 0);

        mBtSymptom.setOnClickListener(this);
        btStatus.setOnClickListener(this);
        btComplete.setOnClickListener(this);

        list_adapter = new ArrayList<Child>();
        adapter = new ChildListAdapter(getActivity(), list_adapter);
        lvChild.setAdapter(adapter);
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the row that is already selected does nothing, so any readings and
                // symptoms entered for that child are kept; choosing another row clears them and
                // loads the new child's last record.
                if (lightPosition != position) {
                    lightPosition = position;
                    adapter.setSelectItem(lightPosition);
                    adapter.notifyDataSetInvalidated();
                    //清除数据
                    clearData();
                }
            }
        });
    }

    /**
     * 1.初始化spinner
     */
    private void initSpinner() {

        //2.1 未检按钮点击事件
        childNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the 未检 tab leaves card mode and waiting mode and reloads the child
                // list for the current class and check type from the first row.
                isCard = false;
                isWaitObserve = false;
                lightPosition = 0;
                childNumber.setText("未检");
                ChangeThemeColorUtils.getInstance().setCjLeftBgNocheck(mLeftBg);

                childNumber.setTextColor(Color.parseColor("#ffffff"));
                mWaitObserve.setTextColor(Color.parseColor("#167bcd"));


                updateChildList();
                clearData();
            }
        });
        //2.2 待观察点击事件
        mWaitObserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCard = false;
                // The waiting tab loads the children recorded as waiting observation; checks
                // finished here are saved as type 4.
                isWaitObserve = true;
                lightPosition = 0;
                ChangeThemeColorUtils.getInstance().setCjLeftBgWaitobserve(mLeftBg);
                childNumber.setTextColor(Color.parseColor("#167bcd"));
                mWaitObserve.setTextColor(Color.parseColor("#ffffff"));

                updateChildByWait();
                clearData();
            }
        });
        //从sp中取：上一次选择的体检类型
        list_type = new ArrayList<String>();
        // The index in this list is typePosition - 1, which saveAndUpload uses to name the type in
        // its toast.
        list_type.add("晨检");
        list_type.add("午检");
        list_type.add("晚检");
        list_type.add("临时");
        // In automatic mode (tj_Style 1) the type comes from the current hour: before
        // noon_tijian_time (default 12) gives 1, at or after night_tijian_time (default 18) gives
        // 3, anything between gives 2; e.g. 14:00 with the defaults gives 2 (午检). In other modes
        // the last saved type is used unchanged.
        int tjStyle = PrefUtils.getInt(getContext(), "tj_Style", 1);
        if (tjStyle == 1) {//自动模式
            int time1 = PrefUtils.getInt(getContext(), "noon_tijian_time", 12);
            int time2 = PrefUtils.getInt(getContext(), "night_tijian_time", 18);
            if (TimeUtil.getCurrentHour() < time1) {//午检时间之前  晨检
                PrefUtils.putInt(getActivity(), "last_type_position", 1);
            } else if (TimeUtil.getCurrentHour() >= time2) {//晚检时间之后  晚检
                PrefUtils.putInt(getActivity(), "last_type_position", 3);
            } else {//其余为午检
                PrefUtils.putInt(getActivity(), "last_type_position", 2);
            }
        }
        //4-3:从sp中获取上一次体检类型
        typePosition = PrefUtils.getInt(getActivity(), "last_type_position", 1);
        // A saved value outside 1 to 4 leaves the label as the layout set it.
        if (typePosition == 1) {
            mTv_type.setText("晨检");
        } else if (typePosition == 2) {
            mTv_type.setText("午检");
        } else if (typePosition == 3) {
            mTv_type.setText("晚检");
        } else if (typePosition == 4) {
            mTv_type.setText("临时");
        }
        //4-2:初始化child的list
        updateChildList();
    }

    /**
     * 切换班级
     */
    public void switchClass(ClassBean classBean) {

        // Stores the chosen class so initData restores it on the next start, then reloads
        // whichever tab is active from its first row.
        mCurrentClassName = classBean.className;
        classInfoId = classBean.classInfoId;
        //1.2 保存当前选择的班级信息
        PrefUtils.putInt(getContext(), "classInfo", classInfoId);
        PrefUtils.putString(getContext(), "last_class_name", classBean.className);

        lightPosition = 0;
        if (isWaitObserve) {//如果是待观察
            updateChildByWait();
        } else {
            childNumber.setText("未检");
            updateChildList();
        }
        clearData();
    }

    /**
     * 4-1 加载当前班级的待观察幼儿
     */
    private void updateChildByWait() {
        // Both lists are emptied first, so with classInfoId -1 the screen shows no children and no
        // toast.
        list_adapter.clear();
        waitWatchList.clear();
        CheckDao_cj checkDao = new CheckDao_cj(getContext());
        if (classInfoId != -1) {
            // The DAO's list replaces waitWatchList, and its children are copied into
            // list_adapter.
            waitWatchList = checkDao.queryWaitWatch(classInfoId);
            Log.d("wzz--待观察人数--------" + classInfoId, "" + waitWatchList.size());
            checkDao.close();
            if (waitWatchList.size() == 0) {
                LK_ToastUtil.show("此班级暂无待观察幼儿");
            }
            list_adapter.addAll(waitWatchList);
            adapter.setSelectItem(0);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Resets everything entered for the selected child: shown reading, wheel (36.5 ℃), symptoms,
     * photos and processing type. It then shows the child's last stored temperature and time, or
     * "--" when there is no child or no record.
     */
    public void clearData() {
        tvIn2.setText("--");
        tvIn2.setTextColor(Color.parseColor("#99000000"));
        temperatureWheel.setCurrentItem(25);
        temperature = 36.5f;
        isKeyDown = true;//体温进来后，为true，默认给值就可以停止自动测温了，这里不需要false
        // 3.2处理类型
        chuliType = 1;
        // 4-4清空数据
        map_symptom.clear();
        list_symptomId.clear();
        imagePathList.clear();
        // 4- 3征兆
        mBtSymptom.setText("症状(" + 0 + ")");
        // 4-1上一次体温与时间
        Log.d("adapter.size()-------", "" + list_adapter.size());
        // With children present, lightPosition must point at a valid row, because
        // list_adapter.get(lightPosition) is read next.
        if (list_adapter.size() == 0) {
            mTvLastTemp.setText("--");
            mTvLastTime.setText("--");
        } else {
            CheckDao_cj checkDao = CheckDao_cj.getInstance(getContext());
            // queryLast is read as temperature at index 0 and time at index 1, so a non-empty
            // result needs both entries.
            ArrayList<String> lastList = checkDao.queryLast(list_adapter.get(lightPosition).userid);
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
     * Loads the children returned by UserDao_cj for the current class and check type into
     * list_adapter and keeps the selection at lightPosition, which callers set to 0 before
     * calling.
     */
    private void updateChildList() {
        // Hides the progress bar in the list area.
        mPb.setVisibility(View.GONE);
        list_adapter.clear();
        // classInfoId一定不能一直是0，一定要和管理班级的id对的上
        if (classInfoId == -1) {//一开始就是-1
            LK_ToastUtil.show("暂无管理班级");
        } else {
            UserDao_cj userDao = new UserDao_cj(getContext());
            // Passing typePosition means changing the check type changes which children appear.
            children_list1 = userDao.queryChildName2ByType0(classInfoId, typePosition);
            userDao.close();
            if (children_list1.size() == 0) {
                LK_ToastUtil.show("此班级暂无学生");
            }
            list_adapter.addAll(children_list1);
            adapter.setSelectItem(lightPosition);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 体温滚轮的适配器，34.0℃-42.0℃
     */
    private class TemperatureAdapter extends AbstractWheelTextAdapter {

        protected TemperatureAdapter(Context context) {
            super(context, R.layout.temperature_layout, 0);
            // Each slot i stands for 34 degrees plus i/10 whole degrees and i%10 tenths, so 81
            // slots cover 34.0 to 42.0 ℃. Slot 25 is 36.5 ℃, the default used in initView and
            // clearData. The array is a field of the outer class, so temperatures exists only once
            // this adapter has been built.
            temperatures = new String[81];//81个
            for (int i = 0; i < 81; i++) {
                int ge = (i / 10) + 34;
                int dian = i % 10;
                temperatures[i] = ge + "." + dian + " ℃";
            }
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Colours each slot by band: below 36 blue (slot 15, 35.5), 36 to 37.5 green (slot 30,
            // 37.0), above 37.5 to 39 orange (slot 36, 37.6), above 39 to 42 red (slot 55, 39.5).
            // Values outside 34 to 42 get the last colour.
            View view = super.getItem(index, cachedView, parent);
            TextView tv = view.findViewById(R.id.country_name);
            // Builds the value from the slot index the same way the constructor builds the label,
            // e.g. index 25 gives "36.5" and then 36.5f.
            float value = Float.valueOf((index / 10 + 34) + "." + index % 10);
            Log.d("fragement3------", "value:" + value + "  country...." + temperatures[index]);
            if (value < 36 && value >= 34) {
                tv.setTextColor(Color.parseColor("#0074AC"));
            } else if (value >= 36 && value <= 37.5) {
                tv.setTextColor(Color.parseColor("#21B206"));
            } else if (value > 37.5 && value <= 39.0) {
                tv.setTextColor(Color.parseColor("#FD802B"));
            } else if (value > 39.0 && value <= 42.0) {
                tv.setTextColor(Color.parseColor("#F73E1D"));
            } else {
                tv.setTextColor(Color.parseColor("#b3020a"));
            }
            // Each drawn slot writes its value into the outer temperature field, so that field
            // follows the last slot drawn, not only the selected one.
            temperature = value;
            return view;
        }

        @Override
        public int getItemsCount() {
            // Always 81 once the constructor has run.
            return temperatures.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return temperatures[index];
        }
    }

    /**
     * Reacts to JKHttp upload events: a failed temperature upload or a temperature reply re-counts
     * the unsent records, CANCLE_DIALOG ends the save, and every other event is only logged.
     */
    public JKHttp.OnUploadListener onUploadListener = new JKHttp.OnUploadListener() {
        @Override
        public void stateChange(int state) {
            switch (state) {
                case JKHttp.UPLOAD_TEMPERATURE_FAIL:
                    //上传失败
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
                    //无图片，不执行上传操作
                    Log.d("wzz-----", " 无图片，不执行上传操作--------");
                    break;
                case JKHttp.UPLOAD_PHOTO_SUCCESS:
                    Log.d("wzz-----", " 上传图片成功--------");
                    break;
                // This is the only listener path that dismisses the dialog from showProgress after
                // an upload and advances to the next child.
                case JKHttp.CANCLE_DIALOG:
                    //消失转圈对话框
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

    //关闭对话框并切换到下一个幼儿
    private void upLoadClear() {
        // Posts to the UI thread, so the dialog and list can be changed whatever thread JKHttp
        // reports from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mypDialog.cancel();
                resetData();
            }
        });
    }

    /**
     * Removes the finished child and leaves the selection on the child that slid into its place.
     * E.g. with 3 children, finishing index 0 selects the former index 1 (now 0); finishing index
     * 2 leaves size 2 == lightPosition, so it wraps to 0.
     */
    public void resetData() {

        list_adapter.remove(lightPosition);
        adapter.notifyDataSetChanged();
        // When the last child is removed the list is empty and lightPosition becomes 0, so
        // clearData then shows "--".
        if (lightPosition == list_adapter.size()) {//最后一个，回到第一个
            lightPosition = 0;
        }
        // 2.1listview
        lvChild.smoothScrollToPosition(lightPosition);
        adapter.setSelectItem(lightPosition);
        // 2.2再清除数据
        clearData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.moshi) {
            // Choosing option 1 asks the host to rebuild its list in class mode and saves cjStyle
            // 1; the auto_xuanzhuan setting (0 or not) decides which host activity class the
            // activity is cast to.
            ChenJianStyleDialog_fragme3 dialog_style = new ChenJianStyleDialog_fragme3(getContext(),
                    new ChenJianStyleDialog_fragme3.OnCheckedListener() {
                        @Override
                        public void onChecked(int checkedId) {
                            if (checkedId == 1) {
                                int auto_xuanzhuan = PrefUtils.getInt(getContext(), "auto_xuanzhuan", 0);
                                if (auto_xuanzhuan == 0) {
                                    ((NewActivity) getActivity()).reSetList(MOSHI_BANJI);
                                } else {
                                    ((NewActivity_auto) getActivity()).reSetList(MOSHI_BANJI);
                                }
                                PrefUtils.putInt(getContext(), "cjStyle", 1);
                            }
                        }
                    });
            dialog_style.show();
        } else if (id == R.id.tijian) {
            // The popup reports positions 0 to 3, stored as typePosition 1 to 4 and saved as
            // last_type_position; picking the current type changes nothing.
            PopupWindowUtils.getInstance().showPopupWindow_MoShi(getActivity(), mLlType, MOSHI_BANJI,
                    new PopupWindowUtils.OnPopupItemClickListener_MoShi() {
                        @Override
                        public void onItemClick(int position, String type) {
                            //position 0-3
                            if (position + 1 == typePosition) {
                                return;
                            } else {
                                mTv_type.setText(type);
                                typePosition = position + 1;
                                PrefUtils.putInt(getActivity(), "last_type_position", typePosition);
                                //待观察中或刷卡时 不进行改变
                                if (isWaitObserve || isCard) {
                                    return;
                                } else {
                                    lightPosition = 0;
                                    childNumber.setText("未检");
                                    updateChildList();
                                    clearData();
                                }
                            }
                        }
                    });
        } else if (id == R.id.textViewStatus) {
            if (list_adapter.size() == 0) {
                LK_ToastUtil.show("请先刷卡或选择幼儿 !");
            } else {
                // Only starts a reading on the device; the value arrives later through the host
                // calling onGetTem or showData.
                DeviceManager.getInstance().beginCeWen();//测温需要按压设备开始测温
            }
        } else if (id == R.id.bt_symptom) {
            if (list_adapter.size() == 0) {
                LK_ToastUtil.show("请先刷卡或选择幼儿 !");
            } else {
                // Sends the current symptom ids, photos, symptom map, processing type, name,
                // formatted temperature, reading flag and sex to SymptomActivity.
                Intent intent = new Intent(getActivity(), SymptomActivity.class);
                // The current symptom ids, photos, map and processing type are sent to
                // SymptomActivity and come back through onSymptomResult.
                intent.putIntegerArrayListExtra("symptomId", list_symptomId);
                intent.putStringArrayListExtra("imagePathList", imagePathList);
                intent.putExtra("map_symptom", map_symptom);
                intent.putExtra("chuliType", chuliType);
                intent.putExtra("childName", list_adapter.get(lightPosition).name);//当前幼儿姓名
                // Formatted to one decimal, e.g. 36.54 becomes "36.5".
                intent.putExtra("childTempera", decimalFormat.format(temperature));//体温
                intent.putExtra("isKeyDown", isKeyDown);
                intent.putExtra("childSex", list_adapter.get(lightPosition).sex);//性别
                // Started from the activity, so the result goes to the activity's onActivityResult
                // and reaches this fragment only through onSymptomResult.
                getActivity().startActivityForResult(intent, NewActivity.REQUEST_SYMPTOM);
            }
        } else if (id == R.id.bt_right_complete) {
            // The checks run in order: there must be a child, a reading flag set, and a
            // temperature from 34 to 42 inclusive.
            if (list_adapter.size() == 0) {//listview中已无幼儿
                LK_ToastUtil.show("请先刷卡或选择幼儿 !");
            } else if (!isKeyDown) {
                LK_ToastUtil.show("请先测量体温再完成");
            } else if (temperature < 34 || temperature > 42) {
                LK_ToastUtil.show("体温异常，请重新测量 !");
            } else {
                //2.需要进行上传操作
                showProgress();
                //3.在子线程中保存并上传
                ThreadManager.getTheadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        saveAndUpload();
                    }
                });


            }
        }
    }

    /**
     * The dialog cannot be dismissed by the user; it is closed by the CANCLE_DIALOG state or by
     * the duplicate-check branch in saveAndUpload.
     */
    private void showProgress() {
        mypDialog = new ProgressDialog(getActivity());
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setMessage("数据保存中...");
        mypDialog.setCancelable(false);
        mypDialog.show();
    }

    /*
    * 4.3,点击完成保存数据库 ，并上传数据
    * */
    private void saveAndUpload() {
        CheckDao_cj checkDao = new CheckDao_cj(getContext());
        Child child = list_adapter.get(lightPosition);
        //如果此次是待观察点开的完成，那么上一次待观察一定要删除
        if (isWaitObserve && chuliType != CHULI_WAIT) {//表示是待观察点开的
            checkDao.delete(child.userid);
        }
        //1.2未点击过待观察  并且  已经打钩了
        if (!isWaitObserve) {//未点击待观察
            // Outside waiting mode, a child who already has a record for this check type is
            // rejected: the dialog is closed on the UI thread and nothing is saved or uploaded.
            boolean isChecked = checkDao.queryById(child.userid, typePosition);
            if (isChecked) {
                //在主线程中执行
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mypDialog.cancel();
                        LK_ToastUtil.show("已" + list_type.get(typePosition - 1) + ",请先更换体检类型 !");
                    }
                });
                return;
            }
        }
        // Only regular morning, noon or evening checks outside waiting mode are marked as done, so
        // temporary and waiting checks can repeat for the same child.
        if (typePosition == TYPE_LINSHI) {//临时不插入数据库

        } else if (isWaitObserve) {//待观察中不插入

        } else {
            checkDao.insert(child.userid, typePosition);//插入已检数据
        }
        //1.3处理类型为待观察时，记录下来
        if (chuliType == CHULI_WAIT) {
            // The one-argument insert records the child as waiting observation, which
            // updateChildByWait later reads.
            checkDao.insert(child.userid);
        }
        checkDao.close();
        //2.将所有数据保存到数据库
        save();

        //3.上传数据
        upLoadData();
    }

    /***
     *  1.保存体检数据到本地
     */
    private void save() {
        // Stores the check, its symptoms and its photos in the local examination tables under one
        // uploadTime.
        Child child = list_adapter.get(lightPosition);
        int userid = child.userid;
        uploadTime = TimeUtil.uploadTime();
        ExaminationSaveDao_cj dao = new ExaminationSaveDao_cj(getContext());
        //3.1体温
        temperature = Float.valueOf(temperatures[temperatureWheel.getCurrentItem()].replace("℃", "").trim());
        // In waiting mode the type is stored as 4 whatever typePosition is.
        dao.addExamination1(kgId, userid, isWaitObserve ? 4 : typePosition, uploadTime, temperature, chuliType,
                teacherId, uploadTime, null, child.name, mCurrentClassName);
        Log.d("wzz-----uploadTime--",uploadTime);
        Log.d("wzz------temperature2--", "" + temperature);
        // findCId is used as the id of the record just inserted, so symptoms and photos are linked
        // to it.
        int ExaminationId = dao.findCId(userid);//查询到体检表中最新一条数据(即刚刚插入的)的id
        //3存储征兆
        dao.addSymtom(ExaminationId, list_symptomId);
        //4.存储照片(可能为空)
        if (imagePathList.size() > 0) {
            for (int i = 0; i < imagePathList.size(); i++) {
                dao.addMonningCheckPoto(ExaminationId, imagePathList.get(i), uploadTime);
            }
        }
        //5.关闭资源
        dao.close();
    }

    /*****
     * 2.上传体检数据
     */
    private void upLoadData() {
        // Sends the record built from the fields save() just set; the result comes back through
        // onUploadListener, whose CANCLE_DIALOG state ends the save.
        List<ExaminationDTO> newExamination = getNewExamination();//上传数据
        // The class name is read back from preferences, where switchClass and nfc store it.
        String currentClassName = PrefUtils.getString(getContext(), "last_class_name", "班级");
        Child child = list_adapter.get(lightPosition);
        jk.upLoadExamination(newExamination, imagePathList,child.name,child.sex,currentClassName);

    }

    /**
     * 生成当前幼儿的体检数据
     *
     * @return 体检集合
     */
    public List<ExaminationDTO> getNewExamination() {
        // Builds a one-element list from uploadTime and temperature as save() left them, plus one
        // symptom entry per id in list_symptomId.
        List<ExaminationDTO> list = new ArrayList<ExaminationDTO>();
        ExaminationDTO bean = new ExaminationDTO();
        bean.CheckTime = uploadTime;//检查时间
        bean.CheckType = isWaitObserve ? 4 : typePosition;//如果是待观察点击完成，就是临时体检
        bean.ChildId = list_adapter.get(lightPosition).userid;
        bean.CreateDate = uploadTime;
        bean.CreatorID = teacherId;
        bean.KgId = kgId;//园所id
        bean.ProcessModeType = chuliType;//处理类型
        bean.Temperature = temperature;
        ArrayList<ExaminationSymptomDTO> symptomList = new ArrayList<ExaminationSymptomDTO>();
        for (Integer symptomId : list_symptomId) {
            ExaminationSymptomDTO symptomBean = new ExaminationSymptomDTO();
            symptomBean.SymptomId = symptomId;
            symptomList.add(symptomBean);
        }
        bean.examinationSymptom = symptomList;
        list.add(bean);
        return list;
    }

    //检测过程中
    public void onCeWening() {
        // The view is null until initView runs, so device events that arrive earlier are ignored.
        if (btStatus != null) {
            btStatus.setText("测温中");
            btStatus.setTextColor(Color.parseColor("#03a024"));
        }
    }

    //请按下测温按钮
    public void pleasePress() {
        // Same null guard as onCeWening.
        if (btStatus != null) {
            btStatus.setText("请按下测温");
            btStatus.setTextColor(Color.parseColor("#1111ff"));
        }
    }

    //得到体温值，超出34-42时滚轮取边界值
    public void onGetTem(float temperature1) {
        // The reading is dropped when the views do not exist yet.
        if (tvIn2 != null && btStatus != null) {
            temperature = temperature1;
            // Uses the same colour bands as the wheel, so the number and the wheel slot share a
            // colour.
            if (temperature < 36 && temperature >= 34) {//34-36
                tvIn2.setTextColor(Color.parseColor("#0074AC"));
            } else if (temperature >= 36 && temperature <= 37.5) {
                tvIn2.setTextColor(Color.parseColor("#21B206"));
            } else if (temperature > 37.5 && temperature <= 39) {
                tvIn2.setTextColor(Color.parseColor("#FD802B"));
            } else if (temperature > 39.0 && temperature <= 42.0) {
                tvIn2.setTextColor(Color.parseColor("#F73E1D"));
            } else {
                tvIn2.setTextColor(Color.parseColor("#b3020a"));
            }
            tvIn2.setText(decimalFormat.format(temperature1));
            scale();
            // Setting the flag lets the complete button accept this reading.
            isKeyDown = true;//体温进来后，为true，默认给值就可以停止自动测温了，这里不需要false
            // Readings outside the wheel are pinned to its ends (34 or 42). Otherwise the
            // one-decimal text is split into degrees and tenths, e.g. 37.26 gives "37.3", then (37
            // - 34) * 10 + 3 = slot 33.
            if (temperature1 < 34) {
                temperatureWheel.setCurrentItem(0);
                temperature = 34f;
            } else if (temperature1 > 42) {
                temperatureWheel.setCurrentItem(temperatures.length - 1);
                temperature = 42f;
            } else {
                String[] split = decimalFormat.format(temperature1).split("\\.");
                temperatureWheel.setCurrentItem((Integer.valueOf(split[0]) - 34) * 10 + Integer.valueOf(split[1]));
            }

        }
    }

    //请插入设备
    public void pleaseInsert() {
        // With no device the battery shows "--%", the empty icon is chosen and the battery area is
        // hidden.
        if (tvIn1 != null) {
            tvIn1.setText("--%");
            dianshi(0);
            dianliang.setVisibility(View.INVISIBLE);
        }
        if (btStatus != null) {
            btStatus.setText("请插入设备");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    //请充电
    public void pleaseChongDian() {

        if (btStatus != null) {
            btStatus.setText("请充电");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    //得到电量数据
    public void onGetDianLiang(float dianliang) {
        if (tvIn1 != null) {
            // E.g. 57.333 prints "57.33%".
            tvIn1.setText(decimalFormat1.format(dianliang) + "%");
            dianshi(dianliang);
            this.dianliang.setVisibility(View.VISIBLE);
        }
    }

    //电量图标
    private void dianshi(float dianliang) {
        if (img_dianchi != null) {
            // The level divided by 20 picks one of six icons: e.g. 45 gives 2 (third icon, green
            // text) and 100 gives 5. Levels under 40 use red text. A quotient outside 0 to 5
            // matches no case and leaves the icon and colour as they were.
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

    //初始化失败
    public void onInitFail() {
        // Same null guard as the other status methods.
        if (btStatus != null) {
            btStatus.setText("初始化失败");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    //初始化中
    public void onIniting() {
        if (btStatus != null) {
            btStatus.setText("初始化中");
            btStatus.setTextColor(Color.parseColor("#FF1111"));
        }
    }

    //得到温度后的动画效果
    private void scale() {
        // Keyframes 1, 1, 2, 1 over 800 ms briefly stretch the reading to twice its height and
        // back, played once.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tvIn2,
                "scaleY", 1.f, 1, 2, 1);
        oa.setRepeatCount(0);
        oa.setDuration(800);
        oa.start();
    }

    //从SymptomActivity回调值
    public void onSymptomResult(Intent data) {
        // The returned lists and map replace the current ones, so SymptomActivity's result fully
        // defines the symptoms, photos and processing type.
        list_symptomId = data.getIntegerArrayListExtra("symptomId");
        imagePathList = data.getStringArrayListExtra("imagePathList");
        map_symptom = (HashMap<Integer, Boolean>) data.getSerializableExtra("map_symptom");
        chuliType = data.getIntExtra("chuliType", 1);
        // hasFirst defaults to true, so the first photo path is removed unless the result says
        // otherwise.
        boolean hasFirst = data.getBooleanExtra("hasFirst", true);
        System.out.println("hasFirst---------" + hasFirst);
        if (hasFirst) {//包含征兆为-1的第一张图片
            imagePathList.remove(0);
        }
        // The button shows the number of symptom ids, e.g. "症状(2)".
        mBtSymptom.setText("症状(" + list_symptomId.size() + ")");
    }

    //nfc回调接口
    public void nfc(String cardNo) {
        // Swipes are ignored while a save is in progress, so the selected child cannot change
        // under saveAndUpload.
        if (mypDialog != null && mypDialog.isShowing()) {
            LK_ToastUtil.show("数据保存中...");
            return;
        }
        ClassDao_cj dao = new ClassDao_cj(getContext());
        Child bean = dao.query2(cardNo);
        dao.close();
        // A null name means the card matched no child; a null class name means the child is not in
        // one of this teacher's classes.
        if (bean.name == null) {
            LK_ToastUtil.show("无此卡信息，请重新刷卡");
        } else if (bean.className == null) {
            LK_ToastUtil.show("此卡幼儿不属于您的管理班级");
        } else {
            Log.d("wzz---", "childName:--------" + bean.name);
            isWaitObserve = false;
            ChangeThemeColorUtils.getInstance().setCjLeftBgNocheck(mLeftBg);
            childNumber.setTextColor(Color.parseColor("#ffffff"));
            mWaitObserve.setTextColor(Color.parseColor("#167bcd"));
            // Card mode shows only the swiped child under the 当前 label, with the 未检 tab styling.
            childNumber.setText("当前");
            list_adapter.clear();
            list_adapter.add(bean);
            lightPosition = 0;
            adapter.notifyDataSetChanged();
            adapter.setSelectItem(lightPosition);
            clearData();

            Log.d("wzz---", "childName:--------" + bean.name);
            String className = bean.className;
            String name = bean.name;
            int auto_xuanzhuan = PrefUtils.getInt(getContext(), "auto_xuanzhuan", 0);
            // As in the mode dialog, auto_xuanzhuan picks which host activity class receives the
            // swiped child's class.
            if (auto_xuanzhuan == 0) {
                ((NewActivity) getActivity()).nfc(className);//刷卡后将班级传给布局
            } else {
                ((NewActivity_auto) getActivity()).nfc(className);//刷卡后将班级传给布局
            }


            // 2.1刷新当前班级
            mCurrentClassName = className;
            // The card's class becomes the current class and is saved, so a later reload or
            // restart uses it; isCard then stops type changes from replacing the single-child
            // list.
            classInfoId = bean.classInfoID;
            // 2.2 保存卡号对应的班级到sp
            PrefUtils.putInt(getContext(), "classInfo", classInfoId);
            PrefUtils.putString(getContext(), "last_class_name", className);
            isCard = true;
        }
    }

    //重新设置上传监听
    public void setListener() {
        // Points JKHttp's upload listener back at this fragment, as initView did.
        Log.d("wzz---", "fragment1的setListener");
        jk.setUploadListener(onUploadListener);
    }

    public void showData(String data) {
        Log.d("wzz---", "showData----" + data);
        // Parses the text reading, e.g. "37.26" shows 37.3 and moves the wheel to slot 33; text
        // that is not a number makes Float.valueOf throw NumberFormatException.
        onGetTem(Float.valueOf(data));
    }
}
