package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

/**
 * ButterKnife binder for FailureReportActivity. bind fills seven view fields and sends clicks on
 * four views to myOnClick. iv_add_image and btn_submit are both stored and given listeners, while
 * iv_back and rl_fault_type only get listeners. unbind nulls the seven fields and leaves the
 * listeners in place.
 */
public class FailureReportActivity$$ViewBinder<T extends FailureReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_fault_type, "field 'tvFaultType'");
    target.tvFaultType = (TextView) finder.castView(view, R.id.tv_fault_type, "field 'tvFaultType'");
    view = (View) finder.findRequiredView(source, R.id.et_bike_number, "field 'etBikeNumber'");
    target.etBikeNumber = (EditText) finder.castView(view, R.id.et_bike_number, "field 'etBikeNumber'");
    view = (View) finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = (View) finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
    target.llImages = (LinearLayout) finder.castView(view, R.id.ll_images, "field 'llImages'");
    // One lookup serves both the field and the click listener. Its description names both uses, so
    // an error for a missing id mentions both.
    view = (View) finder.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'myOnClick'");
    target.ivAddImage = (ImageView) finder.castView(view, R.id.iv_add_image, "field 'ivAddImage'");
    // Debounced, so a quick double tap on the add button opens the image-choice dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'myOnClick'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // Debounced, so a quick double tap on submit calls myOnClick once and sends a single report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The click is bound to the rl_fault_type row, not the tv_fault_type text, so a tap anywhere
    // on the row opens the type list.
    view = (View) finder.findRequiredView(source, R.id.rl_fault_type, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvFaultType = null;
    target.etBikeNumber = null;
    target.etRemark = null;
    target.llImages = null;
    target.ivAddImage = null;
    target.btnSubmit = null;
  }
}
