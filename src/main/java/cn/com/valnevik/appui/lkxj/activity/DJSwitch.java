/*
 * A Switch that passes each new checked state to a single OnListener.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 开关：每次切换把新状态交给 OnListener。
 */
public class DJSwitch extends Switch {

    public DJSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier OnCheckedChangeListener. The callback also fires when setChecked
     * changes the state in code, not only on a user toggle.
     */
    public void SetListener(final OnListener listener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.OnChanged1(isChecked);
            }
        });
    }

    public interface OnListener {
        void OnChanged1(boolean checkState);
    }
}
