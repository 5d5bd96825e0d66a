/*
 * Captures app crashes. init stores the current default uncaught-exception handler and installs
 * the shared instance in its place. On a crash, the stack frames are logged, saved through
 * CommonUtils, and the crash is then passed to the stored handler.
 */
package com.welteza.dudubike.exception;

import android.content.Context;

import com.welteza.dudubike.utils.CommonUtils;
import com.welteza.dudubike.utils.LogUtil;

/**
 * 自定义异常捕获类
 */
public class CustomException implements Thread.UncaughtExceptionHandler {

	private static CustomException customException;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;//系统默认的UncaughtExceptionHandler
	private Context mContext;

	private CustomException(){
		
	}

	/**
	 * 实例化对象CustomException，因为是单例模式，所以要为空时才创建，否则本次调用只是返回这个对象
	 * @return 返回CustomException对象
	 */
	public static CustomException getInstance(){
		if(customException == null)
			customException = new CustomException();
		return customException;
	}
	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Acts only after init has found an earlier default handler; otherwise the exception is
		// neither saved nor forwarded.
		if(defaultExceptionHandler != null){
			ex.printStackTrace();
			String errorString = "";
			StackTraceElement []stackTraceElement = ex.getStackTrace();
			for(int i = 0; i < stackTraceElement.length; i ++){
				LogUtil.e("exception","----" + stackTraceElement[i]);
				errorString = errorString + stackTraceElement[i] + "\n";
			}
			// Only the direct cause's frames are added; deeper causes and all exception messages
			// are left out of the saved text.
			if(ex.getCause() != null){
				StackTraceElement []cause = ex.getCause().getStackTrace();
				for(int i = 0; i < cause.length; i ++){
					LogUtil.w("exception","----" + cause[i]);
					errorString = errorString + cause[i] + "\n";
				}
			}
			CommonUtils.saveCustomException(errorString + "\n");
			// Forwarded after saving, because the default handler normally ends the process.
			defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}
	
	/**
	 * 初始化
	 * @param context 上下文对象
	 */
	public void init(Context context){
		this.mContext = context;
		//获取系统默认的UncaughtExceptionHandler
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置自定义Crash处理
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

}
