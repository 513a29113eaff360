// Plain stand-in for the Easemob (环信) instant-messaging SDK's EMCallBack, which can't be had here.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
