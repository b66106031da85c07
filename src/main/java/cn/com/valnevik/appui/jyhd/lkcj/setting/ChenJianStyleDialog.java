/*
 * Lets the user pick the morning/noon check mode, stored as cjStyle (0 or 1), plus a timer number
 * stored as setting_timer, both as int preferences through PrefUtils. onCreate fills the widgets
 * from the stored values and hides the kaoqin_setting panel unless the second mode is chosen. A
 * checked-change listener keeps that panel in step while the dialog is open. Pressing OK saves
 * both values, shows a toast and cancels the dialog.
 */
package cn.com.valnevik.appui.jyhd.lkcj.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * Dialog自定义
 *
 */
public class ChenJianStyleDialog extends Dialog {
    private RadioGroup mRg;
    private EditText et;
    /**
     * Container that is shown only while the second radio button is checked.
     */
    private LinearLayout mKaoqinSetting;
    private Button okButton;
    private RadioButton radio1, radio2;
    private RadioButton radioButtonId;

    public ChenJianStyleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCancelable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cj_style);
        setTitle("请选择晨午检模式：");
        mKaoqinSetting = this.findViewById(R.id.kaoqin_setting);
        mRg = this.findViewById(R.id.rg);
        radio1 = this.findViewById(R.id.rb1);
        radio2 = this.findViewById(R.id.rb2);
        et = this.findViewById(R.id.et01);
        // Defaults to 5 when no timer is stored, and is shown as text, so 5 becomes "5".
        int setvalue = PrefUtils.getInt(this.getContext(), "setting_timer", 5);
        et.setText(setvalue + "");
        int cjStyle = PrefUtils.getInt(this.getContext(), "cjStyle", 0);
        // A stored value other than 0 or 1 checks neither button and leaves the panel's visibility
        // as the layout defines it.
        switch (cjStyle) {
            case 0:
                mRg.check(R.id.rb1);
                mKaoqinSetting.setVisibility(View.GONE);
                break;
            case 1:
                mRg.check(R.id.rb2);
                mKaoqinSetting.setVisibility(View.VISIBLE);
                break;

        }
        okButton = this.findViewById(R.id.wifiDialogCertain);
        okButton.setOnClickListener(buttonDialogListener);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(okButton);

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than rb1 shows the panel.
                if (i == R.id.rb1) {
                    mKaoqinSetting.setVisibility(View.GONE);

                } else {
                    mKaoqinSetting.setVisibility(View.VISIBLE);


                }
            }
        });
    }


    private android.view.View.OnClickListener buttonDialogListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int checkedRadioButtonId = mRg.getCheckedRadioButtonId();
            radioButtonId = findViewById(checkedRadioButtonId);
            if (radioButtonId == radio1) {
                PrefUtils.putInt(getContext(), "cjStyle", 0);
            } else {
                PrefUtils.putInt(getContext(), "cjStyle", 1);
            }
            // The timer text is saved even when the panel is hidden. Trimming lets " 12 " store
            // 12, while empty or non-numeric text such as "abc" throws and keeps the old value;
            // the style is already saved by then and the toast still reports success.
            String value = et.getText().toString().trim();
            try {
                PrefUtils.putInt(getContext(), "setting_timer", Integer.parseInt(value));
            } catch (NumberFormatException e) {
                // not a number: keep the stored timer value
            }
            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
            cancel();
        }
    };

}
