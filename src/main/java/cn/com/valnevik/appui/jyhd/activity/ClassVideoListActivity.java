/*
 * Loads the camera list for the current user's kindergarten or class, splits it into a class group
 * and a public group, and hands them to a RecyclerView adapter. onCreate picks the request URL
 * from the user type. viewInit builds the list and calls http(), and a successful response flows
 * through dataInit into the shared dto map the adapter was built with. For users whose type is
 * neither 11 nor 12, a kindergarten selector is shown, and picking one of its entries rebuilds URL
 * and calls http() again. The progress dialog shown at the start of each request is dismissed in
 * every callback.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ClassListVideoAdapter;
import cn.com.valnevik.appui.jyhd.base.ClassVideoListDTO;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnKindergartenItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class ClassVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnKindergartenItemClickListener {
    private RecyclerView list_video;
    private ClassListVideoAdapter adapter;
    private LinearLayoutManager manager;
    private RelativeLayout relative_kongzhiye, relative_meiwang;
    /**
     * Created once in the instance initializer and never replaced, so the adapter built in
     * viewInit and every later dataInit call share this one map. Its only keys are "classVideo"
     * and "publicVideo", and each is present only when its list is non-empty.
     */
    private Map<String, List<ClassVideoListDTO.CameraListBean>> dto;
    private List<LoginInfoDTO.KindergartenlistBean> beanList;
    /**
     * Static, so it outlives this activity. It is overwritten from the response's result flag only
     * when the status is "ok".
     */
    public static boolean IFTEACHUER = false;
    private TextView class_select;
    //接口
    private String URL = "";

    {
        // Runs before onCreate, so dto already exists when viewInit passes it to the adapter.
        dto = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_video_list);
        // Only user types other than 11 and 12 get the selector. For those two types the
        // kindergarten comes from the logged-in user and class_select stays unset.
        if (UserInfoUtils.getInstance().getUserType() == 11) {//园长
            URL = String.format(Connector.KINDERGARTENVIDEOLIST, UserInfoUtils.getInstance().getUserKgId());
        } else if (UserInfoUtils.getInstance().getUserType() == 12) {//老师
            URL = String.format(Connector.TEACHERVIDEOLIST, UserInfoUtils.getInstance().getUserKgId(), UserInfoUtils.getInstance().getUserID());
        } else {
            beanList = UserInfoUtils.getInstance().getUserKinderList();
            // With a null or empty list, URL stays the empty string, and viewInit still calls
            // http() with it.
            if (beanList != null && beanList.size() != 0) {
                URL = String.format(Connector.KINDERGARTENVIDEOLIST, beanList.get(0).getKgId());
                class_select = findViewById(R.id.class_select);
                // Hands this activity to PopupWindowUtils as its OnKindergartenItemClickListener.
                PopupWindowUtils.getInstance().setKindergartenListener(this);
                // The first kindergarten is both the default request target and the entry saved
                // under "JTKGID".
                AccessInfo.getInstance().saveInfo("JTKGID", beanList.get(0));
                class_select.setOnClickListener(this);
                class_select.setText(beanList.get(0).getKgName());
                class_select.setVisibility(View.VISIBLE);
            }
        }
        viewInit();
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        list_video = findViewById(R.id.list_video);
        list_video.setNestedScrollingEnabled(false);
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        relative_meiwang = findViewById(R.id.relative_meiwang);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list_video.setLayoutManager(manager);
        // The adapter receives the still-empty dto map. dataInit later refills that same map and
        // calls setData.
        list_video.setAdapter(adapter = new ClassListVideoAdapter(this, dto));
        // The request starts only after the list and both relative layouts are found, because
        // every callback passes them to setEmptyPage.
        http();
    }

    public void http() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        Log.d("---------", "视频URL=" + URL);
        LK_OkHttpUtil.getOkHttpUtil().get(
                URL,
                ClassVideoListDTO.class,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int code) {
                        ClassVideoListDTO listDTO = (ClassVideoListDTO) result;
                        // Status is compared to "ok". On success the list view goes first to
                        // setEmptyPage, on any other status relative_kongzhiye goes first, and on
                        // HTTP errors or network failures relative_meiwang goes first.
                        if (listDTO.getStatus().equals("ok")) {
                            dataInit(listDTO.getCameraList());
                            IFTEACHUER = listDTO.isResult();
                            SystemUtils.getInstance().setEmptyPage(list_video, relative_kongzhiye, relative_meiwang);
                        } else {
                            SystemUtils.getInstance().setEmptyPage(relative_kongzhiye, relative_meiwang, list_video);
                            ToastUtils.getInstance().show(listDTO.getDescription().toString());
                        }
                        // All three callbacks dismiss the dialog, so the one shown at the start of
                        // http() is closed whatever the outcome.
                        MyProgressDialog.getInstance().dismiss();

                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + code);
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, list_video);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        SystemUtils.getInstance().setEmptyPage(relative_meiwang, relative_kongzhiye, list_video);
                        MyProgressDialog.getInstance().dismiss();
                    }
                }
        );
    }

    /**
     * Rebuilds dto in place. Each camera with isPublic 1 goes to publicVideo, and every other
     * value goes to classVideo. For example, cameras with isPublic 1, 0, 0 give a classVideo list
     * of two and a publicVideo list of one; if all three were 0, only the classVideo key would be
     * set.
     */
    private void dataInit(List<ClassVideoListDTO.CameraListBean> listDTO) {
        // Clearing first drops a group left over from an earlier request when the new response has
        // no cameras of that kind.
        dto.clear();
        List<ClassVideoListDTO.CameraListBean> classVideo = new ArrayList<>();
        List<ClassVideoListDTO.CameraListBean> publicVideo = new ArrayList<>();

        for (int i = 0; i < listDTO.size(); i++) {
            if (listDTO.get(i).getIsPublic() == 1) {
                publicVideo.add(listDTO.get(i));
            } else {
                classVideo.add(listDTO.get(i));
            }
        }
        if (classVideo.size() > 0) {
            dto.put("classVideo", classVideo);
        }
        if (publicVideo.size() > 0) {
            dto.put("publicVideo", publicVideo);
        }
        if (listDTO.size() == 0) {
            dto.clear();
        }
        adapter.setData(dto);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_select:
                // beanList is the list shown in the popup, so the positions reported back index
                // into it.
                PopupWindowUtils.getInstance().showKinderPopupWindow(this, class_select, beanList, class_select);
                break;

        }
    }

    /**
     * Rebuilds the URL from the tapped entry's kgId, always with the kindergarten list format, and
     * reloads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        URL = String.format(Connector.KINDERGARTENVIDEOLIST, beanList.get(position).getKgId());
        http();
    }

    /**
     * Same reload as onItemClick: position indexes beanList, so it must match the list the popup
     * was shown with.
     */
    @Override
    public void onKindergartenItemClick(AdapterView<?> parent, View view, int position, long id) {
        URL = String.format(Connector.KINDERGARTENVIDEOLIST, beanList.get(position).getKgId());
        http();
    }
}
