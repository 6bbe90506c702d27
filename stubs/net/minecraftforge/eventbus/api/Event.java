// Stand-in for the host: an event on Forge's bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
