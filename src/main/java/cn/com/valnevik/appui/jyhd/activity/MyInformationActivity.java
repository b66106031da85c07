/*
 * Shows the signed-in user's profile: avatar, username, nickname, phone and email, plus a list of
 * linked users. onCreate uses the MyInformationDTO saved in AccessInfo under "USERGX" and calls
 * htttData only when nothing is stored. A successful fetch is saved under that key. The public
 * static gg flag asks onRestart to fetch again; a successful fetch clears it. Linked users are
 * requested on every creation and handed to the RelationUserAdapter. Tapping the avatar opens
 * UploadAvatarActivity, and xiugai opens ChangeMyInformationActivity with the loaded info.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.RelationUserAdapter;
import cn.com.valnevik.appui.jyhd.base.MyInformationDTO;
import cn.com.valnevik.appui.jyhd.base.RelationUserDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.utils.UserUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class MyInformationActivity extends BaseActivity {

    private TextView tvUsername, username_grzl_yl, dh_grzl_yl, yx_grzl_yl;
    private ImageView headAvatar;
    private MyInformationDTO informationDTO;
    /**
     * Being public and static, it can be set without an instance of this screen. onRestart fetches
     * again while it is true, and only a successful htttData clears it.
     */
    public static boolean gg = false;
    public RecyclerView relationUser;
    public RelationUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        viewInit();
        // A stored DTO skips the network. Only responses with status "ok" are ever saved under
        // this key.
        informationDTO = (MyInformationDTO) AccessInfo.getInstance().queryInfo("USERGX");
        if (informationDTO == null) {
            htttData();
        } else {
            dataInit(informationDTO.getMyuserinfo());
        }
        // Linked users are fetched whether or not the profile came from storage.
        getLinkUsers();
    }

    /**
     * 获取数据
     */
    private void htttData() {
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai), this);
        // MYINFORMATION is formatted with the username and a literal 0.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.MYINFORMATION,
                DemoApplication.getInstance().getUserName(),
                0),
                MyInformationDTO.class,
                new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        informationDTO = (MyInformationDTO) o;
                        if (informationDTO.getStatus().equals("ok")) {
                            // Saving here means later openings show this data without a request.
                            AccessInfo.getInstance().saveInfo("USERGX", informationDTO);
                            dataInit(informationDTO.getMyuserinfo());
                            // Cleared only on success, so a failed fetch is tried again on the
                            // next restart while gg stays true.
                            gg = false;
                        } else {
                            ToastUtils.getInstance().show(informationDTO.getDescription().toString());
                        }
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onError(int i, Exception e) {
                        MyProgressDialog.getInstance().dismiss();
                        ToastUtils.getInstance().show("请求失败：" + i);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        MyProgressDialog.getInstance().dismiss();
                        ToastUtils.getInstance().show("请求失败");

                    }
                });
    }

    private void viewInit() {
        headAvatar = findViewById(R.id.user_head_avatar);
        tvUsername = findViewById(R.id.user_username);
        username_grzl_yl = findViewById(R.id.username_grzl_yl);
        dh_grzl_yl = findViewById(R.id.dh_grzl_yl);
        yx_grzl_yl = findViewById(R.id.yx_grzl_yl);
        relationUser = findViewById(R.id.relationUser);
        relationUser.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; refreshUserList fills it when the linked-user response
        // arrives.
        relationUser.setAdapter(adapter = new RelationUserAdapter(null, this));
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        headAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInformationActivity.this, UploadAvatarActivity.class));
            }
        });
        UserUtils.setCurrentUserAvatar(headAvatar);
        tvUsername.setText(DemoApplication.getInstance().getUserName());

    }

    private void dataInit(MyInformationDTO.MyuserinfoBean myuserinfoBean) {
        // The nickname comes from UserUtils, not from the bean. A null phone or email leaves the
        // field's current text in place.
        UserUtils.setCurrentUserNick(username_grzl_yl);
        if (myuserinfoBean.getPhone() != null) {
            dh_grzl_yl.setText(myuserinfoBean.getPhone().toString());
        }
        if (myuserinfoBean.getEmail() != null) {
            yx_grzl_yl.setText(myuserinfoBean.getEmail().toString());
        }
    }

    public void xiugai(View v) {
        // 数据未加载成功时不跳转
        if (informationDTO != null && informationDTO.getMyuserinfo() != null) {
            // The info bean travels as the "INFO" extra.
            startActivity(new Intent(this, ChangeMyInformationActivity.class).putExtra("INFO", informationDTO.getMyuserinfo()));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again only when gg was set while this screen was in the background.
        if (gg) {
            htttData();
        }
        // Reloads the avatar on every restart, independent of gg.
        UserUtils.setCurrentUserAvatar(headAvatar);
    }

    /**
     * 获取关联人信息
     */
    public void getLinkUsers() {
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.GETLINKUSERS, UserInfoUtils.getInstance().getUserID()),
                RelationUserDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        RelationUserDTO dto = (RelationUserDTO) o;
                        // Passes the result list straight to the adapter. The two error callbacks
                        // do nothing, so the list keeps its previous contents.
                        refreshUserList(dto.getResult());
                    }

                    @Override
                    public void onError(int i, Exception e) {

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
    }

    /**
     * 刷新关联人
     *
     * @param result
     */
    public void refreshUserList(List<RelationUserDTO.ResultBean> result) {
        // viewInit always assigns adapter, so after onCreate the setData path runs; the else
        // branch creates an adapter without setting it on relationUser.
        if (adapter != null) {
            adapter.setData(result);
        } else {
            adapter = new RelationUserAdapter(result, this);
        }
    }
}
