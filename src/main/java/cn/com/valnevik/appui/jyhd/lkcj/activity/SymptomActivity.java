/*
 * Edits the symptom record for one child and returns it to the caller. The caller's symptom map
 * and photo path list come from the intent and are changed in place. Check boxes built from the
 * local symptom table write into the map, and photos taken with the camera are appended to the
 * list. The camera target file survives process death through saved state, and complete() turns
 * the map into an ordered id list and sends everything back.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.lkcj.bean.SymptomMessage;
import cn.com.valnevik.appui.jyhd.lkcj.dao.SymptomDao_cj;

/**
 * 晨检症状：为当前幼儿勾选症状（登录时下载的症状表）、选处理方式、拍照，完成后回传给晨检页
 * （symptomId、imagePathList、map_symptom、chuliType、hasFirst）
 */
public class SymptomActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private HashMap<Integer, Boolean> map_symptom;
    private ArrayList<String> imagePathList;
    private List<SymptomMessage.Symptom> symptoms;
    private RadioGroup mRgChuli;
    private LinearLayout mLlPhotos;
    /**
     * Target file of the running camera request; it is set before the camera starts and read back
     * in onActivityResult.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_symptom);
        // Restores the camera target when the activity was recreated while the camera app was in
        // front.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        Intent intent = getIntent();
        map_symptom = (HashMap<Integer, Boolean>) intent.getSerializableExtra("map_symptom");
        imagePathList = intent.getStringArrayListExtra("imagePathList");
        ((TextView) findViewById(R.id.user_name)).setText(intent.getStringExtra("childName")
                + (intent.getIntExtra("childSex", 1) == 1 ? "（男）" : "（女）"));
        ((TextView) findViewById(R.id.tv_tem)).setText(intent.getStringExtra("childTempera") + "℃");

        LinearLayout symptomLayout = findViewById(R.id.ll_symptom);
        SymptomDao_cj dao = new SymptomDao_cj(this);
        symptoms = dao.query();
        dao.close();
        for (final SymptomMessage.Symptom symptom : symptoms) {
            CheckBox box = new CheckBox(this);
            box.setText(symptom.SymptomName);
            // Boolean.TRUE.equals treats a missing key or a null value as unchecked.
            box.setChecked(Boolean.TRUE.equals(map_symptom.get(symptom.SymptomId)));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking stores false instead of removing the key, so the returned map can
                    // hold false entries.
                    map_symptom.put(symptom.SymptomId, isChecked);
                }
            });
            symptomLayout.addView(box);
        }

        mRgChuli = findViewById(R.id.rg);
        String[] chuli = getResources().getStringArray(R.array.cj_chuli_types);
        for (int i = 0; i < chuli.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 to match chuliType, so a missing chuliType selects the first option
            // and the returned id is the option index plus one.
            button.setId(i + 1);
            button.setText(chuli[i]);
            mRgChuli.addView(button);
        }
        mRgChuli.check(intent.getIntExtra("chuliType", 1));

        mLlPhotos = findViewById(R.id.ll_photos);
        // Paths already in the list are shown again, so earlier photos reappear when the screen is
        // reopened.
        for (String path : imagePathList) {
            showPhoto(path);
        }
        findViewById(R.id.bt_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.backToTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_right_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so onCreate can restore it if the process is killed while the camera runs.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file goes into the app's own external pictures folder and is named with the current
        // millisecond, so each capture gets a new file.
        photoFile = new File(dir, "cj_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Write permission lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture can leave the file missing or empty; requiring a non-zero
        // length keeps such files out of the list.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            imagePathList.add(photoFile.getAbsolutePath());
            showPhoto(photoFile.getAbsolutePath());
        }
    }

    private void showPhoto(String path) {
        ImageView image = new ImageView(this);
        // 80 dp converted to pixels; at density 2.0 this is 160 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(decodeThumbnail(path, size));
        mLlPhotos.addView(image);
    }

    private Bitmap decodeThumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still leaves both sides at least size. For a
        // 4000x3000 photo with size 160, sample goes 2, 4, 8, 16, then 4000/32 = 125 stops it, and
        // the image decodes at about 250x187.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 回传勾选的症状（按症状表顺序）、照片和处理方式；照片表中没有占位项，hasFirst 为 false */
    private void complete() {
        ArrayList<Integer> symptomId = new ArrayList<Integer>();
        for (SymptomMessage.Symptom symptom : symptoms) {
            // Walking the table instead of the map gives ids in table order and drops keys whose
            // value is false.
            if (Boolean.TRUE.equals(map_symptom.get(symptom.SymptomId))) {
                symptomId.add(symptom.SymptomId);
            }
        }
        Intent data = new Intent();
        data.putIntegerArrayListExtra("symptomId", symptomId);
        data.putStringArrayListExtra("imagePathList", imagePathList);
        data.putExtra("map_symptom", map_symptom);
        // getCheckedRadioButtonId gives -1 when no option is checked.
        data.putExtra("chuliType", mRgChuli.getCheckedRadioButtonId());
        data.putExtra("hasFirst", false);
        setResult(RESULT_OK, data);
        finish();
    }
}
