/*
 * Shows a vertical RecyclerView list and tints the title bar with the current theme colour; which
 * list is shown depends on the logged-in user's type.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.NewHomePagerAnAdapter;
import cn.com.valnevik.appui.jyhd.utils.NewCircleAnsUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class NewButtonListActivity extends BaseActivity {
    private RecyclerView home_ans;
    public NewHomePagerAnAdapter home_adAdapter;
    private LinearLayoutManager managers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_button_list);
        viewInit();
    }

    private void viewInit(){
        home_ans = findViewById(R.id.home_ans);
        // The colour resource comes from the shared theme helper, so this must run after
        // setContentView has inflated the title_bar view.
        findViewById(R.id.title_bar)
                .setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        managers = new LinearLayoutManager(this);
        managers.setOrientation(LinearLayoutManager.VERTICAL);
        home_ans.setLayoutManager(managers);
        // User type 11 or 12 gets the list built by addAnTeacher(true); every other type,
        // including an unset one, gets addAnGroup(true). In both cases the adapter is also stored
        // in the public home_adAdapter field.
        if (UserInfoUtils.getInstance().getUserType() == 11 || UserInfoUtils.getInstance().getUserType() == 12) {
            home_ans.setAdapter(home_adAdapter = new NewHomePagerAnAdapter(this, NewCircleAnsUtils.getInstance().addAnTeacher(true)));
        } else {
            home_ans.setAdapter(home_adAdapter = new NewHomePagerAnAdapter(this, NewCircleAnsUtils.getInstance().addAnGroup(true)));
        }
    }

}
