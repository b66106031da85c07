/*
 * Binds Person items into item_cj_record rows, reusing recycled row views through ArrayAdapter.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.Person;

/**
 * 晨检记录页：今天在本机做过体检的幼儿，每行姓名和班级
 */
public class JiLuAdapter extends ArrayAdapter<Person> {

    public JiLuAdapter(Context context, ArrayList<Person> list) {
        super(context, R.layout.item_cj_record, R.id.tv_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call handles view reuse and writes toString() into tv_name; both text fields
        // are then overwritten from the Person.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).getName());
        ((TextView) view.findViewById(R.id.tv_class)).setText(getItem(position).getClazz());
        return view;
    }
}
