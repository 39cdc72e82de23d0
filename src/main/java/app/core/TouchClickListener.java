/*
 * Joins the View click and touch listener interfaces and exposes cw1.a.
 */
package app.core;

import android.view.View;

import ads_mobile_sdk.cw1;

public interface TouchClickListener extends View.OnClickListener, View.OnTouchListener {
    cw1 CONSTANTS = cw1.a;
}
