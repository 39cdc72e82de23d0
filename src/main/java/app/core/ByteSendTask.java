/*
 * When executed, defers one call that hands the stored request, a null, and the payload to
 * sender.a.a, then returns null.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ByteSendTask implements Callable
{
	public final ads_mobile_sdk.oc3 sender;
	public final ads_mobile_sdk.rm2 request;
	public final byte[] payload;


	public ByteSendTask(ads_mobile_sdk.oc3 sender, ads_mobile_sdk.rm2 request, byte[] payload) {
		this.sender = sender;
		this.request = request;
		this.payload = payload;
	}

	@Override
	public Object call() {
		sender.a.a(request, null, payload);
		return null;
	}
}
