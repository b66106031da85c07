/*
 * Shows one leave request, received as a LeaveEntityDTO in the "DTO" extra, and lets the user
 * submit its review. dataInit fills the fields once, and the review button shows only while the
 * state is "2". Pressing it makes tjHttp post the user name and the request id to
 * Connector.LEAVESTATE. An "ok" reply sets the local state to "3" and hides the button.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.base.LeaveEntityDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

//请假审核
public class LeaveExamineActivity extends BaseActivity {
    private LeaveEntityDTO dto;
    private TextView class_qj,name_qj,rqs_qj,rqe_qj,type_qj,yy_qj;
    private Button shenhe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_examine);
        // Read before viewInit, because viewInit ends by calling dataInit, which reads dto;
        // getExtras() must be non-null.
        dto = (LeaveEntityDTO) getIntent().getExtras().getSerializable("DTO");
        viewInit();
    }

    private void viewInit() {
       class_qj = findViewById(R.id.class_qj);
        name_qj = findViewById(R.id.name_qj);
        rqs_qj = findViewById(R.id.rqs_qj);
        rqe_qj = findViewById(R.id.rqe_qj);
        type_qj = findViewById(R.id.type_qj);
       yy_qj = findViewById(R.id.yy_qj);
        shenhe = findViewById(R.id.shenhe);

        // Passes the id and state of dto as they are at click time.
        shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tjHttp(dto.getId(),dto.getState());
            }
        });
        dataInit();
    }

    private void dataInit() {
        class_qj.setText(UserInfoUtils.getInstance().getUserClass().getClassname());
        name_qj.setText(dto.getChildname());
        rqs_qj.setText(dto.getStartTime());
        rqe_qj.setText((dto.getEndTime()));
        //type   (1,病假，其他,事假)
        if(dto.getLeaveType().equals("1")) {
            type_qj.setText(getResources().getString(R.string.bingjia));
        }else {
            type_qj.setText(getResources().getString(R.string.shijia));
        }
        yy_qj.setText(dto.getExplain());
        //state 为 2 时显示审核按钮
        if(dto.getState().equals("2")){
            shenhe.setVisibility(View.VISIBLE);
        }else{
            shenhe.setVisibility(View.GONE);
        }
    }

    private void tjHttp(String id, String Index) {
        // Shows the progress dialog, which each of the three callbacks dismisses.
        MyProgressDialog.getInstance().show(getResources().getString(R.string.shujujiazai),this);
        Map<String, String> params = new HashMap<>();
        params.put("username", DemoApplication.getInstance().getUserName());//用户名
        params.put("id", id);//请假表Id
        LK_OkHttpUtil.getOkHttpUtil()
                .post(Connector.LEAVESTATE,params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {

                    @Override
                    public void onSuccess(Object callbackDTO, int totalPages) {
                        PostOkDTO postOkDTO = (PostOkDTO) callbackDTO;
                        // Dismissed before the status check, so both "ok" and other replies close
                        // it.
                        MyProgressDialog.getInstance().dismiss();
                        // Success marks the leave approved and hides the button.
                        if(postOkDTO.getStatus().equals("ok")){
                            ToastUtils.getInstance().show("操作完成");
                            // Moves the in-memory dto off the "2" state that dataInit checks, so
                            // this copy no longer qualifies for the button.
                            dto.setState("3");
                            shenhe.setVisibility(View.GONE);
                        }else{
                            // Concatenating with an empty string shows "null" instead of throwing
                            // when there is no description.
                            ToastUtils.getInstance().show(""+postOkDTO.getDescription());
                        }


                    }

                    @Override
                    public void onError(int code, Exception e) {
                        ToastUtils.getInstance().show("错误提示：" + code);
                        MyProgressDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.getInstance().show("网络出现问题");
                        MyProgressDialog.getInstance().dismiss();
                    }
                });
    }
}
