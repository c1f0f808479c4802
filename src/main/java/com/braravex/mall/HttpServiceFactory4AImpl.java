/*
 * Lazily creates a single factory instance and caches one HttpService4A, whose URL is the mall
 * controller root plus the REST service path. Both methods are synchronized.
 */
package com.braravex.mall;

import com.android.HttpService4A;
import com.android.HttpServiceFactory4A;
import com.braravex.y.network.http.HttpRestHelper;

/**
 * 商城数据接口所用的HttpService：与IM的REST服务在同一HTTP服务器上（根地址见{@link MallGlobal#HTTP_SERVER_CONTROLLER_URL_ROOT}）。
 */
public class HttpServiceFactory4AImpl extends HttpServiceFactory4A {
	private static HttpServiceFactory4AImpl instance = null;

	private HttpService4A defaultService = null;

	public static synchronized HttpServiceFactory4AImpl getInstance() {
		if (instance == null)
			instance = new HttpServiceFactory4AImpl();
		return instance;
	}

	/**
	 * 默认的HttpService（服务根地址变化时重新创建）。
	 */
	public synchronized HttpService4A getDefaultService() {
		String url = MallGlobal.HTTP_SERVER_CONTROLLER_URL_ROOT + HttpRestHelper.REST_SERVICE_PATH;
		// The URL is rebuilt and compared on every call, so a changed root in MallGlobal takes
		// effect on the next call with a new service.
		if (defaultService == null || !url.equals(defaultService.getServiceURL()))
			defaultService = new HttpService4A(url);
		return defaultService;
	}
}
