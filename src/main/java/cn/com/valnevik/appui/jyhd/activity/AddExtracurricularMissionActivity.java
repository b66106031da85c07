/*
 * Form for an extracurricular task. onCreate fills the fields when the "ZY" extra is an existing
 * ArticleListBean. onOk then posts either to the add endpoint, with the kindergarten and class
 * ids, or to the update endpoint, with the article id. bean decides the mode everywhere: null
 * means add. On success the screen closes, and BrowseHomeworkActivity.XG records whether this was
 * an edit.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.ExtracurricularMissionList;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PostOkListener;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 添加 / 修改课外任务。"ZY" 为 int 1 时添加到当前班级，为 ArticleListBean 时修改这条任务。
 */
public class AddExtracurricularMissionActivity extends BaseActivity {
    private EditText et_zy_title;// 标题
    private EditText et_zy_content;// 内容
    private ExtracurricularMissionList.ArticleListBean bean;// 修改的任务，添加时为 null

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extracurricular_mission);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        et_zy_title = findViewById(R.id.et_zy_title);
        et_zy_content = findViewById(R.id.et_zy_content);
        // Any other extra, such as the int 1 used for adding, fails the instanceof check and
        // leaves bean null.
        if (getIntent().getSerializableExtra("ZY") instanceof ExtracurricularMissionList.ArticleListBean) {
            bean = (ExtracurricularMissionList.ArticleListBean) getIntent().getSerializableExtra("ZY");
            et_zy_title.setText(bean.getTitle());
            et_zy_content.setText(bean.getContent());
        }
    }

    /**
     * 提交
     */
    public void onOk(View view) {
        String title = et_zy_title.getText().toString().trim();
        String content = et_zy_content.getText().toString().trim();
        // The values are trimmed first, so whitespace-only input counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.getInstance().show("标题和内容不能为空");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("username", DemoApplication.getInstance().getUserName());
        param.put("title", title);
        param.put("content", content);
        String url;
        if (bean == null) {
            // Adding targets the user's current class. Editing sends only articleId together with
            // username, title and content.
            param.put("kgId", UserInfoUtils.getInstance().getUserKgId() + "");
            param.put("classId", UserInfoUtils.getInstance().getUserClass().getClassinfoid() + "");
            url = Connector.APPADDCMSHOMEWORK;
        } else {
            param.put("articleId", bean.getArticleId() + "");
            url = Connector.APPUPDATECMSHOMEWORK;
        }
        // The dialog is shown just before the post. The onOk override below does not dismiss it
        // itself.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujushangchuan), this);
        LK_OkHttpUtil.getOkHttpUtil().post(url, param, PostOkDTO.class, new PostOkListener() {
            @Override
            protected void onOk() {
                // 修改后查看页也关闭，回到重新加载的列表
                BrowseHomeworkActivity.XG = bean != null;
                finish();
            }
        });
    }
}
