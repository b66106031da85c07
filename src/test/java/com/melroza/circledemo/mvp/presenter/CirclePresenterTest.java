/*
 * Checks that the feed's like, comment-delete and post-delete requests, when refused by the
 * server, show the server's text in a toast and change neither the view nor the server. The
 * director is logged in and a teacher's post is added that the director already liked and that
 * carries the teacher's own comment. Each refusal is awaited through its toast before the next
 * request is sent.
 */
package com.melroza.circledemo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melroza.circledemo.RecordingCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.CircleBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

/** The feed's refusals, driven through the presenter the feed screen uses (the screen offers none of them). */
@RunWith(SchoolTestRunner.class)
public class CirclePresenterTest {

    @Test
    public void refusalsShowTheServersMessageAndChangeNothing() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        RecordingCircleView feed = new RecordingCircleView();
        feed.load(1, false, 0);
        SchoolServer server = SchoolServer.start();
        CircleBackend.Post teachers;
        CircleBackend.Comment comment;
        synchronized (server.state()) {
            teachers = server.circle.addPost(2, 101, "0", "中一班的音乐课");
            server.circle.addLike(teachers, 1);
            comment = server.circle.addComment(teachers, 2, 0, "欢迎大家评论");
        }

        // The server already holds a like from user 1 on this post, so adding one is refused;
        // position 0 is only passed back to the view and no callback is expected.
        feed.presenter.addFavort(0, teachers.dynamicId);
        SchoolSession.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        feed.presenter.deleteComment(0, comment.id);
        SchoolSession.await(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        feed.presenter.deleteCircle(teachers.dynamicId);
        SchoolSession.await(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));

        // Each recording field still holding its initial value shows that no success callback
        // reached the view.
        assertEquals(null, feed.addedFavort);
        assertEquals(0, feed.deletedComment);
        assertEquals(-1, feed.deletedCircle);
        synchronized (server.state()) {
            // The post still has exactly the one like, its comment and its own entry, so the
            // refusals changed nothing on the server.
            assertEquals(1, teachers.favors.size());
            assertNotNull(teachers.comment(comment.id));
            assertNotNull(server.circle.post(teachers.dynamicId));
        }
    }
}
