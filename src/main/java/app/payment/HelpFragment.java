/*
 * Shows a help page in a web view and sets the activity title when the fragment's view is created.
 * The page address is set only when a network check passes. The web view is configured first and
 * then loads the address passed through ApiClient.rebase.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;

import network.ApiClient;

public class HelpFragment extends Fragment {

	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the about layout; only its webView is looked up.
		View rootView = inflater.inflate(R.layout.fragment_about, container,
				false);

		activity = getActivity();

		getActivity().setTitle(R.string.strMnuHelp);

		WebView webView = rootView.findViewById(R.id.webView);

		String url = "";
		if(AutoUpdateHelper.isNetworkAvailable(activity)) {
			url = "https://www.siteinfo.example/help-driver.html";
		}
		// These settings are applied before loadUrl, so the first load already runs with
		// JavaScript, DOM storage and automatic image loading on.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.loadUrl(ApiClient.rebase(url));

		return rootView;
	}
}
