// Stands in for play-services-base's com.google.android.gms.common.api.internal.ApiExceptionMapper (Play services host: plain).
package com.google.android.gms.common.api.internal;

public class ApiExceptionMapper {
}
