package com.melroza.circledemo.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.User;
import com.melroza.circledemo.utils.DatasUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.CircleBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

/** The feed's rules, driven through the presenter the feed screen uses. */
@RunWith(SchoolTestRunner.class)
public class CirclePresenterTest {

    private static CircleBackend.Post post(int userId, String content) {
        SchoolServer server = SchoolServer.start();
        synchronized (server.state()) {
            return server.circle.addPost(userId, 101, "0", content);
        }
    }

    @Test
    public void feedIsPagedNewestFirstAndASinglePageShowsOneUser() {
        RecordingCircleView.login("laoshi", "ls123456");
        RecordingCircleView feed = new RecordingCircleView();
        List<CircleItem> first = feed.load(2, false, 0);
        assertEquals(10, first.size());
        for (int i = 1; i < first.size(); i++) {
            assertTrue(first.get(i - 1).getDynamicId() > first.get(i).getDynamicId());
        }
        assertEquals(2, DatasUtil.curUser.getId());
        assertEquals("李老师", DatasUtil.curUser.getName());
        assertNotNull(DatasUtil.notificationValue.getNowAccessTime());

        int oldest = first.get(first.size() - 1).getDynamicId();
        List<CircleItem> more = feed.load(2, false, oldest);
        assertEquals(2, feed.loadType);
        assertTrue(more.size() >= 2);
        assertTrue(more.get(0).getDynamicId() < oldest);

        List<CircleItem> single = feed.load(3, true, 0);
        boolean seedPost = false;
        for (CircleItem item : single) {
            assertEquals(3, item.getDynamicUser().getId());
            seedPost |= item.getDynamicId() == 5;
        }
        assertTrue(seedPost);
        // another user's page leaves the current user as it was
        assertEquals(2, DatasUtil.curUser.getId());
    }

    @Test
    public void likeOnceAndTakeItBack() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        RecordingCircleView feed = new RecordingCircleView();
        feed.load(1, false, 0);
        CircleBackend.Post post = post(2, "小一班的绘画课");

        feed.presenter.addFavort(0, post.dynamicId);
        SchoolSession.await(() -> feed.addedFavort != null);
        assertEquals(1, feed.addedFavort.getUser().getId());
        assertEquals(1, post.favors.get(0).userId);

        feed.presenter.addFavort(0, post.dynamicId);
        SchoolSession.await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, post.favors.size());

        feed.presenter.deleteFavort(0, feed.addedFavort.getId(), post.dynamicId);
        SchoolSession.await(() -> feed.deletedFavort == feed.addedFavort.getId());
        assertTrue(post.favors.isEmpty());
    }

    @Test
    public void commentAndReplyAreKeptAndOnlyOwnCommentsAreDeleted() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        RecordingCircleView feed = new RecordingCircleView();
        feed.load(1, false, 0);
        CircleBackend.Post post = post(2, "中一班的音乐课");
        CircleBackend.Comment teachers;
        synchronized (SchoolServer.start().state()) {
            teachers = SchoolServer.start().circle.addComment(post, 2, 0, "欢迎大家评论");
        }

        CommentConfig config = new CommentConfig();
        config.circlePosition = 0;
        config.commentType = CommentConfig.Type.PUBLIC;
        feed.presenter.addComment(post.dynamicId, "孩子们唱得真好", config);
        SchoolSession.await(() -> feed.addedComment != null);
        assertEquals("孩子们唱得真好", feed.addedComment.getContent());
        assertNull(feed.addedComment.getToReplyUser());
        assertEquals("孩子们唱得真好", post.comment(feed.addedComment.getId()).content);

        feed.addedComment = null;
        config.commentType = CommentConfig.Type.REPLY;
        config.commentPosition = 0;
        config.replyUser = new User(2, "李老师", "");
        feed.presenter.addComment(post.dynamicId, "谢谢李老师", config);
        SchoolSession.await(() -> feed.addedComment != null);
        assertEquals(2, feed.addedComment.getToReplyUser().getId());
        assertEquals(2, post.comment(feed.addedComment.getId()).replyUserId);

        feed.presenter.deleteComment(0, teachers.id);
        SchoolSession.await(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(post.comment(teachers.id));
    }

    @Test
    public void onlyOwnPostsAreDeleted() {
        RecordingCircleView.login("laoshi", "ls123456");
        RecordingCircleView feed = new RecordingCircleView();
        CircleBackend.Post own = post(2, "要删除的动态");
        CircleBackend.Post others = post(1, "园长的动态");

        feed.presenter.deleteCircle(others.dynamicId);
        SchoolSession.await(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, feed.deletedCircle);

        feed.presenter.deleteCircle(own.dynamicId);
        SchoolSession.await(() -> feed.deletedCircle == own.dynamicId);
        synchronized (SchoolServer.start().state()) {
            assertNull(SchoolServer.start().circle.post(own.dynamicId));
            assertNotNull(SchoolServer.start().circle.post(others.dynamicId));
        }
    }
}
