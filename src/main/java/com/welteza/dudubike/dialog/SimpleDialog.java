/*
 * Builds and shows the app's popups from static helpers: a timed top hint, a photo-source picker,
 * a wheel list picker, confirm or cancel prompts and a loading spinner. Each helper creates its
 * own dialog, shows it, then puts a layout into the dialog window and wires its buttons. A user's
 * choice goes back as a Message sent to the caller's Handler, carrying the caller's msgWhat and a
 * choice code in arg1. Only the loading dialog keeps state between calls, in loadingDlg, so that
 * cancelLoadingHintDialog or the next loading call can close it.
 */
package com.welteza.dudubike.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.JustifyTextView;
import com.welteza.dudubike.widget.MyFullscreenDialog;
import com.welteza.dudubike.widget.RoundProgressBar;
import com.welteza.dudubike.widget.TwoBallRotationProgressBar;
import com.welteza.dudubike.widget.wheelview.WheelView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class SimpleDialog {
	/**
	 * Holds only the latest loading dialog, weakly, so a closed screen's dialog and context can go.
	 * Each show closes and overwrites it.
	 */
	static WeakReference<AlertDialog> loadingDlg;//loading

	/**
	 * 简单通知
	 */
	public static void showSimpleHintDialog(Context context, String content){
		
		final MyFullscreenDialog dlg = new MyFullscreenDialog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_simple_hint, null);
		
		dlg.show();
        // The user cannot close the hint with back or an outside touch; the delayed cancel below
        // is what closes it.
        dlg.setCancelable(false);
        dlg.setContentView(layout);
        
		Window window = dlg.getWindow();
		// Pinned to the top of the screen and animated with the down-up style, unlike the other
		// helpers, which use bottom or center placement.
		window.setGravity(Gravity.TOP );
		window.setWindowAnimations(R.style.dialog_anim_down_up);
		TextView tv_text = (TextView) window.findViewById(R.id.tv_text);
		tv_text.setText(content);
		
		//延时2秒关闭
        new Handler().postDelayed(new Runnable() {  
            @Override  
            public void run() {  
               // Runs 2000 ms after the call, on the Looper of the thread that called
               // showSimpleHintDialog, so that thread must have a Looper, normally the main
               // thread.
               dlg.cancel();
            }  
        }, 2000);  
	}
	
	/**
	 * 选择图片
	 * @param mHandler 结果返回到该Handler,arg1(0:相册,1:拍照)
	 * @param context 上下文对象
	 */
	public static void showSelectImgDialog(Object tag, final Handler mHandler, final int msgWhat, Context context) {
		// The select, pay and base helpers share one build order: setView, show, then
		// window.setContentView with the same layout.
		final AlertDialog dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_select_photo, null);
		dlg.setView(layout);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM );
		// This runs after show because AlertDialog installs its own content the first time it is
		// shown. It replaces that content with a fresh inflation of the layout, so the views found
		// below come from this copy and not from layout.
		window.setContentView(R.layout.dialog_select_photo);
		window.setWindowAnimations(R.style.dialog_anim);
		
		// Each choice dismisses first and then sends its message. The cancel row sends nothing, so
		// the caller hears nothing when the user backs out.
		window.findViewById(R.id.tv_take_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}
				});
		window.findViewById(R.id.tv_image).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					}
				});
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
	}
	
	/**
	 * 列表选择，arg1为选中项的下标
	 */
	public static void showGetListItemDialog(String title, final String [] datas,final int msgWhat, final Handler mHandler, Context context){
		
		final MyFullscreenDialog dlg = new MyFullscreenDialog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_list_item, null);
		
		dlg.show();
        // As with the hint, back and outside touches are ignored; only the confirm and cancel rows
        // close this picker.
        dlg.setCancelable(false);
        dlg.setContentView(layout);
        
		Window window = dlg.getWindow();
		
		window.setWindowAnimations(R.style.dialog_anim);
		
		final WheelView wheelView = (WheelView) window.findViewById(R.id.wheelview);
		wheelView.setOffset(1);
		// Arrays.asList wraps datas without copying it, so the wheel's items are the caller's
		// array entries in order.
		wheelView.setItems(Arrays.asList(datas));
		
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});

		window.findViewById(R.id.tv_comfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						// The index is read from the wheel when confirm is clicked, not from
						// onSelected. Cancel below sends no message at all.
						msg.arg1 = wheelView.getSeletedIndex();
						mHandler.sendMessage(msg);
					}
				});
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.getWindow().setBackgroundDrawable(new BitmapDrawable());
						dlg.dismiss();
					}
				});
	}
	
	/** 
	 * Description 基本Dialog 无左右按钮设为-1
	 */
	public static void showBaseDialog(String content,String btnContent1,String btnContent2, 
			final Handler mHandler, final int msgWhat, Context context){
		
		final AlertDialog dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_base, null);
		dlg.setView(layout);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_base);
		window.setWindowAnimations(R.style.dialog_anim);
		
		final JustifyTextView tvContent = (JustifyTextView) window.findViewById(R.id.tv_content);
		final TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
		final TextView tvComfirm = (TextView) window.findViewById(R.id.tv_comfirm);
		
		// Both labels must be non-null because equals is called on them. "-1" hides the button, an
		// empty string keeps the layout's own label, and any other text replaces it; e.g.
		// ("Delete?", "-1", "", ...) shows only the confirm button with its default text.
		if(btnContent1.equals("-1")){
			tvCancel.setVisibility(View.GONE);
		}else if(!btnContent1.isEmpty()){
			tvCancel.setText(btnContent1);
		}
		
		if(btnContent2.equals("-1")){
			tvComfirm.setVisibility(View.GONE);
		}else if(!btnContent2.isEmpty()){
			tvComfirm.setText(btnContent2);
		}
		
		tvContent.setText(content);
		
		// Confirm sends arg1 1 and cancel sends arg1 2. A button hidden with "-1" can never send
		// its code.
		window.findViewById(R.id.tv_comfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}
				});
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}
				});
	}
	
	/** 
	 * Description 缴费Dialog 
	 */
	public static void showPayBillDialog(final Handler mHandler, final int msgWhat, Context context){
		
		// Uses the same Handler protocol as the base dialog, 1 for confirm and 2 for cancel, with
		// fixed texts from dialog_pay_bill.
		final AlertDialog dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_pay_bill, null);
		dlg.setView(layout);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_pay_bill);
		window.setWindowAnimations(R.style.dialog_anim);
		
		window.findViewById(R.id.tv_comfirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}
				});
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						Message msg = Message.obtain();
						msg.what = msgWhat;
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}
				});
	}
	
	/** 
	 * Description 基本Dialog 显示一条提示
	 */
	public static void showBaseDialog(String content, Context context){
		
		// Message-only variant: no click listeners are set and no Handler is told anything, so the
		// dialog closes through AlertDialog's default cancelable behavior.
		final AlertDialog dlg = new AlertDialog.Builder(context,R.style.dialog).create();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.dialog_base, null);
		dlg.setView(layout);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_base);
		window.setWindowAnimations(R.style.dialog_anim);
		
		final JustifyTextView tvContent = (JustifyTextView) window.findViewById(R.id.tv_content);
		tvContent.setText(content);
	}
	
	/** 
	 * Description view 正在加载
	 */
	public static void showLoadingHintDialog(Context context,int type){
		
		// Uses the default theme, not R.style.dialog. A loading dialog that is still showing is
		// closed first.
		cancelLoadingHintDialog();
		AlertDialog dlg = new AlertDialog.Builder(context).create() ;
		// Recorded before show so that cancelLoadingHintDialog can reach this dialog as soon as it
		// is visible.
		loadingDlg = new WeakReference<>(dlg);
		dlg.show();

		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_loading_hint);
		
		// Every type except 4 gets a rounded background and a 120 by 120 dp window. Type 4 gets an
		// empty drawable and keeps the window's default size. A value such as 0 or 7 therefore
		// gets the rounded 120 dp box but shows the two-ball bar through the default branch.
		if(type != 4){
			window.setBackgroundDrawableResource(R.drawable.iv_transparent_bg_round_2);
			window.setLayout(CommonUtils.dp2px(120, context), CommonUtils.dp2px(120, context));
		}else{
			window.setBackgroundDrawable(new BitmapDrawable());
		}
		
		final ImageView pbar1 = (ImageView) window.findViewById(R.id.progressbar_1);
		final ProgressBar pbar2 = (ProgressBar) window.findViewById(R.id.progressbar_2);
		final RoundProgressBar pbar3 = (RoundProgressBar) window.findViewById(R.id.progressbar_3);
		final TwoBallRotationProgressBar pbar4 = (TwoBallRotationProgressBar) window.findViewById(R.id.tbrProgressBar);
		
		// Only the view matching the type is made visible here; the others keep the visibility set
		// in dialog_loading_hint.
		switch (type) {
		case 1:
			pbar1.setVisibility(View.VISIBLE);
			//加载动画  
			Animation animation = AnimationUtils.loadAnimation(window.getContext(), R.anim.iv_rotate); 
			//使用ImageView显示动画  
			//匀速旋转
			LinearInterpolator lin = new LinearInterpolator();
			animation.setInterpolator(lin);
			pbar1.startAnimation(animation);
			break;
			
		case 2:
			pbar2.setVisibility(View.VISIBLE);
			break;
			
		case 3:
			pbar3.setVisibility(View.VISIBLE);
			break;
			
		case 4:
			pbar4.setVisibility(View.VISIBLE);
			break;
			
		default:
			pbar4.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Does nothing when no dialog was shown or it is already closed. Errors from cancel are
	 * printed and swallowed.
	 */
	public synchronized static void cancelLoadingHintDialog(){
		AlertDialog dlg = loadingDlg == null ? null : loadingDlg.get();
		// isShowing skips a dialog that was already cancelled or dismissed elsewhere, so repeated
		// calls are harmless.
		if (dlg != null && dlg.isShowing()) {  
			try {
				dlg.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  
	}
}
