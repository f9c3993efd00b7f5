/*
 * Static wrapper around one shared AsyncHttpClient. Every get and post overload turns the relative
 * path into a full URL with joinURL and passes the handler straight through, so results arrive
 * asynchronously in the caller's handler. The base URL and the 10-second timeout are both fixed
 * when the class loads. The upload helpers build RequestParams and post them with handlers whose
 * callbacks are empty.
 */
package com.example.chatdemo;

import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * 网络请求，使用AsyncHttpClient框架
 */
public class HttpUtil {

	/**
	 * Read once at class initialization, so setting the system property after HttpUtil is first
	 * used has no effect. The base ends with a slash, so a relative path such as user/list becomes
	 * the base followed directly by user/list.
	 */
	private static final String URL = System.getProperty("chatdemo.server",
			"http://203.0.113.10:8080/myt/"); // 服务器地址，系统属性chatdemo.server可改
	/**
	 * This one instance serves every overload and is returned by getClient, so any setting changed
	 * on it affects all later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); // AsyncHttpClient实例
	static {
		// Runs once when the class loads, so the timeout is already in place before the first
		// request can be sent.
		client.setTimeout(10000); // 设置链接超时，单位为毫秒
	}

	/**
	 * get数据返回String
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) { // 不带参数
		client.get(joinURL(urlString), res);
	}

	public static void get(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) { // url里面带参数
		client.get(joinURL(urlString), params, res);
	}

	/**
	 * get数据返回JSONObject
	 */
	public static void get(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		client.get(joinURL(urlString), res);

	}

	public static void get(String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		client.get(joinURL(urlString), params, res);
	}

	/**
	 * get数据返回二进制数组
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		client.get(joinURL(uString), bHandler);
	}

	/**
	 * POST数据返回String
	 */
	public static void post(String urlString, AsyncHttpResponseHandler res) { // 不带参数
		client.post(joinURL(urlString), res);
	}

	public static void post(String urlString, RequestParams params,
			AsyncHttpResponseHandler res) { // url里面带参数
		client.post(joinURL(urlString), params, res);
	}

	/**
	 * POST数据返回JSONObject
	 */
	public static void post(String urlString, JsonHttpResponseHandler res) // 不带参数，获取json对象或者数组
	{
		client.post(joinURL(urlString), res);

	}

	public static void post(String urlString, RequestParams params,
			JsonHttpResponseHandler res) // 带参数，获取json对象或者数组
	{
		client.post(joinURL(urlString), params, res);
	}

	/**
	 * POST数据返回二进制数组
	 */
	public static void post(String uString, BinaryHttpResponseHandler bHandler) {
		client.post(joinURL(uString), bHandler);
	}

	/**
	 * 根据相对路径获取完整的Url
	 */
	public static String joinURL(String action) {

		// Plain string concatenation with no check, so a null action gives the base followed by
		// the text null, and a leading slash gives a double slash.
		return URL + action;

	}

	/**
	 * 获取AsyncHttpClient实例
	 */
	public static AsyncHttpClient getClient() {

		// Returns the shared instance itself, so callers configure the same client that all the
		// helpers use.
		return client;

	}

	/**
	 * 上传文件 
	 * reqKey 参数名称 
	 * upFileUrl 需要上传文件地址 
	 * serverPath 上传到服务器路径
	 */
	public static void uploadFile(String reqKey, String upFileUrl,
			String serverPath) {
		File myFile = new File(upFileUrl);
		RequestParams params = new RequestParams();
		try {
			// Throws FileNotFoundException when the file does not exist, in which case nothing is
			// posted and only the stack trace is printed.
			params.put(reqKey, myFile);
			// Both callbacks are empty, so the caller learns neither success nor failure of the
			// upload.
			post(serverPath, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输入流上传 
	 * reqKey 参数名称 
	 * myInputStream 输入流 
	 * serverPath 上传到服务器路径
	 */
	public static void uploadInputStream(String reqKey,
			InputStream myInputStream, String serverPath) {
		RequestParams params = new RequestParams();
		try {
			// The third argument of RequestParams.put is the name given to the stream part, and
			// here that is the server path as well.
			params.put(reqKey, myInputStream, serverPath);
			post(serverPath, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载文件
	 *url为下载地址
	 */
	public void downloadMethod(View view, String url) {

		// Uses the binary get overload, so url is resolved against the base URL like every other
		// request, and the empty callbacks drop the bytes received.
		HttpUtil.get(url, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {

			}

		});
	}

}
