/*
 * Maps a theme number and a provider number to Android style, color and drawable resources for the
 * image selector screens. Callers reach one shared object through getInstance, set AppTheme and
 * provider with the setters, and then either ask for a resource id or let a method set a View's
 * background. Each lookup reads the fields at call time, so the setters must run before any lookup
 * that should reflect them. Themes 1 to 4 each select a resource set, and any other value falls
 * back to theme 1's resources. provider affects only the two text lookups at the end.
 */
package com.yuyh.library.imgsel.utils;

import android.util.Log;
import android.view.View;

import com.yuyh.library.imgsel.R;

/**
 * 根据配置切换主题样式与颜色的工具类
 */
public class ChangeThemeColorUtils {

    /**
     * Created lazily by getInstance; the constructor is also public, so another instance made with
     * new keeps its own separate theme fields.
     */
    private static ChangeThemeColorUtils instance;

    public ChangeThemeColorUtils() {
    }

    /**
     * Builds the instance on the first call, while the field is null, and returns that same object
     * afterwards, so values set through it are seen by every caller that uses this method.
     */
    public static ChangeThemeColorUtils getInstance() {
        if (instance == null) {
            synchronized (ChangeThemeColorUtils.class) {
                instance = new ChangeThemeColorUtils();
            }
        }
        return instance;
    }


    public String AppType = "1";
    public void setAppType(String appType) {
        this.AppType=appType;
    }

    /**
     * Theme selector read by every lookup below; its initial value of 0 matches no branch, so
     * until it is set the theme 1 resources are used.
     */
    public int AppTheme = 0;
    public void setAppTheme(int appTheme) {this.AppTheme=appTheme;}

    /**
     * Read only by getCompany and getShengMing: 7 changes both results, 4 changes only the privacy
     * URL, and any other value gives the defaults.
     */
    public int provider = 0;
    public void setProvider(int provider) {
        Log.d("-----","setProvider: provider="+provider);
        this.provider=provider;
    }

    public final int LKCOLOR = 0x00ACFF;
    public final int CSCOLOR = 0xAC00FF;


    /**
     * Returns a style resource id. For example, AppTheme 3 yields picture_zd_style, while AppTheme
     * 0 or 5 matches no branch and keeps the initial picture_QQ_style.
     */
    public int changeTheme() {
        //从拉取的配置来改变客户端主题
        //1蓝色主题2橘黄主题3紫色主题4深蓝主题
        int rid;
        rid = R.style.picture_QQ_style;
        //修改内部控件颜色
        if (AppTheme==1){
            rid = R.style.picture_QQ_style;
        }else if(AppTheme==2){
            rid = R.style.picture_yg_style;
        }else if(AppTheme==3){
            rid = R.style.picture_zd_style;
        }else if(AppTheme==4){
            rid = R.style.picture_sd_style;
        }
        return rid;
    }

    //改变toolBar颜色
    public int getTitleColor() {
        //从拉取的配置来改变客户端主题
        int rid;
        // This default also covers AppTheme values outside 1 to 4, so theme 1 and unknown themes
        // share main_color_ab.
        rid = R.color.main_color_ab;
        if (AppTheme==1){
            rid = R.color.main_color_ab;
        }else if(AppTheme==2){
            rid = R.color.main_color_yg;
        }else if(AppTheme==3){
            rid = R.color.main_color_zd;
        }else if(AppTheme==4){
            rid = R.color.main_color_sd;
        }
        return rid;
    }
    //按主题设置按钮背景
    public void setButtonBackGround(View view) {
        // A null view is skipped without error, and no drawable is applied.
        if (view != null) {
            if (AppTheme==1){
                //深蓝按钮
                view.setBackgroundResource(R.drawable.btn_lk_blue_selector);
            }else if(AppTheme==2){
                //橘黄渐变
                view.setBackgroundResource(R.drawable.btn_yg_button_selector);
            }else if(AppTheme==3){
                //紫色按钮
                view.setBackgroundResource(R.drawable.btn_zd_purple_selector);
            }else if(AppTheme==4){
                //蓝色渐变
                view.setBackgroundResource(R.drawable.btn_sd_blue_selector);
            }else{
                //默认深蓝按钮
                //其他值时走默认配置
                view.setBackgroundResource(R.drawable.btn_lk_blue_selector);
            }
        }
    }


    //区分左右按钮点击或非点击状态
    public void setButtonBackGroundLeft(View view,boolean ifCheck) {
        // ifCheck true picks the drawable ending in _shi and false the one ending in _kong; theme
        // 3's drawables carry no prefix, and unknown themes reuse theme 1's pair.
        if (view != null) {
            if (AppTheme==4){
                //深蓝左半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.sd_zuo_yuan_you_fang_shi);
                } else {
                    view.setBackgroundResource(R.drawable.sd_zuo_yuan_you_fang_kong);
                }
            }else if(AppTheme==3){
                //紫色左半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.zuo_yuan_you_fang_shi);
                } else {
                    view.setBackgroundResource(R.drawable.zuo_yuan_you_fang_kong);
                }
            }else if(AppTheme==2){
                //橘黄左半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.yg_zuo_yuan_you_fang_shi);
                } else {
                    view.setBackgroundResource(R.drawable.yg_zuo_yuan_you_fang_kong);
                }
            }else if(AppTheme==1){
                //蓝色左半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.lk_zuo_yuan_you_fang_shi);
                } else {
                    view.setBackgroundResource(R.drawable.lk_zuo_yuan_you_fang_kong);
                }
            }else{
                //蓝色左半圆框
                //其他值时走默认配置
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.lk_zuo_yuan_you_fang_shi);
                } else {
                    view.setBackgroundResource(R.drawable.lk_zuo_yuan_you_fang_kong);
                }
            }
        }
    }


    /**
     * Works like setButtonBackGroundLeft but uses the zuo_fang_you_yuan drawables, with the same
     * null check, the same ifCheck choice and the same fallback to theme 1.
     */
    public void setButtonBackGroundRight(View view,boolean ifCheck) {
        //设置左右按钮的属性
        if (view != null) {
            if (AppTheme==4){
                //深蓝右半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.sd_zuo_fang_you_yuan_shi);
                } else {
                    view.setBackgroundResource(R.drawable.sd_zuo_fang_you_yuan_kong);
                }
            }else if(AppTheme==3){
                //紫色右半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.zuo_fang_you_yuan_shi);
                } else {
                    view.setBackgroundResource(R.drawable.zuo_fang_you_yuan_kong);
                }
            }else if(AppTheme==2){
                //橘黄右半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.yg_zuo_fang_you_yuan_shi);
                } else {
                    view.setBackgroundResource(R.drawable.yg_zuo_fang_you_yuan_kong);
                }
            }else if(AppTheme==1){
                //蓝色右半圆框
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.lk_zuo_fang_you_yuan_shi);
                } else {
                    view.setBackgroundResource(R.drawable.lk_zuo_fang_you_yuan_kong);
                }
            }else{
                //蓝色右半圆框
                //其他值时走默认配置
                if (ifCheck) {
                    view.setBackgroundResource(R.drawable.lk_zuo_fang_you_yuan_shi);
                } else {
                    view.setBackgroundResource(R.drawable.lk_zuo_fang_you_yuan_kong);
                }
            }
        }


    }

    //参数选中颜色
    public int getCjBjColor() {
        //选中背景色
        int rid;
        // Returns a color resource id instead of changing a view; unknown themes keep mr_cj_xz,
        // the same value as theme 1.
        rid = R.color.mr_cj_xz;

        //从拉取的配置来改变客户端主题
        if (AppTheme==1){
            //蓝色选中颜色
            rid = R.color.mr_cj_xz;
        }else if(AppTheme==2){
            //橘黄选中颜色
            rid = R.color.yg_cj_xz;
        }else if(AppTheme==3){
            //紫色选中颜色
            rid = R.color.zd_cj_xz;
        }else if(AppTheme==4){
            //蓝色选中颜色
            rid = R.color.sd_cj_xz;
        }
        return rid;
    }

    /**
     * Themes 1 and 4 and any unknown value all share mr_left_bg_nocheck1, and only themes 2 and 3
     * get their own drawable.
     */
    public void setCjLeftBgNocheck(View view) {

        if (view != null) {
            //未选择背景
            if (AppTheme==4){
                //深蓝未选中
                view.setBackgroundResource(R.drawable.mr_left_bg_nocheck1);
            }else if(AppTheme==3){
                //紫色未选中
                view.setBackgroundResource(R.drawable.zd_left_bg_nocheck1);
            }else if(AppTheme==2){
                //橘黄未选中
                view.setBackgroundResource(R.drawable.yg_left_bg_nocheck1);
            }else if(AppTheme==1){
                //蓝色未选中
                view.setBackgroundResource(R.drawable.mr_left_bg_nocheck1);
            }else{
                //蓝色未选中
                //其他值时走默认配置
                view.setBackgroundResource(R.drawable.mr_left_bg_nocheck1);
            }
        }
    }

    /**
     * Follows the same sharing as setCjLeftBgNocheck: themes 1, 4 and unknown values use
     * mr_left_bg_waitobserve1, and themes 2 and 3 have their own drawables.
     */
    public void setCjLeftBgWaitobserve(View view) {
        if (view != null) {
            if (AppTheme==4){
                //深蓝未选中
                view.setBackgroundResource(R.drawable.mr_left_bg_waitobserve1);
            }else if(AppTheme==3){
                //紫色未选中
                view.setBackgroundResource(R.drawable.zd_left_bg_waitobserve1);
            }else if(AppTheme==2){
                //橘黄未选中
                view.setBackgroundResource(R.drawable.yg_left_bg_waitobserve1);
            }else if(AppTheme==1){
                //蓝色未选中
                view.setBackgroundResource(R.drawable.mr_left_bg_waitobserve1);
            }else{
                //蓝色未选中
                //其他值时走默认配置
                view.setBackgroundResource(R.drawable.mr_left_bg_waitobserve1);
            }
        }
    }


    /**
     * Returns one alternative string for provider 7 and the default string for every other value,
     * including provider 4.
     */
    public String getCompany(){
        String company ="样例企业甲";
        if(provider==7){
            company ="样例企业乙";
        }
        return company;
    }
    /**
     * Chooses the privacy statement URL by provider: 7 and 4 each map to their own page, and all
     * other values map to the default; the current provider is logged on each call.
     */
    public String getShengMing(){
        String shengming ="http://portal-a.example/Privacy.htm";
        Log.d("-----","getShengMing: provider="+provider);
        if(provider==7){
            shengming ="http://portal-b.example/PrivacyB.htm";
        }else if (provider==4){
            shengming ="http://portal-c.example/PrivacyC.htm";
        }
        return shengming;
    }
}
