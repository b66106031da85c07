/*
 * Shows one homework item passed in the intent extra "ZY" as a serializable ArticleListBean:
 * title, content, author and publish date fill four text views, and the title bar takes the theme
 * colour. bianJi opens AddExtracurricularMissionActivity with the same bean. When this screen
 * restarts with the static XG flag set, it closes itself and clears the flag.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.ExtracurricularMissionList;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 查看作业信息
 */
public class BrowseHomeworkActivity extends BaseActivity {
    private TextView zy_title;// 标题
    private TextView zy_content;// 内容
    private TextView zy_people;// 发布人
    private TextView zy_time;// 发布时间
    private ExtracurricularMissionList.ArticleListBean bean;// 作业实体
    /**
     * Read in onRestart, which finishes this screen when the flag is true and then resets it to
     * false.
     */
    public static boolean XG = false;// 是否将作业进行修改
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_homework);
        // The extras must be present, and the bean must be read before viewInit, which fills every
        // text view from it.
        bean = (ExtracurricularMissionList.ArticleListBean) getIntent().getExtras().getSerializable("ZY");
        viewInit();
    }

    private void viewInit() {
        zy_title = findViewById(R.id.zy_title);
        zy_content = findViewById(R.id.zy_content);
        zy_people = findViewById(R.id.zy_people);
        zy_time = findViewById(R.id.zy_time);

        this.findViewById(R.id.title_bar).setBackgroundColor(
                getResources().getColor(
                        ChangeThemeColorUtils.getInstance().getTitleColor()));

        zy_time.setText(bean.getPublishDate());
        zy_people.setText(bean.getAuthor());
        zy_content.setText(bean.getContent());
        zy_title.setText(bean.getTitle());
    }

    /**
     * 修改作业
     *
     * @param view
     */
    public void bianJi(View view) {
        // The bean is passed on under the same "ZY" key, so the editor receives the item shown
        // here.
        startActivity(new Intent(this, AddExtracurricularMissionActivity.class).putExtra("ZY", bean));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (XG) {
            finish();
            XG = false;
        }
    }
}
