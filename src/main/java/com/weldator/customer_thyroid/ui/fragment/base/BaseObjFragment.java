/*
 * Base for fragments that load one object of type E through the LoaderManager, using loader id 0
 * with this fragment as the callbacks, started in onActivityCreated. When a load finishes it hides
 * the activity's indeterminate progress indicator, takes any exception held by a ThrowableLoader
 * and shows a toast for it. The loaded item is not stored in the item field here, so subclasses
 * that need it assign it themselves.
 */
package com.weldator.customer_thyroid.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.weldator.customer_thyroid.http.data.HttpStatus;
import com.weldator.customer_thyroid.http.exception.HttpClientException;
import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.exception.HttpNetException;
import com.weldator.customer_thyroid.http.exception.HttpServerException;
import com.weldator.customer_thyroid.http.loader.base.ThrowableLoader;
import com.weldator.customer_thyroid.http.response.handler.HttpExceptionHandler;
import com.weldator.customer_thyroid.util.notification.ToastUtils;
import com.weldator.customer_thyroid.util.common.ViewUtils;

public abstract class BaseObjFragment<E> extends BaseAppFragment implements LoaderManager.LoaderCallbacks<E> {
	protected E item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with the same id, so a re-created fragment
		// reconnects to the running load instead of starting a new one.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<E> loader, E item) {
		// A fragment that is no longer attached has no activity to update, so the result is
		// dropped.
		if (!isUsable())
			return;
		getActivity().setProgressBarIndeterminateVisibility(false);

		// Loaders that are not ThrowableLoader always give null here, so their results never raise
		// an error toast.
		HttpException exception = getException(loader);
		if (exception != null) {
			handleError(exception);
			// On error, nothing after the toast runs; on success this method does nothing more,
			// and the rest is left to overrides.
			return;
		}
	}

	@Override
	public void onLoaderReset(Loader<E> loader) {
	}

	private void handleError(HttpException exception) {
		// Same mapping as in BaseFragment, except that info exceptions also show a message.
		new HttpExceptionHandler() {
			@Override
			protected void onServerException(HttpServerException e, HttpServerException.ServerException type,
					HttpStatus status) {
				showError("服务暂时不可用");
			}

			@Override
			protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
				if (type == HttpNetException.NetException.NetworkError) {
					showError("无可用网络");
				} else if (type == HttpNetException.NetException.UnReachable) {
					showError("服务器不可访问(或网络不稳定)");
				} else if (type == HttpNetException.NetException.NetworkDisabled) {
					showError("该网络类型已被设置禁用");
				}
			}

			@Override
			protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
				showError("客户端有异常");
			}

			@Override
			protected void onInfoException(int errObjCode) {
				showError("信息有误");
			}
		}.handleException(exception);
	}

	protected void showError(String info) {
		ToastUtils.showShort(getActivity(), info);
	}

	protected HttpException getException(Loader<E> loader) {
		return loader instanceof ThrowableLoader ? ((ThrowableLoader) loader).clearException() : null;
	}

	protected BaseObjFragment<E> show(View v) {
		ViewUtils.setGone(v, false);
		return this;
	}

	protected BaseObjFragment<E> hide(View v) {
		ViewUtils.setGone(v, true);
		return this;
	}
}
