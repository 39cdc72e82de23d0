/*
 * Immutable task record holding an owner scope, a backup task source, a dispatcher and an integer
 * key, with getters that hand the owner, dispatcher and key to Task2.
 */
package app.core;

public final
class ScheduledItem extends Task2 {
	public final TaskScope owner;
	public final BackupTaskHolder source;
	public final Dispatcher3 dispatcher;
	public final Integer key;

	@Override
	public final Dispatcher3 getDispatcher() {
		return dispatcher;
	}

	public ScheduledItem(TaskScope owner, BackupTaskHolder source, Dispatcher3 dispatcher, Integer key) {
		this.owner = owner;
		this.source = source;
		this.dispatcher = dispatcher;
		this.key = key;
	}

	@Override
	public final TaskScope getOwner() {
		return owner;
	}

	@Override
	public final Integer getKey() {
		return key;
	}
}
