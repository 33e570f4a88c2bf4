/*
 * Shows a chat web page inside the fragment's WebView. FACTORY.create builds the fragment with an
 * empty argument bundle, and onCreate sets the chat title. onCreateView then inflates the layout,
 * looks up the WebView and loads the page into it.
 */
package de.oblatix.business.onetwothreetv.base.livechat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import common.ApiConfig;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class LiveChatFragment extends TVFragment
{
	public final static Factory FACTORY = new Factory();
	private final String url = "https://livechat.example/popup.html";
	private WebView webView;

	public final static class Factory
	{
		/**
		 * The private constructor keeps FACTORY the only instance.
		 */
		private Factory()
		{
		}

		public LiveChatFragment create()
		{
			final Bundle args = new Bundle();

			LiveChatFragment fragment = new LiveChatFragment();
			fragment.setArguments(args);

			return fragment;
		}
	}


	/**
	 * load the real chat page
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadChatPage()
	{
		// JavaScript is switched on before loadUrl, so the page loads with scripts enabled. The
		// URL is first passed through ApiConfig.url.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ApiConfig.url(url));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitleRes(StringIds.live_chat_title);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(LayoutIds.fragment_live_chat, container, false);
		final View findViewById = view.findViewById(ViewIds.live_chat_webview);
		this.webView = (WebView) findViewById;
		// This runs on every view creation, so the page is loaded again whenever the view is
		// recreated.
		this.loadChatPage();
		return view;
	}
}
