/*
 * Collects a fault report (type, bike number, remark and up to MAX_IMAGE_COUNT images) and submits
 * it. Choosing a type, or choosing between camera and album, goes through SimpleDialog, which
 * posts WHAT_HANDLER_TYPE or WHAT_HANDLER_IMAGE to mHandler. Capture and pick results return in
 * onActivityResult as local file paths, which addImage appends to mImages and shows as thumbnails.
 * Submit checks the type, then the bike number, shows a loading dialog and sends the report. A 135
 * reply closes the screen, while -135 and 404 only dismiss the dialog and show the message.
 */
package com.welteza.dudubike.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.dialog.SimpleDialog;
import com.welteza.dudubike.fresco.Drawables;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.photo.ViewFactory;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.StatusBarCompat;
import com.welteza.dudubike.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 故障上报：故障类型、车辆编号、备注和最多3张图片，通过 requestSubmitFailureReport 上传（135）
 */
public class FailureReportActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_fault_type)
    TextView tvFaultType;
    @Bind(R.id.et_bike_number)
    EditText etBikeNumber;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.ll_images)
    LinearLayout llImages;
    @Bind(R.id.iv_add_image)
    ImageView ivAddImage;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    private MyHandler mHandler = new MyHandler(FailureReportActivity.this);
    /**
     * These what codes share mHandler with the server replies 135, -135 and 404, so they must stay
     * distinct from those.
     */
    private final int WHAT_HANDLER_TYPE = 1;
    private final int WHAT_HANDLER_IMAGE = 2;
    /**
     * REQUEST_CODE_CAMERA serves both as the permission request code and as the capture result
     * code.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_ALBUM = 2;
    /**
     * The limit is checked twice: the add button opens the dialog only while below it, and
     * addImage hides the button once it is reached.
     */
    private final int MAX_IMAGE_COUNT = 3;
    /**
     * 故障类型编号，与类型文字一一对应；4 为车锁故障（开锁失败时自动上报也用 4）
     */
    private final String[] TYPE_IDS = {"1", "2", "3", "4", "5"};
    /**
     * Parallel to TYPE_IDS. The chosen index i shows name i and submits id i, so reordering one
     * array without the other sends the wrong type.
     */
    private String[] mTypeNames;
    /**
     * Empty means no type has been chosen, and submit refuses to proceed until WHAT_HANDLER_TYPE
     * sets it.
     */
    private String mType = "";
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Kept between takePhoto and onActivityResult, because the camera writes its picture to this
     * file.
     */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_failure_report);
        StatusBarCompat.compat(this);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        tvTitle.setText(R.string.text_failure_report);
        mTypeNames = new String[]{getString(R.string.text_fault_brake), getString(R.string.text_fault_tyre),
                getString(R.string.text_fault_seat), getString(R.string.text_fault_lock), getString(R.string.text_fault_other)};
    }

    @OnClick({R.id.iv_back, R.id.rl_fault_type, R.id.iv_add_image, R.id.btn_submit})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_fault_type:
                SimpleDialog.showGetListItemDialog(getString(R.string.text_fault_type), mTypeNames, WHAT_HANDLER_TYPE, mHandler, this);
                break;
            case R.id.iv_add_image:
                if (mImages.size() < MAX_IMAGE_COUNT) {
                    SimpleDialog.showSelectImgDialog(this, mHandler, WHAT_HANDLER_IMAGE, this);
                }
                break;
            case R.id.btn_submit:
                String bikeNo = etBikeNumber.getText().toString().trim();
                // The type is checked first. With no type and no bike number, only the type hint
                // is shown.
                if (TextUtils.isEmpty(mType)) {
                    ToastUtil.showMsg(getString(R.string.text_select_fault_type));
                } else if (TextUtils.isEmpty(bikeNo)) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_number));
                } else {
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    HttpParameterUtil.getInstance().requestSubmitFailureReport(mType, bikeNo,
                            etRemark.getText().toString(), mImages, "0", mHandler);
                }
                break;
        }
    }

    private void takePhoto() {
        // Without camera permission this only asks for it and returns. Capture starts on a later
        // call, once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            return;
        }
        mPhotoFile = newImageFile();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private File newImageFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the app cache
        // directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // A millisecond timestamp keeps successive files apart, for example
        // report_1700000000000.jpg followed by a later, larger number.
        return new File(dir, "report_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick is ignored and nothing is added.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The exists check keeps a capture that wrote no file from adding a broken path.
        if (requestCode == REQUEST_CODE_CAMERA && mPhotoFile != null && mPhotoFile.exists()) {
            addImage(mPhotoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null && data.getData() != null) {
            // 相册返回的是 content 地址，复制成本地文件后上传
            File file = newImageFile();
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                addImage(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addImage(String path) {
        mImages.add(path);
        SimpleDraweeView image = new SimpleDraweeView(this);
        int size = CommonUtils.dp2px(72, this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = CommonUtils.dp2px(8, this);
        // Inserted at the add button's current index, so thumbnails keep their pick order and the
        // button stays last. With two thumbnails the button sits at index 2, the third thumbnail
        // goes to 2, and the button moves to 3.
        llImages.addView(image, llImages.indexOfChild(ivAddImage), lp);
        ViewFactory.bind(image, "file://" + path, this, Drawables.getPlaceholderDrawable());
        if (mImages.size() >= MAX_IMAGE_COUNT) {
            ivAddImage.setVisibility(View.GONE);
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_TYPE:
                // arg1 is the index of the chosen row. For example, 3 selects id "4" and the
                // lock-fault text.
                mType = TYPE_IDS[msg.arg1];
                tvFaultType.setText(mTypeNames[msg.arg1]);
                break;
            case WHAT_HANDLER_IMAGE:
                // arg1 1 拍照，0 相册
                if (msg.arg1 == 1) {
                    takePhoto();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                }
                break;
            case 135:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                // On success the server's message is shown and the screen closes.
                finish();
                break;
            case -135:
            // 404 shares the failure path: the dialog closes and the screen stays open for another
            // try.
            case 404:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * The activity is held weakly, so a dialog result or server reply arriving after the screen is
     * gone is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FailureReportActivity> mActivity;

        public MyHandler(FailureReportActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
