/*
 * Subclasses supply only loginToMain; this base handles the layout, the field lookups and the
 * empty-field checks before handing off the trimmed credentials.
 */
package testlibrary.hylk.com.loginlibrary.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valnevik.appui.R;

/**
 * 登录页基类：显示登录布局 lk_da_activity_login，点击登录按钮时去掉首尾空格，
 * 用户名、密码都不为空才调用 loginToMain(用户名, 密码)。
 */
public abstract class LK_DA_LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lk_da_activity_login);
        final EditText username = findViewById(R.id.lk_username);
        final EditText password = findViewById(R.id.lk_password);
        findViewById(R.id.lk_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString().trim();
                // Because of the trimming, "  bob " is sent as "bob", and a password made only of
                // spaces counts as empty.
                String pass = password.getText().toString().trim();
                // The username is checked first, so when both fields are empty only the username
                // message appears.
                if (user.isEmpty()) {
                    Toast.makeText(LK_DA_LoginActivity.this, R.string.lk_da_username_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pass.isEmpty()) {
                    Toast.makeText(LK_DA_LoginActivity.this, R.string.lk_da_password_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                loginToMain(user, pass);
            }
        });
    }

    /**
     * Called on the main thread from the click handler, and only with non-empty trimmed values.
     */
    public abstract void loginToMain(String username, String password);
}
