// Stand-in for afinal's FinalHttp: post() sends the AjaxParams body with Apache httpclient on a background thread
// and delivers onStart/onSuccess(body as String)/onFailure on the main thread.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

public class FinalHttp {
	private static final int TIMEOUT = 10 * 1000; // 连接/读取超时
	private static final DefaultHttpClient client;
	static {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		SchemeRegistry schemes = new SchemeRegistry();
		// Only the http scheme is registered in this stub, so an https URL fails through onFailure
		// with errorNo 0; afinal's FinalHttp also registers https on port 443.
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemes), httpParams);
	}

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
					HttpResponse response = client.execute(post);
					{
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
