// Stand-in for the host platform: a console host that does the platform's part, so that people can
// play by typing lines.
package org.quabeno.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.quabeno.api.Logger;
import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameAuthor;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameDescription;
import org.quabeno.api.annotations.GameDisplayName;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.Key;
import org.quabeno.tictactoe.TicTacToe;

/**
 * Reads player lines from standard input, runs the games at their ticks per second and writes
 * each player's screen to NAME.png.
 */
public class ConsoleHost {

    private static final String USAGE = "usage: NAME join | NAME w|a|s|d|space | NAME quit";
    private static final Map<String, Key> KEYS = Map.of("w", Key.UP, "a", Key.LEFT, "s", Key.DOWN, "d",
            Key.RIGHT, "space", Key.JUMP);

    private final QuabeNoPlugin plugin = new QuabeNoPlugin();
    private final List<TicTacToe> games = new ArrayList<>();
    private final Map<String, GamePlayer> players = new LinkedHashMap<>();
    // When each running game's next tick is due, in System.nanoTime()
    private final Map<TicTacToe, Long> nextTick = new HashMap<>();

    /**
     * Start the host
     *
     * @param args
     *            Not used
     * @throws Exception
     *             When standard input or a screen file fails
     */
    public static void main(String[] args) throws Exception {
        Class<TicTacToe> type = TicTacToe.class;
        System.out.println(type.getAnnotation(GameDisplayName.class).value() + " ("
                + type.getAnnotation(GameName.class).value() + ") " + type.getAnnotation(GameVersion.class).value()
                + " by " + type.getAnnotation(GameAuthor.class).value());
        System.out.println(type.getAnnotation(GameDescription.class).value());
        System.out.println("Controls: " + type.getAnnotation(GameControls.class).value());
        System.out.println(USAGE);

        // Lines are read on their own thread, so that waiting for one never holds up a tick; an
        // empty Optional marks the end of input.
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(Optional.of(line));
                }
            } catch (IOException ex) {
                Logger.severe(ex.getMessage(), ex);
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        new ConsoleHost().run(lines);
    }

    /**
     * Handle lines and run the games' ticks on this one thread until the end of input
     */
    private void run(BlockingQueue<Optional<String>> lines) throws InterruptedException, IOException {
        while (true) {
            Optional<String> line = lines.poll(nanosToNextTick(), TimeUnit.NANOSECONDS);
            if (line == null) {
                tickDueGames();
                continue;
            }
            if (line.isEmpty()) {
                return;
            }
            String[] words = line.get().trim().split("\\s+");
            if (handle(words)) {
                // Report once the next tick of the game the line went to has drawn it
                TicTacToe game = gameOf(players.get(words[0]));
                long drawn = game == null ? 0 : game.getTicks();
                while (game != null && game.isRunning() && game.getTicks() == drawn) {
                    TimeUnit.NANOSECONDS.sleep(nanosToNextTick());
                    tickDueGames();
                }
                report();
            }
        }
    }

    /**
     * Handle the words of one line
     *
     * @return Was it a command?
     */
    private boolean handle(String[] words) {
        if (words.length == 2 && words[1].equals("join")) {
            // The platform makes a new game for each player who chooses to play
            TicTacToe game = new TicTacToe(plugin);
            games.add(game);
            game.addPlayer(players.computeIfAbsent(words[0], GamePlayer::new));
            return true;
        }
        if (words.length != 2 || !(KEYS.containsKey(words[1]) || words[1].equals("quit"))) {
            System.out.println(USAGE);
            return false;
        }
        GamePlayer player = players.get(words[0]);
        TicTacToe game = gameOf(player);
        if (game == null) {
            System.out.println(words[0] + " is not in a game");
        } else if (words[1].equals("quit")) {
            if (game.getPlayerState(player) instanceof Menu menu) {
                menu.onForceQuit(player);
            }
        } else {
            game.keyDown(player, KEYS.get(words[1]));
        }
        return true;
    }

    /**
     * Get the game a player is in
     *
     * @return Game, or null when none
     */
    private TicTacToe gameOf(GamePlayer player) {
        for (TicTacToe game : games) {
            if (game.getPlayers().contains(player)) {
                return game;
            }
        }
        return null;
    }

    /**
     * Nanoseconds until the next running game's tick is due
     *
     * @return Nanoseconds, or Long.MAX_VALUE when no game runs
     */
    private long nanosToNextTick() {
        long now = System.nanoTime();
        long wait = Long.MAX_VALUE;
        for (TicTacToe game : games) {
            if (game.isRunning()) {
                wait = Math.min(wait, Math.max(0, nextTick.getOrDefault(game, now) - now));
            }
        }
        return wait;
    }

    /**
     * Tick every running game whose tick is due
     */
    private void tickDueGames() {
        for (TicTacToe game : games) {
            long now = System.nanoTime();
            if (game.isRunning() && nextTick.getOrDefault(game, now) <= now) {
                game.tick();
                nextTick.put(game, now + 1_000_000_000L / (Integer) game.getOption(GameOption.TPS));
            }
        }
    }

    /**
     * Print each player's title and write their screen to NAME.png
     */
    private void report() throws IOException {
        for (GamePlayer player : players.values()) {
            TicTacToe game = gameOf(player);
            if (game == null) {
                System.out.println(player.getName() + ": not in a game");
                continue;
            }
            CharacterCanvas canvas = game.getCanvas(player);
            System.out.println(player.getName() + ": " + canvas.getTitle());
            ImageIO.write(canvas.getImage(), "png", new File(player.getName() + ".png"));
        }
    }
}
