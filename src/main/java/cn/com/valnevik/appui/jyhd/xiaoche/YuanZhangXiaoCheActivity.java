/*
 * Shows a list of BanCiDTO schedules and three summary counters for the id from getUserKgId.
 * viewInit binds the views, attaches YuanZhangCheAdaper, then starts two GET requests: http1 fills
 * the list and switches between the list and the empty page, and http2 fills the counters through
 * tongJi. Tapping a row opens YuanZhangZhanDianActivity with the tapped BanCiDTO as the "BANCI"
 * extra. Any request error or failure closes the activity.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class YuanZhangXiaoCheActivity extends BaseActivity {

    private StrokeTextView yc_ban_ci_num, cc_banci_num, js_banci_num;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView yuanzhang_list_xiaoche;
    private RelativeLayout relative_kongzhiye, relative_meiwang;

    private List<BanCiDTO> list;
    private ProgressDialog mProgressDialog;

    private YuanZhangCheAdaper adaper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuan_zhang_xiao_che);

        viewInit();


    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        yuanzhang_list_xiaoche = findViewById(R.id.yuanzhang_list_xiaoche);
        yc_ban_ci_num = findViewById(R.id.yc_ban_ci_num);
        cc_banci_num = findViewById(R.id.cc_banci_num);
        js_banci_num = findViewById(R.id.js_banci_num);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);


        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        yuanzhang_list_xiaoche.setLayoutManager(mLayoutManager);

        // The adapter must exist before the requests start, because http1's success callback
        // writes rows into it through setData.
        yuanzhang_list_xiaoche.setAdapter(adaper = new YuanZhangCheAdaper(this, list));

        adaper.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public <T> void onItemClick(View view, int position, T t) {
                BanCiDTO ciDTO = (BanCiDTO) t;
                startActivity(new Intent(YuanZhangXiaoCheActivity.this, YuanZhangZhanDianActivity.class).putExtra("BANCI", ciDTO));
            }
        });

        // Keep http1 first. It creates mProgressDialog, and http2's error handlers dismiss that
        // same dialog.
        http1(Connector.XIAOCHEBANCI + UserInfoUtils.getInstance().getUserKgId(), XiaoCheBanCiDTO.class);
        http2(String.format(Connector.YUANZHUANGXIAOCHETONGJI, UserInfoUtils.getInstance().getUserKgId(), SystemUtils.getInstance().time()), XiaoCheTongJiDTO.class);
    }

    /**
     * The dialog ignores outside touches until a callback dismisses it. The success callback casts
     * to XiaoCheBanCiDTO whatever tClass is, so callers must pass that class.
     */
    public <T> void http1(String Url, Class<T> tClass) {
        mProgressDialog = new ProgressDialog(YuanZhangXiaoCheActivity.this);
        mProgressDialog.setMessage("数据加载中！请稍候...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        LK_OkHttpUtil.getOkHttpUtil().get(Url, tClass, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                XiaoCheBanCiDTO s = (XiaoCheBanCiDTO) o;
                // Only 10000 counts as success. Any other code shows the empty page without
                // touching the adapter. A success with zero rows still calls setData with the
                // empty list before switching to the empty page.
                if(s.getSuccess()==10000){
                    adaper.setData(s.getRerurnValue());
                    if(s.getRerurnValue()!=null && s.getRerurnValue().size()>0){
                        // The list view goes first when rows exist, and relative_kongzhiye goes
                        // first otherwise. relative_meiwang is always the middle argument.
                        cn.com.valnevik.appui.jyhd.utils.SystemUtils.getInstance().setEmptyPage(yuanzhang_list_xiaoche,relative_meiwang,relative_kongzhiye);
                    }else{
                        cn.com.valnevik.appui.jyhd.utils.SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,yuanzhang_list_xiaoche);
                    }
                }else{
                    cn.com.valnevik.appui.jyhd.utils.SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,yuanzhang_list_xiaoche);
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(int i, Exception e) {
                // A failed load ends the activity instead of showing an empty page. The toast
                // appends the status value i.
                finish();
                LK_ToastUtil.show("网络出现问题! " + i);
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                finish();
                LK_ToastUtil.show("网络出现问题!");
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Shows no dialog of its own. Its error handlers still dismiss http1's dialog and finish the
     * activity.
     */
    public <T> void http2(String Url, Class<T> tClass) {
        LK_OkHttpUtil.getOkHttpUtil().get(Url, tClass, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                XiaoCheTongJiDTO s = (XiaoCheTongJiDTO) o;
                Log.d("ANXU", s.getMessage());
                tongJi(s);
            }

            @Override
            public void onError(int i, Exception e) {
                mProgressDialog.dismiss();
                finish();
                LK_ToastUtil.show("网络出现问题! " + i);
            }

            @Override
            public void onFailure(IOException e) {
                mProgressDialog.dismiss();
                finish();
                LK_ToastUtil.show("网络出现问题!");
            }
        });
    }

    /**
     * All three counters stay unchanged when the response carries no return value. Otherwise the
     * last two show a count over the total; for example, 3 sent of 10 gives "3/10".
     */
    private void tongJi(XiaoCheTongJiDTO s) {
        if (s.getRerurnValue() != null) {
          // Concatenating with "" hands setText a string, so a numeric count never reaches the
          // setText(int) overload, which treats its argument as a resource id.
          yc_ban_ci_num.setText(""+s.getRerurnValue().getUnusualBusSchedule()) ;
            cc_banci_num.setText(s.getRerurnValue().getSendBusSchedule() + "/" + s.getRerurnValue().getSumBusSchedule());
            js_banci_num.setText(s.getRerurnValue().getEndBusSchedule() + "/" + s.getRerurnValue().getSumBusSchedule());
        }
    }
}
