/*
 * Builds the inspection home list. Each row is a classification title with its categories added as
 * child TextViews. Each category gets an icon the first time setData sees it, from the three-icon
 * set in turn. The icon is remembered in a map, so redraws and later setData calls keep it. A
 * click on a category reports the row index and the category's index within the row.
 */
package cn.com.valnevik.appui.lkxj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.lkxj.bean.NewTypeBean;
import cn.com.valnevik.appui.lkxj.util.IconNumber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查分类列表：每行一个分类（标题和它的检查类别），点类别回调 setOnItemListener(分类位置, 类别位置)。
 * 类别图标按 IconNumber.Sujishu 依次轮换。
 */
public class Adapter_main_activity extends BaseAdapter {

    /**
     * The icons are handed out in turn. The fourth new category gets lkxj_type_1 again.
     */
    private static final int[] ICONS = {R.drawable.lkxj_type_1, R.drawable.lkxj_type_2, R.drawable.lkxj_type_3};

    private List<NewTypeBean.RerurnValueBean> list;
    private final Activity activity;
    private OnItemListener listener;
    /**
     * Keyed by the category bean through its equals/hashCode, so a category equal to one already
     * seen keeps the same icon.
     */
    private final Map<NewTypeBean.RerurnValueBean.CheckCategoryListBean, Integer> icons = new HashMap<>();

    public Adapter_main_activity(List<NewTypeBean.RerurnValueBean> list, Activity activity) {
        this.activity = activity;
        setData(list);
    }

    public void setData(List<NewTypeBean.RerurnValueBean> list) {
        this.list = list;
        for (NewTypeBean.RerurnValueBean section : list) {
            for (NewTypeBean.RerurnValueBean.CheckCategoryListBean category : section.getCheckCategoryList()) {
                if (!icons.containsKey(category)) {
                    // IconNumber.Sujishu is a static counter shared beyond this adapter. If it
                    // stands at 4, the next category gets 4 % 3 = 1, lkxj_type_2. The counter is
                    // not reset, so which icon comes first depends on earlier use.
                    icons.put(category, ICONS[IconNumber.Sujishu++ % ICONS.length]);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is named section because it indexes the classification list. The inner loop
     * index is the category position.
     */
    @Override
    public View getView(final int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.lkxj_item_main_activity, parent, false);
        }
        NewTypeBean.RerurnValueBean bean = list.get(section);
        ((TextView) convertView.findViewById(R.id.tv_classification)).setText(bean.getClassificationName());
        LinearLayout categories = convertView.findViewById(R.id.ll_categories);
        // A recycled row still holds the previous row's category views, so they are cleared before
        // adding new ones.
        categories.removeAllViews();
        for (int i = 0; i < bean.getCheckCategoryList().size(); i++) {
            NewTypeBean.RerurnValueBean.CheckCategoryListBean category = bean.getCheckCategoryList().get(i);
            TextView item = (TextView) activity.getLayoutInflater().inflate(R.layout.lkxj_item_category, categories, false);
            item.setText(category.getCategoryName());
            // The icon comes from the map filled in setData, not from the position, so it stays
            // stable across redraws.
            item.setCompoundDrawablesWithIntrinsicBounds(icons.get(category), 0, 0, 0);
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set after rows are drawn.
                    if (listener != null) {
                        listener.setOnItemListener(section, position);
                    }
                }
            });
            categories.addView(item);
        }
        return convertView;
    }

    public interface OnItemListener {
        void setOnItemListener(int section, int position);
    }
}
