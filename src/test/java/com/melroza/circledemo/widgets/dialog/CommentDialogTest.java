package com.melroza.circledemo.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.melroza.circledemo.R;
import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.CircleBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class CommentDialogTest {

    @Test
    public void ownCommentIsDeletedAndOthersCanOnlyBeCopied() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        RecordingCircleView feed = new RecordingCircleView();
        feed.load(1, false, 0);
        CircleBackend.Post post;
        CircleBackend.Comment own;
        CircleBackend.Comment teachers;
        synchronized (SchoolServer.start().state()) {
            post = SchoolServer.start().circle.addPost(2, 101, "0", "大家周末愉快");
            teachers = SchoolServer.start().circle.addComment(post, 2, 0, "周末见");
            own = SchoolServer.start().circle.addComment(post, 1, 0, "周末愉快");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // as the feed does on a tap on another user's comment's long press
        CommentDialog others = new CommentDialog(activity, feed.presenter, new CommentItem(teachers.id, new User(2, "李老师", ""), null, "周末见"), 0);
        others.show();
        assertEquals(View.GONE, others.findViewById(R.id.deleteTv).getVisibility());
        others.findViewById(R.id.copyTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        CommentDialog mine = new CommentDialog(activity, feed.presenter, new CommentItem(own.id, new User(1, "王园长", ""), null, "周末愉快"), 0);
        mine.show();
        mine.findViewById(R.id.deleteTv).performClick();
        SchoolSession.await(() -> feed.deletedComment == own.id);
        synchronized (SchoolServer.start().state()) {
            assertNull(post.comment(own.id));
            assertEquals(1, post.comments.size());
        }
    }
}
