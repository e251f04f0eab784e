/*
 * Sends GET and POST requests through one shared loopj AsyncHttpClient and attaches a fixed set of
 * client fields and a client_secret signature to them. The signature comes from a chain of calls:
 * exChange URL-decodes and lowercases the form text, sortMay orders its key=value pieces by key,
 * joins them and adds a fixed salt, and getMD5 hashes the result. The four signing send methods
 * run one sequence: drop any old client_secret, sign the caller's fields plus fixedParams, put the
 * fixed fields and the signature, then send. getByType and postByType send without signing, and
 * submitPic only returns a signature for an AjaxParams body.
 */
package com.jaltalix.hunchelaila.net;

import android.content.Context;
import android.os.Build;

import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.util.EntityUtils;

public class NearHttpClient extends BaseActivity {
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static ThreadPoolExecutor cacheThreadPool;
	private static String fixedParams;
	private static HttpEntity entity;
	static {
		// Builds an SSL socket factory over an empty keystore of the default type, with
		// browser-compatible hostname checking; if any step throws, the trace is printed and the
		// client keeps its previous socket factory.
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);       
			client.setSSLSocketFactory(sf);        
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All requests run on this fixed pool of five threads, so a sixth concurrent request waits
		// in the pool's queue.
		cacheThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		client.setThreadPool(cacheThreadPool);
		// fixedParams starts with "&" so it can be appended straight after an encoded form body;
		// its os_version is brand and model joined with no separator and left unencoded.
		fixedParams="&app_version=1.3.6&client_type=android&os_version="+Build.BRAND.trim()+Build.MODEL.trim()+"&hcll_project=czd";
	}

	public static void get(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// With null params, a fresh RequestParams is signed over fixedParams alone; its leading
		// "&" yields an empty first piece, which sortMay skips because it has no "=".
		if(params!=null){
			// Removing an earlier client_secret keeps a reused params object from being signed
			// over its own old signature.
			params.remove("client_secret");
			try {
				// The entity text is the url-encoded form of the caller's fields, such as
				// "b=2&a=1", which is why exChange decodes it before sortMay splits it.
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(EntityUtils.toString(params.getEntity())+fixedParams));
				
				// These puts run only if signing succeeded; after an IOException the request is
				// still sent, but without the fixed fields or client_secret.
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				params.put("hcll_project", "czd");
				params.put("client_secret", client_secret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.get("http://new.api.service.example/", params, responseHandler);
			
		}else{
			RequestParams rq=new RequestParams();
			 try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(fixedParams));
				rq.put("app_version", "1.3.6");
				rq.put("client_type", "android");
				rq.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				rq.put("hcll_project", "czd");
				rq.put("client_secret", client_secret);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 client.get("http://new.api.service.example/", rq, responseHandler);
		}
		
	}
	
	/**
	 * Signs exactly as the default-endpoint get does, but sends to the given url.
	 */
	public static void get(String url,RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if(params!=null){
			params.remove("client_secret");
			try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(EntityUtils.toString(params.getEntity())+fixedParams));
				
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				params.put("hcll_project", "czd");
				params.put("client_secret", client_secret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.get(url, params, responseHandler);
			
		}else{
			RequestParams rq=new RequestParams();
			 try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(fixedParams));
				rq.put("app_version", "1.3.6");
				rq.put("client_type", "android");
				rq.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				rq.put("hcll_project", "czd");
				rq.put("client_secret", client_secret);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 client.get(url, rq, responseHandler);
		}
		
	}

	/**
	 * Signs like get, then POSTs the form to the default endpoint.
	 */
	public static void post(Context context,RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if(params!=null){
			params.remove("client_secret");
			try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(EntityUtils.toString(params.getEntity())+fixedParams));
				
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				params.put("hcll_project", "czd");
				params.put("client_secret", client_secret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.post("http://new.api.service.example/", params, responseHandler);
		}else{
			RequestParams rq=new RequestParams();
			 try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(fixedParams));
				rq.put("app_version", "1.3.6");
				rq.put("client_type", "android");
				rq.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				rq.put("hcll_project", "czd");
				rq.put("client_secret", client_secret);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 client.post("http://new.api.service.example/", rq, responseHandler);
		}
	
	}
	
	
	/**
	 * Signs like the other post, then POSTs to the given url.
	 */
	public static void post(Context context,String url,RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		if(params!=null){
			params.remove("client_secret");
			try {
				// loopj reads a file part only once: a request with a file is signed by its fields, so the file is still there to post
				String fields=params.toString();
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange((fields.contains("=FILE")?fields:EntityUtils.toString(params.getEntity()))+fixedParams));
				
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				params.put("hcll_project", "czd");
				params.put("client_secret", client_secret);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client.post(url, params, responseHandler);
		}else{
			RequestParams rq=new RequestParams();
			 try {
				String client_secret=NearHttpClient.sortMay(NearHttpClient.exChange(fixedParams));
				rq.put("app_version", "1.3.6");
				rq.put("client_type", "android");
				rq.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				rq.put("hcll_project", "czd");
				rq.put("client_secret", client_secret);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 client.post(url, rq, responseHandler);
		}
	}
	/**
	 * Returns the MD5 of the UTF-8 bytes of info as 32 lowercase hex digits, or an empty string if
	 * MD5 or UTF-8 is unavailable.
	 */
	public static String getMD5(String info) {
		String s = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {

				// toHexString drops leading zeros, so a byte 0x0a gives "a", which is padded to
				// "0a" to keep two digits per byte.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}
			s = strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}
	// Signs the query: parameters sorted by key, concatenated, salted and MD5-hashed
	private static String sortMay(String format) {
		// TreeMap orders keys in String order, and a repeated key keeps only its last piece.
		Map<String, String> map=new TreeMap<String, String>();
		String[] strarray=format.split("&");
		for(int i=0;i<strarray.length;i++){
			if((strarray[i]!=null)&&(strarray[i].indexOf("=")>-1)){
				// The key is the text before the first "=", but the whole "key=value" piece is
				// stored, so names and values both enter the signature; for example,
				// "b=2&a=1&app_version=1.3.6" joins to "a=1app_version=1.3.6b=2".
				String key=strarray[i].split("=")[0];
				map.put(key, strarray[i]);
			}
		}
		StringBuffer sbf=new StringBuffer();
		Set<String> keys=map.keySet();
		Iterator<String> iterator=keys.iterator();
		while(iterator.hasNext()){
			String key=iterator.next();
			String value=map.get(key);
			if((value!=null)&&(!"".equals(value))){
				sbf.append(value);
			}
			
		}
		// The salt is appended with no separator, and the hash of that text becomes the
		// client_secret.
		return NearHttpClient.getMD5(sbf.toString()+"SIGN_SALT_PLACEHOLDER");
	}
	/**
	 * Decodes str as UTF-8 form text and then lowercases every uppercase letter, so "Name=A%20B"
	 * becomes "name=a b".
	 */
	public static String exChange(String str) throws UnsupportedEncodingException {
        String url;
        try {
            // decode turns "+" into a space as well as turning %XX sequences into characters.
            url = URLDecoder.decode(str, "UTF-8");
        } catch (IllegalArgumentException e) {
            url = str;// a multipart body (file upload) is not url-encoded
        }
        StringBuffer sb = new StringBuffer();
        if (url != null) {
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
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
	 * Sends params as given, with no fixed fields and no client_secret.
	 */
	public static void getByType(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler){
		client.get(url, params, responseHandler);
	}
	/**
	 * Unsigned like getByType; unlike the signing posts, it passes context on to the client.
	 */
	public static void postByType(Context context,String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler){

		client.post(context, url, params, responseHandler);
		
	}
	/**
	 * Computes the client_secret for an AjaxParams body plus fixedParams but neither sends nor
	 * stores it, so the caller has to attach it and the fixed fields; it throws if the entity
	 * cannot be read.
	 */
	public static String submitPic(AjaxParams ajax) throws UnsupportedEncodingException, ParseException, IOException{
		String params = EntityUtils.toString(ajax.getEntity());

		String client_secret = NearHttpClient.sortMay(NearHttpClient
				.exChange(params + fixedParams));

		return client_secret;
	}
	

}
