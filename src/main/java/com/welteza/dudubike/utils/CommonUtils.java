/*
 * Helpers used across the app. The language stored in preferences sets the resource locale and
 * also decides whether Baidu or Google map screens open. Server number strings parse to 0 when
 * blank or invalid, and request parameters are signed with an MD5 token. getLanguage, the crash
 * log and the navigation helpers rely on MyApplication.instance. Screen, network, Bluetooth and
 * dialer helpers wrap platform calls.
 */
package com.welteza.dudubike.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelMyTravel;
import com.welteza.dudubike.model.ModelUnlock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 通用工具：语言、屏幕、数字解析、网络、蓝牙等
 */
public class CommonUtils {

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 崩溃日志文件名（在应用的 files 目录下）
     */
    private static final String CRASH_FILE_NAME = "crash_log.txt";

    /**
     * The locale the user chose in SwitchLanguageActivity, or null when nothing is stored (then
     * the system locale stays).
     */
    private static Locale getChosenLocale() {
        // The empty default, like any unrecognised value, falls through to null.
        String language = PreferenceUtil.getString("key_app_language", "");
        switch (language) {
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "taiwan":
                return Locale.TAIWAN;
            case "en":
                return Locale.ENGLISH;
            default:
                return null;
        }
    }

    /**
     * 按保存的语言设置切换多语言；未设置时保持系统语言。同时作用于页面和应用的 Resources。
     */
    public static void switchLanguage(Activity activity) {
        Locale locale = getChosenLocale();
        if (locale == null) {
            return;
        }
        applyLocale(activity.getResources(), locale);
        if (MyApplication.instance != null) {
            applyLocale(MyApplication.instance.getResources(), locale);
        }
    }

    private static void applyLocale(Resources res, Locale locale) {
        // A copy of the configuration is edited, so the object returned by getConfiguration is not
        // changed before updateConfiguration applies the new one.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * 当前应用语言，Locale.toString() 形式（如 zh_CN、zh_TW、en、en_US）
     */
    public static String getLanguage() {
        Locale locale = getChosenLocale();
        if (locale == null) {
            // With no stored choice, the application's current locale is used, which requires
            // MyApplication.instance to be set.
            locale = MyApplication.instance.getResources().getConfiguration().locale;
        }
        // Callers test contains("zh"), so both zh_CN and zh_TW select the Baidu screens.
        return locale == null ? Locale.getDefault().toString() : locale.toString();
    }

    /**
     * 是否为中国大陆手机号
     */
    public static boolean isMobile(String phone) {
        // Surrounding spaces are ignored. The pattern needs 1, then a digit from 3 to 9, then nine
        // more digits, so "13800000000" matches and "12800000000" does not.
        return phone != null && MOBILE_PATTERN.matcher(phone.trim()).matches();
    }

    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // which becomes 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 全屏显示，在 setContentView 之前调用
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 透明状态栏，在 setContentView 之前调用
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The window then draws under the status bar, and getStatusBarHeight gives the height to
        // pad for.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing, and 24dp is used
        // instead.
        return resId > 0 ? res.getDimensionPixelSize(resId) : dp2px(24, context);
    }

    /**
     * 请求签名：按参数名排序后拼成 key=value&... 再取 MD5
     */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys, so the signature does not depend on the caller's map order. The
        // token entry is skipped so it is never signed into itself, and null values become empty.
        // For example, {b=2, a=1} is signed as "a=1&b=2&", trailing & included.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("token".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        return MD5Tool.md5(sb.toString());
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which also reports false.
        return info != null && info.isConnected();
    }

    /**
     * 把崩溃信息追加到应用 files 目录下的日志文件
     */
    public static void saveCustomException(String trace) {
        // Without the application instance there is no files directory, so the trace is dropped.
        if (MyApplication.instance == null) {
            return;
        }
        File file = new File(MyApplication.instance.getFilesDir(), CRASH_FILE_NAME);
        FileWriter writer = null;
        try {
            // Append mode makes entries accumulate across crashes in internal storage, each one
            // preceded by a line from DateUtil.getStringDate.
            writer = new FileWriter(file, true);
            writer.write(DateUtil.getStringDate() + "\n" + trace);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文字 [start, end) 部分使用指定颜色，如 "#E12727"
     */
    public static SpannableString getSpannableString(String color, String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException on an unrecognised color, and setSpan
        // throws if start or end fall outside the text.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 服务器数字文本转 double，空或非法时为 0
     */
    public static double getDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trimming lets padded values parse. Empty or non-numeric text such as "" or "abc"
            // throws NumberFormatException and returns 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 服务器数字文本转 int（小数取整），空或非法时为 0
     */
    public static int getInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Decimal text falls back to the double parse and truncates toward zero: "3.7" gives 3
            // and "-3.7" gives -3. An integer out of int range such as "3000000000" also lands
            // here, and the cast clamps it to Integer.MAX_VALUE.
            return (int) getDouble(value);
        }
    }

    public static float getFloat(String value) {
        return (float) getDouble(value);
    }

    /**
     * 向上取整
     */
    public static int getCeilInt(String value) {
        // For example, "2.1" gives 3 and blank text gives 0.
        return (int) Math.ceil(getDouble(value));
    }

    /**
     * 保留两位小数
     */
    public static String getStringToString_2(String value) {
        // Locale.ENGLISH forces a dot as the decimal separator whatever the device language, so
        // "3" becomes "3.00".
        return String.format(Locale.ENGLISH, "%.2f", getDouble(value));
    }

    /**
     * 滑动条进度换算成金额：取最接近的 100 的整数倍
     */
    public static int getOwnerMoney(int progress) {
        // Halves round up: progress 149 gives 100 and 150 gives 200.
        return Math.round(progress / 100f) * 100;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 signals that the package lookup failed.
            return 0;
        }
    }

    /**
     * 蓝牙是否已打开
     */
    public static boolean checkBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 打开蓝牙
     */
    public static void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // enable() turns Bluetooth on without asking the user and completes asynchronously, so
            // checkBluetooth may still return false right after.
            adapter.enable();
        }
    }

    /**
     * 打开首页地图：中文用百度地图页，其他语言用谷歌地图页；from 为来源页面名，关闭已打开的页面
     */
    public static void toMainActivity(Activity activity, String from) {
        Intent intent = new Intent();
        // Any language containing "zh" opens the Baidu screen, and everything else, such as en or
        // en_US, opens the Google one. The other navigation helpers use the same rule.
        if (getLanguage().contains("zh")) {
            intent.setClassName(activity, "com.welteza.dudubike.baidumap.MainBaiduActivity");
        } else {
            intent.setClassName(activity, "com.welteza.dudubike.googlemap.MainGoogleActivity");
        }
        intent.putExtra("activity", from);
        activity.startActivity(intent);
        // Every activity the application tracks is finished so the map screen is left alone, and
        // the caller is then finished explicitly.
        for (Activity opened : MyApplication.instance.getActivitys()) {
            opened.finish();
        }
        activity.finish();
    }

    /**
     * 打开计费页（行程中）：语言选地图同首页；bikeId 取自开锁结果，model 为恢复的进行中订单（可为空）
     */
    public static void toBillingActivity(Activity activity, String bikeNo, ModelUnlock modelUnlock, ModelBillingOrder model) {
        Intent intent = new Intent();
        if (getLanguage().contains("zh")) {
            intent.setClassName(activity, "com.welteza.dudubike.baidumap.BillingBaiduActivity");
        } else {
            intent.setClassName(activity, "com.welteza.dudubike.googlemap.BillingGoogleActivity");
        }
        // modelUnlock must not be null because its id is read here, while model is passed through
        // even when null.
        intent.putExtra("bikeId", modelUnlock.getId());
        intent.putExtra("bikeNo", bikeNo);
        intent.putExtra("model", model);
        intent.putExtra("modelUnlock", modelUnlock);
        activity.startActivity(intent);
    }

    /**
     * 同上，开锁等待页所用的形式；type 无页面读取
     */
    public static void toBillingActivity(Activity activity, String bikeNo, ModelUnlock modelUnlock, ModelBillingOrder model, int type) {
        toBillingActivity(activity, bikeNo, modelUnlock, model);
    }

    /**
     * 打开车辆报警页：语言选地图同首页
     */
    public static void toBikeAlarmActivity(Activity activity, String carNumber) {
        Intent intent = new Intent();
        if (getLanguage().contains("zh")) {
            intent.setClassName(activity, "com.welteza.dudubike.baidumap.BikeAlarmBaiduActivity");
        } else {
            intent.setClassName(activity, "com.welteza.dudubike.googlemap.BikeAlarmGoogleActivity");
        }
        intent.putExtra("carNumber", carNumber);
        activity.startActivity(intent);
    }

    /**
     * 打开行程详情：语言选地图同首页；model 为空时不带任何参数，详情页自己取最新的行程
     */
    public static void toTravelDetailActivity(Context context, ModelMyTravel model) {
        Intent intent = new Intent();
        if (getLanguage().contains("zh")) {
            intent.setClassName(context, "com.welteza.dudubike.baidumap.TravelDetailBaiduActivity");
        } else {
            intent.setClassName(context, "com.welteza.dudubike.googlemap.TravelDetailGoogleActivity");
        }
        if (model != null) {
            intent.putExtra("model", model);
        }
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform throws. ACTION_DIAL only fills in the number, so no call permission is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
