/*
 * Shows a screen that edits a child record passed in the INFO extra and saves it to the server.
 * onCreate reads INFO and PHOTOTYPE, viewInit binds the views and registers the radio listeners,
 * and dataInit fills the form and checks one button per group. The rb_* fields then track the
 * checked buttons through onCheckedChanged, and an avatar picked through PictureSelector is stored
 * in selectList and previewed by setPhoto. OnOk rebuilds a fresh ChildInfoDTO from the form plus
 * the untouched fields of the original, and upData posts it as a multipart upload. On an "ok"
 * reply it returns the record to the caller and finishes; photoReturned then decides whether
 * onDestroy clears the picture cache.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.ChildInfoDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ImageNormal;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;

/**
 * 信息修改
 */
public class PersonalInformationModificationActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener{
    private ImageView img_xg_touxiang;
    /**
     * Each rb_* field holds the checked button of its group; OnOk reads their labels to rebuild
     * the record.
     */
    private RadioButton rb_sex,rb_shipinleixing,rb_xiaocheleixing,rb_tuobanleixing;
    private RadioGroup sex_rg,xg_shipinleixing,xg_xiaocheleixing,xg_tuobanleixing;
    private EditText xg_chushengriqi,xg_jiatingzhuzhi,xg_zhuyishixiang,xg_zhengjianhao;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Result code passed to setResult after a successful save; it is unrelated to the "INFO" extra
     * key.
     */
    private final int INFO=708;
    /**
     * The caller's record, which is never edited in place; OnOk copies its fields that are not on
     * the form, such as childId and guardian data.
     */
    private ChildInfoDTO info=new ChildInfoDTO();
    private TextView name_title;
    /**
     * Images from the picker, where only element 0 is used; a non-empty list means a new avatar is
     * sent with the save.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    //是否更新图片(1有更新  0没有)
    private int photoType=0;
    //本地图片路径已返回给调用方
    private boolean photoReturned=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_modification);
        info= (ChildInfoDTO) getIntent().getExtras().getSerializable("INFO");
        // Bundle.getInt yields 0 when PHOTOTYPE is absent, so the avatar is then treated as a
        // server path.
        photoType=getIntent().getExtras().getInt("PHOTOTYPE");
        // Defaults to today; dataInit replaces it with the stored birthday so the date picker
        // opens on that day.
        calendar = Calendar.getInstance();
        viewInit();
        // Must follow viewInit, because it writes into the views that viewInit binds.
        dataInit();
    }

    private void viewInit(){
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        ChangeThemeColorUtils.getInstance().setButtonBackGround(findViewById(R.id.tijiao_bu));
        img_xg_touxiang= findViewById(R.id.img_xg_touxiang);
        sex_rg= findViewById(R.id.sex_rg);
        xg_shipinleixing= findViewById(R.id.xg_shipinleixing);
        xg_xiaocheleixing= findViewById(R.id.xg_xiaocheleixing);
        xg_tuobanleixing= findViewById(R.id.xg_tuobanleixing);
        xg_zhengjianhao= findViewById(R.id.xg_zhengjianhao);
        xg_chushengriqi= findViewById(R.id.xg_chushengriqi);
        xg_jiatingzhuzhi= findViewById(R.id.xg_jiatingzhuzhi);
        xg_zhuyishixiang= findViewById(R.id.xg_zhuyishixiang);
        name_title= findViewById(R.id.name_title);
        // The listeners are registered before dataInit, so each setChecked there also runs
        // onCheckedChanged, which reassigns the same button.
        sex_rg.setOnCheckedChangeListener(this);
        xg_shipinleixing.setOnCheckedChangeListener(this);
        xg_xiaocheleixing.setOnCheckedChangeListener(this);
        xg_tuobanleixing.setOnCheckedChangeListener(this);
    }
    private void dataInit(){

        if (info.getChildname()!=null&&!info.getChildname().equals("")){
            name_title.setText(info.getChildname());
        }
        // Only an exact match with the label checks nan_rb; every other value checks nv_rb.
        if (info.getSex().equals("男")){
            rb_sex= findViewById(R.id.nan_rb);
            rb_sex.setChecked(true);
        }else{
            rb_sex= findViewById(R.id.nv_rb);
            rb_sex.setChecked(true);
        }

        // Code 0 checks shipinshoufei_rb, and any other value checks biaozhunshoufei_rb.
        if (info.getChargeType()==0){
            rb_shipinleixing= findViewById(R.id.shipinshoufei_rb);
            rb_shipinleixing.setChecked(true);
        }else{
            rb_shipinleixing= findViewById(R.id.biaozhunshoufei_rb);
            rb_shipinleixing.setChecked(true);
        }

        // Codes 0 to 3 map to four buttons; any other code checks none and leaves
        // rb_xiaocheleixing null, which OnOk treats as keeping the stored code.
        if (info.getSchoolBusType()==0){
            rb_xiaocheleixing= findViewById(R.id.buchengzuo_rb);
            rb_xiaocheleixing.setChecked(true);
        }else if(info.getSchoolBusType()==1){
            rb_xiaocheleixing= findViewById(R.id.jiesong_rb);
            rb_xiaocheleixing.setChecked(true);
        }else if(info.getSchoolBusType()==2){
            rb_xiaocheleixing= findViewById(R.id.zhijie_rb);
            rb_xiaocheleixing.setChecked(true);
        }else if(info.getSchoolBusType()==3){
            rb_xiaocheleixing= findViewById(R.id.zhisong_rb);
            rb_xiaocheleixing.setChecked(true);
        }

        // Codes 2 and 3 get their own buttons, while 1 and every code outside 1 to 3 check
        // quantuo_rb.
        if (info.getDayCareType()==1){
            rb_tuobanleixing= findViewById(R.id.quantuo_rb);
            rb_tuobanleixing.setChecked(true);
        }else if(info.getDayCareType()==2){
            rb_tuobanleixing= findViewById(R.id.wanjie_rb);
            rb_tuobanleixing.setChecked(true);
        }else if(info.getDayCareType()==3){
            rb_tuobanleixing= findViewById(R.id.rituo_rb);
            rb_tuobanleixing.setChecked(true);
        }else {
            rb_tuobanleixing= findViewById(R.id.quantuo_rb);
            rb_tuobanleixing.setChecked(true);
        }

        // ifView returns false and clears the field when the stored value is null, so the field
        // shows empty.
        if (ifView(info.getChildIdCard(),xg_zhengjianhao)){
            xg_zhengjianhao.setText(info.getChildIdCard().toString());
        }

        if (ifView(info.getBirthday(),xg_chushengriqi)){
            xg_chushengriqi.setText(info.getBirthday());
            // Keeps calendar in step with the shown birthday, so OnTime's picker starts there.
            calendar=SystemUtils.getInstance().getStringToCclendar(info.getBirthday());
        }

        if (ifView(info.getPresentaddress(),xg_jiatingzhuzhi)){
            xg_jiatingzhuzhi.setText(info.getPresentaddress());
        }

        if (ifView(info.getAttention(),xg_zhuyishixiang)){
            xg_zhuyishixiang.setText(info.getAttention());
        }

        // A server path (PHOTOTYPE 0) is joined to Connector.IMGURL; a picture sent earlier is a local path.
        if (info.getHeadimage()!=null){
            UserInfoUtils.getInstance().setUserAvatar((photoType==0?Connector.IMGURL:"")+info.getHeadimage(),img_xg_touxiang);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves all four groups, so the group id picks which field to update.
        if (group.getId() == R.id.sex_rg) {
            rb_sex = findViewById(checkedId);
        }
        if (group.getId() == R.id.xg_shipinleixing) {
            rb_shipinleixing = findViewById(checkedId);
        }
        if (group.getId() == R.id.xg_xiaocheleixing) {
            rb_xiaocheleixing = findViewById(checkedId);
        }
        if (group.getId() == R.id.xg_tuobanleixing) {
            rb_tuobanleixing = findViewById(checkedId);
        }
    }
    /**
     * The picker is seeded from calendar; choosing a date updates calendar, so reopening starts at
     * the last chosen day.
     */
    public void OnTime(View view){
        datePickerDialog = new DatePickerDialog(PersonalInformationModificationActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                // monthOfYear is zero-based and nothing is zero-padded; year Y, month 0, day 5
                // gives "Y-1-5".
                xg_chushengriqi.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    public void OnOk(View view){
        Log.d("------------",rb_sex.getText().toString()+"-"+rb_shipinleixing.getText().toString()+"-"
                +(rb_xiaocheleixing==null?"":rb_xiaocheleixing.getText().toString())+"-"+rb_tuobanleixing.getText().toString()+"-");
        // This local object shadows the field; this.info still refers to the caller's record for
        // fields not on the form.
        ChildInfoDTO info=new ChildInfoDTO();
        if (selectList.size()!=0){
            // A new picture's compressed local path replaces the headimage; upData reads this path
            // back to attach the file.
            info.setHeadimage(selectList.get(0).getCompressPath());
        }else{
            info.setHeadimage(this.info.getHeadimage());
        }

        info.setBirthday(xg_chushengriqi.getText().toString());
        // Only the exact label after trim gives charge type 0; any other checked label gives 1.
        if (rb_shipinleixing.getText().toString().trim().equals("开通")){
            info.setChargeType(0);
        }else{
            info.setChargeType(1);
        }
        info.setChildId(this.info.getChildId());
        info.setChildname(this.info.getChildname());
        // The three checks are exact label matches; a label matching none leaves DayCareType as
        // the new object's default.
        if (rb_tuobanleixing.getText().toString().trim().equals("日托（白托）")){
            info.setDayCareType(3);
        }
        if (rb_tuobanleixing.getText().toString().trim().equals("全托（晚接）")){
            info.setDayCareType(2);
        }
        if (rb_tuobanleixing.getText().toString().trim().equals("全托")){
            info.setDayCareType(1);
        }
        info.setAttention(xg_zhuyishixiang.getText().toString());
        info.setPresentaddress(xg_jiatingzhuzhi.getText().toString());
        // The same exact-label rule applies to the four school bus codes 0 to 3. With no button
        // checked, the stored value is kept.
        if (rb_xiaocheleixing==null){
            info.setSchoolBusType(this.info.getSchoolBusType());
        }else {
        if (rb_xiaocheleixing.getText().toString().trim().equals("不乘坐")){
            info.setSchoolBusType(0);
        }
        if (rb_xiaocheleixing.getText().toString().trim().equals("接送")){
            info.setSchoolBusType(1);
        }
        if (rb_xiaocheleixing.getText().toString().trim().equals("只接")){
            info.setSchoolBusType(2);
        }
        if (rb_xiaocheleixing.getText().toString().trim().equals("只送")){
            info.setSchoolBusType(3);
        }
        }
        // Sex is stored as the button label itself, which is the text dataInit compares against.
        info.setSex(rb_sex.getText().toString());
        info.setStuCardNo(this.info.getStuCardNo());
        info.setEntrance(this.info.getEntrance());
        info.setGuardianName(this.info.getGuardianName());
        info.setGuardianPhone(this.info.getGuardianPhone());
        info.setChildIdCard(xg_zhengjianhao.getText().toString());

        upData(info);
    }

    /**
     * Shows the progress dialog, then sends childId as a string, the whole record as Gson JSON in
     * childJson, and a file part only when a picture was picked.
     */
    private void upData(ChildInfoDTO info){
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),PersonalInformationModificationActivity.this);
        Map<String,Object> params=new HashMap<String, Object>();
        String json=new Gson().toJson(info);
        Log.d("--------------","上传数据："+json);
        params.put("childId",""+info.getChildId());
        params.put("childJson",json);
        if (selectList.size()!=0) {
            params.put("file",new File(ImageNormal.getImgFile(info.getHeadimage())));
        }
        Log.d("--------------", Connector.SAVECHILDINFO);
        LK_OkHttpUtil.getOkHttpUtil().upLoad(Connector.SAVECHILDINFO, params, PostOkDTO.class,
                new UIProgressListener() {
                    @Override
                    public void onUIStart(long bytesWrite, long contentLength, boolean done) {

                    }

                    @Override
                    public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                        // Multiplying before the integer division keeps the percentage from
                        // truncating to 0: 512 of 2048 bytes gives 51200/2048 = 25.
                        MyProgressDialog.getInstance().setMessage(getResources().getString(R.string.shujushangchuan)+"   "+(100*bytesWrite/contentLength)+" % ");
                    }

                    @Override
                    public void onUIFinish(long bytesWrite, long contentLength, boolean done) {

                    }
                },new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object result, int requestCode) {
                        PostOkDTO ok=(PostOkDTO)result;
                        // On success the caller gets INFO with the sent record, and PHOTOTYPE is 1
                        // if a new picture went up, else the one this screen was given.
                        if (ok.getStatus().equals("ok")){
                            if (selectList.size()!=0) {
                                setResult(INFO,new Intent().putExtra("INFO",info).putExtra("PHOTOTYPE",1));
                                // The returned INFO carries a local cache path, so onDestroy must
                                // keep the cache files.
                                photoReturned=true;
                            }else {
                                setResult(INFO,new Intent().putExtra("INFO",info).putExtra("PHOTOTYPE",photoType));
                                // Without a new picture, the returned path is local only when this
                                // screen itself received PHOTOTYPE 1.
                                photoReturned=photoType==1;
                            }
                            finish();
                        }else {
                            // On a non-"ok" status the screen stays open with its edits, so the
                            // user can submit again.
                            ToastUtils.getInstance().show(ok.getDescription().toString());
                        }
                        MyProgressDialog.getInstance().dismiss();

                    }

                    @Override
                    public void onError(int code, Exception e) {
                        // Both error paths only show a message and close the dialog, leaving the
                        // form as it was.
                        ToastUtils.getInstance().show("错误提示："+code);
                        Log.d("-----------",e.getMessage());
                        MyProgressDialog.getInstance().dismiss();

                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        MyProgressDialog.getInstance().dismiss();

                    }
                });
    }

    /**
     * compress(true) matters because setPhoto and OnOk both read getCompressPath.
     */
    public void onSetImage(View view) {
        // 单选图片，请求码 188
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .previewEggs(true)
                .forResult(188);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both selectList and the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188 :
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    setPhoto();
                    break;
            }
        }
    }
    /**
     * Previews the picked image, or else falls back to the stored avatar, built as in dataInit.
     */
    public void setPhoto(){
        if (selectList.size()!=0){
            UserInfoUtils.getInstance().setUserAvatar(selectList.get(0).getCompressPath(), img_xg_touxiang);
        }else {
            // With nothing selected, the preview returns to the stored avatar.
            if (info.getHeadimage()!=null){
                UserInfoUtils.getInstance().setUserAvatar((photoType==0?Connector.IMGURL:"")+info.getHeadimage(),img_xg_touxiang);
            }
        }

    }

    @Override
    public void back(View view) {
        // 0 is RESULT_CANCELED, so the caller receives no INFO extra.
        setResult(0);
        super.back(view);
    }
    /**
     * Reports whether the value is non-null, and clears the field as a side effect when it is
     * null.
     */
    private boolean ifView(Object object,EditText view){
        boolean flg=false;
        if (object==null){
            view.setText("");
            flg=false;
        }else{
            flg=true;
        }
        return flg;
    }
    @Override
    protected void onDestroy() {
        // Removes PictureSelector's cached files, including compressed images, when the screen is
        // destroyed, unless a saved picture's local path was returned to the caller.
        if (!photoReturned) {
            PictureFileUtils.deleteCacheDirFile(this);
        }
        super.onDestroy();
    }
}
