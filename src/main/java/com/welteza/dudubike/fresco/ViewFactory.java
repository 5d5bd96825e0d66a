/*
 * Loads images into SimpleDraweeView instances with Fresco. Every bind method first replaces the
 * view's hierarchy, choosing the placeholder, failure image, scale type and any circle or corner
 * rounding, then installs a new controller for the URI. All controllers share one request setup:
 * resize options of 840 by 480, progressive rendering, auto-rotation, animation autoplay and tap
 * to retry. Methods given no drawables take their defaults from Drawables, and every hierarchy is
 * built from MyApplication.instance resources, which must be set before the first bind.
 */
package com.welteza.dudubike.fresco;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.utils.LogUtil;

public class ViewFactory {

    /**
     * Default placeholder and failure images with CENTER_CROP; because the hierarchy is rebuilt on
     * every call, rebinding a reused view resets its placeholder too.
     */
    public static void bind(SimpleDraweeView logo, String uri) {
        logo.setHierarchy(getCommonGdh(Drawables.getPlaceholderDrawable(), Drawables.getErrorDrawable(), ScalingUtils.ScaleType.CENTER_CROP));
        setCommonData(logo, uri);
    }

    /**
     * Delegates to the four-argument form with CENTER_CROP and the default failure image.
     */
    public static void bind(Drawable placeholderImage, SimpleDraweeView logo, String uri) {
        bind(placeholderImage, logo, uri, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void bind(Drawable placeholderImage, SimpleDraweeView logo, String uri, ScalingUtils.ScaleType scaleType) {
        logo.setHierarchy(getCommonGdh(placeholderImage, Drawables.getErrorDrawable(), scaleType));
        setCommonData(logo, uri);
    }

    /**
     * The caller supplies both drawables; the scale type is fixed to CENTER_CROP.
     */
    public static void bind(Drawable placeholderImage, Drawable errorImage, SimpleDraweeView logo, String uri) {
        logo.setHierarchy(getCommonGdh(placeholderImage, errorImage, ScalingUtils.ScaleType.CENTER_CROP));
        setCommonData(logo, uri);
    }

    public static void bind(SimpleDraweeView logo, String uri, ScalingUtils.ScaleType scaleType) {
        logo.setHierarchy(getCommonGdh(Drawables.getPlaceholderDrawable(), Drawables.getErrorDrawable(), scaleType));
        setCommonData(logo, uri);
    }

    /**
     * Same hierarchy as the default bind, but the controller reports load success and failure
     * together with the given tag, so each report can be matched to its view.
     */
    public static void bindMarker(SimpleDraweeView logo, String uri, final Object tag) {
        logo.setHierarchy(getCommonGdh(Drawables.getPlaceholderDrawable(), Drawables.getErrorDrawable(), ScalingUtils.ScaleType.CENTER_CROP));
        setCommonData1(logo, uri,tag);
    }

    /**
     * The error drawable serves as both placeholder and failure image, and no scale type is set,
     * so the hierarchy builder's default applies.
     */
    public static void bindCircle(SimpleDraweeView logo, String uri) {
        logo.setHierarchy(getCircleGdh(Drawables.getErrorDrawable()));
        setCommonData(logo, uri);
    }

    public static void bindCircle(Drawable placeholderImage, SimpleDraweeView logo, String uri) {
        logo.setHierarchy(getCircleGdh(placeholderImage));
        setCommonData(logo, uri);
    }

    /**
     * Radii go clockwise from top-left, the order fromCornersRadii takes; e.g. 8, 8, 0, 0 rounds
     * only the top corners.
     */
    public static void bindArcangle(SimpleDraweeView logo, String uri, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        logo.setHierarchy(getArcangleGdh(topLeft, topRight, bottomRight, bottomLeft, ScalingUtils.ScaleType.CENTER_CROP, Drawables.getPlaceholderDrawable(),Drawables.getErrorDrawable()));
        setCommonData(logo, uri);
    }

    /**
     * The caller picks the scale type and both drawables.
     */
    public static void bindArcangle(SimpleDraweeView logo, String uri, float topLeft, float topRight, float bottomRight, float bottomLeft, ScalingUtils.ScaleType scaleType, Drawable placeholder, Drawable error) {
        logo.setHierarchy(getArcangleGdh(topLeft, topRight, bottomRight, bottomLeft, scaleType, placeholder, error));
        setCommonData(logo, uri);
    }

    /**
     * Builds the request and controller installed by every bind method except bindMarker.
     */
    private static void setCommonData(SimpleDraweeView logo, String uri) {
        // Uri.parse does no validation, so a malformed URI surfaces only as a load failure, which
        // shows the failure image.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).
                setResizeOptions(new ResizeOptions(840, 480)).
                setProgressiveRenderingEnabled(true).
                setAutoRotateEnabled(true).build();
        // Passing the old controller lets Fresco reuse it when a view is rebound, e.g. while a
        // list scrolls, instead of allocating a new one.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                setImageRequest(imageRequest).
                setOldController(logo.getController()).
                setAutoPlayAnimations(true).
                setTapToRetryEnabled(true).
                build();
        logo.setController(draweeController);
    }

    /**
     * Identical to setCommonData apart from the listener; request options changed in one must be
     * changed in the other.
     */
    private static void setCommonData1(SimpleDraweeView logo, String uri, final Object tag) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).
                setResizeOptions(new ResizeOptions(840, 480)).
                setProgressiveRenderingEnabled(true).
                setAutoRotateEnabled(true).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                setImageRequest(imageRequest).
                setOldController(logo.getController()).
                setAutoPlayAnimations(true).
                setTapToRetryEnabled(true).
                setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        LogUtil.e("图片加载监听", "onFinalImageSet-----" + id + "----" + tag);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        LogUtil.e("图片加载监听", "onFailure-----" + id + "----" + tag);
                    }
                }).
                build();
        logo.setController(draweeController);
    }

    /**
     * The builder takes its resources from MyApplication.instance, so that must be set before any
     * bind.
     */
    private static GenericDraweeHierarchy getCommonGdh(Drawable placeholderImage, Drawable error, ScalingUtils.ScaleType scaleType) {
        return new GenericDraweeHierarchyBuilder(MyApplication.instance.getContext().getResources()).
                setPlaceholderImage(placeholderImage).
                setFailureImage(error).
                setActualImageScaleType(scaleType).
                build();
    }

    /**
     * One drawable serves as placeholder and failure image, so a failed circle image looks the
     * same as one still loading.
     */
    private static GenericDraweeHierarchy getCircleGdh(Drawable placeholderImage) {
        return new GenericDraweeHierarchyBuilder(MyApplication.instance.getContext().getResources()).
                setPlaceholderImage(placeholderImage).
                setFailureImage(placeholderImage).
                setRoundingParams(RoundingParams.asCircle()).
                build();
    }

    /**
     * A radius of 0 leaves that corner square; the scale type and both drawables come from the
     * caller.
     */
    private static GenericDraweeHierarchy getArcangleGdh(float topLeft, float topRight, float bottomRight, float bottomLeft, ScalingUtils.ScaleType scaleType, Drawable placeholder, Drawable error) {
        return new GenericDraweeHierarchyBuilder(MyApplication.instance.getContext().getResources()).
                setPlaceholderImage(placeholder).
                setFailureImage(error).
                setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)).
                setActualImageScaleType(scaleType).
                build();
    }
}
