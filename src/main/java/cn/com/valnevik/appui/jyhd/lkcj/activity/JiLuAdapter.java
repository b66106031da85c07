package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.Person;

/**
 * 晨检记录页：今天在本机做过体检的幼儿，每行姓名和班级
 */
public class JiLuAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Person> list;

    public JiLuAdapter(Context context, ArrayList<Person> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Person getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_cj_record, parent, false);
        Person person = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(person.getName());
        ((TextView) view.findViewById(R.id.tv_class)).setText(person.getClazz());
        return view;
    }
}
