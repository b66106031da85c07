/*
 * A two-tab screen for a class's photo albums (tab 0) and work collections (tab 1), each page held
 * in a ViewPager fragment. Tab buttons and swipes are kept in step through currentTabIndex and the
 * static type, which onPageSelected updates. A class picker popup and onItemClick reload both
 * fragments. Creating a new album is a chain of calls: addPhotoAlbum shows the dialog built in
 * onCreate with a fresh EditText, its confirm button calls cjXiangce to post the name, and on
 * success a listener reloads the fragment that matches type. onRestart also reloads the current
 * fragment when the user comes back to this screen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ChildStylesAdapter;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.fragment.PhotographFragment;
import cn.com.valnevik.appui.jyhd.fragment.ProductionFragment;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 照片集页面
 */

public class ChildStylesActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView class_select;
    private PhotographFragment photographFragment;// 照片页面
    private ProductionFragment productionFragment;// 作品页面
    private Fragment[] fragments;// tab标签集合
    private ViewPager viewPager;// 滑动布局
    private ChildStylesAdapter adapter;
    private EditText xcEdit;
    /**
     * Static, so it is shared by every instance and readable from outside. viewInit resets it to
     * 0, and onPageSelected sets it to the visible page.
     */
    public static int type = 0;// 点击类型 0：相册 1：作品集
    private Button[] Tab;
    private int index;// 所点击的相册类型 0：相册 1：作品集
    /**
     * Starts at 0, which matches Tab[0] being marked selected in viewInit. onTabClicked and
     * onPageSelected use it to clear the previously selected button.
     */
    private int currentTabIndex;// viewpager显示在第几个index
    /**
     * A single builder is reused on every addPhotoAlbum call; its title and view are replaced each
     * time before show().
     */
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_styles);

        viewInit();

        // 弹出对话框是否创建相册
        builder = new AlertDialog.Builder(this);
        // Confirm closes the dialog and posts the entered name. The refresh callback checks type
        // only when the server answers, so it reloads whichever tab is current at that moment.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cjXiangce(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 0) {
                            photographFragment.http();

                        } else {
                            productionFragment.http();
                        }

                    }
                });
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(
                getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        type = 0;
        class_select = findViewById(R.id.class_select);

        photographFragment = new PhotographFragment();
        productionFragment = new ProductionFragment();
        // The array order sets the page indices: 0 is photos and 1 is works, matching the Tab
        // indices and the values of type.
        fragments = new Fragment[]{photographFragment, productionFragment};
        adapter = new ChildStylesAdapter(getSupportFragmentManager(),
                fragments);
        viewPager = findViewById(R.id.Pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        Tab = new Button[2];
        Tab[0] = findViewById(R.id.bt_photograph);
        Tab[1] = findViewById(R.id.bt_production);
        Tab[0].setSelected(true);

        // Styling rule used throughout: the selected button gets a true background flag and white
        // text, and the other button gets false and the theme title color as its text color.
        ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0], true);
        ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1], false);
        Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        Tab[0].setTextColor(Color.WHITE);

        registerForContextMenu(Tab[0]);

        // Hands this activity to the shared popup helper as its listener.
        PopupWindowUtils.getInstance().setClickListener(this);
        class_select.setOnClickListener(this);
        // The label starts with the current user's class name.
        class_select.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
    }

    /**
     * Any pick, whatever its position, reloads both fragments, not only the visible one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 点击班级走http
        photographFragment.http();
        productionFragment.http();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_select:// 点击班级popupwindow
                // Shows the user's class list in a popup anchored to the class label.
                PopupWindowUtils.getInstance().showPopupWindow(this, class_select,
                        UserInfoUtils.getInstance().getUserClassList(), class_select);

                break;
            default:
                break;
        }

    }

    /**
     * Restyles both buttons for the tapped tab, moves the pager there and moves the selected state
     * from currentTabIndex to the new index. A view that is neither button reuses the last index.
     */
    public void onTabClicked(View view) {

        if (view.getId() == R.id.bt_photograph) {
            index = 0;
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0], true);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1], false);
            Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[0].setTextColor(Color.WHITE);
        }
        if (view.getId() == R.id.bt_production) {
            index = 1;
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0], false);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1], true);
            Tab[0].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[1].setTextColor(Color.WHITE);
        }

        // If this changes the page, the pager also calls onPageSelected, which repeats the styling
        // and updates type. onTabClicked itself never sets type.
        viewPager.setCurrentItem(index);
        Tab[currentTabIndex].setSelected(false);
        Tab[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Uses arg0 + 1 and arg0 - 1 to reach the other button, which only works with exactly two
     * tabs: page 0 pairs with 1, and page 1 pairs with 0.
     */
    @Override
    public void onPageSelected(int arg0) {
        Tab[currentTabIndex].setSelected(false);
        Tab[arg0].setSelected(true);
        if (arg0 == 0) {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[arg0], true);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[arg0 + 1], false);
            Tab[arg0 + 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance()
                    .getTitleColor()));
            Tab[arg0].setTextColor(Color.WHITE);

        } else {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[arg0 - 1], false);

            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[arg0], true);
            Tab[arg0 - 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance()
                    .getTitleColor()));
            Tab[arg0].setTextColor(Color.WHITE);
        }

        currentTabIndex = arg0;
        // type drives the album dialog title, the albumType sent on creation and which fragment
        // onRestart reloads.
        type = arg0;
        System.out.println(type);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    protected void onRestart() {
        // Reloads the fragment of the current tab before the base onRestart, so the list is
        // refreshed after returning from another screen.
        if (type == 0) {
            photographFragment.http();

        } else {
            productionFragment.http();
        }

        super.onRestart();
    }

    /**
     * Creates the folder under external storage if needed; the result of mkdirs is not checked. It
     * returns the same fixed file path on every call.
     */
    public static String getPhotopath() {
        // 照片的存储路径及照片名称
        String pathUrl = Environment.getExternalStorageDirectory() + "/hylk/pzsctp/";
        String imageName = "imageTest.jpg";
        File file = new File(pathUrl);
        file.mkdirs();// 创建文件夹
        String fileName = pathUrl + imageName;
        System.out.println(fileName);
        return fileName;
    }

    // 弹出创建相册对话框
    public void addPhotoAlbum(View v) {
        if (type == 0) {
            builder.setTitle("请输入相册名称").setView(xcEdit = new EditText(this))
                    .show();
        } else {
            builder.setTitle("请输入作品集名称").setView(xcEdit = new EditText(this))
                    .show();
        }

    }

    // 创建相册/作品集
    public void cjXiangce(final View.OnClickListener listener) {
        // Needs xcEdit to be set by addPhotoAlbum first. Leading and trailing spaces are trimmed
        // from the name.
        String psw = xcEdit.getText().toString().trim();
        // An empty or all-space name is refused with a toast and no request is sent.
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, "相册名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> param = new HashMap<String, String>();
            // The class id comes from the currently selected class, so the album is created for
            // that class.
            param.put("classId", "" + UserInfoUtils.getInstance().getUserClass().getClassinfoid());
            // type 0 (photos) sends albumType "2"; any other value sends "4".
            if (type == 0) {
                param.put("albumType", "2");
            } else {
                param.put("albumType", "4");
            }
            param.put("albumName", psw);// 相册/作品集名称
            LK_OkHttpUtil.getOkHttpUtil().post(Connector.CREATEPHOTOALBUMS, param, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {

                @Override
                public void onSuccess(Object object, int requestCode) {
                    PostOkDTO ok = (PostOkDTO) object;
                    if (ok.getStatus().equals("ok")) {
                        // Only status "ok" calls the caller's listener, passing xcEdit as the
                        // view; other statuses show the server's description.
                        listener.onClick(xcEdit);
                    } else {
                        ToastUtils.getInstance().show(ok.getDescription().toString());
                    }
                }

                @Override
                public void onError(int httpCode, Exception exception) {
                    // No progress dialog is used for this request, so errors only show a toast.
                    ToastUtils.getInstance().show("错误提示：" + httpCode);
                }

                @Override
                public void onFailure(IOException exception) {
                    ToastUtils.getInstance().show("网络出现问题");
                }
            });
        }

    }

}
