/*
 * Loads an image from a URI string into a SimpleDraweeView through Fresco. bind first installs a
 * hierarchy that shows the given drawable while loading and on failure. It then attaches a
 * controller whose request downsizes, progressively renders and auto-rotates the image. The
 * hierarchy is set before the controller, so the new controller draws into it.
 */
package com.welteza.dudubike.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ViewFactory {

    public static void bind(SimpleDraweeView draweeView, String uri, Context context, Drawable drawable) {
        // 1.配置view
        GenericDraweeHierarchy gdh = getCommonGdh(context, drawable);
        draweeView.setHierarchy(gdh);
        // 2.设置data
        setCommonData(draweeView, uri);
    }

    /**
     * 公共的设置数据
     */
    private static void setCommonData(SimpleDraweeView draweeView, String uri) {

        // 图片请求
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(840, 480))
                .setProgressiveRenderingEnabled(true) //是否从渐进式
                .setAutoRotateEnabled(true) // 是否从自动旋转
                .build();
        // 控制器
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true) // 是否可以点击 重试
                .build();
        // Passing the view's current controller as the old one lets Fresco reuse it instead of
        // allocating a fresh one on each bind.
        draweeView.setController(controller);
    }

    /**
     * 获取通用的hierarchy
     */
    private static GenericDraweeHierarchy getCommonGdh(final Context context, Drawable drawable) {

        // One drawable fills both slots, so a failed load looks the same as one still loading.
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(drawable)  // 占位图
                .setFailureImage(drawable)      // 失败显示的图片
                .build();
    }

}
