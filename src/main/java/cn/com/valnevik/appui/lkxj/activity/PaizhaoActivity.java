/*
 * Grid screen for inspection photos. The paths list starts with the "first" marker, so position 0
 * is the camera cell and position i shows paths.get(i). A tap on cell 0 starts the camera into a
 * new file under the app's files dir. A non-empty result is appended to paths, and the whole list,
 * marker included, is saved back to "KEY_PHOTO_PATH".
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.schoolCar.util.SharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 巡检拍照：第一格（"first"）拍照，其余格是拍好的照片。照片路径连同开头的 "first" 存为 "KEY_PHOTO_PATH"，
 * 提交检查结果时上传。
 */
public class PaizhaoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_CAMERA = 1;
    private SharedPreferencesUtils sp;
    private ArrayList<String> paths;
    private BaseAdapter adapter;
    /** 正在拍的照片 */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxj_activity_paizhao);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        sp = new SharedPreferencesUtils();
        // Unchecked cast. The stored list is the one saved at 663, including its leading "first".
        List<String> saved = (List<String>) sp.queryForSharedToObject("KEY_PHOTO_PATH");
        paths = new ArrayList<>();
        // The marker is added fresh each time, and the saved copy is skipped from index 1, so it
        // never appears twice.
        paths.add("first");
        // A size of 1 means only the marker was saved, so no photo is added.
        if (saved != null && saved.size() > 1) {
            paths.addAll(saved.subList(1, saved.size()));
        }
        GridView gv = findViewById(R.id.gv_photo);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled ImageView when the grid offers one.
                ImageView iv = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.lkxj_item_photo, parent, false));
                // Any recycled view placed at position 0 is reset to the camera icon. Any other
                // position gets its file loaded.
                if (position == 0) {
                    iv.setImageResource(R.drawable.lkxj_paizhao);
                } else {
                    Glide.with(PaizhaoActivity.this).load(new File(paths.get(position))).into(iv);
                }
                return iv;
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on existing photos do nothing.
        if (position != 0) {
            return;
        }
        File dir = new File(getFilesDir(), "xunjian");
        // The return value is ignored. mkdirs returns false when the folder already exists.
        dir.mkdirs();
        // Named by the current time in milliseconds, so each capture gets its own file.
        photo = new File(dir, System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".provider". A FileProvider must be declared with
        // exactly that authority, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The length check drops cancelled or failed captures that left no data.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            paths.add(photo.getPath());
            // Saves the whole list including "first", which is why onCreate skips index 0.
            sp.saveToShared("KEY_PHOTO_PATH", paths);
            adapter.notifyDataSetChanged();
        }
    }
}
