/*
 * Application subclass whose onCreate sets the static instance, configures Fresco, then
 * initializes Universal Image Loader, the Baidu map SDK and CustomException. After startup it acts
 * as a process-wide holder. Activities reach it through MyApplication.instance to register
 * themselves and to read or write cached data such as the system config, the user info and the
 * bike types. A value set by one screen is seen by every later screen while the process lives.
 */
package com.welteza.dudubike;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welteza.dudubike.exception.CustomException;
import com.welteza.dudubike.fresco.ConfigConstants;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.model.SystemConfigModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化图片库、地图和异常捕获，并缓存全局数据
 */
public class MyApplication extends Application {

    /**
     * Assigned first in onCreate, so the init steps that follow and every activity created later
     * can read it.
     */
    public static MyApplication instance;
    /**
     * 开锁等待页显示的锁图片地址
     */
    public static String mUnlockImage;

    /**
     * Activities in the order they called addActivity.
     */
    private List<Activity> mActivitys = new LinkedList<>();
    /**
     * Cached system config. It stays null until a screen stores a requestSystemConfig reply, and
     * AboutUsActivity and CouponsUseRulesActivity test this null to decide whether to request it.
     */
    private SystemConfigModel mSystemConfigModel;
    private ModelUserInfo mModelUserInfo;
    private LinkedList<ModelBikeType> mBikeTypeList;
    private Bitmap mBitmapBase;
    private Bitmap mBitmapRed;
    private String mUnlockTime;
    private String mActionPay;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fresco is set up before anything else because any SimpleDraweeView inflated before
        // Fresco.initialize fails.
        initFresco();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SDKInitializer.initialize(getApplicationContext());
        CustomException.getInstance().init(this);
    }

    private void initFresco() {
        // In the order of Fresco's constructor, the total cache and the eviction queue are each
        // capped at MAX_MEMORY_CACHE_SIZE bytes. Entry counts and the size of one entry are left
        // at Integer.MAX_VALUE, so only those two byte limits bind.
        final MemoryCacheParams cacheParams = new MemoryCacheParams(ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE, ConfigConstants.MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return cacheParams;
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                        .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                        .build())
                // Java heap buffers and the platform decoder: no native image library is needed.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void addActivity(Activity activity) {
        mActivitys.add(activity);
    }

    /**
     * Returns the live list, not a copy, so callers see and change the same list the application
     * holds.
     */
    public List<Activity> getActivitys() {
        return mActivitys;
    }

    public SystemConfigModel getmSystemConfigModel() {
        return mSystemConfigModel;
    }

    public void setmSystemConfigModel(SystemConfigModel mSystemConfigModel) {
        this.mSystemConfigModel = mSystemConfigModel;
    }

    public ModelUserInfo getModelUserInfo() {
        return mModelUserInfo;
    }

    public void setModelUserInfo(ModelUserInfo modelUserInfo) {
        this.mModelUserInfo = modelUserInfo;
    }

    public LinkedList<ModelBikeType> getBikeTypeList() {
        return mBikeTypeList;
    }

    public void setBikeTypeList(LinkedList<ModelBikeType> bikeTypeList) {
        this.mBikeTypeList = bikeTypeList;
    }

    public Bitmap getmBitmapBase() {
        return mBitmapBase;
    }

    public Bitmap getmBitmapRed() {
        return mBitmapRed;
    }

    public String getmUnlockTime() {
        return mUnlockTime;
    }

    public void setmUnlockTime(String mUnlockTime) {
        this.mUnlockTime = mUnlockTime;
    }

    public void setmActionPay(String mActionPay) {
        this.mActionPay = mActionPay;
    }

    public String getmActionPay() {
        return mActionPay;
    }
}
