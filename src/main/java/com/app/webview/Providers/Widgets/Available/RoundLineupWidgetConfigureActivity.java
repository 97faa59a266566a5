/*
 * Hands a new RoundLineupWidget to BaseConfigureActivity, which does the work; the platform needs
 * this public no-argument constructor.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseConfigureActivity;

/**
 * Configure screen shown when a RoundLineupWidget is placed.
 */
public class RoundLineupWidgetConfigureActivity extends BaseConfigureActivity {

	public RoundLineupWidgetConfigureActivity() {
		super(new RoundLineupWidget());
	}
}
