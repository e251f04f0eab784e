// Stand-in for afinal's AjaxParams: request parameters and files; getEntity() builds the body with httpclient/httpmime
// (url-encoded form without files, multipart/form-data with files).
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>(); // 文本参数
	private final Map<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>(); // 文件参数

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName(), "application/octet-stream");
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		fileParams.put(key, new FileWrapper(stream, fileName, contentType));
	}

	public HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			return new UrlEncodedFormEntity(list, Consts.UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			FileWrapper file = entry.getValue();
			builder.addBinaryBody(entry.getKey(), file.stream, ContentType.create(file.contentType), file.fileName);
		}
		return builder.build();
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
