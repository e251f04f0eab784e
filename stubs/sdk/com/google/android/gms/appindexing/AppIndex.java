// Stand-in for Google Play services' app indexing entry point AppIndex: only its API token is used.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
	public static final Api API = new Api();
}
