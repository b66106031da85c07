/*
 * Stands in for the feed view that CirclePresenter calls back, keeping the last loaded page, a
 * publish count and the ids of deleted or liked items so tests can wait on them and assert them.
 * The presenter is created with this object as its view, so every callback of that presenter lands
 * here. Callbacks the tests do not inspect are left empty, and load turns the presenter's
 * asynchronous load into a blocking call.
 */
package com.melroza.circledemo;

import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.FavortItem;
import com.melroza.circledemo.mvp.contract.CircleContract;
import com.melroza.circledemo.mvp.presenter.CirclePresenter;

import java.util.List;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import com.melroza.circledemo.utils.Base;

/**
 * The feed's view as the presenter sees it (the role HomeCircleFragment plays), recording what the
 * presenter hands it; for tests of the publish forms, the messages and the presenter's refusals
 * (the feed screen's own jobs are tested through HomeCircleFragment).
 */
public class RecordingCircleView implements CircleContract.View {
    public final CirclePresenter presenter = new CirclePresenter(this);
    public List<CircleItem> loaded;
    public int published;
    /**
     * -1 is the "nothing deleted" mark the tests assert; deletedComment keeps the default 0 for
     * the same purpose.
     */
    public int deletedCircle = -1;
    public FavortItem addedFavort;
    public int deletedComment;

    /** Logs in and sets the circle's user and kindergarten, as the main screens do before the circle opens. */
    public static void login(String username, String password) {
        SchoolSession.login(username, password);
        // Must run after SchoolSession.login, because it copies the ids UserInfoUtils holds for
        // the user who just logged in into Base.
        Base.userId = UserInfoUtils.getInstance().getUserID();
        Base.kgId = UserInfoUtils.getInstance().getUserKgId();
    }

    /** Loads a page as the feed does and waits for it (minId 0: the newest page). */
    public List<CircleItem> load(int userId, boolean single, int minId) {
        // Clearing the field first makes the wait below depend on this load's callback, not on a
        // page left from an earlier call.
        loaded = null;
        // minId 0 sends 1 as the last argument and any other minId sends 2.
        presenter.loadData(userId, single, minId, 0, minId == 0 ? 1 : 2);
        SchoolSession.await(() -> loaded != null);
        return loaded;
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void update2DeleteCircle(int circleId) {
        deletedCircle = circleId;
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        addedFavort = addItem;
    }

    @Override
    public void update2DeleteFavort(int circlePosition, int favortId) {
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
    }

    @Override
    public void update2DeleteComment(int circlePosition, int commentId) {
        deletedComment = commentId;
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {
        loaded = datas;
    }

    @Override
    public void update2loadDataFail() {
    }

    @Override
    public void update2PublisOwnDynamic() {
        // A counter rather than a flag lets tests wait for an exact number of publishes.
        published++;
    }

    @Override
    public void update2GetSingleDynamic(CircleItem rerurnValue) {
    }
}
