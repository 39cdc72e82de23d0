/*
 * Callback that receives the ConnectionResult of a report service binding.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;

public interface ReportServiceBindingListener {

    void onReportServiceBinding(ConnectionResult result);
}
