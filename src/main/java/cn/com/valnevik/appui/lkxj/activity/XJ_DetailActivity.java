/*
 * Shows one inspection card and submits its results. onCreate reads the intent, then setURL
 * registers a single listener on the shared LK_OkHttpUtil and requests the check items (FLAG1)
 * and, when a conclusion id is given, the result options (FLAG2). notifyPage builds the adapter
 * once the needed data has arrived. The adapter's backData callback then fills the per-item detail
 * records and the running totals. submit uploads those records as JSON with the stored photos,
 * then reopens TypeList.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PhotographUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.lkxj.bean.CreatType;
import cn.com.valnevik.appui.lkxj.bean.JieguoType;
import cn.com.valnevik.appui.lkxj.bean.ShangchuanBean;
import cn.com.valnevik.appui.lkxj.bean.TijiaoBean;
import cn.com.valnevik.appui.lkxj.okhttp.HTTPURL;
import cn.com.valnevik.appui.lkxj.util.TimeUtils;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;
import cn.com.valnevik.appui.schoolCar.util.ToastUtil;

import com.google.gson.Gson;
import com.melroza.circledemo.MyApplication;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

// 巡检卡片详情
public class XJ_DetailActivity extends BaseActvity {

    /**
     * Flat display list: each top-level item (ParentId 0) is followed directly by its own
     * children, and only the children get a 1-based index.
     */
    private List<CreatType.RerurnValueBean> list1 = new ArrayList<>();
    private RecyclerView mRecyclerView1;
    public TextView tv_done_count;
    public TextView tv_total_count;
    public TextView tv_done_score;
    public TextView tv_total_Score;
    public TextView tv_score_rate;
    /**
     * Result options from the FLAG2 response; stays null until it arrives, and when
     * checkconclusionId is nonzero the adapter's answer values are positions in this list.
     */
    List<JieguoType.RerurnValueBean> list2;
    XJ_DetailAdapter mAdapter;
    RelativeLayout rlSetTitle;
    TextView xjkpTvJiancharen;
    RelativeLayout rlJiancharen;
    TextView xjkpTvBeijiancharen;
    RelativeLayout rlBeijiancharen;
    TextView xjkpTvTime;
    RelativeLayout rlTime;
    RelativeLayout rlZongfen;
    LinearLayout rlA;
    RelativeLayout rlXjkpOneFragmentName;
    RelativeLayout xjkpRlTitle;
    private int KGID;
    private int categoryId;
    private int checkconclusionId;
    private String CheckObjectTable;
    private String titlename;
    private int DistrictId;
    private String Name;
    private int WorkId;
    private SharedPreferencesUtils sp;
    /**
     * One detail record per child item, in the same order the children were added to list1, so the
     * child with index n is at position n-1.
     */
    private List<TijiaoBean.xjkpCheckDetailList> CheckDetailListxjkp = new ArrayList<>();
    private Map<Integer, Integer> map = new HashMap<>();
    /**
     * Nonzero lets submit proceed even when not every item has been answered.
     */
    private int isAll = 0;
    private List<CreatType.RerurnValueBean> getData;
    /**
     * Request codes that tell the shared listener which response it is handling.
     */
    private static final int FLAG1 = 1;
    private static final int FLAG2 = 2;
    private static final int FLAG3 = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_version2_activity_my_item);
        // initViews must run before init, because init writes into the views it finds; setURL runs
        // last because it needs KGID, categoryId and checkconclusionId from both.
        initViews();
        init();
        setURL();
    }

    @Override
    public void initNewTypeListener() {

    }
    private void initViews() {
        // For user type 20 the kindergarten id comes from the intent (0 if absent); every other
        // user uses their own id.
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            KGID = getIntent().getIntExtra("KGID",0);
        } else {
            KGID = UserInfoUtils.getInstance().getUserKgId();
        }
        tv_done_count = findViewById(R.id.tv2);
        tv_total_count = findViewById(R.id.tv4);
        tv_done_score = findViewById(R.id.tv_done_score);
        tv_total_Score = findViewById(R.id.tv_total_Score);
        tv_score_rate = findViewById(R.id.tv_score_rate);
        mRecyclerView1 = findViewById(R.id.my_recycler_view1);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView1.setLayoutManager(lm);
        rlSetTitle = findViewById(R.id.title_bar);
        xjkpTvJiancharen = findViewById(R.id.xjkp_tv_jiancharen);
        rlJiancharen = findViewById(R.id.rl_jiancharen);
        xjkpTvBeijiancharen = findViewById(R.id.xjkp_tv_beijiancharen);
        rlBeijiancharen = findViewById(R.id.rl_beijiancharen);
        xjkpTvTime = findViewById(R.id.xjkp_tv_time);
        rlTime = findViewById(R.id.rl_time);
        rlZongfen = findViewById(R.id.rl_zongfen);
        rlA = findViewById(R.id.rl_a);
        rlXjkpOneFragmentName = findViewById(R.id.rl_xjkp_one_fragment_name);
        xjkpRlTitle = findViewById(R.id.xjkp_rl_title);
    }

    /**
     * getJson later reads the remark from the XJ_NOTE preference, which clearNote empties after
     * submit and on destroy.
     */
    public void note(View view) {// 文字备注
        startActivity(new Intent(this, NoteActivity.class));
    }

    public void paizhao(View view) {// 拍照
        startActivity(new Intent(this, PaizhaoActivity.class));

    }

    private void init() {
        sp = new SharedPreferencesUtils();
        // Clears any stored result-type value before this card loads.
        sp.saveToShared("SP_JIEGUO_TYPE",null);
        if (rlSetTitle != null) {
            rlSetTitle.setVisibility(View.GONE);
        }
        rlZongfen.setVisibility(View.GONE);
        xjkpTvJiancharen.setText(sp.getString("LOGIN_NAME"));
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("KEY_CHECKCATEGORYID", 0);
        checkconclusionId = intent.getIntExtra("KEY_CHECKCONCLUSIONID", 0);
        CheckObjectTable = intent.getStringExtra("KEY_CHECKOBJECTTABLE");
        titlename = intent.getStringExtra("KEY_TYPE_LIST_NAME");
        DistrictId = intent.getIntExtra("KEY_DISTRICTID", 0);
        Name = intent.getStringExtra("KEY_NAME");
        WorkId = intent.getIntExtra("KEY_SELCET_TEACHER_OBJ", 0);
        isAll = intent.getIntExtra("KEY_ISALL", 0);
        // ivnewtype, setTitleString and setNewTypeVisable come from BaseActvity.
        ivnewtype.setImageDrawable(getResources().getDrawable(R.drawable.lkxj_paizhao));
        setTitleString(titlename);
        xjkpTvBeijiancharen.setText(Name);
        String strtime = TimeUtils.getyyThh();// 巡检时间
        // Only the part after the first underscore of the formatted time is shown.
        String[] time = strtime.split("_");
        xjkpTvTime.setText(time[1]);
        setNewTypeVisable(false);
    }

    private void setURL() {
        // One listener on the shared client serves both requests, told apart by reqCode, and it is
        // registered before either request is sent.
        LK_OkHttpUtil.getOkHttpUtil().setOnRequestListener(new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int reqCode) {
                if (reqCode == FLAG1) {
                    CreatType bean = (CreatType) result;
                    if (bean.getSuccess() == 10000) {
                        // 得到对象 如果Parentid=0就是总项，否则是子项
                        List<CreatType.RerurnValueBean> list = bean.getRerurnValue();
                        // The outer loop picks heads, and the inner loop rescans the whole
                        // response for each head's children, so children are grouped under their
                        // head whatever order the server sends them in. Example: head A (id 5),
                        // head B (id 9), child c1 (parent 9), child c2 (parent 5) gives list1 = A,
                        // c2(index 1), B, c1(index 2). Items whose parent is not a top-level item
                        // are never added.
                        for (CreatType.RerurnValueBean head : bean.getRerurnValue()) {
                            if (head.getParentId() == 0) {
                                totalHead++;
                                list1.add(head);// 总项
                                for (CreatType.RerurnValueBean item : list) {
                                    if (item.getParentId() == head.getCheckItemId()) {
                                        totalCount++;
                                        item.index = totalCount;
                                        list1.add(item);// 子项
                                        // 初始化结果上传

                                        // 【传Json到后台请求的第二个List】：加入存储巡检结果数据类型的List
                                        TijiaoBean.xjkpCheckDetailList check = new TijiaoBean.xjkpCheckDetailList();
                                        // Each record starts with no result and score 0; backData
                                        // fills in the real values.
                                        check.setDetailedContentId(0);
                                        check.setCheckResultsId(0); // 传到前台的时候再赋值
                                        check.setItName(item.getItName());
                                        check.setItemContent(item.getItemContent());
                                        check.setMinScore(item.getMinScore());
                                        check.setMaxScore(item.getMaxScore());
                                        check.setIntCheckResult(0);
                                        check.setVcharCheckResult(null);
                                        check.setRemark(null);
                                        CheckDetailListxjkp.add(check);
                                    }
                                }
                            }
                        }
                        // 设置满分
                        tv_total_count.setText(totalCount + "");
                        // totalScore is only computed in backData, so here it shows whatever value
                        // it currently holds (0 on first load).
                        tv_total_Score.setText(totalScore + "");
                        // Either response may finish the setup: notifyPage builds the adapter only
                        // after the data it needs is present.
                        notifyPage();
                    }
                } else if (reqCode == FLAG2) {
                    JieguoType bean = (JieguoType) result;
                    if (bean.getSuccess() == 10000) {
                        list2 = bean.getRerurnValue();
                        notifyPage();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Both requests show the same toast on failure, and the adapter is then never
                // built.
                ToastUtil.show("加载失败");
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                ToastUtil.show("加载失败");
            }

        });
        String url1 = String.format(HTTPURL.API_CREAC_TYPE, KGID, categoryId);
        LogUtils.d("检查内容URL:" + url1);
        LK_OkHttpUtil.getOkHttpUtil().get(url1, CreatType.class, FLAG1);
        // With no conclusion id there are no result options to fetch; this call does nothing while
        // list1 is still empty, so the FLAG1 response's own notifyPage call builds the adapter in
        // that case.
        if (checkconclusionId == 0) {
            notifyPage();
        } else {
            String url2 = String.format(HTTPURL.API_JIEGUOOBJECT, checkconclusionId);
            LogUtils.d("检查结果类型URL:" + url2);
            LK_OkHttpUtil.getOkHttpUtil().get(url2, JieguoType.class, FLAG2);
        }

    }

    private void notifyPage() {
        if (list1 != null && list1.size() > 0) {
            // Builds only when list1 has items and either list2 has arrived or no options are
            // needed, so the adapter is built whichever response comes last.
            if (list2 != null || checkconclusionId == 0) {
                // 列表下标从1开始，对应CheckDetailListxjkp中的下标减1
                mAdapter = new XJ_DetailAdapter(list1, list2, totalHead, new XJ_DetailAdapter.OnDataListener() {
                    @Override
                    public void backData(HashMap<Integer, Integer> map, HashMap<Integer, Float> map_score) {
                        totalScore = 0;
                        doneCount = 0;
                        doneScore = 0;
                        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                            System.out.println("已做题数Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            if (entry.getValue() != -1) {
                                doneCount++;
                                // The full score sums the max scores of answered items only, so it
                                // grows as items are answered.
                                totalScore = totalScore + CheckDetailListxjkp.get(entry.getKey() - 1).getMaxScore();
                            }

                            // Without result options the answer number itself is stored as text,
                            // and "0" for unanswered. Otherwise the value is a position in list2
                            // and that option's name is stored, and "未检查" for unanswered.
                            if (checkconclusionId == 0) {
                                if (entry.getValue() == -1) {
                                    CheckDetailListxjkp.get(entry.getKey() - 1).setVcharCheckResult("0");
                                } else {
                                    CheckDetailListxjkp.get(entry.getKey() - 1).setVcharCheckResult(entry.getValue() + "");
                                }
                            } else {
                                if (entry.getValue() == -1) {
                                    CheckDetailListxjkp.get(entry.getKey() - 1).setVcharCheckResult("未检查");
                                } else {
                                    CheckDetailListxjkp.get(entry.getKey() - 1).setVcharCheckResult(list2.get(entry.getValue()).getDataDictionaryName());
                                }
                            }
                        }
                        for (Map.Entry<Integer, Float> entry : map_score.entrySet()) {
                            System.out.println("已得分数Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            // doneScore is the sum of every score entry, and each score is also
                            // copied into its detail record.
                            doneScore = doneScore + entry.getValue();
                            CheckDetailListxjkp.get(entry.getKey() - 1).setIntCheckResult(entry.getValue());
                        }
                        tv_total_Score.setText("" + totalScore); // 满分
                        tv_done_count.setText("" + doneCount); // 已做题数
                        tv_done_score.setText(df1.format(doneScore)); // 已做分数
                        // Example: doneScore 7.5 and totalScore 10 give 75.0, formatted "75.00"
                        // and parsed back to 75.0; a full score of 0 gives a rate of 0.
                        float preScore = totalScore == 0 ? 0 : doneScore * 100 / totalScore;
                        // df2 uses Locale.US so the decimal separator is '.', which Float.valueOf
                        // can parse.
                        String rate = df2.format(preScore);
                        Log.d("得分1----", rate);
                        rate_Score = Float.valueOf(rate);// 得分率
                        Log.d("得分2----", rate_Score + "");
                        tv_score_rate.setText(rate_Score + ""); // 得分率
                        if (totalScore == 0) {
                            rate_Score = 0;
                            tv_score_rate.setText(rate_Score + ""); // 得分率
                        }



                    }
                }, this);
                mRecyclerView1.setAdapter(mAdapter);
            }
        }
    }

    float rate_Score; // 得分率
    int totalHead = 0;
    int totalCount = 0; // 项目个数
    int totalScore = 0; // 满分(总分)
    int doneCount = 0; // 做的题数
    float doneScore = 0; // 做题得分
    /**
     * One decimal place for the score done so far, e.g. 12 is shown as "12.0".
     */
    DecimalFormat df1 = new DecimalFormat("0.0"); // 保留一位小数得到
    DecimalFormat df2 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); // 保留两位小数得到 得分率

    @Override
    public <T> void OnSucceed(int id, T cla, String message) {

    }

    @Override
    public void Error() {

    }

    /**
     * clearNote runs after tijiao because getJson, called inside tijiao, reads XJ_NOTE into the
     * payload.
     */
    public void submit(View view) {
        if (getIsTiJiao()) {
            String url1 = HTTPURL.API_TIJIAO;
            tijiao(url1);
            clearNote();
        } else {
            ToastUtils.getInstance().show("请做完再提交");
        }
    }

    private void clearNote() {
        PrefUtils.putString(MyApplication.getContext(), "XJ_NOTE", "");
    }

    @Override
    public void up_page() {

    }

    @Override
    public void down_page() {

    }

    private List<String> imurl = new ArrayList<>();

    private void tijiao(String url1) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The dialog from the base class is dismissed in every upload callback: success, failure
        // and error.
        dialog.show();
        // Photo paths are stored under KEY_PHOTO_PATH; a leading "first" entry is not a real photo
        // and is dropped.
        imurl = (List<String>) sp.queryForSharedToObject("KEY_PHOTO_PATH");
        if (imurl == null || imurl.size() == 0) {
            imurl = new ArrayList<>();
        } else {
            if (imurl.get(0).equals("first")) { // 截取第一个
                imurl.remove(0);
            }
        }
        Gson gson = new Gson();
        TijiaoBean bean = getJson();
        String TijiaoStr = gson.toJson(bean); // bean转化为string
        params.put("kgid", KGID);
        params.put("jsonStr", TijiaoStr);

        // Each existing file is compressed in place and sent as "photo" plus its position in the
        // path list, so a missing file leaves a gap: with paths 0 to 2 and 1 missing, photo0 and
        // photo2 are sent.
        for (int i = 0; i < imurl.size(); i++) {
            String imgpath = imurl.get(i);
            File file = new File(imgpath);
            if (file.exists()) {
                PhotographUtils.compressPicture(imgpath, imgpath);
                params.put("photo" + i, new File(imgpath));
                LogUtils.d("图片url:------" + imgpath);
            }
        }
        LK_OkHttpUtil.getOkHttpUtil().upLoad(url1, params, ShangchuanBean.class,
                new UIProgressListener() {
                    @Override
                    public void onUIProgress(long currentBytes, long contentLength, boolean done) {

                    }

                    @Override
                    public void onUIStart(long currentBytes, long contentLength, boolean done) {
                    }

                    @Override
                    public void onUIFinish(long currentBytes, long contentLength, boolean done) {
                    }
                }, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int reqCode) {
                        ShangchuanBean bean = (ShangchuanBean) result;
                        dialog.dismiss();
                        // On success the selection is reset and a refresh flag is set, then this
                        // screen closes and TypeList reopens with the same category and conclusion
                        // extras.
                        if (bean.getSuccess() == 10000) { // 提交成功
                            ToastUtil.show("提交成功");
                            sp.setInt("KEY_SELCET_OBJ", -1); // 标记未选中对象
                            sp.setboolean("KEY_ISSHUAXIN", true); // 标记已刷新（包含了提交分数）
                            finish();
                            Intent intent = new Intent(XJ_DetailActivity.this, TypeList.class);
                            intent.putExtra("KEY_TYPE_LIST_NAME", titlename);
                            intent.putExtra("KEY_CHECKCATEGORYID", categoryId);
                            intent.putExtra("KEY_CHECKCONCLUSIONID", checkconclusionId);
                            intent.putExtra("KEY_CHECKOBJECTTABLE", CheckObjectTable);
                            intent.putExtra("KEY_CHECKOBJECTCATEGORY", getIntent().getIntExtra("KEY_CHECKOBJECTCATEGORY", 0));
                            startActivity(intent);
                        } else {
                            // On a server-side rejection the dialog closes and the server's
                            // message is shown, and the screen stays open.
                            ToastUtil.show("" + bean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dialog.dismiss();
                        ToastUtil.show("提交失败");
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        dialog.dismiss();
                        ToastUtil.show("提交失败");
                    }
                });
    }

    private TijiaoBean getJson() {
        // The same timestamp is used as both the check date and the modify time.
        String time = TimeUtils.getCurTimeString();
        TijiaoBean tijiao = new TijiaoBean();
        tijiao.setCheckCategoryId(categoryId);
        tijiao.setCheckResultsId(0); // 传到前台的时候再赋值
        tijiao.setCheckDate(time);
        // The summary values come from the last backData call, so they match what the screen
        // currently shows.
        tijiao.setIntCheckResult(rate_Score);
        tijiao.ItemCount = totalCount;
        tijiao.CheckCount = doneCount;
        tijiao.ItemScore = totalScore;
        tijiao.CheckScore = doneScore;
        tijiao.setVcharCheckResult(null);
        tijiao.setRemark(PrefUtils.getString(MyApplication.getContext(), "XJ_NOTE", ""));
        tijiao.setModifier(UserInfoUtils.getInstance().getUserID());
        tijiao.setModifyTime(time);
        tijiao.setState(1);
        tijiao.setOrganizationId(KGID);

        TijiaoBean.xjkpCheckPerson per = new TijiaoBean.xjkpCheckPerson();
        per.setInstanceCheckPersonId(0);
        per.setCheckResultsId(0);
        // The checker is the current user's work id; the responsible person is always sent as 0.
        per.setWorkerExtensionId(UserInfoUtils.getInstance().getUserWordId());
        TijiaoBean.xjkpCheckResponsiblePerson resper = new TijiaoBean.xjkpCheckResponsiblePerson();
        resper.setInstanceResponsiblePersonId(0);
        resper.setCheckResultsId(0);
        resper.setWorkerExtensionId(0);
        TijiaoBean.xjkpCheckObject obj = new TijiaoBean.xjkpCheckObject();
        obj.setCheckResultsId(0);
        // The inspected object is identified by DistrictId and the table name passed in the
        // intent.
        obj.setCheckObject(DistrictId);
        obj.setCheckObjectTable(CheckObjectTable);
        obj.setInstanceCheckObjectId(0);
        obj.setName(Name);

        tijiao.setXjkpCheckPerson(per);
        tijiao.setXjkpCheckResponsiblePerson(resper);
        tijiao.setXjkpCheckObject(obj);

        // The list itself is attached, carrying the per-item results that backData wrote into it.
        tijiao.setXjkpCheckDetailLists(CheckDetailListxjkp);
        return tijiao;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Storing an empty list under KEY_PHOTO_PATH keeps this card's photos from carrying over
        // to the next card.
        imagePathList = new ArrayList<>();
        sp.saveToShared("KEY_PHOTO_PATH",imagePathList);
        clearNote();
    }

    private ArrayList<String> imagePathList;

    /** 是否可以提交(强制提交或全部做完) */
    public boolean getIsTiJiao() {
        // Example: with 5 items and 4 answered, submit is blocked unless isAll is nonzero.
        if (isAll != 0 || totalCount == doneCount) {
            return true;
        }
        return false;
    }

}
