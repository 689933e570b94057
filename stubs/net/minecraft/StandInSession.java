// Stand-in for a game session: players by name, ticks, the profile key aimed at the first player, then the chat screen.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StandInSession {
    private StandInSession() {}

    public static void main(String[] playerNames) throws InterruptedException {
        class_310 client = class_310.method_1551();
        List<class_1657> players = new ArrayList<>();
        for (String name : playerNames) {
            players.add(new class_1657(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name)));
        }
        // About 2 seconds at 20 ticks a second, so the first fetch can land.
        for (int tick = 0; tick < 40; tick++) {
            client.tick();
            Thread.sleep(50);
        }
        printDisplayNames(players);

        client.field_1765 = new class_3966(players.get(0));
        client.pressKey(84);
        client.tick();
        if (client.field_1755 == null) {
            System.out.println("No screen opened");
        } else {
            System.out.println("Screen opened: " + client.field_1755.title);
            client.render().forEach(System.out::println);
        }

        client.method_1507(new class_408());
        System.out.println("With the chat screen open:");
        printDisplayNames(players);
    }

    private static void printDisplayNames(List<class_1657> players) {
        for (class_1657 player : players) System.out.println(player.method_5476());
    }
}
