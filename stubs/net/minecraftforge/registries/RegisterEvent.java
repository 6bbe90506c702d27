// Stand-in for the host: the registration that the host fires on each mod's bus.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
