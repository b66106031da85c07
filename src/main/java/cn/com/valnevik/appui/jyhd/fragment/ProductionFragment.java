/*
 * Shows the class's teacher work collections (type 2) as a vertical list, opens one on tap and
 * deletes one after a confirmed long-press. onCreateView reuses the photo layout and its
 * lv_zhaopian list, then calls http(); the success callback stores the response in the static
 * acquireDTOpr, hides the list if it has no entries and passes it to adapter(), which creates the
 * adapter once and later updates it via steData. The long-press handler reads the album id from
 * acquireDTOpr by position, and a successful delete calls onRefresh to fetch the list again.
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 职    责：班级作品
 */
public class ProductionFragment extends Fragment implements OnRecyclerViewItemClickListener,OnLongListener {

    private RecyclerView lv_zuopin;
    /**
     * Sent as the "TYPE" extra when a collection is opened; the request URL carries its own
     * literal "2".
     */
    final int type=2;//教师作品

    private String Url;
    private ClassStylesPoAdapter classStylesPrAdapter;
    /**
     * Static, so all instances of this class share it and it survives the view; the long-press
     * handler looks up positions in it, so it must match what the adapter is showing.
     */
    static PictureAcquireDTO acquireDTOpr;

    private LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photograph_fragment, container, false);
        viewInit(view);
        http();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The first call builds the adapter with this fragment handling taps and long-presses and
     * attaches it to lv_zuopin; every later call only hands the new response to steData.
     */
    private void adapter() {
        if (classStylesPrAdapter == null) {
            classStylesPrAdapter = new ClassStylesPoAdapter(getActivity(),acquireDTOpr,this,this);
            // If the view lookup failed the adapter is still created but never attached, and later
            // calls go to steData.
            if (lv_zuopin != null){
                lv_zuopin.setAdapter(classStylesPrAdapter);
            }
            classStylesPrAdapter.notifyDataSetChanged();
        } else {
            classStylesPrAdapter.steData(acquireDTOpr);
        }
    }

    /**
     * 组件初始化
     * @param view
     */
    private void viewInit(View view) {
        // The layout is shared with PhotographFragment, hence the lv_zhaopian id; this must run
        // before http(), whose callbacks read lv_zuopin.
        lv_zuopin = view.findViewById(R.id.lv_zhaopian);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_zuopin.setLayoutManager(mLayoutManager);
    }

    /**
     * 请求网络
     */
    public void http() {
        // Same TEACHERPIC pattern as the photo list: user name, the literal "2", the class's
        // classinfoid and false.
        Url = String.format(Connector.TEACHERPIC, DemoApplication.getInstance().getUserName(), "2",
                UserInfoUtils.getInstance().getUserClass().getClassinfoid(),false);
        LK_OkHttpUtil.getOkHttpUtil().get(Url, PictureAcquireDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                PictureAcquireDTO result = (PictureAcquireDTO) o;
                // Any other status only shows the server's description; acquireDTOpr and the list
                // keep their previous contents.
                if (result.getStatus().equals("ok")) {
                    acquireDTOpr = result;
                    // An empty collection hides the list, and adapter() still runs so the adapter
                    // receives the empty response.
                    if (acquireDTOpr.getChildalbum().size() == 0) {
                        if (lv_zuopin != null) {
                            lv_zuopin.setVisibility(View.GONE);
                        }
                    } else {
                        if (lv_zuopin != null) {
                            lv_zuopin.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter();
                } else {
                    ToastUtils.getInstance().show(result.getDescription());
                }
            }
            @Override
            public void onError(int i, Exception e) {
                // Only the code i is shown; the exception is discarded.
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
     * 作品集更新请求网络
     */
    public void onRefresh(){
        // Re-fetches the full list; called by delete() once the server answers.
        http();
    }

    @Override
    public <T> void OnItemClickListener(int position, T data) {
        /*班级作品详情*/
        startActivity(new Intent(getActivity(), StylesPhotographLookActivity.class).putExtra("TYPE", type).putExtra("IMGLIST", (Childalbum) data));
    }

    public void delete(int albumid){
        Map<String,String>map=new HashMap<>();
        // The id goes into the DELETECLASSALBUMBYID pattern; the PostOkDTO reply is not examined,
        // so any success refreshes the list.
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
        // A non-cancelable dialog, so only "是" or "否" closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示:");
        builder.setMessage("作品集被删除,作品集里的图片也会被删除,您是否还要继续?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position is looked up in acquireDTOpr at the moment "是" is pressed.
                delete(acquireDTOpr.getChildalbum().get(position).getAlbumid());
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
