package com.welteza.dudubike.dialog;

import android.os.Bundle;
import android.view.View;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.activity.BaseActivity;
import com.welteza.dudubike.utils.CommonUtils;

/**
 * 一键报警弹框：确认后以结果码 94 返回计费页，由计费页打开车辆报警页；取消则直接关闭。
 * 启动时带 "carNumber"。
 */
public class DialogBikeAlarmActivity extends BaseActivity {

    /**
     * 计费页在 onActivityResult 中据此打开报警页
     */
    private final int RESULT_CODE_ALARM = 94;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.switchLanguage(this);
        setContentView(R.layout.dialog_bike_alarm);
        MyApplication.instance.addActivity(this);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_ALARM, getIntent());
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
