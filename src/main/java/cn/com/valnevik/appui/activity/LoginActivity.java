/*
 * Signs a teacher into the app and prepares local data before it opens the main screen.
 * loginToMain posts the credentials and a push client id, then branches on the returned user type.
 * Types 11 and 12 start a chain of downloads: symptom, class, class type, card and user data. Each
 * request's tag picks a parser that stores the rows, and each parser posts a handler message that
 * starts the next request. When the last table is stored, the handler saves the school and teacher
 * ids and the sync time, fetches permissions and calls HxLogin, which navigates only if the
 * progress dialog was not cancelled.
 */
package cn.com.valnevik.appui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.SplashTwoActivity;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.homepager.activity.SdMainActivity;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnNotifiactionListener;
import cn.com.valnevik.appui.jyhd.lkcj.bean.CardMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassTypeMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.SymptomMessage;
import cn.com.valnevik.appui.jyhd.lkcj.bean.UserMessage;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CardDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassTypeDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.SymptomDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.UserDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.NotifiactionUtils;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.utils.CommonUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.login.LK_DA_LoginActivity;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class LoginActivity extends LK_DA_LoginActivity {

	// 标记
	private static final String TAG = "LoginActivity";

	/**
	 * Fixed password passed to HxLogin for every account; HX_USERNAME is built per user in the
	 * login callback.
	 */
	public static final String HX_PASSWORD = "123456";
	public String HX_USERNAME;

	/**
	 * Handler message codes. They share numbers with the REQUEST_* tags below, which is harmless
	 * because the tags are only read in the request listener's switch and these codes only in
	 * handleMessage.
	 */
	private static final int LOGIN_NET_ERROR = 2;
	private static final int CLASS_TABLE = 4;
	private static final int CLASSTYPE_TABLE = 5;
	private static final int CARD_TABLE = 6;
	private static final int USER_TABLE = 7;
	private static final int INSERT_USER_COMPLETE = 3;
	private long mStart;

	private EditText usernameEditText;
	private EditText passwordEditText;

	private boolean autoLogin = false;

	private String currentUsername;
	private String currentPassword;
	private int kgId;
	private String kgName;

	/**
	 * Tags attached to each GET so the single shared request listener in initYeyInfo can tell
	 * which response it received.
	 */
	private final int REQUEST_SYMPTOM = 2;
	private final int REQUEST_CLASS = 3;
	private final int REQUEST_CARD = 4;
	private final int REQUEST_USER = 5;
	private final int REQUEST_CLASSTYPE = 6;
	private int teacherId;
	/**
	 * True when the server's user id equals the "teacherId" saved by the previous completed sync
	 * (default 0), which lets initUserTable ask only for changes.
	 */
	private boolean isSameTeacher;
	private Gson gson;
	public ProgressDialog pd;
	/**
	 * Set true when a login starts and false when the dialog is cancelled, by the user or by
	 * pd.cancel() on a network error; HxLogin checks it before navigating.
	 */
	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 根据设置调整屏幕方向
		if (UserInfoUtils.getInstance().getScreenDirection() == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (UserInfoUtils.getInstance().getScreenDirection() == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (UserInfoUtils.getInstance().getScreenDirection() == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		super.onCreate(savedInstanceState);

		// 如果已登录，直接进入主页面
		if (DemoApplication.getInstance().isLogin()) {
			autoLogin = true;
			if (UserInfoUtils.getInstance().getUserTheme() != 4) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				startActivity(new Intent(this, SdMainActivity.class));
			}
			finish();
			return;
		}

		// Another screen can start this activity with stored credentials to switch accounts, and
		// the login then starts at once without any input.
		boolean isSwitch = getIntent().getBooleanExtra("login_switch", false);
		if (isSwitch) {
			String username = getIntent().getStringExtra("login_switch_username");
			String password = getIntent().getStringExtra("login_switch_password");
			loginToMain(username, password);
		}

		usernameEditText = findViewById(R.id.lk_username);
		passwordEditText = findViewById(R.id.lk_password);

		usernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the username clears the password. This includes the setText below,
				// so a prefilled name always starts with an empty password field.
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 设置初始的用户名
		if (DemoApplication.getInstance().getUserName() != null) {
			usernameEditText.setText(DemoApplication.getInstance().getUserName());
		}

	}

	// 登录
	@Override
	public void loginToMain(final String username, final String password) {

		currentUsername = username;
		currentPassword = password;
		progressShow = true;
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();

		// Asks the push SDK for its client id up to 10 times and stops as soon as a non-empty id
		// comes back. It can still be null or empty afterwards, and that value is sent as is.
		String clientid = null;
		for (int i = 0; i < 10; i++) {
			Log.d("------", "循环次数：" + i);
			if (clientid != null && !clientid.equals("")) {
				break;
			}
			clientid = PushManager.getInstance().getClientid(this);
		}
		if (clientid != null)
			Log.d("Clientid", clientid);
		// Without a network connection the dialog is closed and no request is made.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			pd.dismiss();
			return;
		} else {
			// 进行登录
			Map<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("password", password);
			map.put("clientid", clientid);

			LK_OkHttpUtil.getOkHttpUtil().post(Connector.LOGIN, map, LoginInfoDTO.class,
					new LK_OkHttpUtil.OnRequestListener() {
						@Override
						public void onSuccess(Object data, int tag) {
							LoginInfoDTO infoDTO = (LoginInfoDTO) data;
							if (infoDTO.getStatus().equals("ok")) // 登陆成功
							{
								// On status "ok" the login info is stored and the cached user info
								// is reset before the ids are read for later steps.
								AccessInfo.getInstance().saveInfo("USERINFO", infoDTO);
								UserInfoUtils.getInstance().remove();
								SystemUtils.getInstance().setLoginTime();
								// 幼儿园唯一id
								kgId = infoDTO.getOrgId();
								// 幼儿园名称
								kgName = infoDTO.getUserinfo().getKgname();
								teacherId = infoDTO.getUserinfo().getSysUserid();
								isSameTeacher = (teacherId == PrefUtils.getInt(LK_MyApplication.getContext(), "teacherId",
										0));
								// User type decides the path. 1 (parent) is rejected. 11 or 12
								// downloads the school data first. 20 goes straight to permissions
								// and HxLogin. Any other value is rejected with a message.
								int usertype = infoDTO.getUserinfo().getUsertype();
								//判断当前登陆用户是否具备进入教师端的权限
								if (usertype != 1) { // 家长帐号为1,不允许登陆
									HX_USERNAME = "bjhylk" + infoDTO.getUserinfo().getSysUserid();
									if (usertype == 12 || usertype == 11) 
									{
										// Start time for the elapsed-time log printed after the
										// user table is stored.
										mStart = System.currentTimeMillis();
										initYeyInfo();
									} else {
										if (usertype == 20)
										{
											PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
												@Override
												public void onSuccess() {
													PermissionUtils.getInstance().addPermissionView();
													HxLogin(pd, HX_USERNAME, HX_PASSWORD);
												}

												@Override
												public void onError(String message) {
													pd.dismiss();
													ToastUtils.getInstance().show(message + "获取权限失败");
												}
											});
										} else {
											ToastUtils.getInstance().show("您的帐号不能登录教师端！");
											pd.dismiss();
										}
									}
								} else {
									ToastUtils.getInstance().show("您的帐号是家长用户！");
									pd.dismiss();
								}
							} else {
								ToastUtils.getInstance().show(infoDTO.getDescription().toString());
								pd.dismiss();
							}
						}

						@Override
						public void onError(int errorCode, Exception e) {
							ToastUtils.getInstance().show("请求失败：" + errorCode);
							if (pd != null) {
								pd.dismiss();
							}
						}

						@Override
						public void onFailure(IOException e) {
							ToastUtils.getInstance().show("请求失败");
							if (pd != null) {
								pd.dismiss();
							}
						}
					});
		}
	}

	// 环信 登录
	private void HxLogin(final ProgressDialog pd, String HxName, String HxPwd) {
		//请求通知我的列表信息
		NotifiactionUtils.getInstance().httpNotificationAcce(this, 1, new OnNotifiactionListener() {
			@Override
			public void OnNotifiactionHttpListener(List<NotificationDTO> dtoList) {
				LK_LogUtil.D("ANXU","接受通知获取成功："+dtoList.size());
			}
		});

		//登陆成功保存用户名和密码到DemoApplication中
		if (progressShow) {
			DemoApplication.getInstance().setUserName(currentUsername);
			DemoApplication.getInstance().setPassword(currentPassword);
			AccessInfo.getInstance().saveInfo("ISLOGIN", true);
			if (DemoApplication.getInstance().getAppType().equals("11")) {
				startActivity(new Intent(LoginActivity.this, SplashTwoActivity.class));
			} else {
				//跳转应用主界面
				if (UserInfoUtils.getInstance().getUserTheme() != 4) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				} else {
					startActivity(new Intent(LoginActivity.this, SdMainActivity.class));
				}
			}
			// The dialog is dismissed only while the activity is alive and the dialog is still
			// showing.
			if (!LoginActivity.this.isFinishing() && pd.isShowing()) {
				pd.dismiss();
			}
			finish();
		}
	}

	private void initializeContacts() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause so the analytics agent can track this
		// screen's sessions.
		MobclickAgent.onResume(this);
		if (autoLogin)
		{

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 下载幼儿园相关信息
	private void initYeyInfo() {
		gson = new Gson();
		// One listener on the shared HTTP utility handles every following GET, so it must be set
		// before initSymptomTable sends the first request. Any error in the chain stops it with
		// LOGIN_NET_ERROR.
		LK_OkHttpUtil.getOkHttpUtil().setOnRequestListener(new LK_OkHttpUtil.OnRequestListener() {
			@Override
			public void onSuccess(Object o, int tag) {
				String json = (String) o;
				// tag 标记请求的类型
				switch (tag) {
				case REQUEST_SYMPTOM:
					createSymptomTable(json);// 症状相关
					break;
				case REQUEST_CLASS:
					createClassTable(json);
					break;
				case REQUEST_CARD:
					createCardTable(json);
					break;
				case REQUEST_USER:
					createUserTable(json);
					break;
				case REQUEST_CLASSTYPE:
					createClassTypeTable(json);
					break;
				default:
					break;
				}

			}

			@Override
			public void onError(int errorCode, Exception e) {
				handler.sendEmptyMessage(LOGIN_NET_ERROR);
			}

			@Override
			public void onFailure(IOException e) {
				handler.sendEmptyMessage(LOGIN_NET_ERROR);
			}
		});
		initSymptomTable();
	}

	// 症状相关数据
	private void initSymptomTable() {

		// The symptom URL is the constant with kgId appended. Other requests fill kgId and
		// teacherId into format strings.
		String url_symptom = UrlConstants.JK_API_EXAMINATIONSYMPTOM + kgId;
		LK_OkHttpUtil.getOkHttpUtil().get(url_symptom, String.class, REQUEST_SYMPTOM);

	}

	// 班级相关数据
	private void initClassTable() {
		// url_class: KgId, teacherId
		String url_class = String.format(UrlConstants.JK_API_CLASSINFO, kgId, teacherId);
		LK_OkHttpUtil.getOkHttpUtil().get(url_class, String.class, REQUEST_CLASS);
	}

	//班级类型数据
	private void initClassTypeTable(){
		String url_classType = UrlConstants.CLASSTYPE ;
		LK_OkHttpUtil.getOkHttpUtil().get(url_classType, String.class, REQUEST_CLASSTYPE);
	}


	// 卡相关数据
	private void initCardTable() {
		String url_card = String.format(UrlConstants.JK_API_EXAMINATIONCARD, kgId);
		LK_OkHttpUtil.getOkHttpUtil().get(url_card, String.class, REQUEST_CARD);
	}

	// 获取家长相关数据
	private void initUserTable() {

		// KgId,LastTime
		// 判断是否为同一个用户，如果是同一用户，从本地获取上次更新数据时间。若为不同用户，则全量获取数据
		String mLastTime;
		// A new teacher gets the fixed early date "1999-01-01 00:00:00", so the whole user list is
		// requested. The same teacher gets the time saved after the last completed sync, so only
		// changes are requested.
		if (isSameTeacher) {
			mLastTime = PrefUtils.getString(this, "last_time", "1999-01-01 00:00:00");
		} else {
			mLastTime = "1999-01-01 00:00:00";
		}
		Log.d("上次时间：-----",mLastTime);
		String url_user = String.format(UrlConstants.JK_API_ATTENDANCEUSER_old, kgId, mLastTime);
		LK_OkHttpUtil.getOkHttpUtil().get(url_user, String.class, REQUEST_USER);
	}

	private void createUserTable(String json) {
		UserMessage bean = gson.fromJson(json, UserMessage.class);
		List<UserMessage.User> userList = bean.RerurnValue;
		// 插入数据库
		UserDao_cj userDao = new UserDao_cj(this);
		// isSameTeacher is passed on so the DAO can tell an incremental update from a full reload.
		userDao.insert_1(userList, isSameTeacher);
		userDao.close();
		// Last table in the chain; the handler then saves the ids and continues to sign-in.
		handler.sendEmptyMessage(INSERT_USER_COMPLETE);
	}
	private void createClassTypeTable(String json){
		ClassTypeMessage bean = gson.fromJson(json, ClassTypeMessage.class);
		ArrayList<ClassTypeMessage.ClassType> type_list = bean.RerurnValue;
		// 插入数据库
		ClassTypeDao_cj classTypeDao = new ClassTypeDao_cj(this);
		classTypeDao.insert(type_list);
		classTypeDao.close();
		// Class type is followed by the card table.
		handler.sendEmptyMessage(CARD_TABLE);
	}


	private void createCardTable(String json) {
		CardMessage bean = gson.fromJson(json, CardMessage.class);
		List<CardMessage.Card> cardList = bean.RerurnValue;
		// 插入数据库
		CardDao_cj cardDao = new CardDao_cj(this);
		cardDao.insert(cardList);
		cardDao.close();
		// Cards are followed by the user table.
		handler.sendEmptyMessage(USER_TABLE);
	}

	// 班级信息解析
	private void createClassTable(String json) {
		ClassMessage bean = gson.fromJson(json, ClassMessage.class);
		List<ClassMessage.ClassInfo> list = bean.RerurnValue;
		// 插入数据库
		ClassDao_cj classDao = new ClassDao_cj(this);
		classDao.insert(list);
		classDao.close();
		// The first class returned becomes the stored current class. With no classes, a
		// placeholder named "无班级" with id -1 is stored instead, so "CLASSINFO" is always set.
		if (list!=null&&list.size()>0){
			LoginInfoDTO.ClassinfolistBean classinfolistBean = new LoginInfoDTO.ClassinfolistBean();
			classinfolistBean.setClassname(list.get(0).ClassName);
			classinfolistBean.setClassinfoid(list.get(0).ClassInfoID);
			AccessInfo.getInstance().saveInfo("CLASSINFO", classinfolistBean);
		} else {
			LoginInfoDTO.ClassinfolistBean classinfolistBean = new LoginInfoDTO.ClassinfolistBean();
			classinfolistBean.setClassname("无班级");
			classinfolistBean.setClassinfoid(-1);
			AccessInfo.getInstance().saveInfo("CLASSINFO", classinfolistBean);
		}
		// Classes are followed by class types.
		handler.sendEmptyMessage(CLASSTYPE_TABLE);
	}

	// 症状解析
	private void createSymptomTable(String json) {
		SymptomMessage bean = gson.fromJson(json, SymptomMessage.class);
		List<SymptomMessage.Symptom> list = bean.RerurnValue;
		// 插入数据库
		SymptomDao_cj symptomDao = new SymptomDao_cj(this);
		symptomDao.insert(list);
		symptomDao.close();
		// Symptoms are followed by classes, the second step of the chain.
		handler.sendEmptyMessage(CLASS_TABLE);

	}

	/**
	 * Moves each step of the download chain onto the main thread's message queue. Each message
	 * starts the next request or ends the chain.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN_NET_ERROR:
				// cancel() rather than dismiss() also runs the cancel listener, so progressShow
				// becomes false and a later HxLogin call would not navigate.
				pd.cancel();
				LK_ToastUtil.show("网络出现问题,数据更新失败");
				LK_LogUtil.D("登录时网络出现问题-----");
				break;
				
			case INSERT_USER_COMPLETE:
				//保存幼儿园id 和 老师id
				PrefUtils.putInt(LK_MyApplication.getContext(), "kgId", kgId);
				PrefUtils.putInt(LK_MyApplication.getContext(), "teacherId", teacherId);
				
				PrefUtils.putString(LoginActivity.this, "last_time", TimeUtil.getCurrentTime());
				Log.d("over------", "hxLogin------");
				long end = System.currentTimeMillis();
				System.out.println("插入数据库的时间：-------" + (end - mStart) + "ms");
				// 环信 登录
				PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
					@Override
					public void onSuccess() {
						PermissionUtils.getInstance().addPermissionView();
						HxLogin(pd, HX_USERNAME, HX_PASSWORD);
					}

					@Override
					public void onError(String message) {
						pd.dismiss();
						ToastUtils.getInstance().show(message + "获取权限失败");
					}
				});
				break;
			case CLASS_TABLE:
				initClassTable();
				break;
			case CLASSTYPE_TABLE:
				initClassTypeTable();
				break;
			case CARD_TABLE:
				initCardTable();
				break;
			case USER_TABLE:
				initUserTable();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back sends the task to the background instead of finishing this screen. With false,
			// this works only when this activity is the root of its task.
			moveTaskToBack(false);
			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return result;
	}
}
