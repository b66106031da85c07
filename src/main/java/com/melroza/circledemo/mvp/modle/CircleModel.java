/*
 * Builds and sends the network calls behind the circle feed: loading pages, deleting posts, adding
 * and removing favorites and comments, publishing and fetching one post. The request methods first
 * store their arguments in instance fields such as userId, dynamicId, map and map_publish, then
 * call request with a type code. request reads those fields to format the URL, picks the class the
 * response is parsed into, and chooses GET, form POST or multipart upload through LK_OkHttpUtil.
 * Results reach the caller only through IDataRequestListener.loadSuccess or loadFail. Photo posts
 * go through Luban compression first, and their upload starts from the compression callback.
 */
package com.melroza.circledemo.mvp.modle;

import android.os.AsyncTask;
import android.util.Log;

import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.bean.CommentConfig;
import com.melroza.circledemo.bean.DynamicData;
import com.melroza.circledemo.bean.Message;
import com.melroza.circledemo.bean.SingleDynamicMessage;
import com.melroza.circledemo.listener.IDataRequestListener;
import com.melroza.circledemo.okhttp.LK_OkHttpUtil;
import com.melroza.circledemo.photoCompress.PathUtils;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.PhotographUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CircleModel {

    /**
     * Page size: the number of posts asked for in each LOAD_DATA call, passed as the fourth format
     * argument after userId, minId and maxId.
     */
    private static final int COUNT = 10;
    /**
     * Type codes for request, which has one case for each of the eight; each case fixes a URL
     * template, a response class and GET, POST or upload.
     */
    public static final int LOAD_DATA = 1;
    public static final int DELETE_CIRCLE = 2;
    public static final int ADD_FAVORT = 3;
    public static final int DELETE_FAVORT = 4;
    public static final int ADD_COMMENT = 5;
    public static final int DELETE_COMMENT = 6;

    public static final int PUBLISH_DYNAMIC = 7;
    public static final int TYPE_GET_SINGLE_DYNAMIC = 8;
    /**
     * Multipart body for the next PUBLISH_DYNAMIC upload; request reads this field instead of
     * taking a parameter, so a publish method must assign it before calling request.
     */
    HashMap<String, Object> map_publish = new HashMap<>();

    /**
     * 加载数据
     *
     * @param listener
     */
    public void loadData(final IDataRequestListener listener) {
        requestServer(listener);
    }

    /**
     * 点赞
     */
    public void addFavort(final IDataRequestListener listener) {
        requestServer(listener);
    }

    /**
     * 取消点赞
     */
    public void deleteFavort(final IDataRequestListener listener) {
        requestServer(listener);
    }

    /**
     * 添加评论
     */
    public void addComment(final IDataRequestListener listener) {
        requestServer(listener);
    }

    /**
     * 删除评论
     */
    public void deleteComment(final IDataRequestListener listener) {
        requestServer(listener);
    }

    /**
     * 获取动态 - 网络请求数据的地方
     */
    public void getSingleDynamic(int dynamicId,final IDataRequestListener listener) {
        // Stored in the shared dynamicId field, which the favorite methods also write; request
        // formats it as the first argument of the GetSingleDynamic template.
        this.dynamicId = dynamicId;
        request(TYPE_GET_SINGLE_DYNAMIC,listener);
    }

    /**
     * Counts successful compressions in compressWithLs, so the compressed files get the keys
     * photo1, photo2 and so on; it is a field so the anonymous listener can increment it.
     */
    int i = 0;//用于压缩图片计数
    /**
     * 发布动态 - 网络请求数据的地方
     *  @param type    动态类型：0、纯文本；1、网址；2、图片；3、视频
     * @param content 内容
     * @param photoList  图片动态时的图片；视频时视频地址在videoPath;
     */
    public void publishOwnDynamic(int type, String content, List<String> photoList,String videoPath,
                                  final IDataRequestListener listener) {
        // A fresh map for each call; it becomes map_publish only once complete, either here or
        // from the compression callback.
        HashMap<String, Object> map_Object = new HashMap<>();
        // The type is sent as form text, so 2 goes out as "2".
        map_Object.put("type", type+"");
        map_Object.put("content", content);
        map_Object.put("LinkTitle", "");
        map_Object.put("LinkUrl", "");//四个参数必填
        switch (type){
            case 0:
                break;
            case 1:
                break;
            case 2:
                // With no photos the text-only map is uploaded at once; otherwise the upload waits
                // for compressWithLs, so this method returns before the request starts.
                if (photoList == null || (photoList != null && photoList.size() == 0)){
                    map_publish = map_Object;
                    request(PUBLISH_DYNAMIC,listener);
                } else {
                    compressWithLs(photoList,map_Object,listener);
                }
                break;
            case 3:
                // videoPath must be non-null here, because the File constructor throws
                // NullPointerException on a null path; the File object itself goes into the upload
                // map.
                File file = new File(videoPath);
                map_Object.put("video", file);
                map_publish = map_Object;
                request(PUBLISH_DYNAMIC,listener);
                break;
        }

    }

    /**
     * 发布网址动态 - 网络请求数据的地方
     *
     * @param content 内容
     * @param photoList  网址动态的图片
     */
    public void publishUrlDynamic(String content,String title,String url, List<String> photoList,
                                  final IDataRequestListener listener) {
        // Same flow as the photo case of publishOwnDynamic, but with the type fixed to "1" and the
        // caller's link title and URL filled in.
        HashMap<String, Object> map_Object = new HashMap<>();
        map_Object.put("type", "1");
        map_Object.put("content", content);
        map_Object.put("LinkTitle", title);
        map_Object.put("LinkUrl", url);
        if (photoList == null || (photoList != null && photoList.size() == 0)){
            map_publish = map_Object;
            request(PUBLISH_DYNAMIC,listener);
        } else {
            compressWithLs(photoList,map_Object,listener);
        }

    }

    /**
     * 使用 Luban 压缩图片，压缩后本地路径会发生改变，压缩的过程中添加上传图片
     * @param photos
     * @param map
     * @param listener
     */
    private void compressWithLs(final List<String> photos, final HashMap<String, Object> map,final IDataRequestListener listener) {
        // Reset so that the keys restart at photo1 for this batch.
        i = 0;
        // A one-element array so the anonymous listener can change a count owned by this call; it
        // counts successes and failures alike, so the upload still starts when some images fail.
        final int[] done = {0};//已处理（成功或失败）的图片数
        // ignoreBy(100) is Luban's size threshold in kilobytes below which images are left
        // uncompressed; the output goes to the directory returned by PathUtils.getPath().
        Luban.with(MyApplication.getContext())
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(PathUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d("wzz----Luban压缩图片Start：", "onStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Successes are numbered as they arrive, so with three photos of which one
                        // fails, the map receives photo1 and photo2 and no gap.
                        i++;
                        Log.d("wzz----Luban压缩第"+i+"图片,path：", file.getAbsolutePath() );
                        map.put("photo"+i,file);
                        done[0]++;
                        // Upload starts only after every photo has been processed.
                        if (done[0] == photos.size()) {
                            map_publish = map;
                            request(PUBLISH_DYNAMIC,listener);
                            Log.d("wzz----Luban压缩图片：", "全部压缩完成，开始上传");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("wzz----Luban压缩图片中发生异常：", e.getMessage());
                        // A failed image is counted but not added to the map; the last callback to
                        // arrive, whether success or error, brings done[0] to photos.size() and
                        // starts the upload.
                        done[0]++;
                        if (done[0] == photos.size()) {
                            map_publish = map;
                            request(PUBLISH_DYNAMIC,listener);
                            Log.d("wzz----Luban压缩图片：", "过程出现异常，开始上传");
                        }
                    }
                }).launch();

    }

    public void publishOwnDynamic1(String content, List<String> photoList,
                                  final IDataRequestListener listener) {
        // Unlike compressWithLs, this compresses before sending and keys the files by list index,
        // so a skipped path leaves a gap: with three paths where the second is missing, the keys
        // are photo0 and photo2.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("content", content);
        map.put("LinkTitle", "");
        map.put("LinkUrl", "");
        // photoList must be non-null; this loop index i shadows the i field, which is left
        // unchanged.
        for (int i = 0;i < photoList.size();i++){
            String path = photoList.get(i);
            // Paths that do not exist on disk are skipped without any error.
            if (new File(path).exists()){
                //压缩图片
                PhotographUtils.compressPicture(path, path);
                // compressPicture was given the same path as source and target, and this File is
                // built from that same path.
                File file = new File(path);
                map.put("photo"+i, file);
                Log.d("图片url:------",path);
            }
        }

        map_publish = map;

        request(PUBLISH_DYNAMIC,listener);
    }
    //=========用于 get 请求的参数===========
    private int userId;
    private int circleId;
    /**
     * Makes request use the loadSingleData template instead of loadData.
     */
    private boolean single;
    private int dynamicId;

    /**
     * minId and maxId are the bounds sent with LOAD_DATA, formatted after userId.
     */
    private int minId;
    private int maxId;

    /**
     * Id of the comment to remove; only deleteComment_1 sets it and only DELETE_COMMENT reads it.
     */
    private int DynamicCommentId;
    HashMap<String, String> map = new HashMap<>();//用于post请求的参数

    /**
     * This userId is the field for the feed being loaded and is formatted first in the URL,
     * whereas the other requests use Base.userId; all four fields are set before request reads
     * them.
     */
    public void loadData_1(int userId,boolean single, int minId, int maxId, final IDataRequestListener listener) {
        this.userId = userId;
        this.single = single;
        this.minId = minId;
        this.maxId = maxId;

        request(LOAD_DATA,listener);
    }

    public void addFavort_1(int dynamicId, final IDataRequestListener listener) {
        // Shared with getSingleDynamic and deleteFavort_1, so the id that request formats is the
        // one written by the last of these calls.
        this.dynamicId = dynamicId;

        request(ADD_FAVORT,listener);
    }

    public void deleteFavort_1(int dynamicId, final IDataRequestListener listener) {
        this.dynamicId = dynamicId;

        request(DELETE_FAVORT,listener);
    }

    /**
     * Builds the ADD_COMMENT form and stores it in the map field, which request posts.
     * commentConfig must be non-null, and for a non-PUBLIC comment so must its replyUser, whose id
     * becomes ReplyUserId; a public comment sends 0.
     */
    public void addComment_1(int dynamicId, CommentConfig commentConfig, String content,
                             final IDataRequestListener listener) {
        //接口需要的参数：UserId、KgId、DynamicId、ReplyUserId、ContentText
        int replyUserId = (commentConfig.commentType == CommentConfig.Type.PUBLIC) ? 0
                : commentConfig.replyUser.getId();
        // Each value is turned into a String because the POST map maps String to String.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserId",Base.userId+"");
        map.put("KgId",Base.kgId+"");
        map.put("DynamicId",dynamicId+"");
        map.put("ReplyUserId",replyUserId+"");
        map.put("ContentText",content);
        // The new map replaces the field as a whole, so no keys from an earlier comment carry
        // over.
        this.map = map;

        request(ADD_COMMENT,listener);
    }

    public void deleteComment_1(int DynamicCommentId, final IDataRequestListener listener) {
        this.DynamicCommentId = DynamicCommentId;

        request(DELETE_COMMENT,listener);
    }

    /**
     * circleId is read only for DELETE_CIRCLE, as the second format argument after Base.userId.
     */
    public void deleteCircle(int circleId,final IDataRequestListener listener) {
        this.circleId = circleId;

        request(DELETE_CIRCLE,listener);
    }

    /**
     * 使用 OkHttp 请求服务器获取数据
     * @param type
     * @param listener
     */
    public void request(int type,final IDataRequestListener listener) {
        // 0 sends a GET, 1 posts the map field as a form, and 2 uploads map_publish as multipart.
        int requestType = 0;//决定是 get、post 还是上传，分别用数字 0、1、2 代替
        //跟服务器交互的 URL
        String url = "";
        //解析服务器返回数据所用的类
        Class clz = null;
        // The String.format arguments in each case must follow the placeholder order of that Base
        // template, or the ids land in the wrong URL parameters.
        switch (type) {
            case LOAD_DATA:
                // Example: with single false, userId 5, minId 0 and maxId 0, the loadData template
                // receives 5, 0, 0, 10 and Base.kgId in that order.
                url = String.format(single ? Base.loadSingleData : Base.loadData,
                        userId,minId,maxId,COUNT,Base.kgId);
                clz = DynamicData.class;
                requestType = 0;
                break;
            case DELETE_CIRCLE:
                url = String.format(Base.DeleteDynamic,Base.userId,circleId,Base.kgId);
                clz = Message.class;
                requestType = 0;
                break;
            case ADD_FAVORT:
                url = String.format(Base.AddFavorite,Base.userId,dynamicId,Base.kgId);
                clz = Message.class;
                requestType = 0;
                break;
            case DELETE_FAVORT:
                url = String.format(Base.DeleteFavorite,Base.userId,dynamicId,Base.kgId);
                clz = Message.class;
                requestType = 0;
                break;
            case ADD_COMMENT:
                // The comment travels in the POST form from the map field, so this URL is used
                // without formatting.
                url = Base.AddComment;
                clz = Message.class;
                requestType = 1;
                break;
            case DELETE_COMMENT:
                url = String.format(Base.DeleteComment,Base.userId,DynamicCommentId,Base.kgId);
                clz = Message.class;
                requestType = 0;
                break;
            case PUBLISH_DYNAMIC:
                // Only Base.userId and Base.kgId go into the URL; the content and files travel in
                // map_publish.
                url = String.format(Base.PublishDynamic,Base.userId,Base.kgId);
                clz = Message.class;
                requestType = 2;
                break;
            case TYPE_GET_SINGLE_DYNAMIC:
                url = String.format(Base.GetSingleDynamic,dynamicId,Base.userId,Base.kgId);
                // A single post is parsed as SingleDynamicMessage; every other case parses into
                // DynamicData or Message.
                clz = SingleDynamicMessage.class;
                requestType = 0;
                break;
        }
        Log.d("wzz-----", "url---:" + url);
        // All three branches report the same way: a parsed object goes to loadSuccess, a server
        // error passes its code to loadFail, and an IOException is reported as code -1.
        if (requestType == 0){
            //Get请求
            LK_OkHttpUtil.getOkHttpUtil().get(url, clz, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object o,int tag) {
                    //解析的数据 = o
                    listener.loadSuccess(o);
                }

                @Override
                public void onError(int code, Exception e) {
                    listener.loadFail(code,e.toString());
                }

                @Override
                public void onFailure(IOException e) {
                    listener.loadFail(-1,e.toString());
                }
            });
        } else if (requestType == 1){
            //Post请求
            LK_OkHttpUtil.getOkHttpUtil().post(url, map, clz, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object o,int tag) {
                    //解析的数据 = o
                    listener.loadSuccess(o);
                }

                @Override
                public void onError(int code, Exception e) {
                    listener.loadFail(code,e.toString());
                }

                @Override
                public void onFailure(IOException e) {
                    listener.loadFail(-1,e.toString());
                }
            });
        } else if (requestType == 2){
            //上传
            LK_OkHttpUtil.getOkHttpUtil().upLoad(url, map_publish,clz,null, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object o,int i) {
                    //解析的数据 = o
                    listener.loadSuccess(o);
                }

                @Override
                public void onError(int code, Exception e) {
                    listener.loadFail(code,e.toString());
                }

                @Override
                public void onFailure(IOException e) {
                    listener.loadFail(-1,e.toString());
                }
            });
        }
    }

    /**
     * 空的异步任务，不请求服务器，也不回调 listener
     *
     * @param listener
     */
    private void requestServer(final IDataRequestListener listener) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
            }
        }.execute();
    }
}
