/*
 * Adds nothing to BaseWidget: its public no-argument constructor is its only member, so every
 * behaviour is inherited.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseWidget;

/**
 * Home-screen widget; its type id comes from WidgetProvider.availableProviders and its content
 * from the matching widget manifest.
 */
public class RoundGamesWidget extends BaseWidget {

	public RoundGamesWidget() {
		super();
	}
}
