/*
 * Shows the class's teacher photo albums as a vertical list fetched from the server, opens an
 * album on tap and deletes one after a confirmed long-press. onCreateView wires the RecyclerView
 * and then calls http(), whose success callback stores the response in the static acquireDTOpo,
 * hides the list when it holds no albums and hands the data to adapter(). adapter() builds the
 * adapter once and afterwards feeds it new data through steData. A confirmed long-press reads the
 * album id from acquireDTOpo by position, and a successful delete re-runs http() through
 * onRefresh, so the list is always rebuilt from a fresh response.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.StylesPhotographLookActivity;
import cn.com.valnevik.appui.jyhd.adapter.ClassStylesPoAdapter;
import cn.com.valnevik.appui.jyhd.base.Childalbum;
import cn.com.valnevik.appui.jyhd.base.PictureAcquireDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnLongListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.google.gson.Gson;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 职    责：班级照片
 */
public class PhotographFragment extends Fragment implements OnRecyclerViewItemClickListener,OnLongListener{

    public RecyclerView lv_zhaopian;
    /**
     * Sent as the "TYPE" extra when an album is opened; the request URL uses its own literal "1"
     * rather than this field.
     */
    final int type=1;//教师相册

    private Button po_add;
    private ImageView img_photo;
    private String Url;
    private Gson gson;
    private ClassStylesPoAdapter classStylesPoAdapter;
    /**
     * Static, so one value is shared by every instance of this fragment class and outlives the
     * view; the long-press handler indexes it by list position, so it must hold the same response
     * the adapter was last given.
     */
    static PictureAcquireDTO acquireDTOpo;

    private LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photograph_fragment, container, false);
        viewInit(view);
        http();
        return view;
    }

    /**
     * The first call creates the adapter with this fragment as both the tap and long-press
     * listener and attaches it; later calls keep that adapter and pass the new response through
     * steData instead of re-attaching.
     */
    private void adapter() {
        if (classStylesPoAdapter == null) {
            classStylesPoAdapter = new ClassStylesPoAdapter(getActivity(),acquireDTOpo,this,this);
            // Attaching is skipped if the view lookup returned null, but the adapter is still
            // created, so later calls go to steData and the list never gets it.
            if (lv_zhaopian != null){
                lv_zhaopian.setAdapter(classStylesPoAdapter);
            }
            classStylesPoAdapter.notifyDataSetChanged();
        } else {
            classStylesPoAdapter.steData(acquireDTOpo);
        }
    }

    /**
     * 组件初始化
     * @param view
     */
    private void viewInit(View view) {
        // Must run before http(), because the response callbacks read lv_zhaopian to change its
        // visibility.
        lv_zhaopian = view.findViewById(R.id.lv_zhaopian);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_zhaopian.setLayoutManager(mLayoutManager);
    }

    /**
     * 请求网络
     */
    public void http() {
        // The TEACHERPIC pattern receives, in order, the user name, the literal "1", the class's
        // classinfoid and false; ProductionFragment builds the same URL with "2" in the second
        // slot.
        Url = String.format(Connector.TEACHERPIC, DemoApplication.getInstance().getUserName(),
                "1", UserInfoUtils.getInstance().getUserClass().getClassinfoid(),false);
        LK_OkHttpUtil.getOkHttpUtil().get(Url, PictureAcquireDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PictureAcquireDTO result = (PictureAcquireDTO) o;
                // A non-"ok" status only shows the server's description, leaving acquireDTOpo and
                // the list as they were.
                if (result.getStatus().equals("ok")) {
                    acquireDTOpo = result;
                    // With zero albums the list is hidden, yet adapter() still runs so the adapter
                    // holds the empty response.
                    if (acquireDTOpo.getChildalbum().size() == 0) {
                        if (lv_zhaopian != null) {
                            lv_zhaopian.setVisibility(View.GONE);
                        }
                    } else {
                        if (lv_zhaopian != null) {
                            lv_zhaopian.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter();
                } else {
                    ToastUtils.getInstance().show(result.getDescription());
                }
            }
            @Override
            public void onError(int i, Exception e) {
                // The toast shows only the code i; the exception is dropped.
                ToastUtils.getInstance().show("错误提示：" + i);
            }
            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 照片更新请求网络
     */
    public void onRefresh(){
        // Reloads the whole album list; delete() calls this after the server answers successfully.
        http();
    }
    @Override
    public <T> void OnItemClickListener(int position, T data) {
        // The adapter's data item is cast to Childalbum and passed with type 1 so the viewer
        // activity knows which kind of album it received.
        startActivity(new Intent(getActivity(), StylesPhotographLookActivity.class).putExtra("TYPE", type).putExtra("IMGLIST", (Childalbum) data));
    }

    /**
     * The album id is formatted into DELETECLASSALBUMBYID; the PostOkDTO reply is not inspected,
     * so any onSuccess triggers a refresh.
     */
    public void delete(int albumid){
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.DELETECLASSALBUMBYID,albumid), PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                onRefresh();
            }
            @Override
            public void onError(int i, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + i);
            }
            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }

    @Override
    public void OnLongListener(int position) {
        // The dialog is not cancelable, so it closes only through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示:");
        builder.setMessage("相册被删除,相册里的图片也会被删除,您是否还要继续?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is resolved against acquireDTOpo when "是" is pressed, not when the
                // dialog opens.
                delete(acquireDTOpo.getChildalbum().get(position).getAlbumid());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
