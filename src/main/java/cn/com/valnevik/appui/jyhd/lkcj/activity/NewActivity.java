/*
 * Monitoring screen that hosts two tabbed fragment pages and feeds them temperature readings from
 * two sources: a DeviceManager-driven thermometer and a BLE thermometer reached through
 * ClientManager. The CjMoShi mode, read from preferences, picks the first page: Fragment1 when it
 * equals NewFragment1.MOSHI_BANJI, otherwise Fragment3, with Fragment2 always second. Every device
 * callback, NFC card, BLE reading and sub-screen result is sent to whichever of Fragment1 or
 * Fragment3 that mode selects. onCreate must run initView before initDevice and bluetoothConnect,
 * because their callbacks use the fragments and views it creates.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.PermissionsActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth.BluetoothScanActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth.ClientManager;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.NoUploadUtil;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.RecyclerViewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassBean;
import cn.com.valnevik.appui.jyhd.lkcj.device.DeviceManager;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PermissionsChecker;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.refactor.lib.colordialog.PromptDialog;

import com.inuker.bluetooth.HexUtil;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.UUID;

import testlibrary.hylk.com.loginlibrary.nfc.LK_NFCActivity;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

/**
 * 监测页面
 */
public class NewActivity extends LK_NFCActivity implements View.OnClickListener {
	private RelativeLayout mIvBack;
	private TextView mLlSelect;
	private LinearLayout mLlAddChild;
	private Button mBtNoUpload;
	private ViewPager viewPager;
	/**
	 * Two tab buttons; index 0 is the first page and index 1 is the Fragment2 page, matching the
	 * ViewPager positions.
	 */
	private Button[] Tab;
	private NewFragment1 Fragment1;
	private NewFragment2 Fragment2;
	private NewFragment3 Fragment3;
	/**
	 * Backing list of the pager adapter; slot 0 holds Fragment1 or Fragment3, and reSetList swaps
	 * it in place.
	 */
	private ArrayList<Fragment> fragmentlist;
	private MyFragmentAdapter adapter;
	/**
	 * Mode value that decides which of Fragment1 or Fragment3 receives every event; any value
	 * other than NewFragment1.MOSHI_BANJI routes to Fragment3.
	 */
	private int CjMoShi;
	/**
	 * Pager position last selected, 0 or 1, set both by swiping and by onTabClicked.
	 */
	private int currentItem;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the returning screens
	 * apart by them.
	 */
	private static final int REQUEST_CODE = 0;
	public static final int REQUEST_SYMPTOM = 1;
	public static final int REQUEST_KAOQIN = 2;
	public static final int REQUEST_NOUPLOAD = 3;
	public static final int REQUEST_BLUETOOTH = 4;

	private PermissionsChecker mPermissionsChecker; // 权限检测器
	/**
	 * Runtime permissions checked at start; if any is missing the permissions screen is opened
	 * with this same list.
	 */
	static final String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Class-picker callback: shows the chosen class name in the header and makes Fragment1 switch
	 * to that class.
	 */
	SelectClassDialog.onItemClickListener listener = new SelectClassDialog.onItemClickListener() {
		@Override
		public void back(ClassBean classBean) {
			mLlSelect.setText(classBean.className);
			Fragment1.switchClass(classBean);
		}
	};

	/**
	 * Sets the orientation before super.onCreate and the theme before setContentView, so both are
	 * in place when the layout is inflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preference mapping: 0 landscape, 1 portrait, 2 follow the sensor; any other value keeps
		// the default orientation.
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
		setTheme(ChangeThemeColorUtils.getInstance().changeTheme());
		setContentView(R.layout.activity_examine_new);

		mPermissionsChecker = new PermissionsChecker(this);
		// The permission check does not block setup; the views and devices below are still
		// initialised while the permissions screen is shown.
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 缺少权限时, 进入权限配置页面
			startPermissionsActivity();
		}

		initView();
		initDevice();
		bluetoothConnect();
	}

	/**
	 * Called with the card number read by the NFC base activity; the card goes to the page of the
	 * current mode.
	 */
	@Override
	public void getNFCCardNo(String cardNo) {
		if (CjMoShi == NewFragment1.MOSHI_BANJI) {
			Fragment1.nfc(cardNo);
		} else {
			Fragment3.nfc(cardNo);
		}
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	/**
	 * Each block below checks both request code and result code, so a cancelled sub-screen changes
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A denied permission request closes this screen.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		}

		if (requestCode == REQUEST_SYMPTOM && resultCode == RESULT_OK) {
			if (CjMoShi == NewFragment1.MOSHI_BANJI) {
				Fragment1.onSymptomResult(data);
			} else {
				Fragment3.onSymptomResult(data);
			}
		}

		// Results from KaoQinActivity only ever go to Fragment3, since that screen is only opened
		// from the add button shown in the non-MOSHI_BANJI mode.
		if (requestCode == REQUEST_KAOQIN && resultCode == RESULT_OK) {
			Fragment3.onUserResult(data);
		}

		if (requestCode == REQUEST_NOUPLOAD && resultCode == RESULT_OK) {
			Log.d("xyz-----", "从未上传界面返回了");
			if (CjMoShi == NewFragment1.MOSHI_BANJI) {
				// After returning from the un-uploaded records list, the active page re-attaches
				// its listener.
				Fragment1.setListener();
			} else {
				Fragment3.setListener();
			}
		}

		//扫描蓝牙界面返回
		if (requestCode == REQUEST_BLUETOOTH && resultCode == RESULT_OK) {
			Log.d("xyz-----", "从扫描蓝牙界面返回了:" + data.getExtras().getString("mac"));
			// Drops the old BLE connection and its status listener first; mDevice is null if no
			// device was connected yet, and the catch covers that case.
			try {
				ClientManager.getClient().disconnect(mDevice.getAddress());
				ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String mac = null;
			Bundle extras = data.getExtras();
			if (extras != null) {
				mac = extras.getString("mac");
			}
			// Switches to the newly picked device, registers the status listener and resets the
			// connection flags so connectDeviceIfNeeded starts a fresh connect and notify
			// subscription.
			mDevice = BluetoothUtils.getRemoteDevice(mac);
			ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
			mConnected = false;
			isNotify = false;
			mIvBluetooth.setImageResource(R.mipmap.bluetooth_disconnected);
			connectDeviceIfNeeded();
		}
	}

	/**
	 * Builds the page list for the saved mode, wires the pager and header buttons, and gives the
	 * first tab the selected style.
	 */
	public void initView() {
		fragmentlist = new ArrayList<Fragment>();
		findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
		// Mode comes from the "cjStyle" preference, defaulting to 0 when it was never stored.
		CjMoShi = PrefUtils.getInt(LK_MyApplication.getContext(), "cjStyle", 0);
		mIvBack = findViewById(R.id.backToTemp);
		mIvBack.setOnClickListener(this);
		mLlSelect = findViewById(R.id.ll_select_class);
		mLlSelect.setOnClickListener(this);
		mLlAddChild = findViewById(R.id.add_youer);
		mLlAddChild.setOnClickListener(this);
		mBtNoUpload = findViewById(R.id.bt_noupload);
		mBtNoUpload.setOnClickListener(this);

		// Shows the last chosen class name, or the placeholder text when none was saved.
		String lastClassName = PrefUtils.getString(getApplicationContext(), "last_class_name", "无班级");

		mLlSelect.setText(lastClassName);

		Fragment1 = new NewFragment1();
		Fragment2 = new NewFragment2();
		Fragment3 = new NewFragment3();

		// The class selector is visible only in MOSHI_BANJI mode, the add button only in the other
		// mode.
		if (CjMoShi == NewFragment1.MOSHI_BANJI) {
			fragmentlist.add(Fragment1);
			fragmentlist.add(Fragment2);
			mLlSelect.setVisibility(View.VISIBLE);
			mLlAddChild.setVisibility(View.GONE);
		} else {
			fragmentlist.add(Fragment3);
			fragmentlist.add(Fragment2);
			mLlSelect.setVisibility(View.GONE);
			mLlAddChild.setVisibility(View.VISIBLE);
		}
		adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentlist);
		viewPager = findViewById(R.id.Pager);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Restyles the tabs and header for the selected page. Example: position 1 makes Tab[0]
			// the unselected left button and Tab[1] the selected right button with white text,
			// hides both header selectors, shows the un-uploaded button and reloads Fragment2.
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position], true);
					ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position + 1], false);
					Tab[position].setTextColor(Color.WHITE);
					Tab[position + 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
					mBtNoUpload.setVisibility(View.GONE);
					if (CjMoShi == NewFragment1.MOSHI_BANJI) {
						mLlSelect.setVisibility(View.VISIBLE);
						mLlAddChild.setVisibility(View.GONE);
					} else {
						mLlSelect.setVisibility(View.GONE);
						mLlAddChild.setVisibility(View.VISIBLE);
					}
				} else {
					ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position - 1], false);
					ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position], true);
					Tab[position].setTextColor(Color.WHITE);
					Tab[position - 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
					mLlAddChild.setVisibility(View.GONE);
					mLlSelect.setVisibility(View.GONE);
					mBtNoUpload.setVisibility(View.VISIBLE);

					Fragment2.initData();
				}
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The tab array is filled after the page listener is attached; it is only read when a page
		// is selected.
		Tab = new Button[2];
		Tab[0] = findViewById(R.id.bt_tijian);
		Tab[1] = findViewById(R.id.bt_jilu);
		Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
		ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0], true);
		ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1], false);
	}

	/**
	 * Dispatches header clicks by view id; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_noupload) {
			Intent intent = new Intent(this, RecyclerViewActivity.class);
			startActivityForResult(intent, REQUEST_NOUPLOAD);
		} else if (id == R.id.add_youer) {
			// The popup returns a class name and id, which are passed to KaoQinActivity; its
			// result comes back under REQUEST_KAOQIN.
			PopupWindowUtils.getInstance().showPopupWindow_kaoqin(this, mLlAddChild, new PopupWindowUtils.OnPopupItemClickListener() {
				@Override
				public void onItemClick(String classname, int classinfoid) {
					Intent intent = new Intent(NewActivity.this, KaoQinActivity.class);
					intent.putExtra("classInfoId", classinfoid);
					intent.putExtra("className", classname);
					startActivityForResult(intent, REQUEST_KAOQIN);
				}
			});
		} else if (id == R.id.backToTemp) {
			// Clears the shared dialog reference and calls NoUploadUtil.upload() before finishing;
			// the back key in onKeyDown takes the same three steps.
			if (SelectClassDialog.instance != null) {
				SelectClassDialog.instance = null;
			}
			NoUploadUtil.upload();
			finish();
		} else if (id == R.id.ll_select_class) {
			SelectClassDialog dialog = SelectClassDialog.getInstance(this, listener);
			dialog.show();
		}
	}

	/**
	 * Maps a tab button to its page index and moves the pager; onPageSelected then updates the
	 * styles. Any other id keeps the current page.
	 */
	public void onTabClicked(View view) {
		int id = view.getId();
		if (id == R.id.bt_tijian) {
			currentItem = 0;
		} else if (id == R.id.bt_jilu) {
			currentItem = 1;
		}
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * Releases the DeviceManager thermometer, then the BLE connection and listener, before the
	 * base class tears down.
	 */
	@Override
	public void onDestroy() {
		DeviceManager.getInstance().destroy();

		try {
			ClientManager.getClient().disconnect(mDevice.getAddress());
			ClientManager.getClient().unregisterConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * The back key finishes the screen and returns false instead of passing the event to the base
	 * class; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (SelectClassDialog.instance != null) {
				SelectClassDialog.instance = null;
			}
			NoUploadUtil.upload();
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Registers one listener with DeviceManager; each callback forwards device state to the page
	 * of the current mode.
	 */
	private void initDevice() {
		DeviceManager.getInstance().init(new DeviceManager.onDeviceListener() {
			@Override
			public void onIniting() {
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.onIniting();
				} else {
					Fragment3.onIniting();
				}
			}

			@Override
			public void onCeWening() {
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.onCeWening();
				} else {
					Fragment3.onCeWening();
				}
			}

			@Override
			public void onGetTem(float tem) {
				// Adds the saved calibration offset from "setting_temperature", defaulting to 0.
				// Example: reading 36.2 with offset 0.3 is shown as 36.5.
				float temp = tem + PrefUtils.getFloat(DemoApplication.getContext(), "setting_temperature", 0.00f);
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.onGetTem(temp);
				} else {
					Fragment3.onGetTem(temp);
				}
			}

			@Override
			public void pleasePress() {
				// isSetIn records whether the device last asked for a press (true) or an insert
				// (false); reSetList replays that state after a mode switch.
				isSetIn = true;
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.pleasePress();
				} else {
					Fragment3.pleasePress();
				}
			}

			@Override
			public void pleaseInsert() {
				isSetIn = false;
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.pleaseInsert();
				} else {
					Fragment3.pleaseInsert();
				}
			}

			@Override
			public void pleaseChongDian() {
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.pleaseChongDian();
				} else {
					Fragment3.pleaseChongDian();
				}

				showLowPowerDlg();
			}

			@Override
			public void onHeadSetInDian(float dianliang) {
				// Battery level is kept so reSetList can hand it to the newly shown page.
				mDianLiang = dianliang;

				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.onGetDianLiang(dianliang);
				} else {
					Fragment3.onGetDianLiang(dianliang);
				}
			}

			@Override
			public void onInitFail(int type) {
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.onInitFail();
				} else {
					Fragment3.onInitFail();
				}
				showInitFailDlg(type);
			}
		});
	}

	/**
	 * Every type value, because the switch has only a default branch, shows the same dialog;
	 * confirming it finishes the screen and System.exit(0) ends the process.
	 */
	private void showInitFailDlg(int type) {
		switch (type) {
			default:
				new InitFailDialog(NewActivity.this)
						.setDialogType(2)
						.setAnimationEnable(true)
						.setTitleText("初始化失败")
						.setContentText("1.请检查体温计型号是否匹配\n2.确认后此界面会关闭，请重新进入")
						.setPositiveListener("好", new InitFailDialog.OnPositiveListener() {
							@Override
							public void onClick(InitFailDialog dialog) {
								dialog.dismiss();
								NewActivity.this.finish();
								System.exit(0);
							}
						}).show();
				break;
		}
	}

	/**
	 * Low-battery warning; confirming only finishes this screen.
	 */
	private void showLowPowerDlg() {
		new PromptDialog(this)
				.setDialogType(4)
				.setAnimationEnable(true)
				.setTitleText("警告")
				.setContentText("电量不足,请充电后使用")
				.setPositiveListener("好", new PromptDialog.OnPositiveListener() {
					@Override
					public void onClick(PromptDialog dialog) {
						dialog.dismiss();
						NewActivity.this.finish();
					}
				}).show();
	}

	/**
	 * 换体温模式调用的测温结束结果接口
	 */
	public void reSetList(int moShi) {
		// Replaces page 0 with the page of the other mode, flips CjMoShi and swaps the header
		// buttons. Example: when moShi equals NewFragment1.MOSHI_BANJI, Fragment3 takes slot 0 and
		// CjMoShi becomes NewFragment3.MOSHI_KAOQIN.
		if (moShi == NewFragment1.MOSHI_BANJI) {
			fragmentlist.remove(0);
			fragmentlist.add(0, Fragment3);
			CjMoShi = NewFragment3.MOSHI_KAOQIN;
			mLlSelect.setVisibility(View.GONE);
			mLlAddChild.setVisibility(View.VISIBLE);
		} else {
			fragmentlist.remove(0);
			fragmentlist.add(0, Fragment1);
			CjMoShi = NewFragment1.MOSHI_BANJI;
			mLlSelect.setVisibility(View.VISIBLE);
			mLlAddChild.setVisibility(View.GONE);
		}

		// Tells the pager that slot 0 now holds another fragment.
		adapter.notifyDataSetChanged();

		// Replays the last device prompt into the new page; the battery level is replayed too, but
		// only when DeviceManager.mDeviceType is 1.
		if (CjMoShi == NewFragment1.MOSHI_BANJI) {
			if (isSetIn) {
				if (DeviceManager.mDeviceType == 1) {
					Fragment1.onGetDianLiang(mDianLiang);
				}
				Fragment1.pleasePress();
			} else {
				Fragment1.pleaseInsert();
			}
		} else {
			if (isSetIn) {
				if (DeviceManager.mDeviceType == 1) {
					Fragment3.onGetDianLiang(mDianLiang);
				}
				Fragment3.pleasePress();
			} else {
				Fragment3.pleaseInsert();
			}
		}
	}

	/**
	 * Last battery level from onHeadSetInDian; stays 0 until the device reports one.
	 */
	private float mDianLiang;

	boolean isSetIn = false;

	/**
	 * The analytics agent is notified on each resume and pause so it can track time spent on this
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * nfc班级刷卡时调用
	 */
	public void nfc(String className) {
		// Shows the class name read from an NFC class card in the header.
		mLlSelect.setText(className);
	}

	//-----------蓝牙配置开始-----------------
	private boolean mConnected;
	private ProgressBar mPbar;
	private ImageView mIvBluetooth;
	private BluetoothDevice mDevice;

	/**
	 * Service and characteristic used for the notify subscription in notifyResponse.
	 */
	public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static final String UUID_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";

	/**
	 * Prefixes of the decoded BLE text that parseData checks, in the order of the else-if chain.
	 */
	public static final String VALUE_ERROR = "ErP";
	public static final String VALUE_HI = "ErH";
	public static final String VALUE_LOW = "ErL";
	public static final String VALUE_SURFACE = "Surface";
	public static final String VALUE_ROOM = "Room";
	public static final String VALUE_BODY = "Body";

	/**
	 * Suffixes of a "Body" reading; only a reading ending in "F" is rejected, and all others are
	 * displayed.
	 */
	public static final String VALUE_BODY_C = "C";
	public static final String VALUE_BODY_F = "F";

	/**
	 * Hides the progress bar, lets the Bluetooth icon open the scan screen, and reconnects to the
	 * saved address only when one is stored and the adapter is on.
	 */
	private void bluetoothConnect() {
		mPbar = findViewById(R.id.pb_bluetooth);
		mPbar.setVisibility(View.GONE);

		mIvBluetooth = findViewById(R.id.iv_bluetooth);
		mIvBluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(NewActivity.this, BluetoothScanActivity.class), REQUEST_BLUETOOTH);
			}
		});

		// The address is saved by mNotifyRsp once a notify subscription succeeds, so later visits
		// reconnect on their own.
		String mac = PrefUtils.getString(DemoApplication.getInstance(), "bluetooth_address", "");
		if (!TextUtils.isEmpty(mac)){
			if(ClientManager.getClient().isBluetoothOpened()){
				mDevice = BluetoothUtils.getRemoteDevice(mac);
				ClientManager.getClient().registerConnectStatusListener(mDevice.getAddress(), mConnectStatusListener);
				connectDeviceIfNeeded();
			}
		}
	}

	/**
	 * Every status change updates mConnected and calls connectDeviceIfNeeded, so a disconnect
	 * starts a new connect attempt.
	 */
	private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

		@Override
		public void onConnectStatusChanged(String mac, int status) {
			BluetoothLog.v(String.format("DeviceDetailActivity onConnectStatusChanged %d in %s",
					status, Thread.currentThread().getName()));
			// Clearing isNotify lets the next successful connect subscribe to notifications again.
			if(status == STATUS_DISCONNECTED){
				isNotify = false;
				mIvBluetooth.setImageResource(R.mipmap.bluetooth_disconnected);
			}
			mConnected = (status == STATUS_CONNECTED);
			Log.d("------", "onConnectStatusChanged: " + String.format("%s", status == STATUS_CONNECTED ? "STATUS_CONNECTED" : "STATUS_DISCONNECTED"));
			connectDeviceIfNeeded();
		}
	};

	/**
	 * Connects only while not connected; count only feeds the log line in connectDevice.
	 */
	private void connectDeviceIfNeeded() {
		if (!mConnected) {
			connectDevice();
			count++;
		}
	}

	int count = 0;

	/**
	 * Shows the progress bar and connects to mDevice; mDevice must be set before this runs.
	 */
	private void connectDevice() {
		Log.d("------", "connectDevice----: " + count);
		mPbar.setVisibility(View.VISIBLE);
		// Connect and service discovery each retry up to 3 times, with timeouts of 20000 ms and
		// 10000 ms.
		BleConnectOptions options = new BleConnectOptions.Builder()
				.setConnectRetry(3)
				.setConnectTimeout(20000)
				.setServiceDiscoverRetry(3)
				.setServiceDiscoverTimeout(10000)
				.build();

		ClientManager.getClient().connect(mDevice.getAddress(), options, new BleConnectResponse() {
			@Override
			public void onResponse(int code, BleGattProfile data) {
				Log.d("onResponse------", String.format("profile:\n%s , %d", data, code));
				// The isNotify flag makes sure only one notify subscription is requested per
				// connection.
				if (code == REQUEST_SUCCESS) {
					if (!isNotify) {
						isNotify = true;
						notifyResponse();
					}
				}
			}
		});
	}

	/**
	 * Subscribes to the notify characteristic; readings arrive in mNotifyRsp.onNotify and the
	 * subscription result in its onResponse.
	 */
	private void notifyResponse() {
		ClientManager.getClient().notify(mDevice.getAddress(), UUID.fromString(UUID_SERVICE),
				UUID.fromString(UUID_NOTIFY), mNotifyRsp);
	}

	/**
	 * True once a notify subscription has been requested for the current connection; reset on
	 * disconnect and on device change.
	 */
	boolean isNotify = false;

	//通知
	private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
		@Override
		public void onNotify(UUID service, UUID character, byte[] value) {
			// Converts the received bytes to a trimmed string and passes it to parseData.
			String data = ByteUtils.byteToString(value).trim();
			parseData(data);
		}

		@Override
		public void onResponse(int code) {
			Log.d("-----notify_onResponse:", "" + code);
			// The connected icon is shown only after the notify subscription succeeds; either way
			// the progress bar is hidden.
			if (code == REQUEST_SUCCESS) {
				mIvBluetooth.setImageResource(R.mipmap.bluetooth_connected);
				mPbar.setVisibility(View.GONE);
				// Remembers the device so bluetoothConnect reconnects to it next time.
				PrefUtils.putString(DemoApplication.getInstance(), "bluetooth_address", mDevice.getAddress());
			} else {
				mIvBluetooth.setImageResource(R.mipmap.bluetooth_disconnected);
				mPbar.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Keeps only the text before the first "000D0A" marker, converts it with HexUtil.hex2Str, then
	 * either shows a toast for a status prefix or sends the reading to the current page.
	 */
	private void parseData(String value) {
		Log.d("-----notify_onNotify:", value);
		if (value == null || value.length() == 0)
			return;

		// With no marker the whole string is one frame; a string made only of markers splits into
		// zero frames and is dropped.
		String[] frames = value.trim().split("000D0A");
		if (frames.length == 0)
			return;
		String error_data = frames[0];

		String data = HexUtil.hex2Str(error_data);
		Log.d("-----hex2Str:", data);


		// The prefixes are tested in order, and text that matches none of them is ignored.
		if (data.startsWith(VALUE_ERROR)) {
			LK_ToastUtil.show("硬件错误，请重新测量！");
		} else if (data.startsWith(VALUE_HI)) {
			LK_ToastUtil.show("温度过高，请重新测量！");
		} else if (data.startsWith(VALUE_LOW)) {
			LK_ToastUtil.show("温度过低，请重新测量！");
		} else if (data.startsWith(VALUE_SURFACE)) {
			LK_ToastUtil.show("当前为表面模式，请切换为体温模式！");
		} else if (data.startsWith(VALUE_ROOM)) {
			LK_ToastUtil.show("当前为室温模式，请切换为体温模式！");
		} else if (data.startsWith(VALUE_BODY)) {
			if (data.endsWith(VALUE_BODY_C)) {
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					// The value lies between the first colon and the last character. Example:
					// "Body:36.5C" gives indexOf(":") = 4, so substring(5, 9) is "36.5".
					Fragment1.showData(data.substring(data.indexOf(":") + 1, data.length() - 1));
				} else {
					Fragment3.showData(data.substring(data.indexOf(":") + 1, data.length() - 1));
				}
			} else if (data.endsWith(VALUE_BODY_F)) {
				LK_ToastUtil.show("当前为华氏度模式，请切换为摄氏度模式！");
			} else {
				// With no unit suffix the last character is still cut off, the same way as for the
				// "C" case.
				if (CjMoShi == NewFragment1.MOSHI_BANJI) {
					Fragment1.showData(data.substring(data.indexOf(":") + 1, data.length() - 1));
				} else {
					Fragment3.showData(data.substring(data.indexOf(":") + 1, data.length() - 1));
				}
			}
		}
	}
}
