/*
 * Callback that receives an Item and a List in a single call.
 */
package app.core;

import java.util.List;

public interface ElementsConsumer
{
	public void accept(Item kCmdHdr, List blat_ProcInfo);
}
