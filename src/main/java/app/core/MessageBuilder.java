package app.core;

import ads_mobile_sdk.au0;
import ads_mobile_sdk.cu0;
import ads_mobile_sdk.pd;

public final class MessageBuilder extends au0
{
	public final void setTimestamp(long timestamp)
	{
		b();

		// mark the field as present, then store the value
		pd h = (pd)this.b;
		pd.r(h, pd.b(h) | 1 << 19);

		pd.N(h, timestamp);
	}

	public MessageBuilder(cu0 defaultInstance)
	{
		super(defaultInstance);
	}
}
