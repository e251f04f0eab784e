/*
 * Performs one HTTP GET or POST per call to run on the thread that runs it, and reports to a
 * Handler with DO_START, then either DO_SUCCEED with the response body String or DO_ERROR with the
 * Exception. The get and post helpers add fixed client fields and a client_secret signature to the
 * parameter list, then createRunnable stores method, url and data and hands the object to
 * HttpClientManager. The signature comes from exChange, which URL-decodes and lowercases query
 * text, and sortMay, which orders its pairs by key and hashes them with MD5.
 */
package com.jaltalix.hunchelaila.net;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils implements Runnable {

	/**
	 * Rebuilt from empty by each get(List) and post call, so an instance keeps only the text from
	 * its latest call.
	 */
	String parameter="";
	public static final String TAG = "mps";
	public static final int DO_START = 0;
	public static final int DO_ERROR = 1;
	public static final int DO_SUCCEED = 2;

	private Handler handler;
	public static final int GET = 0x0;
	public static final int POST = 0x1;

	private int method;
	private String url;
	private List<NameValuePair> data;
	private HttpClient httpClient;
	/**
	 * Fixed client fields in query form; they are signed together with the request pairs and also
	 * added one by one to each request's data.
	 */
	private static String three= "app_version=1.3.6&client_type=android&os_version="+(Build.BRAND.trim()+Build.MODEL.trim())+"&hcll_project=czd";

	public HttpClientUtils() {
		// new Handler() binds to the calling thread's Looper, so this constructor must be called
		// on a thread that has one, such as the main thread.
		this(new Handler());
	}

	public HttpClientUtils(Handler _handler) {
		this.handler = _handler;
	}

	public void createRunnable(int method, String url, List<NameValuePair> data) {
		Log.e(TAG, "method:" + method + " ,url:" + url);
		this.method = method;
		this.url = url;
		this.data = data;
		// The fields are set before the hand-off because run reads method, url and data when it
		// executes.
		HttpClientManager.getInstance().pushRunnale(this);
	}
	
	public void get(String url) {
		// Replaces any earlier data; the signature built here covers only the fixed client fields
		// in three.
		data = new ArrayList<NameValuePair>();
		try {
			String client_secret = sortMay(exChange(three));
			data.add(new BasicNameValuePair("app_version", "1.3.6"));
			data.add(new BasicNameValuePair("client_type", "android"));
			data.add(new BasicNameValuePair("os_version",(Build.BRAND.trim()+Build.MODEL.trim())));
			data.add(new BasicNameValuePair("client_secret", client_secret));
			data.add(new BasicNameValuePair("hcll_project", "czd"));
			createRunnable(GET, url, data);
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void get(List<NameValuePair> data){
		parameter = "";
		for (int i = 0; i < data.size(); i++) {
			NameValuePair pair = data.get(i);
			parameter += pair.getName()+"="+pair.getValue()+"&";
		}
		try {
			String client_secret = sortMay(exChange(three));
			// The five pairs are appended to the caller's own list, so the list passed in is
			// modified and grows by five entries.
			data.add(new BasicNameValuePair("app_version", "1.3.6"));
			data.add(new BasicNameValuePair("client_type", "android"));
			data.add(new BasicNameValuePair("os_version",(Build.BRAND.trim()+Build.MODEL.trim())));
			data.add(new BasicNameValuePair("client_secret", client_secret));
			data.add(new BasicNameValuePair("hcll_project", "czd"));
			createRunnable(GET, "http://api.carservice.example/", data);
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void post(List<NameValuePair> data){
		parameter = "";
		for (int i = 0; i < data.size(); i++) {
			NameValuePair pair = data.get(i);
			// Each pair is URL-encoded on its own and followed by &, e.g. name=a b becomes
			// name=a+b&; exChange later decodes it back before signing.
			parameter += URLEncodedUtils.format(Collections.singletonList(pair), "UTF-8")+"&";
		}
		try {
		// Request pairs come first and three is appended, so if the caller sends a key that three
		// also has, such as client_type, sortMay keeps three's entry because it comes later.
		String client_secret = sortMay(exChange(parameter+three));
		data.add(new BasicNameValuePair("app_version", "1.3.6"));
		data.add(new BasicNameValuePair("client_type", "android"));
		data.add(new BasicNameValuePair("os_version",(Build.BRAND.trim()+Build.MODEL.trim())));
		data.add(new BasicNameValuePair("client_secret", client_secret));
		data.add(new BasicNameValuePair("hcll_project", "czd"));
		createRunnable(POST, "http://api.carservice.example/", data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	public void post(String url, List<NameValuePair> data) {
		parameter = "";
		for (int i = 0; i < data.size(); i++) {
			NameValuePair pair = data.get(i);
			parameter += URLEncodedUtils.format(Collections.singletonList(pair), "UTF-8")+"&";
		}
		try {
		String client_secret = sortMay(exChange(parameter+three));
		data.add(new BasicNameValuePair("app_version", "1.3.6"));
		data.add(new BasicNameValuePair("client_type", "android"));
		data.add(new BasicNameValuePair("os_version",(Build.BRAND.trim()+Build.MODEL.trim())));
		data.add(new BasicNameValuePair("client_secret", client_secret));
		data.add(new BasicNameValuePair("hcll_project", "czd"));
		createRunnable(POST, url, data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}


	public void run() {

		handler.sendMessage(Message.obtain(handler, DO_START));
		httpClient = new DefaultHttpClient();
		// Waits at most 5000 ms for the connection to be established.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				String getUrl = url;
				if (data != null && !data.isEmpty()) {
					// Joins the query with & when the url already contains ?, otherwise with ?;
					// e.g. a url ending in /list?x=1 gets &a=1 rather than ?a=1.
					getUrl += (url.indexOf('?') > -1 ? "&" : "?") + URLEncodedUtils.format(data, "UTF-8");
				}
				HttpGet httpGet = new HttpGet(getUrl);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(data,"UTF-8");
				httpPost.setEntity(postEntity);
				response = httpClient.execute(httpPost);
				break;
			default:
				break;
			}
			processEntity(response.getEntity());
		} catch (Exception e) {
			// Any failure, including I/O errors and exceptions thrown while reading the body in
			// processEntity, is delivered as DO_ERROR with the exception as obj.
			handler.sendMessage(Message.obtain(handler, DO_ERROR, e));
		} finally {
			// A new client is created on every run, so its connection manager is shut down here to
			// release that run's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 读取响应内容并发送给handler
	 */
	private void processEntity(HttpEntity entity) throws Exception {
		byte[] data = EntityUtils.toByteArray(entity);
		// Decodes the bytes with the platform default charset, not any charset the response
		// declares.
		String result = new String(data);
		handler.sendMessage(Message.obtain(handler,DO_SUCCEED, result));
	}
	/**
	 * URL解码并转为小写
	 */
	private static String exChange(String str) throws UnsupportedEncodingException {
		// Decodes percent escapes and turns + into a space; a malformed % sequence throws
		// IllegalArgumentException, which propagates out of get and post.
		String url=URLDecoder.decode(str,"UTF-8");
		StringBuffer sb = new StringBuffer();

		if (url != null) {
			for (int i = 0; i < url.length(); i++) {
				char c = url.charAt(i);
				// Only uppercase letters change, e.g. os_version=AB-1 becomes os_version=ab-1;
				// digits and symbols pass through.
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	/**
	 * Md5
	 */
	private static String getMD5(String info) {
		String s = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();

			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Pads a single hex digit to two, e.g. byte 0x0a gives 0a rather than a, so a
				// successful digest is 32 lowercase hex characters.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			s = strBuf.toString();
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e) {

		}

		// Returns the empty string when either exception is caught, since both catch blocks leave
		// s unchanged.
		return s;
	}
	
	/**
	 * 按参数名排序后签名
	 */
	private static String sortMay(String format) {
		Map<String, String> map = new TreeMap<String, String>();
		// Pieces are split on & and keyed by the text before their first =; pieces without = are
		// dropped, and a repeated key keeps its last piece.
		String[] strarray = format.split("&");
		for (int i = 0; i < strarray.length; i++) {
			if (strarray[i] != null && strarray[i].indexOf("=") > -1) {
				String key = strarray[i].split("=")[0];
				map.put(key, strarray[i]);
			}
		}
		StringBuffer sbf = new StringBuffer();
		Set<String> temp = map.keySet();
		Iterator<String> it = temp.iterator();
		// TreeMap iterates keys in ascending String order, so e.g. b=2&a=1 yields a=1b=2: whole
		// pieces joined with no separator.
		while (it.hasNext()) {
			String value = map.get(it.next());
			if (value != null && !"".equals(value)) {
				sbf.append(value);
			}
		}
		// A fixed constant is appended before hashing, so the digest depends on that constant as
		// well as on the sorted pieces.
		return getMD5(sbf.toString() + "YOUR_APP_SECRET");
	}
}
