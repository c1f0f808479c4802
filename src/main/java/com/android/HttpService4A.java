/*
 * Serializes a DataFromClient with fastjson class names and POSTs it as JSON through a
 * per-instance OkHttpClient. The body is parsed back into DataFromServer, with auto-type limited
 * to the accepted package prefixes. HTTP errors, empty bodies and exceptions become failed
 * envelopes whose return value carries the reason. JSONArray return values are copied into an
 * ArrayList.
 */
package com.android;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与HTTP REST服务端通信的服务：把请求信封{@link DataFromClient}以JSON POST到服务地址，
 * 并把应答的JSON解析为{@link DataFromServer}。
 * <p>
 * JSON由fastjson读写：请求中的对象（如商城的订单）带有"@type"类名，以便服务端还原成原类型；
 * 应答中带"@type"的对象（仅限com.x52im.和com.eva.包中的类）也还原成原类型，
 * 应答值为JSON数组时以ArrayList交给调用者。IM的应答值通常是JSON文本（String），原样交给调用者。
 * <p>
 * 本方法是同步的（在调用线程中完成网络请求），请勿在主线程中调用。
 */
public class HttpService4A
{
	private final static String TAG = HttpService4A.class.getSimpleName();

	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	/** 应答中允许还原的类型 */
	private static final ParserConfig PARSER_CONFIG = new ParserConfig();
	static
	{
		PARSER_CONFIG.addAccept("com.x52im.");
		PARSER_CONFIG.addAccept("com.eva.");
	}

	private final String serviceURL;
	private final OkHttpClient client;

	/**
	 * @param serviceURL REST服务的完整地址
	 */
	public HttpService4A(String serviceURL)
	{
		this.serviceURL = serviceURL;
		// One client per service instance lets its connection pool be reused across calls.
		this.client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	public String getServiceURL()
	{
		return serviceURL;
	}

	/**
	 * 发送请求并取得应答。
	 *
	 * @return 服务端的应答；无法完成请求时返回success=false的应答，其returnValue为出错原因
	 */
	public DataFromServer sendObjToServer(DataFromClient dataFromClient)
	{
		try
		{
			String json = JSON.toJSONString(dataFromClient, SerializerFeature.WriteClassName);
			Request request = new Request.Builder().url(serviceURL).post(RequestBody.create(JSON_TYPE, json)).build();
			try(Response response = client.newCall(request).execute())
			{
				// isSuccessful means a 2xx code; for example a 500 becomes a failed envelope with
				// return value "HTTP 500".
				if(!response.isSuccessful() || response.body() == null)
					return DataFromServer.createDefaultFailed().setReturnValue("HTTP " + response.code());

				DataFromServer dfs = JSON.parseObject(response.body().string(), DataFromServer.class
						, PARSER_CONFIG, Feature.SupportAutoType);
				if(dfs == null)
					return DataFromServer.createDefaultFailed().setReturnValue("服务端应答为空");
				// Only the outer container changes type; its elements are not converted.
				if(dfs.getReturnValue() instanceof JSONArray)
					dfs.setReturnValue(new ArrayList<Object>((JSONArray) dfs.getReturnValue()));
				return dfs;
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, "请求" + serviceURL + "失败（" + dataFromClient + "）：" + e.getMessage());
			// getMessage may be null, so the failed envelope's return value can be null.
			return DataFromServer.createDefaultFailed().setReturnValue(e.getMessage());
		}
	}
}
