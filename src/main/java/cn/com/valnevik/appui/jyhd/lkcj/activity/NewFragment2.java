/*
 * Shows saved measurement records in a list. initData queries ExaminationSaveDao_cj.find2 on a new
 * thread and posts the result to handler, which refills the shared list on the main thread, hides
 * the progress bar and switches between the list and the empty page. Tapping a row opens
 * DetailJiLuActivity for that person. initData uses mPb, so the view must already be created.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.Person;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationSaveDao_cj;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab2记录
 */

public class NewFragment2 extends Fragment {

    private JiLuAdapter mAdapter;
    private ListView mLvJiLu;
    private ProgressBar mPb;
    private RelativeLayout relative_kongzhiye,relative_meiwang;//空 数据页面   没网页面
    /**
     * The same list object is shared with the adapter. The query runs on a worker thread; the
     * handler refills this list on the main thread and then calls notifyDataSetChanged.
     */
    private ArrayList<Person> list = new ArrayList<Person>();

    /**
     * The handler does not check this what value; it relies on the type of msg.obj.
     */
    private static final int FIND_COMPLETED = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_examine_fragment2, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLvJiLu = view.findViewById(R.id.lv_jilu);
        mPb = view.findViewById(R.id.pb);
        relative_kongzhiye = view.findViewById(R.id.relative_kongzhiye);
        relative_meiwang = view.findViewById(R.id.relative_meiwang);
        // 加载历史记录
        mAdapter = new JiLuAdapter(getActivity(), list);
        mLvJiLu.setAdapter(mAdapter);
        // position indexes list directly, which is consistent because the adapter wraps the same
        // list object.
        mLvJiLu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailJiLuActivity.class);

                Person person = list.get(position);

                // Extras carry the person's cid under "UserId", plus the name and class.
                intent.putExtra("UserId", person.getCid());//传递 个人详情约定参数
                intent.putExtra("userName", person.getName());//传递 姓名
                intent.putExtra("className", person.getClazz());//传递 班级
                startActivity(intent);

                Log.d("dev此幼儿的UserId：----", person.getCid() + "-------");
            }
        });
    }

    /**
     * 查询完成后刷新列表，并切换空数据页面
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a List leaves the old rows in place, but still hides the progress
            // bar and refreshes.
            if (msg.obj instanceof List) {
                list.clear();
                list.addAll((List<Person>) msg.obj);
            }
            mPb.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            // A non-empty list shows mLvJiLu; an empty one shows relative_kongzhiye. Only the
            // order of the arguments differs between the two calls.
            if (list != null && list.size() > 0) {
                SystemUtils.getInstance().setEmptyPage(mLvJiLu, relative_kongzhiye, relative_meiwang);
            } else {
                SystemUtils.getInstance().setEmptyPage(relative_kongzhiye,mLvJiLu,relative_meiwang);
            }
        }
    };

    public void initData() {
        // The progress bar stays visible until the handler has processed the result.
        mPb.setVisibility(View.VISIBLE);
        // The list is replaced on the main thread by the handler once the query finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExaminationSaveDao_cj dao = new ExaminationSaveDao_cj(getActivity().getApplication());
                List<Person> person = dao.find2();
                Log.d("dev-- person.size:----", person.size() + "");
                Log.d("dev --list.size:----", person.size() + "");
                // The DAO is closed only after its results have been read.
                dao.close();
                // The handler was created on the main thread, so the list is replaced there and
                // not on this worker.
                handler.sendMessage(handler.obtainMessage(FIND_COMPLETED, person));
            }
        }).start();

    }
}
