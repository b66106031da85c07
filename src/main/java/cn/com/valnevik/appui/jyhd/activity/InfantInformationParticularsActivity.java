/*
 * Shows one child's record, received as a ChildInfoDTO in the "POSITION" extra, and opens an
 * editor for it. onCreate picks the layout by theme, binds the views, then dataInit fills them:
 * null text fields are blanked through ifView, coded fields become labels, and the avatar URL
 * depends on photoType. OnBianJi starts the editor for a result; a reply with result code 708
 * replaces info and photoType and runs dataInit again.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.ChildInfoDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.jyhd.xiaoche.CallSystemUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

//宝贝资料详情
public class InfantInformationParticularsActivity extends BaseActivity{

    /**
     * Replaced in onCreate by the intent extra before dataInit runs, and again by each accepted
     * editor result.
     */
    private ChildInfoDTO info = new ChildInfoDTO();
    private TextView xuehao, name, rytime, jzzhanghao, jzname, jzdianhua, zhuzhi, zhuyi,xx_shipintype,xx_xiaochetype,xx_tuobantype,
            xx_chushengriqi,xx_zhengjianhao;
    private ImageView sex,img_xx_touxiang;
    /**
     * Request code for the editor; onActivityResult accepts only this code together with result
     * code 708.
     */
    private final int INFO = 707;
    /**
     * 0 means headimage is prefixed with Connector.IMGURL; any other value uses headimage as it
     * is. Starts at 0 and changes only through an editor result.
     */
    private int photoType =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 4 has its own layout; both layouts must contain every id looked up in viewInit.
        if(UserInfoUtils.getInstance().getUserTheme()==4){
            setContentView(R.layout.fr_activity_infant_information_particulars);
        }else{
            setContentView(R.layout.activity_infant_information_particulars);
        }
        // Must precede viewInit and dataInit, since dataInit reads info; getExtras() must be
        // non-null, so the screen needs this extra to start.
        info = (ChildInfoDTO) getIntent().getExtras().getSerializable("POSITION");
        viewInit();
        dataInit();
    }

    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        xuehao = findViewById(R.id.xuehao);//学籍号
        name = findViewById(R.id.tv_name);//姓名
        sex = findViewById(R.id.sex);//性别
        rytime = findViewById(R.id.rytime);//入园日期

        jzzhanghao = findViewById(R.id.jzzhanghao);//家长账号
        jzname = findViewById(R.id.jzname);//家长姓名
        jzdianhua = findViewById(R.id.jzdianhua);//家长电话
        zhuzhi = findViewById(R.id.zhuzhi);//住址
        zhuyi = findViewById(R.id.zhuyi);//备注
        xx_shipintype = findViewById(R.id.xx_shipintype);//视频程序
        xx_tuobantype = findViewById(R.id.xx_tuobantype);//托班形式
        xx_chushengriqi = findViewById(R.id.xx_chushengriqi);//出生日期
        xx_xiaochetype = findViewById(R.id.xx_xiaochetype);//校车接送形式
        xx_zhengjianhao = findViewById(R.id.xx_zhengjianhao);//证件编号
        img_xx_touxiang = findViewById(R.id.img_xx_touxiang);//学生头像


    }

    private void dataInit() {
        //学籍号
        if (ifView( info.getStuCardNo(),xuehao)) {
            xuehao.setText(info.getStuCardNo());
        }
        //性别
        if(info.getSex().equals("男")){
            sex.setImageResource(R.drawable.man);
        }else{
            sex.setImageResource(R.drawable.woman);
        }
        //入园日期
        if (ifView( info.getEntrance(),rytime)) {
            rytime.setText(info.getEntrance());
        }


        if (ifView( info.getGuardianName(),jzname)) {
            jzname.setText(info.getGuardianName());
        }
        if (ifView( info.getGuardianPhone(),jzdianhua)) {
            jzdianhua.setText(info.getGuardianPhone());

        }
        // Hands the phone view, the number and the colour rgb(22,123,205) to CallSystemUtils.
        CallSystemUtils.getInstance().phoneCall(jzdianhua,info.getGuardianPhone(), Color.rgb(22,123,205));

        if (ifView( info.getPresentaddress(),zhuzhi)) {
            zhuzhi.setText(info.getPresentaddress());
        }
        if (ifView( info.getAttention(),zhuyi)) {
            zhuyi.setText(info.getAttention());
        }
        if (ifView( info.getChildname(),name)) {
            name.setText(info.getChildname());
        }
        if (ifView(info.getBirthday(),xx_chushengriqi)) {
            xx_chushengriqi.setText(info.getBirthday());
        }
        if(ifView(info.getChildIdCard(),xx_zhengjianhao)){
            xx_zhengjianhao.setText(info.getChildIdCard().toString());
        }
        //视频程序  0  开通      其他  不开通
        if(info.getChargeType()==0){
            xx_shipintype.setText("开通");
        }else{
            xx_shipintype.setText("不开通");
        }

        //校车接送形式
        if(info.getSchoolBusType()==0){
            xx_xiaochetype.setText("不乘坐");
        }else if (info.getSchoolBusType()==1){
            xx_xiaochetype.setText("接送");
        }else if (info.getSchoolBusType()==2){
            xx_xiaochetype.setText("只接");
        }else if (info.getSchoolBusType()==3){
            xx_xiaochetype.setText("只送");
        }
        //托班形式
        if(info.getDayCareType()==1){
            xx_tuobantype.setText("全托");
        }else if (info.getDayCareType()==2){
            xx_tuobantype.setText("全托（晚接）");
        }else if (info.getDayCareType()==3){
            xx_tuobantype.setText("日托（白托）");
        }else{
            xx_tuobantype.setText("");
        }

        //设置头像
        String imgUrl;
        // Example: photoType 0 and headimage "a.jpg" give Connector.IMGURL + "a.jpg".
        if (photoType == 0) {
            imgUrl = Connector.IMGURL+ info.getHeadimage();
        } else {
            imgUrl = info.getHeadimage();
        }
        // With a null headimage no avatar call is made, so the image view keeps its previous
        // picture.
        if (info.getHeadimage() != null) {
            UserInfoUtils.getInstance().setUserAvatar(imgUrl,img_xx_touxiang);
        }
        Log.d("--------------", "走到这dataInit");
    }

    /**
     * Blanks tv and returns false when zh is null; otherwise returns true and leaves setting the
     * text to the caller.
     */
    private boolean ifView(Object zh, TextView tv) {
        boolean result = false;
        if (zh == null) {
            tv.setText("");
        } else {
            result = true;

        }
        return result;
    }


    public void OnBianJi(View view) {
        startActivityForResult(new Intent(this, PersonalInformationModificationActivity.class).putExtra("INFO", info).putExtra("PHOTOTYPE",photoType), INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancel or any other result leaves the screen unchanged.
        if (requestCode == INFO && resultCode == 708) {
            info = (ChildInfoDTO) data.getExtras().getSerializable("INFO");
            photoType = data.getExtras().getInt("PHOTOTYPE");
            dataInit();
            Log.d("--------------", "回传："+requestCode + "---" + resultCode);
        }

    }
}
