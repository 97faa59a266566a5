/*
 * Hands a new RoundGamesWidget to BaseConfigureActivity, which does the work; the platform needs
 * this public no-argument constructor.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseConfigureActivity;

/**
 * Configure screen shown when a RoundGamesWidget is placed.
 */
public class RoundGamesWidgetConfigureActivity extends BaseConfigureActivity {

	public RoundGamesWidgetConfigureActivity() {
		super(new RoundGamesWidget());
	}
}
