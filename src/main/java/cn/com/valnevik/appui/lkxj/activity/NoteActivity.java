/*
 * Edits the inspection note kept in preferences under "XJ_NOTE". It loads the stored text on open
 * and writes it back only when save is invoked.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 巡检的文字备注：保存到 "XJ_NOTE"，提交检查结果时作为备注上传。
 */
public class NoteActivity extends BaseActivity {

    private EditText etNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_activity_note);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        etNote = findViewById(R.id.et_note);
        // Prefills the saved note, or an empty field when none is stored.
        etNote.setText(PrefUtils.getString(this, "XJ_NOTE", ""));
    }

    /**
     * Takes a View so it can be bound from an onClick attribute. Leaving by Back keeps the stored
     * note unchanged.
     */
    public void save(View view) {
        // Overwrites the stored note, even with an empty string.
        PrefUtils.putString(this, "XJ_NOTE", etNote.getText().toString());
        finish();
    }
}
