/*
 * Listener with two callbacks: onPacket takes one Packet, reset takes nothing.
 */
package app.core;

public interface PacketListener {

	public abstract void onPacket(Packet data);

	public abstract void reset();
}
