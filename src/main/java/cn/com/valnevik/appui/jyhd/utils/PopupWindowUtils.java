/*
 * Builds small drop-down PopupWindows anchored under a given view, each one third of the screen
 * wide, listing classes, kindergartens or a fixed set of text options. Every show method follows
 * the same steps: measure the display into the shared metrics, inflate R.layout.popup_window, fill
 * its ListView through an adapter, wire an item-click handler, then show the window below the
 * anchor. A click reports the choice through a listener and usually dismisses the window. Some
 * methods also write a label or save the chosen item in AccessInfo. The class popups and the
 * kindergarten popup report through listener fields set beforehand with the setters. The other
 * methods take their listener as an argument. All callers share one instance, so a listener field
 * stays set until it is replaced.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ClassPopupWindowAdapter;
import cn.com.valnevik.appui.jyhd.adapter.KindergartenPopupWindowAdapter;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnKindergartenItemClickListener;
import cn.com.valnevik.appui.jyhd.lkcj.activity.CjMoShiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * popupwindow跳转显示
 */
public class PopupWindowUtils {
    /**
     * Only showPopupWindow reports to this one; it stays null-checked, so leaving it unset just
     * skips the report.
     */
    private   AdapterView.OnItemClickListener clickListener;
    /**
     * Shared by both showContactPopupWindow overloads, so a listener set for one also fires for
     * the other.
     */
    private   AdapterView.OnItemClickListener contactListener;
    /**
     * Only showKinderPopupWindow reports to this listener.
     */
    private   OnKindergartenItemClickListener kindergartenClickListener;

    private static PopupWindowUtils mInstance;

    /**
     * 设置完成监听
     */
    public interface OnPopupItemClickListener {
        /**
         * Receives the class name and the class info id of the chosen row.
         */
        void onItemClick(String s,int p);
    }

    /**
     * 设置摸式监听
     */
    public interface OnPopupItemClickListener_MoShi {
        /**
         * Receives the row position first, then the option text.
         */
        void onItemClick(int p, String s);
    }

    public void setClickListener(AdapterView.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setContactListener(AdapterView.OnItemClickListener contactListener) {
        this.contactListener = contactListener;
    }

    public void setKindergartenListener(OnKindergartenItemClickListener kindergartenClickListener) {
        this.kindergartenClickListener = kindergartenClickListener;
    }

    private PopupWindowUtils utils;
    /**
     * Overwritten at the start of every show method from the current display, so it reflects only
     * the latest call.
     */
    private int screenWidth;
    private DisplayMetrics dm = new DisplayMetrics();

    /**
     * Package-private; outside the package the instance comes from getInstance.
     */
    PopupWindowUtils() {
    }

    /**
     * Creates the instance on first use; checking null again inside the lock stops a second caller
     * that was waiting on the lock from replacing it.
     */
    public static PopupWindowUtils getInstance(){
        if (mInstance == null) {
            synchronized (PopupWindowUtils.class) {
                if (mInstance == null) {
                    mInstance = new PopupWindowUtils();
                }
            }
        }
        return mInstance;
    }

    public void showPopupWindow(final Activity activity, View view,final List<LoginInfoDTO.ClassinfolistBean> list,final TextView class_name){
        // Fills the shared metrics before sizing: on a 1080-pixel-wide display the popup is 1080/3
        // = 360 pixels wide, and the true passed to the constructor makes the window focusable.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // list must not be null, since its size is read here before anything else.
        Log.d("popupdev",list.size()+"popup数量");
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        // Only logs the touch; returning false leaves handling to the popup itself.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final ClassPopupWindowAdapter po_adapter = new ClassPopupWindowAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the listener runs, so a listener that reads "CLASSINFO" from
                // AccessInfo sees the new choice.
                AccessInfo.getInstance().saveInfo("CLASSINFO",list.get(position));
                if (clickListener != null) {
                    // The listener gets the ListView as its view argument, not the tapped row.
                    clickListener.onItemClick(parent, listView, position, id);

                }
                ToastUtils.getInstance().show("选择的是：" + list.get(position).getClassname());
                class_name.setText(list.get(position).getClassname());
                // The label is updated and the window closed only after the listener returns.
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        // Shown below the anchor view; each call builds a new window.
        popupWindow.showAsDropDown(view);

    }

    /**
     * Same layout and adapter as showPopupWindow, but reports to contactListener, saves nothing to
     * AccessInfo and shows no toast.
     */
    public void showContactPopupWindow(final Activity activity, View view,final List<LoginInfoDTO.ClassinfolistBean> list,final TextView class_name){
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final ClassPopupWindowAdapter po_adapter = new ClassPopupWindowAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contactListener != null) {
                    // The ListView is passed as the view argument, so the listener relies on
                    // position to know the choice.
                    contactListener.onItemClick(parent, listView, position, id);

                }
                class_name.setText(list.get(position).getClassname());
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }

    /**
     * Offers two fixed text options instead of a class list, so the listener's position is 0 or 1.
     */
    public void showContactPopupWindow(final Activity activity, View view,final TextView class_name){
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final List<String> list = new ArrayList<>();
        list.add("集团");
        list.add("园长");


        final CjMoShiAdapter po_adapter = new CjMoShiAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contactListener != null) {
                    contactListener.onItemClick(parent, listView, position, id);

                }
                // The label shows the chosen option text itself.
                class_name.setText(list.get(position));
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }

    /**
     * The class list comes from UserInfoUtils rather than from the caller, and the result goes
     * only to the listener argument; no label or stored field is used.
     */
    public void showPopupWindow_kaoqin(final Activity activity, View view,final PopupWindowUtils.OnPopupItemClickListener listener){
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        // Read once when the popup is built; the click handler indexes the same list the adapter
        // shows.
        final List<LoginInfoDTO.ClassinfolistBean> list = UserInfoUtils.getInstance().getUserClassList();
        final ClassPopupWindowAdapter po_adapter = new ClassPopupWindowAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String classname = list.get(position).getClassname();
                int classinfoid = list.get(position).getClassinfoid();
                // listener must not be null; unlike the field listeners it is not checked.
                listener.onItemClick(classname,classinfoid);
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }

    /**
     * 体检摸式
     * @param activity
     * @param view
     * @param moshi
     * @param listener
     */
    public void showPopupWindow_MoShi(final Activity activity, View view, int moshi, final OnPopupItemClickListener_MoShi listener){
        // moshi 0 lists four options at positions 0 to 3, and any other value lists only the first
        // one, so position 0 has the same text in both cases.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final ArrayList<String> list = new ArrayList<>();
        if(moshi==0){
            list.add("晨检");
            list.add("午检");
            list.add("晚检");
            list.add("临时");
        }else {
            list.add("晨检");
        }
        final CjMoShiAdapter po_adapter = new CjMoShiAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the class popups, the window is closed before the listener is called.
                popupWindow.dismiss();
                listener.onItemClick(position,list.get(position));
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }

    /**
     * Lists a single fixed option, so the listener always gets position 0 and that text.
     */
    public void showPopupWindow_video(final Activity activity, View view,final OnPopupItemClickListener_MoShi listener){
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final ArrayList<String> list = new ArrayList<>();
        list.add("保存");
        final CjMoShiAdapter po_adapter = new CjMoShiAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                listener.onItemClick(position,list.get(position));
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }
    /**
     * The kindergarten version of showPopupWindow: it uses its own adapter and bean type, and
     * reports to kindergartenClickListener.
     */
    public void showKinderPopupWindow(final Activity activity, View view,final List<LoginInfoDTO.KindergartenlistBean> list,final TextView class_name){
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d("popupdev",list.size()+"popup数量");
        //dm.widthPixels表示屏幕宽度。
        screenWidth = dm.widthPixels;
        //初始化一个popup；
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window, null);
        //宽度设置为屏幕三分之一的宽度
        final PopupWindow popupWindow = new PopupWindow(contentView , screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("touchdev", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        final ListView listView = contentView.findViewById(R.id.popup_class);
        final KindergartenPopupWindowAdapter po_adapter = new KindergartenPopupWindowAdapter(activity,list);
        listView.setAdapter(po_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen kindergarten is stored under "JTKGID" before the listener runs, the
                // same order as the class popup.
                AccessInfo.getInstance().saveInfo("JTKGID",list.get(position));
                if (kindergartenClickListener != null) {
                    // Like the class popups, it passes the ListView rather than the tapped row.
                    kindergartenClickListener.onKindergartenItemClick(parent, listView, position, id);

                }
                ToastUtils.getInstance().show("选择的是：" + list.get(position).getKgName());
                // The label shows the kindergarten name; the toast before it shows the same name.
                class_name.setText(list.get(position).getKgName());
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.app_pref_bg));
        popupWindow.showAsDropDown(view);

    }

}
