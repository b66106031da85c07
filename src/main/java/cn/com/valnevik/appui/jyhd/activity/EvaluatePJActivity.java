package cn.com.valnevik.appui.jyhd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.fragment.PatriarchPjFragment;
import cn.com.valnevik.appui.jyhd.fragment.TeacherPjFragment;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * Two pages, teacher (0) and parent (1). The top buttons are restyled to match whichever page is
 * showing, whether the change came from a tap or a swipe.
 */
public class EvaluatePJActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager patriarch_pj_pager;
    private TextView name_ye;
    private Button teacher_pj, patriarch_pj;
    /**
     * These are static, so they are shared across instances, and each onCreate overwrites them
     * with the newest intent's values.
     */
    public static int child = 0;
    public static String time, name;
    private ViewPagerAdapter adapter;
    private Fragment[] fragments;
    public int KEY = 0;


    private TeacherPjFragment teacherPjFragment = new TeacherPjFragment();
    private PatriarchPjFragment patriarchPjFragment = new PatriarchPjFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_pj);
        // getExtras() must not be null, so the intent has to carry at least one extra. A missing
        // CHILD gives 0 and a missing TIME or NAME gives null.
        child = getIntent().getExtras()
                .getInt("CHILD");
        time = getIntent().getExtras()
                .getString("TIME");
        name = getIntent().getExtras()
                .getString("NAME");
        KEY = getIntent().getIntExtra("KEY", 0);
        viewInit();
    }

    /*
       初始化控件，设置主题色
     */
    private void viewInit() {
        patriarch_pj_pager = findViewById(R.id.patriarch_pj_pager);
        name_ye = findViewById(R.id.name_ye);
        teacher_pj = findViewById(R.id.teacher_pj);
        patriarch_pj = findViewById(R.id.patriarch_pj);
        //设置选择状态，与之对应的背景和字体颜色，
        ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(teacher_pj, true);
        teacher_pj.setTextColor(Color.WHITE);
        ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(patriarch_pj, false);
        patriarch_pj.setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        name_ye.setText(name);
        // The array order has to match the titles array and the indices 0 and 1 used in
        // onTabClicked and onPageSelected.
        fragments = new Fragment[]{teacherPjFragment, patriarchPjFragment};
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"老师", "家长"});
        patriarch_pj_pager.setAdapter(adapter);
        //这里一次性给两个界面加载
        patriarch_pj_pager.addOnPageChangeListener(this);
        // This keeps both pages attached, so switching tabs does not rebuild either fragment.
        patriarch_pj_pager.setOffscreenPageLimit(2);
        // The buttons are styled for page 0 by hand above because this call does not need to fire
        // onPageSelected for the starting page.
        patriarch_pj_pager.setCurrentItem(0);
    }

    /*
      设置tab顶部按钮点击事件
     */
    public void onTabClicked(View view) {
        //设置是左边按钮
        if (view.getId() == R.id.teacher_pj) {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(teacher_pj, true);
            teacher_pj.setTextColor(Color.WHITE);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(patriarch_pj, false);
            patriarch_pj.setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            //设置当前所显示的页面为第一页面
            patriarch_pj_pager.setCurrentItem(0);
        }
        //设置是右边按钮
        if (view.getId() == R.id.patriarch_pj) {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(teacher_pj, false);
            teacher_pj.setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(patriarch_pj, true);
            patriarch_pj.setTextColor(Color.WHITE);
            //设置当前所显示的页面为第二页面
            patriarch_pj_pager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /*
     页面切换完毕，同步顶部按钮状态
     */
    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the parent page; only two pages exist.
        if (position == 0) {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(teacher_pj, true);
            teacher_pj.setTextColor(Color.WHITE);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(patriarch_pj, false);
            patriarch_pj.setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        } else {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(teacher_pj, false);
            teacher_pj.setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(patriarch_pj, true);
            patriarch_pj.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
