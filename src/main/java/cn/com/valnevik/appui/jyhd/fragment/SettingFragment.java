/*
 * Settings screen that shows the signed-in user's avatar, nickname and a version label, and routes
 * each row tap to a dialog, another activity, a version check or logout. onCreateView only
 * inflates the layout. onActivityCreated binds the views and registers the fragment as the single
 * click listener for every row. onClick branches on the tapped view's id. onSaveInstanceState
 * writes the "isConflict" flag that onActivityCreated reads on restore to skip all setup, and it
 * needs the host to be one of two main activity types, chosen by the user's theme.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.db.UserDao;
import cn.com.valnevik.appui.jyhd.activity.AboutActivity;
import cn.com.valnevik.appui.jyhd.activity.ChangePasswordActivity;
import cn.com.valnevik.appui.jyhd.activity.MyInformationActivity;
import cn.com.valnevik.appui.jyhd.homepager.activity.SdMainActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.ChenJianSettingActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.UpdateUtil;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.jyhd.view.ScreenDeviceSelectDialog;

import com.melroza.circledemo.activity.MainActivity;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import testlibrary.hylk.com.loginlibrary.newVersion.LK_NewVersionUtil;

public class SettingFragment extends Fragment implements View.OnClickListener{
	private TextView logoutBtn;  //退出登录按钮
	private RelativeLayout ll_set_fragment_settings, rl_set_myinfo_settings, my_dong_tai, rl_set_changepass,
	rl_check_version,ll_chenjian_setting,ll_system_update, rl_About;
	private ImageView user_head_avatar;
	private TextView user_tv_username;
	private TextView banben;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversation_setting, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When restored with "isConflict" set, every view stays unbound and no listener is
		// registered, so taps do nothing and upAcatar finds a null avatar and returns.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		// The title bar colour comes from the current theme, resolved through a resource id that
		// ChangeThemeColorUtils returns.
		getView().findViewById(R.id.title_bar).setBackgroundColor(getResources()
				.getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

		ll_set_fragment_settings = getView().findViewById(R.id.ll_set_fragment_settings);
		rl_set_myinfo_settings = getView().findViewById(R.id.rl_set_myinfo_settings);
		my_dong_tai = getView().findViewById(R.id.my_dong_tai);
		rl_set_changepass = getView().findViewById(R.id.rl_set_changepass);
		rl_check_version = getView().findViewById(R.id.rl_check_version);

		ll_chenjian_setting = getView().findViewById(R.id.ll_chenjian_setting);
		ll_system_update = getView().findViewById(R.id.ll_system_update);
		rl_About = getView().findViewById(R.id.rl_about);

		user_head_avatar=getView().findViewById(R.id.user_head_avatar);
		user_tv_username=getView().findViewById(R.id.user_tv_username);

		// Avatar and nickname are read from the UserInfoUtils singleton once at setup; upAcatar
		// repeats only the avatar part later.
		UserInfoUtils.getInstance().setUserAvatar(user_head_avatar);
		user_tv_username.setText(UserInfoUtils.getInstance().getUserNick());

		banben = getView().findViewById(R.id.banben);
		// The label takes its version text from getCheckVersion(getActivity()), while the
		// version-check row calls the no-argument getCheckVersion.
		banben.setText("检查版本("+DemoApplication.getInstance().getCheckVersion(getActivity())+")");
		logoutBtn = getView().findViewById(R.id.btn_logout);
		logoutBtn.setOnClickListener(this);
		ll_set_fragment_settings.setOnClickListener(this);
		rl_set_myinfo_settings.setOnClickListener(this);
		my_dong_tai.setOnClickListener(this);
		rl_set_changepass.setOnClickListener(this);
		rl_check_version.setOnClickListener(this);
		rl_About.setOnClickListener(this);

		ll_chenjian_setting.setOnClickListener(this);
		ll_system_update.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// Each branch compares the id on its own, but the ids differ, so a single tap runs at most
		// one branch.
		if(v.getId() == R.id.btn_logout){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("确认操作");
			builder.setMessage("您是否要退出登录？");
			// Logout runs only from the positive button; the negative button just closes the
			// dialog.
			builder.setPositiveButton("是",new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();

					dialog.dismiss();
				}
			});
			builder.setNegativeButton("否",new android.content.DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//dismiss关闭对话框
					dialog.dismiss();
				}
			});
			builder.show();
		}
		if (v.getId() == R.id.my_dong_tai){
			// The fully qualified name is needed because the app has its own MainActivity, which
			// onSaveInstanceState uses; the extras pass the current user id and ifSingle=true.
			Intent intent = new Intent(getActivity(), com.melroza.circledemo.activity.MainActivity.class);
			intent.putExtra("userId", UserInfoUtils.getInstance().getUserID());
			intent.putExtra("ifSingle",true);
			getActivity().startActivity(intent);
		}
		if(v.getId() == R.id.ll_set_fragment_settings){
			ScreenDeviceSelectDialog screenDeviceSelectDialog=new ScreenDeviceSelectDialog(getActivity());
			screenDeviceSelectDialog.show();
		}
		if(v.getId() == R.id.rl_set_myinfo_settings){
			startActivity(new Intent(getActivity(), MyInformationActivity.class));
		}
		if(v.getId() == R.id.rl_set_changepass){
			startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
		}
		if (v.getId() == R.id.rl_check_version){
			// LK_NewVersionUtil is built from the host activity and handed the no-argument version
			// value.
			LK_NewVersionUtil.getInstance(getActivity()).checkNewVersion(DemoApplication.getInstance().getCheckVersion());
		}
		if(v.getId()==R.id.ll_chenjian_setting){
			startActivity(new Intent(getActivity(), ChenJianSettingActivity.class));
		}
		if(v.getId()==R.id.ll_system_update){
			// UpdateUtil is a singleton that gets the host activity on each call.
			UpdateUtil.getInstance().upDateInfo(getActivity());
		}
		if(v.getId()==R.id.rl_about){
			Intent intent= new Intent(getActivity(),AboutActivity.class);
			getActivity().startActivity(intent);
		}
	}
	/**
	 * Steps run in a fixed order: clear the stored login state, show a progress dialog, delete the
	 * contact list through UserDao, dismiss the dialog, finish the host, then open LoginActivity.
	 */
	void logout() {
		// "USERGX" is set to null and "ISLOGIN" to false before anything else, so the stored login
		// state is already cleared when the login screen opens.
		AccessInfo.getInstance().saveInfo("USERGX",null);
		AccessInfo.getInstance().saveInfo("ISLOGIN",false);
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// 重新显示登陆页面
		UserDao dao = new UserDao(DemoApplication.getInstance().getApplicationContext());
		dao.deleteContactList();
		pd.dismiss();
		getActivity().finish();
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// With theme 4 the host is cast to SdMainActivity, and otherwise to the app's
		// MainActivity; any other host throws ClassCastException. In both cases isConflict wins,
		// so at most one of "isConflict" and "account_removed" is written.
		if (UserInfoUtils.getInstance().getUserTheme() != 4){
			if (((cn.com.valnevik.appui.activity.MainActivity)getActivity()).isConflict) {
				outState.putBoolean("isConflict", true);
			} else if (((cn.com.valnevik.appui.activity.MainActivity)getActivity()).getCurrentAccountRemoved()) {
				outState.putBoolean("account_removed", true);
			}
		}else{
			if (((SdMainActivity)getActivity()).isConflict) {
				outState.putBoolean("isConflict", true);
			} else if (((SdMainActivity)getActivity()).getCurrentAccountRemoved()) {
				outState.putBoolean("account_removed", true);
			}
		}
	}

	/**
	 * Reloads the avatar from UserInfoUtils. The null check makes a call before onActivityCreated,
	 * or after a conflict restore, do nothing.
	 */
	public void upAcatar(){
		if(user_head_avatar != null){
			UserInfoUtils.getInstance().setUserAvatar(user_head_avatar);
		}
	}
}
