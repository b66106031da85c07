/*
 * Shows a two-choice setting for whether the morning check rotates automatically, stored as the
 * int preference auto_xuanzhuan through PrefUtils. onCreate reads the stored value to pre-check a
 * radio button. The OK button's listener writes the choice back as 0 or 1, shows a toast and
 * cancels the dialog.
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
public class AutoXuanZhuanDialog extends Dialog {
    private RadioGroup mRg;
    private Button okButton;
    private RadioButton radio1, radio2;
    /**
     * Set only inside the click listener: the view found for the checked id, compared by reference
     * with radio1.
     */
    private RadioButton radioButtonId;

    public AutoXuanZhuanDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCancelable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_xuanzhuan);
        setTitle("晨检是否自动旋转?");
        mRg = this.findViewById(R.id.rg);
        radio1 = this.findViewById(R.id.rb1);
        radio2 = this.findViewById(R.id.rb2);
        // Defaults to 0, so the first button is checked when nothing is stored; a stored value
        // other than 0 or 1 leaves both buttons unchecked.
        int auto_xuanzhuan = PrefUtils.getInt(this.getContext(), "auto_xuanzhuan", 0);
        switch (auto_xuanzhuan) {
            case 0:
                mRg.check(R.id.rb1);
                break;
            case 1:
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
            // Any state other than the first button being checked, including no checked button, is
            // saved as 1.
            if (radioButtonId == radio1) {
                PrefUtils.putInt(getContext(), "auto_xuanzhuan", 0);
            } else {
                PrefUtils.putInt(getContext(), "auto_xuanzhuan", 1);
            }
            Toast.makeText(getContext(), "修改成功", Toast.LENGTH_SHORT).show();
            cancel();
        }
    };

}
