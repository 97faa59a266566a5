/*
 * Base activity for configuring a home screen app widget: it reads the widget id from the
 * launching intent, fills a one-dropdown form from the first setting of the widget's manifest, and
 * on save stores the chosen key, updates that widget instance and returns RESULT_OK with the id.
 * Subclasses pass the BaseWidget that supplies the manifest and the update routine through the
 * constructor.
 */
package com.app.webview.Providers.Widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.biwenger.app.R;

import java.util.Map;

import unnamed.AndroidUtils;
import unnamed.Localization;

public abstract class BaseConfigureActivity extends Activity {

    /**
     * Returns the first key, in the map's iteration order, whose value equals the given one; a
     * null value or no match yields null, so duplicate labels resolve to whichever key comes
     * first.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value != null && value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Widget whose manifest drives the form and whose update method runs on save.
     */
    private final BaseWidget _widgetInstance;

    public BaseConfigureActivity(BaseWidget widgetInstance)
    {
        _widgetInstance = widgetInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any early exit so that backing out or finishing without saving reports a
        // cancelled configuration to the widget host.
        setResult(RESULT_CANCELED);
        final Integer mAppWidgetId;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        } else {
            mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }

        // Without a valid widget id there is nothing to configure, so the activity ends with the
        // cancelled result.
        if(mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Initializes the view
        // Find the views
        View view = getLayoutInflater().inflate(R.layout.widget_configuration, null, false);
        // Holds the id of the first required view the layout lacks, checked in dropdown, label,
        // button order; it feeds the exception at the end.
        int missingId;
        Spinner spinner = view.findViewById(R.id.dropdown);
        if(spinner == null) {
            missingId = R.id.dropdown;
        } else {
            TextView textView = view.findViewById(R.id.dropdownLabel);
            if(textView == null) {
                missingId = R.id.dropdownLabel;
            } else {
                Button button = view.findViewById(R.id.saveButton);
                if(button == null) {
                    missingId = R.id.saveButton;
                } else {
                    setContentView(view);
                    // Configures the view
                    WidgetManifest manif = _widgetInstance._getManifest(this);
                    // With no manifest the user only sees a toast; the activity stays open and its
                    // result remains cancelled.
                    if(manif == null) {
                        Toast.makeText(this, Localization.getString(this, "error", "An error occurred, please try again"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ((Button) findViewById(R.id.saveButton)).setText(manif.saveBtnLabel);
                    if(manif.settings.length > 0) {
                        // Only the first setting is shown and saved; extra ones are reported but
                        // ignored.
                        if(manif.settings.length > 1) {
                            Throwable ex = new Exception("Multiple widget settings not supported in widget " + manif.id);
                            AndroidUtils.reportError(ex);
                            ex.printStackTrace();
                        }
                        WidgetManifest.WidgetSetting sett = manif.settings[0];
                        ((TextView) findViewById(R.id.dropdownLabel)).setText(sett.label);
                        if(sett.choices != null && sett.choices.size() > 0) {
                            Spinner dropdown = findViewById(R.id.dropdown);
                            //create a list of items for the spinner.
                            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sett.choices.values().toArray(new String[0]));
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dropdown.setAdapter(adapter);
                            int pos = 0;
                            String val = sett.getValue(this, mAppWidgetId);
                            // Maps the stored key to its label and then to the adapter position,
                            // e.g. choices {a: Alpha, b: Beta} with stored b gives
                            // getPosition(Beta) = 1.
                            for (Map.Entry<String, String> entry : sett.choices.entrySet()) {
                                if(entry.getKey().equals(val)) {
                                    pos = adapter.getPosition(entry.getValue());
                                    break;
                                }
                            }
                            // getPosition returns -1 for a label not in the adapter, which falls
                            // back to the first item.
                            dropdown.setSelection(pos >= 0 ? pos : 0);
                        }
                    }

                    findViewById(R.id.saveButton).setOnClickListener((view1)->{
                        if(manif.settings.length > 0) {
                            WidgetManifest.WidgetSetting sett = manif.settings[0];
                            // The spinner shows labels, so the selected label is turned back into
                            // its key before it is stored for this widget id.
                            sett.setValue(this, mAppWidgetId, getKeyByValue(sett.choices, ((Spinner) findViewById(R.id.dropdown)).getSelectedItem().toString()));
                        }
                        // Triggers widget update
                        BaseWidget._lastImageUpdates.remove(mAppWidgetId);
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                        _widgetInstance._updateWidgetInstance(this, appWidgetManager, mAppWidgetId);
                        Intent resultValue = new Intent();
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                        // The host keeps the newly placed widget only when RESULT_OK comes back
                        // carrying its id.
                        setResult(RESULT_OK, resultValue);
                        finish();
                    });
                    return;
                }
            }
        }

        // Reached only when one of the three required views is missing; the message names that
        // view's resource.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
}
