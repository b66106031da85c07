/*
 * Shows a detail list of statistics for one kindergarten and date. onCreate reads two integers
 * from the launching intent and builds the date from StatisticalFragment's static calendar.
 * viewInit then builds the list, attaches an adapter and requests the data with http1. A
 * successful response goes through data, which fills the adapter and decides which of the list and
 * the two relative layouts setEmptyPage receives first.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.DirectorBodyCheckDetailsAdapter;
import cn.com.valnevik.appui.jyhd.base.DirectorBodyCheckDetailsDTO;
import cn.com.valnevik.appui.jyhd.fragment.StatisticalFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class DirectorBodyCheckDetailsActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    /**
     * Read from the intent's "VALUE" extra. It is passed both to the adapter and into the request
     * URL; JC, from "POSITION", goes only into the URL.
     */
    private int TJ;
    private int JC;
    private DirectorBodyCheckDetailsAdapter adapter;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    private List<DirectorBodyCheckDetailsDTO.RerurnValueBean> list;
    private RecyclerView yz_tj_tongji_xiangqing;
    private LinearLayoutManager layoutManager;
    private Calendar calendar;
    private String time;
    private LinearLayout ll_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_director_body_check_details);
        // getExtras() must be non-null, so the launching intent has to carry extras. A missing key
        // yields 0.
        TJ = getIntent().getExtras().getInt("VALUE");
        JC = getIntent().getExtras().getInt("POSITION");
        // Uses the same Calendar object the fragment holds statically, so that field must be set
        // before this activity starts.
        calendar = StatisticalFragment.calendar;
        // MONTH is zero-based, hence the + 1. The parts are not zero-padded, so MONTH 2 and
        // DAY_OF_MONTH 5 give a string ending in "-3-5".
        time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        viewInit();
    }

    @Override
    public <T> void OnItemClickListener(int position, T t) {

    }

    /**
     * A null list leaves the adapter untouched. A null or empty list passes relative_kongzhiye
     * first to setEmptyPage, and a non-empty list passes the RecyclerView first.
     */
    private void data(List<DirectorBodyCheckDetailsDTO.RerurnValueBean> list) {
        if (list != null) {
            adapter.setData(list);
        }
        if (list != null && list.size() > 0) {
            SystemUtils.getInstance().setEmptyPage(yz_tj_tongji_xiangqing, relative_meiwang, relative_kongzhiye);
        } else {
            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, yz_tj_tongji_xiangqing);
        }

    }

    /**
     * Shows the progress dialog, then GETs url parsed as DirectorBodyCheckDetailsDTO, and every
     * callback dismisses the dialog. Only success code 10000 reaches data. Other codes show the
     * server message, and HTTP errors and network failures pass relative_meiwang first to
     * setEmptyPage.
     */
    public void http1(String url) {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        LK_OkHttpUtil.getOkHttpUtil().get(
                url,
                DirectorBodyCheckDetailsDTO.class,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int code) {
                        DirectorBodyCheckDetailsDTO dto = (DirectorBodyCheckDetailsDTO) result;
                        if (dto.getSuccess() == 10000) {
                            data(dto.getRerurnValue());
                        } else {
                            ToastUtils.getInstance().show(dto.getMessage());
                            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, yz_tj_tongji_xiangqing);
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + code);
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, yz_tj_tongji_xiangqing);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, yz_tj_tongji_xiangqing);

                        MyProgressDialog.getInstance().dismiss();
                    }
                }
        );

    }

    private void viewInit() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // list is still null here; rows arrive later through data, which calls setData.
        adapter = new DirectorBodyCheckDetailsAdapter(this, list, TJ, this);
        ll_title = findViewById(R.id.ll_title);
        ll_title.setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        yz_tj_tongji_xiangqing = findViewById(R.id.yz_tj_tongji_xiangqing);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);

        yz_tj_tongji_xiangqing.setLayoutManager(layoutManager);
        yz_tj_tongji_xiangqing.setAdapter(adapter);
        // Arguments fill the pattern in the order JC, TJ, time, then the user's kindergarten id.
        // The request is sent only after the layout manager and adapter are attached, so the
        // response can fill them.
        http1(String.format(Connector.YUANZHANGCHENJIANTONGJIXIANGQING, JC, TJ, time, UserInfoUtils.getInstance().getUserKgId()));
    }
}
