/* Stand-in for the yuyh ImageSelector's ImgSelActivity (com.yuyh.imgsel, a JCenter artifact not
   served by any registry), built in code: lists the device's images (MediaStore, or a walk of external
   storage where MediaStore lists nothing) drawn by the config's ImageLoader; one tap picks in single
   mode, in multi mode the user ticks up to maxNum and confirms. The picked paths come back as an
   ArrayList<String> in the result extra "result". */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImgSelActivity extends Activity {

    public static final String INTENT_RESULT = "result";
    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    /** 配置里有调用者的 ImageLoader (不能放进 Intent), 由 startActivity 交到这里 */
    private static ImgSelConfig sConfig;

    private ImgSelConfig config;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView confirm;
    private TextView emptyView;
    private BaseAdapter adapter;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = sConfig;
        if (config == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(config.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        View back;
        if (config.backResId != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(config.backResId);
            icon.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
            back = icon;
        } else {
            back = barText("返回", dp);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = barText(config.title, dp);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = barText("", dp);
        confirm.setBackgroundColor(config.btnBgColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(ImgSelActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    finishWith(selected);
                }
            }
        });
        confirm.setVisibility(config.multiSelect ? View.VISIBLE : View.INVISIBLE);
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

        FrameLayout body = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * dp));
        grid.setVerticalSpacing((int) (2 * dp));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(images.get(position));
            }
        });
        body.addView(grid);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("正在读取...");
        body.addView(emptyView);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = scan();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.addAll(found);
                        emptyView.setText("没有找到图片");
                        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "imgsel-scan").start();
    }

    private TextView barText(String text, float dp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        return view;
    }

    private void onImageClick(String path) {
        if (!config.multiSelect) {
            finishWith(new ArrayList<>(Collections.singletonList(path)));
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxNum) {
            Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + config.maxNum + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        finish();
    }

    private List<String> scan() {
        List<String> found = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (RuntimeException e) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        found.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        walk(Environment.getExternalStorageDirectory(), found, 0);
        Collections.sort(found, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        return found;
    }

    private void walk(File dir, List<String> found, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth > 8) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Android/ 下是各应用的私有数据
                if (!(depth == 0 && name.equals("Android"))) {
                    walk(file, found, depth + 1);
                }
            } else if (IMAGE_EXT.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US))) {
                found.add(file.getPath());
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                float dp = getResources().getDisplayMetrics().density;
                cell = new FrameLayout(ImgSelActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
                ImageView image = new ImageView(ImgSelActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image);
                TextView check = new TextView(ImgSelActivity.this);
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                cell.addView(check, new FrameLayout.LayoutParams((int) (24 * dp), (int) (24 * dp), Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            config.loader.displayImage(ImgSelActivity.this, path, (ImageView) cell.getChildAt(0));
            TextView check = (TextView) cell.getChildAt(1);
            boolean ticked = selected.contains(path);
            check.setText(ticked ? "✓" : "");
            check.setBackgroundColor(ticked ? Color.parseColor("#FF00B464") : 0x66000000);
            check.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
