/*
 * Settings screen that wires six LinearLayout rows to one click handler. Each row opens its own
 * dialog, except the question row, which starts QuestionActivity. onCreate must request the
 * no-title feature before setContentView. initView then binds the rows and tints the title bar
 * from the current theme colour. The handler dispatches on view id, and the rows share no state
 * beyond this activity.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.setting.AutoXuanZhuanDialog;
import cn.com.valnevik.appui.jyhd.lkcj.setting.ChenJianStyleDialog;
import cn.com.valnevik.appui.jyhd.lkcj.setting.DeviceSelectDialog;
import cn.com.valnevik.appui.jyhd.lkcj.setting.PswDialog;
import cn.com.valnevik.appui.jyhd.lkcj.setting.TiJianPositionDialog;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 体检设置界面
 */

public class ChenJianSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mWenDuSetting;
    private LinearLayout mDeviceSetting;
    private LinearLayout mQuestion;
    private LinearLayout mAuto;
    private LinearLayout mCJ_Style;
    private LinearLayout mTiJian_Style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chenjian_setting);
        initView();
        initData();
    }


    private void initData() {
    }

    private void initView() {
        mWenDuSetting = findViewById(R.id.cj_wendu_setting);
        mDeviceSetting = findViewById(R.id.cj_device);
        mQuestion = findViewById(R.id.cj_question);
        // getTitleColor yields a colour resource id, which getColor resolves to the actual colour
        // value.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        mAuto = findViewById(R.id.cj_xuanzhuan);
        mCJ_Style = findViewById(R.id.cj_style);
        mTiJian_Style = findViewById(R.id.tijian_style);

        // Every row registers this activity as its listener, so onClick needs a case for each id
        // bound here.
        mWenDuSetting.setOnClickListener(this);
        mDeviceSetting.setOnClickListener(this);
        mQuestion.setOnClickListener(this);

        mAuto.setOnClickListener(this);
        mCJ_Style.setOnClickListener(this);
        mTiJian_Style.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backToTemp:
                finish();
                break;
            case R.id.cj_device:
                // A new dialog is built on each tap, so this activity keeps no dialog instance or
                // selection between taps.
                final DeviceSelectDialog dialog = new DeviceSelectDialog(ChenJianSettingActivity.this);
                dialog.show();

                break;
            case R.id.cj_wendu_setting:
                PswDialog pswDialog = new PswDialog(ChenJianSettingActivity.this);
                pswDialog.show();
                break;
            case R.id.cj_question:
                startActivity(new Intent(ChenJianSettingActivity.this, QuestionActivity.class));
                break;
            case R.id.cj_xuanzhuan:
                AutoXuanZhuanDialog dialog_xuanzhuan = new AutoXuanZhuanDialog(ChenJianSettingActivity.this);
                dialog_xuanzhuan.show();
                break;
            case R.id.cj_style:
                ChenJianStyleDialog dialog_style = new ChenJianStyleDialog(ChenJianSettingActivity.this);
                dialog_style.show();
                break;
            case R.id.tijian_style:
                //体检仪面板选择
                TiJianPositionDialog tijian_position = new TiJianPositionDialog(ChenJianSettingActivity.this);
                tijian_position.show();
                break;
        }
    }
}
