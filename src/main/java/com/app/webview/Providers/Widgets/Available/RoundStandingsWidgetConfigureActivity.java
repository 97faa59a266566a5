/*
 * Passes a new RoundStandingsWidget to BaseConfigureActivity, which does the work; the platform
 * needs this public no-argument constructor to create it.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseConfigureActivity;

/**
 * Configure screen shown when a RoundStandingsWidget is placed.
 */
public class RoundStandingsWidgetConfigureActivity extends BaseConfigureActivity {

	public RoundStandingsWidgetConfigureActivity() {
		super(new RoundStandingsWidget());
	}
}
