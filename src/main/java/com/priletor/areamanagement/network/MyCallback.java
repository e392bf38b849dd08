package com.priletor.areamanagement.network;

import android.content.Context;

/**
 * Result of one request, delivered on the main thread: onSuccess or onError, then onFinished.
 */
public abstract class MyCallback<T> {
	protected Context mContext;

	public MyCallback(Context context) {
		mContext = context;
	}

	public abstract void onSuccess(T result, String message);

	public abstract void onError(String errorCode, String message);

	public abstract void onFinished();
}
