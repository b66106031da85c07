/*
 * Shows the kindergarten's weekly recipes as a grid and opens one when it is tapped. httpData
 * fetches the list for the user's kindergarten id, builds a RecipesListAdapter that reports taps
 * back to this activity, and switches between the list, an empty page and a no-network page. The
 * static upData flag makes onRestart reload only when it is set, and the flag is cleared on create
 * and on destroy.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.RecipesListAdapter;
import cn.com.valnevik.appui.jyhd.base.RecipeDTO;
import cn.com.valnevik.appui.jyhd.base.WeekMenu;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 实时食谱
 */

public class RecipesListActivity extends BaseActivity implements OnRecyclerViewItemClickListener{
    private RecipesListAdapter adapter;
    private ImageView iv_new_recipes;
    private RecyclerView sp_list;
    private GridLayoutManager manager;
    private RecipeDTO recipeDTO;
    //控制空页面
    private RelativeLayout relative_kongzhiye;
    //控制没网页面
    private RelativeLayout relative_meiwang;
    /**
     * Public and static, so it can be set from outside this class and is shared by every instance;
     * while it is true, each onRestart refetches the list.
     */
    public static boolean upData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipes_list);
        viewInit();
        httpData();
        // Cleared once the first request has started, so a new screen does not reload on its first
        // restart unless the flag is set again.
        upData = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(upData){
            httpData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that a set flag does not carry over to the next instance of this screen.
        upData = false;
    }

    private void httpData() {
        // Each of the three callbacks below dismisses this dialog, whatever the outcome.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),RecipesListActivity.this);
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.NEWRECIPELIST, UserInfoUtils.getInstance().getUserKgId()), RecipeDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                recipeDTO = (RecipeDTO)result;
                if(recipeDTO.getStatus().equals("ok")){
                    // The adapter is rebuilt on every successful load rather than updated, and it
                    // gets this activity so that item taps arrive in OnItemClickListener.
                    adapter = new RecipesListAdapter(RecipesListActivity.this,recipeDTO.getWeekMenuList(),RecipesListActivity.this);
                    sp_list.setAdapter(adapter);
                    // With items, sp_list is passed first to setEmptyPage; a null or empty list
                    // passes the empty-page layout first instead.
                    if(recipeDTO.getWeekMenuList() != null && recipeDTO.getWeekMenuList().size()>0){
                        SystemUtils.getInstance().setEmptyPage(sp_list,relative_meiwang,relative_kongzhiye);
                    }else {
                        SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,sp_list);
                    }
                }else {
                    // A status other than "ok" is handled like an empty result, and the server's
                    // description is shown as a toast.
                    SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,relative_meiwang,sp_list);
                    String title = recipeDTO.getDescription().toString();
                    ToastUtils.getInstance().show(title);
                }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int code, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + code);
                MyProgressDialog.getInstance().dismiss();
                // HTTP errors, with the response code in the toast, and I/O failures below both
                // pass the no-network layout first.
                SystemUtils.getInstance().setEmptyPage(relative_meiwang,relative_kongzhiye,sp_list);
            }

            @Override
            public void onFailure(IOException exception) {
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
                SystemUtils.getInstance().setEmptyPage(relative_meiwang,relative_kongzhiye,sp_list);
            }
        });
    }

    private void viewInit() {
        iv_new_recipes = findViewById(R.id.iv_new_recipes);
        //空页面
        relative_kongzhiye = findViewById(R.id.relative_kongzhiye);
        //没网页面
        relative_meiwang = findViewById(R.id.relative_meiwang);
        //title
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // The add button is visible if the user holds either of the two menu-add permissions, and
        // gone otherwise.
        if (PermissionUtils.getInstance().getPermissionView("YZ_MenuAdd") || PermissionUtils.getInstance().getPermissionView("LS_MenuAdd")) {
            iv_new_recipes.setVisibility(View.VISIBLE);
        } else {
            iv_new_recipes.setVisibility(View.GONE);
        }
        sp_list = findViewById(R.id.sp_list);
        // User theme 4 lays recipes out in one column; every other theme uses two.
        if(UserInfoUtils.getInstance().getUserTheme()==4){
            manager = new GridLayoutManager(this,1);
        }else {
            manager = new GridLayoutManager(this,2);
        }
        sp_list.setLayoutManager(manager);
    }

    /**
     * Public with a single View parameter, which is the form an android:onClick handler takes; it
     * opens AddImageActivity.
     */
    public void addImage(View view){
        startActivity(new Intent(RecipesListActivity.this, AddImageActivity.class));
    }

    @Override
    public <T> void OnItemClickListener(int position, T data) {
        // data is cast to WeekMenu, so the adapter must pass WeekMenu items. Menu type 1 opens its
        // image, built as Connector.IMGURL plus the image path, in the photo viewer. Any other
        // type opens the table page for its WeeklyMenuID in a web view titled 每周食谱.
        WeekMenu dto = (WeekMenu) data;
        if(dto.getMenuType()==1){
            startActivity(new Intent(RecipesListActivity.this,PhotographLookDanActivity.class)
                    .putExtra("URL",Connector.IMGURL + dto.getMenuImage())
            );
        }else {
            startActivity(new Intent(RecipesListActivity.this,FunctionWebViewActivity.class)
                    .putExtra("URL",String.format(Connector.SHOWRECIPESTABLE, dto.getWeeklyMenuID()))
                    .putExtra("TITLE","每周食谱")
            );
        }
    }
}
