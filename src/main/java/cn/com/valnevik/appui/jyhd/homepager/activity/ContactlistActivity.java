/*
 * Shows the contact list filtered to one group, with a popup picker to change the group. On create
 * it asks ContactListUtils for all contacts. Each reply is filtered into contactList by
 * getContactList and also merged into userContactLists, a cache that later group changes filter
 * again without a new request. The group is the string in types: "2" for colleagues, a class name,
 * or a fixed label for user type 20. Pull-to-refresh repeats the request after a delay, and the
 * picker reports its choice back through this activity's onItemClick.
 */
package cn.com.valnevik.appui.jyhd.homepager.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.adapter.ContactAdapter;
import cn.com.valnevik.appui.domain.User;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.utils.ContactListUtils;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.widget.Sidebar;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactlistActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "ContactlistFragment";
    private boolean hidden;
    private ListView listView;
    private ContactAdapter adapter;
    private List<User> contactList;
    private Sidebar sidebar;
    private InputMethodManager inputMethodManager;
    /**
     * Group filter, compared as a string with each User's getType(); "2" is the colleague group.
     */
    private String types = "2";
    private User toBeProcessUser;
    private TextView class_select;
    private SwipeRefreshLayout swipeRefreshLayout;
    //    关联班级列表
    private List<LoginInfoDTO.ClassinfolistBean> listBeans = new ArrayList<>();
    /**
     * Every contact from every reply; putAll means a refresh adds or overwrites entries but never
     * removes any.
     */
    private HashMap<String, User> userContactLists = new HashMap<>();

    View progressBar;

    /**
     * 联系人列表
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_list);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = findViewById(R.id.list);
        sidebar = findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        contactList = new ArrayList<>();
        // User type 20 starts on the "集团" group, everyone else on colleagues; this is set before
        // the request below, whose reply filters by types.
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            types = "集团";
        } else {
            types = "2";
        }
        // The reply is filtered with whatever group is current when it arrives; getContactList's
        // null check on adapter covers a reply that comes before the adapter is built below.
        ContactListUtils.getInstance().initializeContacts(new ContactListUtils.onContactListListener() {
            @Override
            public void onContactListSuccess(HashMap<String, User> userlists) {
                getContactList(types, userlists);
                userContactLists.putAll(userlists);
            }
        });


        //下拉刷新
        swipeRefreshLayout = findViewById(R.id.contact_swipe_layout);
        //设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 5000 ms before requesting; the spinner stops only inside the reply
                // callback, so it keeps spinning until a reply comes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //请求数据
                        ContactListUtils.getInstance().initializeContacts(new ContactListUtils.onContactListListener() {
                            @Override
                            public void onContactListSuccess(HashMap<String, User> userlists) {
                                getContactList(types, userlists);
                                userContactLists.putAll(userlists);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }, 5000);
            }
        });


        // Built over contactList, which getContactList refills in place (clear, then add) rather
        // than replacing, and then notifies the adapter.
        adapter = new ContactAdapter(this, R.layout.row_contact, contactList);
        listView.setAdapter(adapter);
// set click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        // Any touch on the list hides the keyboard when one may be showing and a view has focus;
        // returning false leaves the touch to the list for scrolling and clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

//        获取筛选班级列表
        listBeans.addAll(UserInfoUtils.getInstance().getUserClassList());
        // Extra entry with id 0 named "同事" at the front, so picker row 0 means colleagues and row
        // n ≥ 1 is listBeans.get(n), the user's classes in order.
        LoginInfoDTO.ClassinfolistBean bean = new LoginInfoDTO.ClassinfolistBean();
        bean.setClassinfoid(0);
        bean.setClassname("同事");
        listBeans.add(0, bean);
        class_select = findViewById(R.id.contact_selects);
        // Makes this activity's onItemClick the receiver for the popup's picks.
        PopupWindowUtils.getInstance().setContactListener(this);
        class_select.setOnClickListener(this);
        // Group "2" is labelled "同事"; any other group shows its own name.
        if (types.equals("2")) {
            class_select.setText("同事");
        } else {
            class_select.setText(types);
        }

        Log.d("anxu", types);

        progressBar = findViewById(R.id.progress_bar);

    }

    /**
     * Maps the picked row to a group and filters the cached contacts again, without a new request.
     * For user type 20, row 0 is "集团" and any other row is "园长"; otherwise row 0 is colleagues
     * ("2") and row 2 gives the class name of listBeans.get(2).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            if (position == 0) {
                types = "集团";
            } else {
                types = "园长";
            }
        } else if (position == 0) {
            types = "2";
        } else {
            types = listBeans.get(position).getClassname();
        }
        getContactList(types, userContactLists);


    }

    @Override
    public void onClick(View v) {
        // User type 20 gets the popup without the class list, matching the two fixed groups in
        // onItemClick.
        if (v.getId() == R.id.contact_selects) {
            if (UserInfoUtils.getInstance().getUserType() == 20) {
                PopupWindowUtils.getInstance().showContactPopupWindow(this, class_select, class_select);
            } else {
                PopupWindowUtils.getInstance().showContactPopupWindow(this, class_select, listBeans, class_select);
            }
        }

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // menuInfo is cast to AdapterContextMenuInfo; rows 0 to 3 get no menu, and for later rows
        // the pressed user is kept in toBeProcessUser.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (position > 3) {
            toBeProcessUser = (User) adapter.getItem(position);
            getMenuInflater().inflate(R.menu.context_contact_list, menu);
        }
    }

    /**
     * refresh ui
     */
    private void getContactList(String types, Map<String, User> users) {
        // Rebuilds contactList from users: it skips the four item_* keys, keeps users whose
        // getType() string equals types exactly, then sorts by header. Every checked user needs a
        // non-null type and every kept user a non-null header, or toString or compareTo throws.
        Log.d("-----", "Map<String, User> users: size=" + users.size());
        // Clearing first means a group with no matches leaves the list empty.
        contactList.clear();
        Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, User> entry = iterator.next();
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots")) {
                if (entry.getValue().getType().toString().equals(types)) {
                    contactList.add(entry.getValue());
                }
                Log.d("-----", "getType = " + entry.getValue().getType());
            }
        }
        Log.d("-----", "types = " + types);
        Log.d("-----", "contactList: size=" + contactList.size());
        // Plain String order on header, so headers sort by char code, with upper case before lower
        // case.
        Collections.sort(contactList, new Comparator<User>() {

            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getHeader().compareTo(rhs.getHeader());
            }
        });

        // adapter is still null for a reply that arrives before onCreate builds it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Same check as the list's touch listener: it hides the keyboard only when the soft input
     * state isn't HIDDEN and a view holds focus.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
