// Stand-in for Minecraft's hit result (intermediary name).
package net.minecraft;

public class class_239 {
}
