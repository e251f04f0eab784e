// Stand-in for afinal's AjaxParams: request parameters and files; getEntity() builds the body with httpclient/httpmime
// (url-encoded form without files, multipart/form-data with files).
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	/**
	 * Insertion order is kept here, so form parts go out in the order they were put; afinal's
	 * AjaxParams holds them in a ConcurrentHashMap with no set order.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>(); // 文本参数
	private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>(); // 文件参数

	public void put(String key, String value) {
		// A null key or value is stored in this stub, whereas afinal's put skips the pair.
		urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName(), "application/octet-stream");
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		fileParams.put(key, new FileWrapper(stream, fileName, contentType));
	}

	public HttpEntity getEntity() {
		try {
			if (fileParams.isEmpty()) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : urlParams.entrySet()) {
					list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				return new UrlEncodedFormEntity(list, "UTF-8");
			}
			Charset utf8 = Charset.forName("UTF-8");
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, utf8);
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue(), utf8));
			}
			for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
				FileWrapper file = entry.getValue();
				entity.addPart(entry.getKey(), new InputStreamBody(file.stream, file.contentType, file.fileName));
			}
			return entity;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class FileWrapper {
		InputStream stream;
		String fileName;
		String contentType;

		FileWrapper(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}
}
