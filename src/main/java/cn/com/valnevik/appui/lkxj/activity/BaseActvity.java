/*
 * Base for the inspection screens. It wraps each subclass layout under a shared title bar and
 * provides one loading dialog. It also receives OKHttp callbacks through the OnHttpListener
 * interface it implements. setContentView inflates the base layout, puts the subclass layout
 * inside lkxj_content, looks up the title views, and then calls initNewTypeListener. The title
 * setters depend on those lookups having run first.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.lkxj.okhttp.OKHttp;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 巡检页面基类：setContentView 的布局上面加一条标题栏（返回、标题、右边的文字按钮 addText 和图标按钮 ivnewtype，
 * 两个按钮默认不显示），带一个加载框 dialog，并接收 OKHttp 的回复。
 */
public abstract class BaseActvity extends BaseActivity implements OKHttp.OnHttpListener {

    /**
     * Left protected so subclasses can set listeners and text directly.
     */
    protected TextView addText;
    protected ImageView ivnewtype;
    protected ProgressDialog dialog;
    private View titleBar;
    private View backView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, so showDialog works only after super.onCreate has run.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.shujujiazai));
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout id passed in is not set directly. The base layout is set, and the requested
        // layout goes inside its content container.
        super.setContentView(R.layout.lkxj_base_activity);
        // attachToRoot is true, so the inflated views are already children of lkxj_content.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.lkxj_content), true);
        titleBar = findViewById(R.id.lkxj_title_bar);
        titleBar.setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        backView = findViewById(R.id.lkxj_back);
        titleView = findViewById(R.id.lkxj_title);
        addText = findViewById(R.id.lkxj_add_text);
        ivnewtype = findViewById(R.id.lkxj_new_type);
        // Runs at the end of setContentView. A subclass's fields assigned in onCreate after
        // setContentView are still unset when this is called.
        initNewTypeListener();
    }

    /** 标题栏建好后调用：子类在这里设置 ivnewtype */
    public abstract void initNewTypeListener();

    /** 列表翻页（巡检的列表都不分页） */
    public abstract void up_page();

    public abstract void down_page();

    /**
     * GONE rather than INVISIBLE, so a hidden bar takes no space. This and the other setters throw
     * if called before setContentView, because the views are looked up there.
     */
    public void setTitleVisable(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNewAddTextVisable(boolean visible) {
        addText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackViewVisable(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNewTypeVisable(boolean visible) {
        ivnewtype.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleString(String title) {
        titleView.setText(title);
    }

    /**
     * ProgressDialog.show on an already showing dialog does not stack a second one.
     */
    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
