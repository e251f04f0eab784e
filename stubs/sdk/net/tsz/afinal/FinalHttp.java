// Stand-in for afinal's FinalHttp: post() sends the AjaxParams body with Apache httpclient on a background thread
// and delivers onStart/onSuccess(body as String)/onFailure on the main thread.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

public class FinalHttp {
	private static final int TIMEOUT = 10 * 1000; // 连接/读取超时
	private static final CloseableHttpClient client = HttpClients.custom()
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build())
			// plain http only: httpclient's default TLS set-up clashes with the old org.apache.http classes in Android
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			public void run() {
				try {
					HttpPost post = new HttpPost(url);
					if (params != null) {
						post.setEntity(params.getEntity());
					}
					CloseableHttpResponse response = client.execute(post);
					try {
						StatusLine status = response.getStatusLine();
						HttpEntity entity = response.getEntity();
						final String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
						if (status.getStatusCode() >= 300) {
							failure(handler, callBack, new HttpResponseException(status.getStatusCode(),
									status.getReasonPhrase()), status.getStatusCode(), status.getReasonPhrase());
							return;
						}
						handler.post(new Runnable() {
							@SuppressWarnings("unchecked")
							public void run() {
								callBack.onSuccess((T) body);
							}
						});
					} finally {
						response.close();
					}
				} catch (Exception e) {
					failure(handler, callBack, e, 0, e.getMessage());
				}
			}
		}.start();
	}

	private static void failure(Handler handler, final AjaxCallBack<?> callBack, final Throwable t,
			final int errorNo, final String strMsg) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
