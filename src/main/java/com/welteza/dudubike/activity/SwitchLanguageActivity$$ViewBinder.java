/*
 * Binds the language-switch screen's views to its activity. bind looks up each view by id in the
 * source and stores the four text views in the target's fields. It sends clicks on eight views
 * (those four text views, three row layouts and the back icon) to the one myOnClick handler
 * through ButterKnife's debouncing listeners, which drop rapid repeat taps. unbind clears only the
 * four fields; the listeners stay on their views. The fields are usable only between bind and
 * unbind.
 */
package com.welteza.dudubike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.dudubike.R;

public class SwitchLanguageActivity$$ViewBinder<T extends SwitchLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the layout has no view with this id, so
    // the string names the field and method that needed it.
    view = finder.findRequiredView(source, R.id.tv_simple_chinese, "field 'tvSimpleChinese' and method 'myOnClick'");
    target.tvSimpleChinese = finder.castView(view, R.id.tv_simple_chinese, "field 'tvSimpleChinese'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taiwan, "field 'tvTaiwan' and method 'myOnClick'");
    target.tvTaiwan = finder.castView(view, R.id.tv_taiwan, "field 'tvTaiwan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_english, "field 'tvEnglish' and method 'myOnClick'");
    target.tvEnglish = finder.castView(view, R.id.tv_english, "field 'tvEnglish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The title is wired to the same handler, so tapping it closes the screen just like the back
    // icon.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'myOnClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // The three rows are bound for clicks only, with no field, so a tap anywhere in a row reaches
    // myOnClick just as a tap on its label does.
    view = finder.findRequiredView(source, R.id.rlayout_simple_chinese, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_taiwan, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_english, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners still hold the target until the views are
   * discarded.
   */
  @Override public void unbind(T target) {
    target.tvSimpleChinese = null;
    target.tvTaiwan = null;
    target.tvEnglish = null;
    target.tvTitle = null;
  }
}
