// Stand-in for Minecraft's item registry (intermediary name): the items the mod names.
package net.minecraft;

public enum class_1802 {
    field_8367, field_8407, field_8301, field_8802, field_8556, field_49814, field_8045,
    field_8477, field_22020, field_8463, field_8436, field_8574, field_8378, field_8102
}
