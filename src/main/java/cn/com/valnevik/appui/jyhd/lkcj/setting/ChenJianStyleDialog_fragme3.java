/*
 * Shows a two-choice dialog for the check mode, preselected from the saved cjStyle preference. On
 * confirm it closes and passes the chosen mode to the listener. It reads the preference but never
 * writes it.
 */
package cn.com.valnevik.appui.jyhd.lkcj.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 晨检页内切换晨检方式（同设置页的 ChenJianStyleDialog，不含刷新间隔）：确定后把所选方式
 * （0 按班级，1 考勤队列）交给 OnCheckedListener，由晨检页切换并保存
 */
public class ChenJianStyleDialog_fragme3 extends Dialog {

    private final OnCheckedListener listener;

    public ChenJianStyleDialog_fragme3(Context context, OnCheckedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cj_style);
        setTitle("请选择晨午检模式：");
        // Hides the kaoqin_setting section of the shared layout, so only the mode radio buttons
        // are shown.
        findViewById(R.id.kaoqin_setting).setVisibility(View.GONE);
        final RadioGroup rg = findViewById(R.id.rg);
        // A saved 0, or no saved value, selects rb1; any other number selects rb2.
        rg.check(PrefUtils.getInt(getContext(), "cjStyle", 0) == 0 ? R.id.rb1 : R.id.rb2);
        View okButton = findViewById(R.id.wifiDialogCertain);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the listener can switch screens without
                // this dialog still showing. Closing the dialog any other way never calls the
                // listener.
                dismiss();
                listener.onChecked(rg.getCheckedRadioButtonId() == R.id.rb1 ? 0 : 1);
            }
        });
    }

    public interface OnCheckedListener {
        void onChecked(int checkedId);
    }
}
