/*
 * Builds, once per process, the platform default X509 trust manager, a TLS socket factory using it
 * and the default hostname verifier, for an OkHttp client builder. Construction fails with
 * IllegalStateException if the platform does not supply exactly one X509 trust manager.
 */
package com.android;

import android.content.Context;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 为OkHttp的https连接提供主机名校验器、SSLSocketFactory和信任管理器（使用系统信任的证书）。
 */
public class OkHttpsUtils
{
	private static OkHttpsUtils instance = null;

	private final X509TrustManager trustManager;
	private final SSLSocketFactory sslSocketFactory;

	private OkHttpsUtils(Context context)
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted CA certificates.
			tmf.init((KeyStore) null);
			TrustManager[] tms = tmf.getTrustManagers();
			// OkHttp's sslSocketFactory(factory, trustManager) needs the same X509TrustManager the
			// factory was built with, so exactly one is required.
			if(tms.length != 1 || !(tms[0] instanceof X509TrustManager))
				throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(tms));
			trustManager = (X509TrustManager) tms[0];

			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate; a null SecureRandom selects the
			// default source.
			sslContext.init(null, new TrustManager[]{trustManager}, null);
			sslSocketFactory = sslContext.getSocketFactory();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("无法初始化https设置：" + e.getMessage(), e);
		}
	}

	public synchronized static OkHttpsUtils getInstance(Context context)
	{
		if(instance == null)
			instance = new OkHttpsUtils(context);
		return instance;
	}

	public HostnameVerifier getHostnameVerifier()
	{
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}

	public SSLSocketFactory getSslSocketFactory()
	{
		return sslSocketFactory;
	}

	public X509TrustManager getTrustManager()
	{
		return trustManager;
	}
}
