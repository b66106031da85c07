/*
 * Renders contacts from a list that is already sorted by header. A row shows its letter title only
 * when its header differs from the previous row's. getSections rebuilds the section letters and
 * their first positions on every call, and getPositionForSection reads those cached positions. A
 * getSections call must therefore follow any data change before positions are asked for.
 */
package cn.com.valnevik.appui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.domain.User;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：联系人按 header（拼音首字母）排好序，每组第一个显示字母标题；
 * 实现 SectionIndexer，右侧字母栏（Sidebar）据此跳到对应分组。
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    private final int res;
    private final List<String> sections = new ArrayList<>();
    /** 每个分组第一个联系人的位置 */
    private final List<Integer> sectionPositions = new ArrayList<>();

    public ContactAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        this.res = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Header visibility is set in both branches so a reused row never keeps
        // a stale title.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        User user = getItem(position);
        TextView header = convertView.findViewById(R.id.header);
        String letter = user.getHeader();
        // Example: headers A, A, B show a title on rows 0 and 2 only.
        if (position == 0 || !TextUtils.equals(letter, getItem(position - 1).getHeader())) {
            header.setVisibility(View.VISIBLE);
            header.setText(letter);
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNick());
        // An empty avatar passes null to setUserAvatar. Otherwise the stored path is prefixed with
        // Connector.IMGURL.
        UserInfoUtils.getInstance().setUserAvatar(TextUtils.isEmpty(user.getAvatar()) ? null
                : Connector.IMGURL + user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getHeader();
            // contains keeps only the first occurrence of each letter. With sorted data A, A, B
            // this gives sections [A, B] and positions [0, 2].
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // indexOf returns -1 for a header that is not in the cached sections, and Math.max clamps
        // that to the first section.
        return Math.max(0, sections.indexOf(getItem(position).getHeader()));
    }
}
