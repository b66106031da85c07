/*
 * Class chooser kept as one shared dialog per activity: getInstance reuses the stored instance
 * while its owner matches and otherwise replaces it. The class list is read from the logged-in
 * user's data when the dialog is first created. A tap dismisses the dialog and reports the chosen
 * class name and id.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ClassPopupWindowAdapter;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassBean;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

/**
 * 晨检选班级：列出老师所管理的班级（登录时下载），点选后回传并关闭。
 * 一个晨检页共用一个实例，页面退出时把 instance 置空。
 */
public class SelectClassDialog extends Dialog {

    public static SelectClassDialog instance;
    private final onItemClickListener listener;

    private SelectClassDialog(Activity activity, onItemClickListener listener) {
        super(activity);
        setOwnerActivity(activity);
        this.listener = listener;
    }

    public static SelectClassDialog getInstance(Activity activity, onItemClickListener listener) {
        // A listener passed on a later call for the same activity is ignored, because the existing
        // dialog keeps its first one.
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new SelectClassDialog(activity, listener);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog runs onCreate once, on the first show, so the same instance does not pick up
        // later changes to the class list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window);
        setTitle("请选择班级");
        ListView listView = findViewById(R.id.popup_class);
        final List<LoginInfoDTO.ClassinfolistBean> list = UserInfoUtils.getInstance().getUserClassList();
        listView.setAdapter(new ClassPopupWindowAdapter(getOwnerActivity(), list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.back(new ClassBean(list.get(position).getClassname(), list.get(position).getClassinfoid()));
            }
        });
    }

    public interface onItemClickListener {
        void back(ClassBean classBean);
    }
}
