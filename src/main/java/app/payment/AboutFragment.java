/*
 * Shows an about page in a web view when the fragment's view is created, after setting the
 * activity title. The page address is set only when a network check passes. It is passed through
 * ApiClient.rebase before loading, and JavaScript is enabled after the load call.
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

public class AboutFragment extends Fragment {

	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_about, container,
				false);

		activity = getActivity();

		getActivity().setTitle(R.string.strMnuAbout);

		WebView webView = rootView.findViewById(R.id.webView);

		String url = "";
		// The activity stored above is used only for this connectivity check, which decides
		// whether the address is filled in.
		if(AutoUpdateHelper.isNetworkAvailable(activity)) {
			url = "https://www.siteinfo.example/about.html";
		}
		webView.loadUrl(ApiClient.rebase(url));
		webView.getSettings().setJavaScriptEnabled(true);

		return rootView;
	}
}
