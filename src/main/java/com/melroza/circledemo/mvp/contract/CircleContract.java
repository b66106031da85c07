/*
 * Pairs the feed screen's View and Presenter. The Presenter takes user actions such as posting,
 * liking, commenting and deleting, and reports each outcome through a matching update2 method on
 * the View. Most updates name the row by circlePosition, so the View can change that post's lists
 * in place.
 */
package com.melroza.circledemo.mvp.contract;

import com.melroza.circledemo.bean.CircleItem;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.FavortItem;

import java.util.List;

/**
 * 班级圈动态列表的 View 与 Presenter
 */
public interface CircleContract {

    interface View {
        void showLoading(String msg);

        void hideLoading();

        void showError(String errorMsg);

        /**
         * Deleting a post identifies it by circleId, not by its position in the list.
         */
        void update2DeleteCircle(int circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition, int favortId);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, int commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /** @param loadType 1 下拉刷新（替换列表），2 加载更多（追加） */
        void update2loadData(int loadType, List<CircleItem> datas);

        void update2loadDataFail();

        void update2PublisOwnDynamic();

        void update2GetSingleDynamic(CircleItem rerurnValue);
    }

    interface Presenter {
        void publishImageDynamic(String content, List<String> photoList);

        void publishUrlDynamic(String content, String title, String url, List<String> imagePath);

        void publishVideoDynamic(String content, String videoPath);

        void GetSingleDynamic(int dynamicId);

        void loadData(int userId, boolean single, int minId, int maxId, int loadType);

        void addFavort(int circlePosition, int dynamicId);

        /**
         * Removing a like passes both the row's favortId and the post's dynamicId.
         */
        void deleteFavort(int circlePosition, int favortId, int dynamicId);

        /**
         * addComment receives the post id; the row position and any replied-to user are carried in
         * config.
         */
        void addComment(int dynamicId, String content, CommentConfig config);

        void deleteComment(int circlePosition, int commentId);

        void deleteCircle(int circleId);
    }
}
