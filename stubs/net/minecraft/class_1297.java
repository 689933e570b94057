// Stand-in for Minecraft's entity base class (intermediary name), for the mod's build and the stand-in host.
package net.minecraft;

public class class_1297 {
}
