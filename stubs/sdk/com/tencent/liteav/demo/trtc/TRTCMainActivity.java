/*
 * Stand-in for the Tencent TRTC demo's TRTCMainActivity (demo source, not served by any registry):
 * joins no room; it shows the room and user it was given (view built in code) and a button that
 * leaves. Of the demo's extras it reads room_name, room_id, user_id, user_sig, app_scene (0 video
 * call, 1 live) and role (20 anchor, 21 audience).
 */
package com.tencent.liteav.demo.trtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TRTCMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String roomName = intent.getStringExtra("room_name");
        int roomId = intent.getIntExtra("room_id", 0);
        String userId = intent.getStringExtra("user_id");
        boolean live = intent.getIntExtra("app_scene", 0) == 1;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, (roomName == null ? "" : roomName) + " (" + roomId + ")");
        addText(root, "用户: " + userId);
        if (live) {
            addText(root, intent.getIntExtra("role", 21) == 20 ? "主播" : "观众");
        }
        // Only checks that user_sig is non-empty; the demo's own activity hands it to the TRTC
        // SDK, which checks it when entering the room.
        addText(root, TextUtils.isEmpty(intent.getStringExtra("user_sig")) ? "签名缺失" : "已进入房间");
        Button leave = new Button(this);
        leave.setText("退出房间");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(leave);
        setContentView(root);
    }

    private void addText(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
    }
}
