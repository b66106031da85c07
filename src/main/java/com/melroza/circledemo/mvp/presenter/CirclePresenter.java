/*
 * Presenter for the circle feed. Each public method may show loading UI, then calls one
 * CircleModel method with an anonymous IDataRequestListener. The callback casts the result to the
 * expected bean, checks Success against Base.SUCCESS, and either updates the view or toasts the
 * server message. loadData also caches the user's background, logo and name in PrefUtils, and for
 * non-single loads it sets the global DatasUtil.curUser and notificationValue. recycle clears the
 * view, so late callbacks leave it alone.
 */
package com.melroza.circledemo.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.DynamicData;
import com.melroza.circledemo.bean.FavortItem;
import com.melroza.circledemo.bean.Message;
import com.melroza.circledemo.bean.NotificationValue;
import com.melroza.circledemo.bean.SingleDynamicMessage;
import com.melroza.circledemo.bean.User;
import com.melroza.circledemo.listener.IDataRequestListener;
import com.melroza.circledemo.mvp.contract.CircleContract;
import com.melroza.circledemo.mvp.modle.CircleModel;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.DatasUtil;
import com.melroza.circledemo.utils.PrefUtils;
import com.melroza.circledemo.utils.ToastUitl;

import java.util.List;

public class CirclePresenter implements CircleContract.Presenter {
    /**
     * Null after recycle. Every callback checks it before touching the view.
     */
    private CircleContract.View view;
    private CircleModel circleModel = new CircleModel();

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }


    @Override
    public void publishImageDynamic(String content, List<String> photoList) {
        if (view != null) {
            view.showLoading("正在发布，请稍候...");
        }

        // Passes 2 as the first argument, with the photo list and a null video path.
        // publishVideoDynamic passes 3, with a null photo list and the video path.
        circleModel.publishOwnDynamic(2, content, photoList, null, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.hideLoading();
                    Message message = (Message) object;
                    // The server message is toasted for success and failure alike; only success
                    // asks the view to refresh.
                    ToastUitl.showShort("" + message.Message);
                    if (message.Success == Base.SUCCESS) {
                        view.update2PublisOwnDynamic();
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                }
                // Network failures hide the loading indicator if a view is attached, and always
                // show the error code.
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void publishUrlDynamic(String content, String title, String url, List<String> imagePath) {
        if (view != null) {
            view.showLoading("正在发布，请稍候...");
        }

        // Link posts use their own model method and return the same Message bean as the other
        // publish calls.
        circleModel.publishUrlDynamic(content, title, url, imagePath, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.hideLoading();
                    Message message = (Message) object;
                    ToastUitl.showShort("" + message.Message);
                    if (message.Success == Base.SUCCESS) {
                        view.update2PublisOwnDynamic();
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                }
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void publishVideoDynamic(String content, String videoPath) {
        if (view != null) {
            view.showLoading("正在发布，请稍候...");
        }
        // Same flow as publishImageDynamic, but with 3, no photo list and a single video path.
        circleModel.publishOwnDynamic(3, content, null, videoPath, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.hideLoading();
                    Message message = (Message) object;
                    ToastUitl.showShort("" + message.Message);
                    if (message.Success == Base.SUCCESS) {
                        view.update2PublisOwnDynamic();
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                }
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void GetSingleDynamic(int dynamicId) {
        if (view != null) {
            view.showLoading("加载中...");
        }

        // The loading indicator is hidden in both callbacks, but only while the view is still
        // attached.
        circleModel.getSingleDynamic(dynamicId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.hideLoading();
                    SingleDynamicMessage message = (SingleDynamicMessage) object;
                    if (message.Success == Base.SUCCESS) {
                        // On success, RerurnValue goes straight to the view; otherwise only the
                        // message is toasted.
                        view.update2GetSingleDynamic(message.RerurnValue);
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                }
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void loadData(int userId, final boolean single, int minId, int maxId, final int loadType) {
        // No loading indicator is shown here. loadType is not sent to the model; it is only passed
        // back to update2loadData with the returned Data.
        circleModel.loadData_1(userId, single, minId, maxId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    DynamicData data = (DynamicData) object;
                    if (data.Success == Base.SUCCESS) {
                        // Profile fields are cached under keys built from a prefix and the user
                        // id. For example, UserId 42 gives UserBg42, UserLogo42 and UserName42.
                        // This happens only while a view is attached.
                        PrefUtils.putString(MyApplication.getContext(), "UserBg" + data.RerurnValue.UserId, data.RerurnValue.BackgroundImage);
                        PrefUtils.putString(MyApplication.getContext(), "UserLogo" + data.RerurnValue.UserId, data.RerurnValue.LogoImage);
                        PrefUtils.putString(MyApplication.getContext(), "UserName" + data.RerurnValue.UserId, data.RerurnValue.UserName);

                        // Only non-single loads replace the global current user and notification
                        // counts; a single load just caches the profile.
                        if (!single) {
                            Log.d("wzz1----", "3333 " + data.RerurnValue.TotalCount);
                            DatasUtil.curUser = new User(data.RerurnValue.UserId, data.RerurnValue.UserName, data.RerurnValue.LogoImage);
                            DatasUtil.notificationValue = new NotificationValue(data.RerurnValue.TotalCount, data.RerurnValue.LastAccessTime, data.RerurnValue.NowAccessTime);
                        }

                        // A null Data list skips the view update, but the caches and globals
                        // written above are kept.
                        if (data.RerurnValue.Data != null) {
                            view.update2loadData(loadType, data.RerurnValue.Data);
                        }
                    } else {
                        ToastUitl.showShort("" + data.Message);
                        // Both failure paths call update2loadDataFail as well as showing a toast.
                        view.update2loadDataFail();
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    // Unlike the other network failures in this file, this toast is also skipped
                    // once the view is gone.
                    ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
                    view.update2loadDataFail();
                }
            }
        });
    }

    @Override
    public void addFavort(final int circlePosition, int dynamicId) {
        // The model receives only the dynamic id; circlePosition only locates the row for the view
        // update.
        circleModel.addFavort_1(dynamicId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                // Built before the view check, so the item is created even if the view is gone and
                // the result is discarded.
                FavortItem item = DatasUtil.createCurUserFavortItem();
                if (view != null) {
                    Message message = (Message) object;
                    if (message.Success == Base.SUCCESS) {
                        view.update2AddFavorite(circlePosition, item);
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }

            }

            @Override
            public void loadFail(int errorCode, String exception) {
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void deleteFavort(final int circlePosition, final int favortId, int dynamicId) {
        // Only dynamicId goes to the model; favortId and circlePosition are used only to update
        // the view.
        circleModel.deleteFavort_1(dynamicId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    Message message = (Message) object;
                    if (message.Success == Base.SUCCESS) {
                        view.update2DeleteFavort(circlePosition, favortId);
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }

            }

            @Override
            public void loadFail(int errorCode, String exception) {
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void addComment(int dynamicId, final String content, final CommentConfig config) {
        // With a null config, no request is made and nothing is shown.
        if (config != null) {
            circleModel.addComment_1(dynamicId, config, content, new IDataRequestListener() {
                @Override
                public void loadSuccess(Object object) {
                    if (view != null) {
                        Message message = (Message) object;
                        if (message.Success != Base.SUCCESS) {
                            ToastUitl.showShort("" + message.Message);
                        } else {
                            CommentItem newItem = null;
                            if (config.commentType == CommentConfig.Type.PUBLIC) { // 动态评论
                                // The server's RerurnValue is passed into the new comment along
                                // with the typed text.
                                newItem = DatasUtil.createPublicComment(content, message.RerurnValue);
                            } else if (config.commentType == CommentConfig.Type.REPLY) { // 评论回复
                                newItem = DatasUtil.createReplyComment(config.replyUser, content, message.RerurnValue);
                            }
                            // If commentType is neither PUBLIC nor REPLY, newItem stays null and
                            // is still passed to the view.
                            view.update2AddComment(config.circlePosition, newItem);
                        }
                    }
                }

                @Override
                public void loadFail(int errorCode, String exception) {
                    ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
                }
            });
        }
    }

    @Override
    public void deleteComment(final int circlePosition, final int commentId) {
        // commentId is both the model argument and the id removed from the view.
        circleModel.deleteComment_1(commentId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    Message message = (Message) object;
                    if (message.Success == Base.SUCCESS) {
                        view.update2DeleteComment(circlePosition, commentId);
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void deleteCircle(final int circleId) {
        circleModel.deleteCircle(circleId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    Message message = (Message) object;
                    // Toasted on both outcomes; the view drops circleId only on success.
                    ToastUitl.showShort("" + message.Message);
                    if (message.Success == Base.SUCCESS) {
                        view.update2DeleteCircle(circleId);
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }


    /**
     * Shows the comment input with the given config, and does nothing after recycle.
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }


    /**
     * Call when the view is destroyed, so callbacks still in flight do not reach it.
     */
    public void recycle() {
        view = null;
    }
}
