// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.game.events.GamePlayerJoinEvent;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.Key;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyUpEvent;

/**
 * A game the platform runs: its options, players, their canvases and states, and its loop.
 *
 * @param <C>
 *            Canvas type the game draws on
 */
public abstract class Game<C> {

    /**
     * Receives the keys of players who are not in a menu.
     */
    public interface KeyListener {

        /**
         * A key was pressed
         *
         * @param event
         *            Event
         */
        void onKeyDown(KeyDownEvent event);

        /**
         * A key was released
         *
         * @param event
         *            Event
         */
        void onKeyUp(KeyUpEvent event);
    }

    private final QuabeNoPlugin plugin;
    private final Map<GameOption, Object> options = new EnumMap<>(GameOption.class);
    private final List<GamePlayer> players = new ArrayList<>();
    private final Map<GamePlayer, CharacterCanvas> canvases = new HashMap<>();
    private final Map<GamePlayer, GamePlayerState> states = new HashMap<>();
    // The tick at which each player's state was set, so its age can be told
    private final Map<GamePlayer, Long> stateSetAt = new HashMap<>();
    private final List<KeyListener> keyListeners = new ArrayList<>();
    private boolean started = false;
    private long ticks = 0;

    /**
     * Create a game for the platform
     *
     * @param plugin
     *            Platform
     */
    public Game(QuabeNoPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Called once, when enough players have joined
     *
     * @param event
     *            Event
     */
    public abstract void onGameStart(GameStartEvent event);

    /**
     * Called before a player joins; cancelling the event keeps the player out
     *
     * @param event
     *            Event
     */
    public abstract void onPlayerJoin(GamePlayerJoinEvent event);

    /**
     * Run once a tick, on freshly cleared canvases
     */
    public abstract void loop();

    /**
     * Get the platform
     *
     * @return Platform
     */
    public QuabeNoPlugin getPlugin() {
        return plugin;
    }

    /**
     * Set a game option
     *
     * @param option
     *            Option
     * @param value
     *            Value
     */
    public void setOption(GameOption option, Object value) {
        options.put(option, value);
    }

    /**
     * Get a game option (host side)
     *
     * @param option
     *            Option
     * @return Value, or null when not set
     */
    public Object getOption(GameOption option) {
        return options.get(option);
    }

    /**
     * Log a line tagged with the game's name
     *
     * @param message
     *            Message
     */
    public void info(String message) {
        System.out.println("[" + getClass().getAnnotation(GameName.class).value() + "] " + message);
    }

    /**
     * Add a player, unless the join event is cancelled, and start the game at its minimum
     *
     * @param player
     *            Player
     */
    public void addPlayer(GamePlayer player) {
        GamePlayerJoinEvent event = new GamePlayerJoinEvent(player);
        onPlayerJoin(event);
        if (event.isCancelled()) {
            return;
        }
        players.add(player);
        // A global canvas is shared with the players already in the game
        boolean global = Boolean.TRUE.equals(getOption(GameOption.GLOBAL_CANVAS)) && !canvases.isEmpty();
        canvases.put(player, global ? canvases.values().iterator().next()
                : new CharacterCanvas((Integer) getOption(GameOption.SCREEN_WIDTH),
                        (Integer) getOption(GameOption.SCREEN_HEIGHT)));
        if (!started && players.size() >= (Integer) getOption(GameOption.MINIMUM_PLAYERS)) {
            started = true;
            onGameStart(new GameStartEvent());
        }
    }

    /**
     * Remove a player with its state and canvas; the last one out stops the game
     *
     * @param player
     *            Player
     */
    public void removePlayer(GamePlayer player) {
        players.remove(player);
        canvases.remove(player);
        removePlayerState(player);
        if (players.isEmpty()) {
            GameManager manager = plugin.getGameManager();
            GameLobby lobby = manager.getGameLobbyByGame(this);
            if (lobby != null && lobby.getGame() == this) {
                manager.removeGameLobby(lobby);
            }
        }
    }

    /**
     * Get the players in the game
     *
     * @return Players
     */
    public List<GamePlayer> getPlayers() {
        return players;
    }

    /**
     * Get a player's canvas
     *
     * @param player
     *            Player
     * @return Canvas, or null when the player is not in the game
     */
    @SuppressWarnings("unchecked")
    public C getCanvas(GamePlayer player) {
        return (C) canvases.get(player);
    }

    /**
     * Set a player's state
     *
     * @param player
     *            Player
     * @param state
     *            State
     */
    public void setPlayerState(GamePlayer player, GamePlayerState state) {
        states.put(player, state);
        stateSetAt.put(player, ticks);
    }

    /**
     * Get a player's state
     *
     * @param player
     *            Player
     * @return State, or null when none
     */
    public GamePlayerState getPlayerState(GamePlayer player) {
        return states.get(player);
    }

    /**
     * Remove a player's state
     *
     * @param player
     *            Player
     */
    public void removePlayerState(GamePlayer player) {
        states.remove(player);
        stateSetAt.remove(player);
    }

    /**
     * Get the number of loops run since the game started
     *
     * @return Ticks
     */
    public long getTicks() {
        return ticks;
    }

    /**
     * Get the number of loops run since the player's state was set
     *
     * @param player
     *            Player
     * @return Ticks
     */
    public long getPlayerStateTicks(GamePlayer player) {
        return ticks - stateSetAt.getOrDefault(player, ticks);
    }

    /**
     * Add a listener for the keys of players who are not in a menu
     *
     * @param listener
     *            Listener
     */
    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    /**
     * Whether the game has started and still has players (host side)
     *
     * @return Is the loop to run?
     */
    public boolean isRunning() {
        return started && !players.isEmpty();
    }

    /**
     * Run one tick: clear every canvas, then run the loop (host side)
     */
    public void tick() {
        canvases.values().forEach(CharacterCanvas::clear);
        loop();
        ticks++;
    }

    /**
     * Hand a key press from a player to their menu, else to the key listeners (host side)
     *
     * @param player
     *            Player
     * @param key
     *            Key
     */
    public void keyDown(GamePlayer player, Key key) {
        if (getPlayerState(player) instanceof Menu menu) {
            menu.onKey(player, key);
            return;
        }
        KeyDownEvent event = new KeyDownEvent(player, key);
        for (KeyListener listener : keyListeners) {
            listener.onKeyDown(event);
        }
    }
}
