/*
 * Builds, once and when the class is first used, the single Retrofit instance and the MPInterface
 * proxy that every call in this package goes through. The static block reads BASE_URL, so it must
 * stay below that field in the source, because static initialisers run from top to bottom.
 * genericClient supplies the OkHttpClient whose interceptor stamps each outgoing request with the
 * channel, the app version and the stored token.
 */
package com.valvotra.htjxuser.api;

import android.content.pm.PackageManager;

import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.other.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {

	public static Retrofit RETROFIT;
	/**
	 * Read once, at class initialisation. Retrofit rejects a base URL whose path does not end in a
	 * slash.
	 */
	public static final String BASE_URL = AppConfig.getHostUrl();
	public static MPInterface SERVICE;

	public static final OkHttpClient okHttpClient = new OkHttpClient()
			.newBuilder()
			// 设置超时时间
			.connectTimeout(600, TimeUnit.MINUTES)
			.writeTimeout(600, TimeUnit.MINUTES)
			.readTimeout(600, TimeUnit.MINUTES).build();

	static {
		RETROFIT =new Retrofit.Builder().client(genericClient())
				.baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create())
				// Callbacks touch views: deliver them on the main thread, as Retrofit does on a device.
				.callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
				.build();
		SERVICE=RETROFIT.create(MPInterface.class);
	}

	/**
	 * 通用的okhttp Client
	 */
	public static OkHttpClient genericClient() {
		// The token is read from shared preferences on every request, so a newly stored token
		// applies to the next call without rebuilding the client.
		return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request;
				try {
					request = chain.request().newBuilder()
							.addHeader("Channel", "ANDROID")
							.addHeader("versions",
									String.valueOf(MyApplication
											.getAppContext()
											.getPackageManager()
											.getPackageInfo(
													MyApplication
															.getAppContext()
															.getPackageName(),
													0).versionName))
							.addHeader("token", Utils
									.getSharedPreferences(MyApplication.getAppContext(), "token"))
							.build();
				} catch (PackageManager.NameNotFoundException e) {
					// Sends the same headers minus versions, used when the app's own package info
					// cannot be found.
					request = chain.request().newBuilder()
							.addHeader("Channel", "ANDROID")
							.addHeader("token", Utils
									.getSharedPreferences(MyApplication.getAppContext(), "token"))
							.build();
				}
				return chain.proceed(request);
			}
		}).
				connectTimeout(600, TimeUnit.MINUTES).
				writeTimeout(600, TimeUnit.MINUTES).
				readTimeout(600, TimeUnit.MINUTES).
				build();
	}

}
