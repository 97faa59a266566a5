/*
 * Passes a new CompetitionStandingsWidget to BaseConfigureActivity, which does all the work; the
 * public no-argument constructor lets the platform create the activity.
 */
package com.app.webview.Providers.Widgets.Available;

import com.app.webview.Providers.Widgets.BaseConfigureActivity;

/**
 * Configure screen shown when a CompetitionStandingsWidget is placed.
 */
public class CompetitionStandingsWidgetConfigureActivity extends BaseConfigureActivity {

	public CompetitionStandingsWidgetConfigureActivity() {
		super(new CompetitionStandingsWidget());
	}
}
