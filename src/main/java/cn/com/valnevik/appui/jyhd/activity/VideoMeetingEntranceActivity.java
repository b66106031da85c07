/*
 * Shows the video meeting entrance layout and tints its single button with the shared theme colour
 * through ChangeThemeColorUtils. onCreate sets the layout, then calls viewInit, which looks up and
 * styles the button and attaches its click listener, and then dataInit.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class VideoMeetingEntranceActivity extends BaseActivity {

    private Button open_video_meeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_meeting_entrance);
        viewInit();
        dataInit();
    }

    private void dataInit() {


    }

    private void viewInit() {
        open_video_meeting = findViewById(R.id.open_video_meeting);
        ChangeThemeColorUtils.getInstance().setButtonBackGround(open_video_meeting);
        open_video_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

    }

}
