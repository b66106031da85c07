/*
 * Configures the noon and night check times and the check type. Two spinners pick the noon and
 * night entries. Each selection is checked against the other spinner's current index and, when
 * valid, is written at once to PrefUtils as both a position and an hour parsed from the item text,
 * so these values persist even if the dialog is then cancelled. The radio group toggles the
 * kaoqin_setting panel, and only the OK button saves the type (tj_Style, 0 or 1) before showing a
 * toast and cancelling the dialog.
 */
package cn.com.valnevik.appui.jyhd.lkcj.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class TiJianPositionDialog extends Dialog {
    private RadioGroup mRg;
    private Spinner sp1;
    private Spinner sp2;
    private LinearLayout mKaoqinSetting;
    private Button okButton;
    private RadioButton radio1, radio2;
    private RadioButton radioButtonId;
    /**
     * Last accepted spinner indexes; the listeners keep mPosition1 strictly below mPosition2 and
     * use these fields to undo a rejected choice.
     */
    private int mPosition1;
    private int mPosition2;

    public TiJianPositionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCancelable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijian_position);
        setTitle("请设置晨午检类型：");
        mKaoqinSetting = this.findViewById(R.id.kaoqin_setting);
        mRg = this.findViewById(R.id.rg);
        radio1 = this.findViewById(R.id.rb1);
        radio2 = this.findViewById(R.id.rb2);

        sp1 = findViewById(R.id.sp1);
        sp2= findViewById(R.id.sp2);

		mPosition1 = PrefUtils.getInt(getContext(), "noon_tijian_position", 0);

        // The defaults are index 0 for noon and index 6 for night, so the ordering rule holds when
        // nothing is stored.
        mPosition2 = PrefUtils.getInt(getContext(), "night_tijian_position", 6);

        sp1.setSelection(mPosition1);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Rejects a noon index that is not below the night one: with night at 6, picking 6
                // or 7 shows the toast and reselects mPosition1. That reselection calls back again
                // with a valid index and simply rewrites the same values.
                if (position >= mPosition2) {
                    LK_ToastUtil.show("午检时间必须小于晚检时间");
                    sp1.setSelection(mPosition1);
                }else {
                    mPosition1 = position;
                    PrefUtils.putInt(getContext(), "noon_tijian_position", position);
                    String time = (String) sp1.getSelectedItem();
                    // The hour is the first two characters of the item text, so an entry starting
                    // with "12" stores 12; the spinner entries must begin with two digits, or
                    // parsing throws.
                    int LeaveTime = Integer.valueOf(time.substring(0, 2));
                    PrefUtils.putInt(LK_MyApplication.getContext(), "noon_tijian_time", LeaveTime);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp2.setSelection(mPosition2);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Mirrors the noon check: a night index equal to or below mPosition1 is refused
                // and mPosition2 is restored.
                if (position <= mPosition1) {
                    LK_ToastUtil.show("晚检时间必须大于午检时间");
                    sp2.setSelection(mPosition2);
                } else {
                    mPosition2 = position;
                    PrefUtils.putInt(getContext(), "night_tijian_position", position);
                    String time1 = (String) sp2.getSelectedItem();
                    // Parsed the same way as the noon hour and stored under night_tijian_time.
                    int LeaveTime1 = Integer.valueOf(time1.substring(0, 2));
                    PrefUtils.putInt(LK_MyApplication.getContext(), "night_tijian_time", LeaveTime1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Defaults to 1, so the panel is visible when no type is stored; a value other than 0 or 1
        // changes neither the buttons nor the panel.
        int cjStyle = PrefUtils.getInt(this.getContext(), "tj_Style", 1);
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
            // Any state other than the first button being checked saves 1. The spinner values are
            // not touched here because they were saved when chosen.
            if (radioButtonId == radio1) {
                PrefUtils.putInt(getContext(), "tj_Style", 0);
            } else {
                PrefUtils.putInt(getContext(), "tj_Style", 1);
            }
            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
            cancel();
        }
    };

}
