/*
 * Uploads examination records to the server and then their photos, and reports progress to one
 * OnUploadListener through the int state codes. upLoadExamination sends the records as JSON in a
 * GET query. On a reply whose Success is 10000, it takes RerurnValue as the record id, compresses
 * each photo in turn with Luban and posts them together through upload. If the request fails, the
 * first record is saved locally through NoUploadDao. The listener must be set before any upload,
 * because every callback calls it without a null check.
 */
package cn.com.valnevik.appui.jyhd.lkcj.global;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationSymptomDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.google.gson.Gson;
import com.melroza.circledemo.MyApplication;
import com.melroza.circledemo.photoCompress.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class JKHttp {
    private Gson mGson = new Gson();
    public static final int UPLOAD_TEMPERATURE_SUCCESS = 1;    //这里是体温
    public static final int UPLOAD_TEMPERATURE_FAIL = 0;
    public static final int UPLOAD_TEMPERATURE_FAIL_NOT_10000 = 2;
    public static final int UPLOAD_PHOTO_FAIL = 3;
    public static final int NOT_HAS_PHOTO = 4;          //有记录但没有图片
    public static final int UPLOAD_PHOTO_SUCCESS = 5;
    public static final int CANCLE_DIALOG = 6;
    private static final int GET_TAG_TEMPERATURE = 10;

    public static final int JSON_TEMPERATURE = 11;      //解析json数据
    public static final int JSON_PHOTOS = 12;      //解析图片

    private static JKHttp instance;
    /**
     * Kindergarten id sent with every request; it is 0 when nothing was stored.
     */
    private static int KgId;
    private OnUploadListener listener;
    /**
     * Built without a Looper, so it is bound to the thread that creates the singleton; it only
     * carries the delayed dialog dismissal.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        };
    };

    public static JKHttp getInstance(){
        if(instance==null){
            synchronized(JKHttp.class){
                if(instance==null){
                    instance=new JKHttp();
                }
            }
        }
        // Read again on every call, so a changed stored id takes effect from the next getInstance
        // on.
        KgId= PrefUtils.getInt(LK_MyApplication.getContext(), Constants.YEYID,0);
        return instance;
    }

    public void setUploadListener(OnUploadListener listener){
        this.listener=listener;
    }

    /**
     * 上传体检记录
     * @param ExaminationInfo
     */
    public void upLoadExamination(List<ExaminationDTO> ExaminationInfo, final ArrayList<String> imagePathList, final String name, final int sex, final String className){
        // The whole record list is serialized to JSON and inserted into the query string
        // URL-encoded ({ } [ ] are not allowed in a URL as they are).
        final String url_get= String.format(UrlConstants.JK_API_EXAMINATION,KgId, Uri.encode(mGson.toJson(ExaminationInfo)));
        // Snapshot of the caller's paths taken now, so the list used when the reply arrives does
        // not follow later edits to imagePathList.
        final ArrayList<String> paths=new ArrayList<>();
        paths.addAll(imagePathList);
        System.out.println("体检记录的url接口：------"+url_get);
        System.out.println("gson.toJson---------:"+mGson.toJson(ExaminationInfo));
        // The dialog is dismissed 1200 ms after the request starts, whatever the reply is and
        // whenever it comes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.stateChange(CANCLE_DIALOG);
            }
        }, 1200);
        LK_OkHttpUtil.getOkHttpUtil().get(url_get, String.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                LK_LogUtil.D("上传温度onSuccess-----"+name);
                String json= (String) o;
                // The raw reply goes to the listener before parson reads it and reports the finer
                // states.
                listener.onSuccess((String) o,JSON_TEMPERATURE);
                parson(json,paths);
            }
            @Override
            public void onError(int i, Exception e) {
                // Both failure paths keep the record for a later retry; only the GET variant does
                // this.
                saveToNoUpload(ExaminationInfo, name, sex, className);
                LK_LogUtil.D("上传温度onError-----"+name);
                listener.stateChange(UPLOAD_TEMPERATURE_FAIL);
            }
            @Override
            public void onFailure(IOException e) {
                saveToNoUpload(ExaminationInfo, name, sex, className);
                LK_LogUtil.D("上传温度onFailure-----"+name);
                listener.stateChange(UPLOAD_TEMPERATURE_FAIL);
            }
        });
    }

    /**
     * 使用post上传体检记录
     * @param ExaminationInfo
     */
    public void upLoadExamination_Post(List<ExaminationDTO> ExaminationInfo){
        String url_post=UrlConstants.JK_API_EXAMINATION_RECORD;
        HashMap<String,String> map=new HashMap<>();
        map.put("kgId", KgId+"");
        map.put("ExaminationInfo", mGson.toJson(ExaminationInfo));
        LK_OkHttpUtil.getOkHttpUtil().post(url_post, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int i) {
                // The POST variant dismisses the dialog at once on every outcome, unlike the timed
                // dismissal of the GET variant. A reply whose Success is not 10000 is a failed upload.
                listener.stateChange(CANCLE_DIALOG);
                listener.stateChange(((PostOkDTO) o).getSuccess() == 10000 ? JSON_TEMPERATURE : UPLOAD_TEMPERATURE_FAIL);
                listener.onSuccess(mGson.toJson(o),JSON_TEMPERATURE);
            }

            @Override
            public void onError(int i, Exception e) {
                listener.stateChange(CANCLE_DIALOG);
                listener.stateChange(UPLOAD_TEMPERATURE_FAIL);
            }

            @Override
            public void onFailure(IOException e) {
                listener.stateChange(CANCLE_DIALOG);
                listener.stateChange(UPLOAD_TEMPERATURE_FAIL);
            }
        });
    }



    /**
     * Stores only element 0 of the list, and nothing for an empty list. Its CheckTime is passed
     * twice. The value findCId returns right after the insert keys the symptom rows passed to
     * addSymtom.
     */
    private void saveToNoUpload(List<ExaminationDTO> ExaminationInfo, String name, int sex, String className){
        //------------------------体检记录没有上传成功，保存到本地
        if(ExaminationInfo.size()!=0){
            ExaminationDTO bean = ExaminationInfo.get(0);
            NoUploadDao dao=new NoUploadDao(LK_MyApplication.getContext());
            dao.addExamination(KgId,bean.ChildId,bean.CheckType,bean.CheckTime,bean.Temperature,bean.ProcessModeType,bean.CreatorID,bean.CheckTime,null,name,sex,className);
            int noUploadId=dao.findCId();
            ArrayList<ExaminationSymptomDTO> SymptomIdList = bean.examinationSymptom;
            if(SymptomIdList.size()>0){
                ArrayList<Integer> list=new ArrayList<>();
                for(ExaminationSymptomDTO symptomDTO:SymptomIdList){
                    list.add(symptomDTO.SymptomId);
                }
                dao.addSymtom(noUploadId, list);
            }
            dao.close();
            Log.d("------","此条记录上传失败，保存到本地了-----");
        }
    }

    /**
     * If the JSON cannot be parsed, the stack trace is printed and no state is sent; only the
     * timed CANCLE_DIALOG reaches the listener.
     */
    private void parson( String json,ArrayList<String> paths){
        try {
            JSONObject jsonObject = new JSONObject(json);
            int Success = jsonObject.getInt("Success");
            if(Success==10000){                                          //上传体检记录成功，开始上传图片
                listener.stateChange(UPLOAD_TEMPERATURE_SUCCESS);
                if(paths==null||paths.size()==0){
                    listener.stateChange(NOT_HAS_PHOTO);
                    return;
                }
                // Server id of the new record, used to name the photo parts so the server can link
                // them to it.
                int returnId = jsonObject.getInt("RerurnValue");
                HashMap<String, Object> map = new HashMap<>();
                // The map mixes the KgId string with File values added by yaSuo, which is why it
                // holds Object.
                map.put("KgId", KgId + "");
                yaSuo(0,returnId,paths,map);

            }else {
                listener.stateChange(UPLOAD_TEMPERATURE_FAIL_NOT_10000);      //获取到的success不为10000，体检记录上传失败
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩
     * @param index
     * @param returnId
     * @param paths
     * @param map
     */
    public void yaSuo(final int index, final int returnId, final ArrayList<String> paths, final HashMap<String, Object> map){
        // Compresses paths[index] and then calls itself for the next one, so photos go one at a
        // time. ignoreBy(100) leaves files under 100 KB uncompressed. Each result is stored as
        // photo{n}_{returnId}, so three photos with id 57 give photo1_57, photo2_57 and photo3_57,
        // and upload follows the third.
        Luban.with(MyApplication.getContext())
                .load(paths.get(index))
                .ignoreBy(100)
                .setTargetDir(PathUtils.getPath())
                .setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.d("wzz----Luban压缩图片Start：", "onStart");
            }

            @Override
            public void onSuccess(File file) {
                Log.d("wzz----Luban压缩第"+(index+1)+"图片,path：",file.getAbsolutePath());
                map.put("photo"+(index+1)+"_"+returnId, file);
                if(index==paths.size()-1){
                    //开始上传
                    upload(map);
                    Log.d("wzz----Luban压缩图片：", "压缩完成，开始上传");
                }else {
                    //继续压缩
                    yaSuo(index+1,returnId,paths,map);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("wzz----Luban压缩异常：开始上传 ", e.getMessage());
                // On a failure, whatever has been compressed so far is uploaded. If the second of
                // three photos fails, only photo1 is sent and the rest are skipped.
                upload(map);
            }
        }).launch();
    }

    /**
     * 上传图片
     * @param map
     */
    public void upload(HashMap<String, Object> map){
        Log.d("wzz----","上传图片url  "+url_photo);
        // A photo failure sends UPLOAD_PHOTO_FAIL only; the record itself was already accepted.
        LK_OkHttpUtil.getOkHttpUtil().upLoad(url_photo, map, String.class, null,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        listener.stateChange(UPLOAD_PHOTO_SUCCESS);
                        listener.onSuccess((String)o,JSON_PHOTOS);
                    }
                    @Override
                    public void onError(int i, Exception e) {
                        LK_LogUtil.D("上传图片onError-----");
                        listener.stateChange(UPLOAD_PHOTO_FAIL);
                    }
                    @Override
                    public void onFailure(IOException e) {
                        LK_LogUtil.D("上传图片onFailure-----");
                        listener.stateChange(UPLOAD_PHOTO_FAIL);
                    }
                });
    }

    /**
     * Read once, when the singleton is built, so a later UrlConstants.upUrl does not change it.
     * url_get, by contrast, reads its template on every call.
     */
    public String url_photo= UrlConstants.JK_API_EXAMINATION_PHOTO;

    /**
     * stateChange receives the int codes above; onSuccess receives a raw reply tagged
     * JSON_TEMPERATURE or JSON_PHOTOS.
     */
    public interface OnUploadListener{
        void stateChange(int state);
        void onSuccess( String string,int tag);
    }
}
