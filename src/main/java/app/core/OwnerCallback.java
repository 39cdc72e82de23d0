/*
 * A Runnable that acts on its owner's shared ResultState. Mode 0 reports an authentication
 * failure, first creating a default callback if none is set. Every other mode clears the
 * in-progress flag.
 */
package app.core;

public final class OwnerCallback implements Runnable
{
	public final int mode;
	public final ResultFragment owner;

	public OwnerCallback(ResultFragment owner, int type)
	{
		this.mode = type;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		switch (this.mode)
		{
			case 0:
				ResultState state = this.owner.state;
				if (state.callback == null)
				{
					state.callback = new DefaultAuthenticationCallback();
				}
				state.callback.onAuthenticationFailed();
				break;
			default:
				ResultState stateError = this.owner.state;
				stateError.inProgress = false;
		}
	}
}
