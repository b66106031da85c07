/*
 * Contacts tab of the main screen. load fetches the whole contact map through ContactListUtils and
 * keeps it in userContactLists. getContactList then rebuilds contactList, the list the
 * ContactAdapter shows, keeping only users whose type equals the current filter in types, sorted
 * by header. The filter is picked in a shared popup whose item clicks come back to onItemClick.
 * The first load and pull-to-refresh both go through load, and a filter change only re-filters the
 * cached map without a new request.
 */
package cn.com.valnevik.appui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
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
import java.util.List;

/**
 * 主界面的通讯录标签页（与 SD 首页打开的 ContactlistActivity 相同）：联系人按拼音首字母排序，
 * 右侧字母栏快速定位，右上角按 同事/班级（集团用户：集团/园长）筛选，下拉刷新。
 */
public class ContactlistFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ContactAdapter adapter;
    private final List<User> contactList = new ArrayList<>();
    /**
     * Current filter, compared with User.getType(). It is reset in onActivityCreated from the user
     * type and changed in onItemClick.
     */
    private String types = "2";
    private TextView class_select;
    private SwipeRefreshLayout swipeRefreshLayout;
    //    关联班级列表
    private final List<LoginInfoDTO.ClassinfolistBean> listBeans = new ArrayList<>();
    /**
     * Last full result from the server. contactList is always derived from it and is never filled
     * from any other source.
     */
    private final HashMap<String, User> userContactLists = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ListView listView = view.findViewById(R.id.list);
        ((Sidebar) view.findViewById(R.id.sidebar)).setListView(listView);
        view.findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        // Group users (type 20) start on "集团"; everyone else starts on "2".
        types = UserInfoUtils.getInstance().getUserType() == 20 ? "集团" : "2";
        adapter = new ContactAdapter(getActivity(), R.layout.row_contact, contactList);
        listView.setAdapter(adapter);
        // load runs before swipeRefreshLayout is assigned, which is why its callback checks that
        // field for null.
        load();

        //下拉刷新
        swipeRefreshLayout = view.findViewById(R.id.contact_swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        //        获取筛选班级列表
        listBeans.addAll(UserInfoUtils.getInstance().getUserClassList());
        // A pseudo-class with id 0 named "同事" is put at index 0. Popup position 0 then means
        // colleagues, and position n matches listBeans.get(n).
        LoginInfoDTO.ClassinfolistBean bean = new LoginInfoDTO.ClassinfolistBean();
        bean.setClassinfoid(0);
        bean.setClassname("同事");
        listBeans.add(0, bean);
        class_select = view.findViewById(R.id.contact_selects);
        class_select.setOnClickListener(this);
        // The label shows "同事" for the "2" filter and otherwise the filter text itself, for
        // example "集团" for group users.
        class_select.setText(types.equals("2") ? "同事" : types);
    }

    /** 请求通讯录，按当前筛选显示 */
    private void load() {
        ContactListUtils.getInstance().initializeContacts(new ContactListUtils.onContactListListener() {
            @Override
            public void onContactListSuccess(HashMap<String, User> userlists) {
                // The map is replaced rather than merged, so contacts the server no longer returns
                // disappear from the list.
                userContactLists.clear();
                userContactLists.putAll(userlists);
                getContactList();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            // Group users see two rows in the popup, so any position other than 0 selects "园长".
            types = position == 0 ? "集团" : "园长";
        } else {
            // Position 0 maps to the type "2", not to the pseudo-class name. Any other position
            // filters by that class name, for example position 2 filters by
            // listBeans.get(2).getClassname().
            types = position == 0 ? "2" : listBeans.get(position).getClassname();
        }
        getContactList();
    }

    @Override
    public void onClick(View v) {
        // 弹出框的选择回调是共用的，每次弹出时指向本页
        PopupWindowUtils.getInstance().setContactListener(this);
        if (UserInfoUtils.getInstance().getUserType() == 20) {
            PopupWindowUtils.getInstance().showContactPopupWindow(getActivity(), class_select, class_select);
        } else {
            PopupWindowUtils.getInstance().showContactPopupWindow(getActivity(), class_select, listBeans, class_select);
        }
    }

    /**
     * 按筛选类型刷新列表
     */
    private void getContactList() {
        contactList.clear();
        for (User user : userContactLists.values()) {
            // types is never null, so calling equals on it simply skips users whose type is null.
            if (types.equals(user.getType())) {
                contactList.add(user);
            }
        }
        Collections.sort(contactList, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                // Sorting by header groups the contacts by initial. ContactAdapter depends on that
                // order to show one letter title per group and to build its sections. Every listed
                // user needs a non-null header for compareTo.
                return lhs.getHeader().compareTo(rhs.getHeader());
            }
        });
        // contactList is the adapter's own backing list, so changing it in place and then
        // notifying is enough.
        adapter.notifyDataSetChanged();
    }
}
