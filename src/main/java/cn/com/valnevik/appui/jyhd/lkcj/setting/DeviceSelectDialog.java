/*
 * Chooses which temperature-measuring device type is used, kept as the int preference device_type
 * with the value 1 or 2 through PrefUtils. onCreate checks the radio button that matches the
 * stored value. The OK listener saves the choice, shows a toast and cancels the dialog.
 */
package cn.com.valnevik.appui.jyhd.lkcj.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
public class DeviceSelectDialog extends Dialog {
    private RadioGroup mRg;
    private Button okButton;
    private RadioButton radio1, radio2;
    /**
     * Holds the view found for the checked id on the last OK press.
     */
    private RadioButton radioButtonId;

    public DeviceSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCancelable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_select);
        setTitle("请选择测温设备");
        mRg = this.findViewById(R.id.rg);
        radio1 = this.findViewById(R.id.rb1);
        radio2 = this.findViewById(R.id.rb2);
        // Unlike the other setting dialogs, this key defaults to 1 rather than 0; a value other
        // than 1 or 2 checks no button.
        int type = PrefUtils.getInt(this.getContext(), "device_type", 1);
        switch (type) {
            case 1:
                mRg.check(R.id.rb1);
                break;
            case 2:
                mRg.check(R.id.rb2);
                break;

        }
        okButton = this.findViewById(R.id.wifiDialogCertain);
        okButton.setOnClickListener(buttonDialogListener);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(okButton);
    }


    private android.view.View.OnClickListener buttonDialogListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int checkedRadioButtonId = mRg.getCheckedRadioButtonId();
            radioButtonId = findViewById(checkedRadioButtonId);
            // The choice is decided by reference to radio1: the first button saves 1, and any
            // other state, including no checked button, saves 2.
            if (radioButtonId == radio1) {

                PrefUtils.putInt(getContext(), "device_type", 1);
            } else {
                PrefUtils.putInt(getContext(), "device_type", 2);
            }
            Toast.makeText(getContext(), "选择成功", Toast.LENGTH_SHORT).show();
            cancel();
        }
    };

}
