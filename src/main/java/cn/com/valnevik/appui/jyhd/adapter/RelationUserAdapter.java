/*
 * Lists the accounts linked to a parent, below one fixed header row. Row 0 is always the header,
 * and row n shows list element n-1. Each account row has a switch button. The button logs out the
 * current user, deletes the locally stored contacts, and restarts LoginActivity as a fresh task.
 * The Bundle it passes carries the chosen account's username and a rearranged form of its stored
 * password.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.db.UserDao;
import cn.com.valnevik.appui.jyhd.activity.MyInformationActivity;
import cn.com.valnevik.appui.jyhd.base.RelationUserDTO;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.List;

//家长关联用户列表
public class RelationUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, build the logout dialog, read string resources and start
     * LoginActivity.
     */
    private MyInformationActivity activity;
    private List<RelationUserDTO.ResultBean> list;

    public RelationUserAdapter(List<RelationUserDTO.ResultBean> list, MyInformationActivity activity) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.relation_user_item_one, parent, false);
            holder = new OneAdapterHolder(view);
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.relation_user_item_two, parent, false);
            holder = new TwoAdapterHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind. For other rows the list index is position-1, so row
        // 3 shows element 2: item3 as the name and item2 in parentheses.
        if (getItemViewType(position)!=0){
            ((TwoAdapterHolder)holder).item_name.setText(list.get(position-1).getItem3());
            ((TwoAdapterHolder)holder).item_username.setText("("+list.get(position-1).getItem2()+")");
        }
    }

    /**
     * 更新list数据源
     */
    public void setData(RelationUserDTO.ResultBean data,int position) {
        // Replaces the element at the given list index and asks the RecyclerView to rebind the row
        // with that same index.
        list.set(position,data);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, which onCreateViewHolder turns into the header holder.
        return position == 0 ? 0 : 1;
    }

    /**
     * An existing list is cleared and refilled in place, so the adapter keeps its own list object.
     * Only when no list exists yet does it adopt the caller's list reference.
     */
    public void setData(List<RelationUserDTO.ResultBean> list) {
        if(this.list !=null){
            this.list.clear();
            this.list.addAll(list);
        }else {
            this.list = list;
        }
        Log.d("RelationUserAdapter","list size:"+this.list.size()+"");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the header. Otherwise the header adds one
        // row, so 3 accounts give 4 rows.
        return (list == null || list.size() == 0) ? 0 : (list.size() + 1);
    }


    public class TwoAdapterHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        Button qiehuan;
        TextView item_username;
        public TwoAdapterHolder(View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            qiehuan = itemView.findViewById(R.id.qiehuan);
            //给Button赋予风格
            ChangeThemeColorUtils.getInstance().setButtonBackGround(qiehuan);
            item_username = itemView.findViewById(R.id.item_username);
            qiehuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // logout runs before LoginActivity starts, so the saved login flags are
                    // already cleared when the login screen opens.
                    logout(activity);//退出当前登录
                    //跳转到Login界面，进行登录
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                    // task, so Back cannot return to screens from the old session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    // The flag and both credentials travel under these keys. The username comes
                    // from item2, and the password is item4 run through getPassSwitch.
                    bundle.putBoolean("login_switch",true);
                    // getAdapterPosition()-1 turns the tapped row into the list index, skipping
                    // the header.
                    bundle.putString("login_switch_username",list.get(getAdapterPosition()-1).getItem2());
                    bundle.putString("login_switch_password",getPassSwitch(list.get(getAdapterPosition()-1).getItem4()));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Drops the first character, then swaps each adjacent pair, and keeps a final odd
         * character at the end. For example, "xabcde" becomes "abcde", then "ba" + "dc" + "e" =
         * "badce". A one-character input returns an empty string. An empty input makes
         * substring(1) throw, and a null input throws too.
         */
        public String getPassSwitch(String str){
            String newPass="";
            String s = str.substring(1);//去掉开头的一个字符
            char[] arr = s.toCharArray();
            for (int i = 1; i <= (arr.length/2); i++) {
                newPass+=arr[i*2-1];//先交换
                newPass+=arr[i*2-2];//再交换
            }
            if (arr.length%2!=0)//如果是单数位，则最后一个字符放在最后
                newPass+=arr[arr.length-1];
            return newPass;
        }
    }

    public class OneAdapterHolder extends RecyclerView.ViewHolder {
        public OneAdapterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Clears the USERGX and ISLOGIN entries, then deletes the stored contact list through UserDao.
     * The progress dialog is shown and dismissed within this same synchronous call.
     */
    void logout(Activity activity) {
        AccessInfo.getInstance().saveInfo("USERGX",null);
        AccessInfo.getInstance().saveInfo("ISLOGIN",false);
        final ProgressDialog pd = new ProgressDialog(activity);
        String st = activity.getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        //清除本地数据
        UserDao dao = new UserDao(DemoApplication.getInstance().getApplicationContext());
        dao.deleteContactList();
        pd.dismiss();//关闭进度框
    }
}
