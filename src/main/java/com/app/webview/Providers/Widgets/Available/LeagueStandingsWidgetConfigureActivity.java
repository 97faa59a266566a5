/*
 * Hands a new LeagueStandingsWidget to BaseConfigureActivity, which does the work; the platform
 * needs this public no-argument constructor to create it.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseConfigureActivity;

/**
 * Configure screen shown when a LeagueStandingsWidget is placed.
 */
public class LeagueStandingsWidgetConfigureActivity extends BaseConfigureActivity {

	public LeagueStandingsWidgetConfigureActivity() {
		super(new LeagueStandingsWidget());
	}
}
