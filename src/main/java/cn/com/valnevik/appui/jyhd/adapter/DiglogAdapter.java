/*
 * Builds the rows of a dialog menu for a ListView-style list, each row a text label with an icon.
 * The constructor picks one of four label groups and the icon array of the same group from the
 * state code zt. The second constructor also reads inout when zt is 1. getCount, getItem and
 * getView then use only the chosen pair. getView reuses recycled rows through a ViewHolder kept as
 * the view's tag.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;

public class DiglogAdapter extends BaseAdapter {

	/**
	 * Caches the two child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		TextView tv_qd;//状态
		ImageView img_icon;
	}

	private LayoutInflater mInflater;
	//显示状态
	// 进入考勤
	private final int[] img1 = new int[]{R.drawable.icon_qd, R.drawable.icon_qj, R.drawable.setting_check};
	// 考勤中
	private final int[] img2 = new int[]{R.drawable.icon_qt,R.drawable.icon_cz, R.drawable.setting_check};
	// 已签到
	private final int[] img3 = new int[]{R.drawable.icon_cz, R.drawable.setting_check};
	//照片
	private final int[] img4 = new int[]{R.drawable.photoxiazai, R.drawable.photoquxiao};
	/**
	 * img and stateTemp are always set together, and each pair has equal lengths (3/3, 3/3, 2/2,
	 * 2/2). getView indexes img with positions bounded by stateTemp.length.
	 */
	private int[] img;
	private  String[] stateTemp;
	// 进入考勤
	private final String[] stateTemp1 = new String[]{"签到", "请假", "明细"};
	// 考勤中
	private final String[] stateTemp2 = new String[]{ "签退","重置", "明细"};
	// 已签到
	private final String[] stateTemp3 = new String[]{ "重置", "明细"};
	// 下载、删除
	private final String[] stateTemp4 = new String[]{ "下载", "删除"};
	private Context context;

	public DiglogAdapter(Context context, int zt) {
		this.mInflater = LayoutInflater.from(context);
		// zt 0 gives the three entries of the first group and 1 the three of the second. Both 2
		// and 3 give the two entries of the third group, and 4 the two of the fourth.
		switch (zt){
			case 0:
				stateTemp=stateTemp1;
				img=img1;
				break;
			case 1:
				stateTemp=stateTemp2;
				img=img2;
				break;
			case 2:
				stateTemp=stateTemp3;
				img=img3;
				break;
			case 3:
				stateTemp=stateTemp3;
				img=img3;
				break;
			case 4:
				stateTemp=stateTemp4;
				img=img4;
				break;
		}
		this.context = context;
	}
	/**
	 * Same mapping as the two-argument constructor except for zt 1. There, inout 1 selects the
	 * two-entry third group and inout 2 the three-entry second group.
	 */
	public DiglogAdapter(Context context, int zt,int inout) {
		this.mInflater = LayoutInflater.from(context);
		switch (zt){
			case 0:
				stateTemp=stateTemp1;
				img=img1;
				break;
			case 1:
				if (inout==1)
				{
					stateTemp=stateTemp3;
					img=img3;
				}else if(inout==2){
					stateTemp=stateTemp2;
					img=img2;
				}
				break;
			case 2:
				stateTemp=stateTemp3;
				img=img3;
				break;
			case 3:
				stateTemp=stateTemp3;
				img=img3;
				break;
			case 4:
				stateTemp=stateTemp4;
				img=img4;
				break;
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count comes from the label array, so each label gets one row.
		return stateTemp.length;
	}

	@Override
	public Object getItem(int position) {
		return stateTemp[position];
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, since the entries are fixed arrays.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.diglog, parent, false);
			holder = new ViewHolder();
			holder.tv_qd = (TextView) convertView
					.findViewById(R.id.tv_qd);
			holder.img_icon=convertView.findViewById(R.id.img_icon);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each label gets a leading space before it is shown.
		holder.tv_qd.setText(" "+stateTemp[position]);
		holder.img_icon.setImageResource(img[position]);

		// The tag is set on every call. For a reused row it already holds this same holder.
		convertView.setTag(holder);
		return convertView;
	}

}
