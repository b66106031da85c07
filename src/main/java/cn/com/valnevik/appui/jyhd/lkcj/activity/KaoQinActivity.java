/*
 * Picker screen opened for a result. It shows the class name passed in and loads that class's
 * children from the local database once. On a tap it copies the chosen Child into the User type
 * the caller expects and finishes. The back button finishes without setting a result, so the
 * caller sees a cancel.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.adapter.ChildListAdapter;
import cn.com.valnevik.appui.jyhd.lkcj.bean.Child;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage_kaoqin;
import cn.com.valnevik.appui.jyhd.lkcj.dao.UserDao_cj;

/**
 * 考勤队列晨检中手动加幼儿：列出所选班级今天还没晨检的幼儿，点选后回传（Bundle "mBundle" 中的 "user"）
 */
public class KaoQinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_kaoqin);
        ((TextView) findViewById(R.id.class_name)).setText(getIntent().getStringExtra("className"));
        findViewById(R.id.backToTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserDao_cj dao = new UserDao_cj(this);
        // A missing classInfoId becomes -1. The DAO is closed right after the query because the
        // list stays in memory for the click handler.
        final ArrayList<Child> children = dao.queryChildName2ByType0(getIntent().getIntExtra("classInfoId", -1), 1);
        dao.close();
        ChildListAdapter adapter = new ChildListAdapter(this, children);
        adapter.setSelectItem(-1);
        ListView listView = findViewById(R.id.lv_child);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Child child = children.get(position);
                // User is an inner class, so an outer UserMessage_kaoqin instance is needed to
                // create it.
                UserMessage_kaoqin.User user = new UserMessage_kaoqin().new User();
                user.UserId = child.userid;
                user.UserName = child.name;
                user.ClassName = child.className;
                user.Sex = child.sex;
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                // The caller has to unwrap two levels: first the Bundle, then the serializable
                // inside it.
                setResult(RESULT_OK, new Intent().putExtra("mBundle", bundle));
                finish();
            }
        });
    }
}
