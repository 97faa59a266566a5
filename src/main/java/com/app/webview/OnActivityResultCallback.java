/*
 * Callback that receives an activity's result code and returned Intent.
 */
package com.app.webview;

import android.content.Intent;

public interface OnActivityResultCallback {
    void callback(int resultCode, Intent data);
}
