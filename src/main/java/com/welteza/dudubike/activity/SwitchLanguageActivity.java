/*
 * Lets the user choose simplified Chinese, Taiwan Chinese or English for the app. onCreate applies
 * the saved language before inflating the layout. It then colours the stored choice green, read
 * from the "key_app_language" preference. Tapping a language other than the stored one updates the
 * resource locale, commits the new code to that preference and hands off to the main activity;
 * tapping the stored one does nothing. The back icon and the title both close the screen.
 */
package com.welteza.dudubike.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.ColorUtil;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.PreferenceUtil;
import com.welteza.dudubike.utils.StatusBarCompat;

import java.util.Locale;

/**
 * 描述：多语言切换
 */
public class SwitchLanguageActivity extends BaseActivity {

    @Bind(R.id.tv_simple_chinese)
    TextView tvSimpleChinese;
    @Bind(R.id.tv_taiwan)
    TextView tvTaiwan;
    @Bind(R.id.tv_english)
    TextView tvEnglish;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so whatever configuration it sets is in place when setContentView
        // inflates the layout.
        CommonUtils.switchLanguage(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_switch_language);
        // Must follow setContentView; until it runs, the bound fields are null, and initData reads
        // them.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        tvTitle.setText(R.string.text_language_switch);
    }

    private void initData() {
        // With "zh" as the default, a user who never chose is shown simplified Chinese as
        // selected. A stored value that matches none of the cases leaves all three labels
        // uncoloured.
        String language = PreferenceUtil.getString("key_app_language", "zh");
        switch (language) {
            case "zh":
                tvSimpleChinese.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
            case "taiwan":
                tvTaiwan.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
            case "en":
                tvEnglish.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.rlayout_simple_chinese, R.id.tv_simple_chinese,
            R.id.rlayout_taiwan, R.id.tv_taiwan, R.id.rlayout_english, R.id.tv_english})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title:
                finish();
                break;
            case R.id.rlayout_simple_chinese:
            case R.id.tv_simple_chinese:
                // The default here is "" rather than "zh". So when nothing is stored, tapping
                // simplified Chinese still switches and saves "zh", even though initData showed it
                // as already selected.
                if (!PreferenceUtil.getString("key_app_language", "").equals("zh")) {
                    switchLanguage(Locale.SIMPLIFIED_CHINESE);
                    // The code is saved only after the configuration change and before leaving, so
                    // the next screen reads the new value.
                    PreferenceUtil.commitString("key_app_language", "zh");
                    toMainActivity();
                }
                break;
            case R.id.rlayout_taiwan:
            case R.id.tv_taiwan:
                if (!PreferenceUtil.getString("key_app_language", "").equals("taiwan")) {
                    switchLanguage(Locale.TAIWAN);
                    PreferenceUtil.commitString("key_app_language", "taiwan");
                    toMainActivity();
                }
                break;
            case R.id.rlayout_english:
            case R.id.tv_english:
                if (!PreferenceUtil.getString("key_app_language", "").equals("en")) {
                    switchLanguage(Locale.ENGLISH);
                    PreferenceUtil.commitString("key_app_language", "en");
                    toMainActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换多语言
     *
     * @param locale java.util.Locale
     */
    public void switchLanguage(Locale locale) {
        // Changes the locale on the configuration object that these resources return, then pushes
        // it back with the current display metrics. Later string lookups use the new locale, but
        // views already on screen keep their text until they are created again.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = locale;
        res.updateConfiguration(config, dm);
    }


    private void toMainActivity() {
        CommonUtils.toMainActivity(this, "");
    }
}
