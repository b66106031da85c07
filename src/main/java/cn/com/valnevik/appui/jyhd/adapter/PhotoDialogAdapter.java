/*
 * Supplies three fixed rows at positions 0, 1 and 2, each text placed in tv_qd of the diglog
 * layout.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.com.valnevik.appui.R;

/**
 * 选择图片来源的对话框：拍摄、相册、取消（行样式同 DiglogAdapter）
 */
public class PhotoDialogAdapter extends ArrayAdapter<String> {

    public PhotoDialogAdapter(Context context, int zt) {
        super(context, R.layout.diglog, R.id.tv_qd, new String[]{"拍摄", "相册", "取消"});
    }
}
