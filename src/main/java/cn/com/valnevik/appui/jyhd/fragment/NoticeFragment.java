/*
 * Shows notices in two tabs, received and sent, and keeps the received tab current while the
 * fragment lives. onCreate registers a receiver on the host activity for the action named by
 * getCheckVersion(). onCreateView builds the pager whose child fragments hold the lists. onDestroy
 * unregisters the receiver, so the registration covers the whole fragment lifetime, not just the
 * view. Each broadcast's "TZ" extra is handed to the received page.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;

/**
 * 通知：已接收、已发送两页。推送来的新通知（广播，附加 "TZ"）插到已接收列表最前。
 */
public class NoticeFragment extends Fragment {

    /**
     * Runs on the main thread for each matching broadcast; every AcceptedFragment found gets the
     * extra, and a missing extra reaches it as null.
     */
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 界面重建后两页是 FragmentManager 恢复的实例，所以每次到子 Fragment 里找
            for (Fragment page : getChildFragmentManager().getFragments()) {
                if (page instanceof AcceptedFragment) {
                    ((AcceptedFragment) page).onRefresh((NotificationDTO) intent.getSerializableExtra("TZ"));
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ViewPager pager = view.findViewById(R.id.notice_pager);
        // Page order fixes tab order: index 0 is received and index 1 is sent, and the titles
        // array must line up with the fragments array.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), new Fragment[]{new AcceptedFragment(), new SentFragment()},
                new String[]{getString(R.string.notice_accepted), getString(R.string.notice_sent)}));
        ((TabLayout) view.findViewById(R.id.notice_tabs)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 推送服务发的广播只限本应用（setPackage），动作名是版本文件名 getCheckVersion()
        getActivity().registerReceiver(noticeReceiver, new IntentFilter(DemoApplication.getInstance().getCheckVersion()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(noticeReceiver);
    }
}
