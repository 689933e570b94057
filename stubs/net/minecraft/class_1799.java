// Stand-in for Minecraft's item stack (intermediary name): one item, or none.
package net.minecraft;

public class class_1799 {
    private final class_1802 item;

    public class_1799(class_1802 item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }

    @Override
    public String toString() {
        return String.valueOf(item);
    }
}
