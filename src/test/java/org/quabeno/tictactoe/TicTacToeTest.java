/*
 * Drives TicTacToe through the host calls on Game: `join` makes a game per joiner, `press` turns
 * characters into `keyDown` calls, and `tick` redraws before titles and pixels are read from each
 * player's CharacterCanvas. Helpers turn a board cell number x + 3y into key strings and pixel
 * positions, so the asserts check marks, strikes and menu text by colour. Games made in one test
 * share the plugin's GameManager, and through it a second joiner lands in the first joiner's game.
 * Each test first builds its match from joins, then presses keys, then ticks and reads the
 * screens.
 */
package org.quabeno.tictactoe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.Key;
import org.quabeno.api.resources.ResourcePack;

/**
 * Drives the game as the console host does: a new TicTacToe for each join, key presses, ticks,
 * then each player's title and screen.
 */
class TicTacToeTest {

    /**
     * Plain 24-bit RGB values; `pixel` and `cellColours` mask off the alpha byte so screen colours
     * compare equal to these.
     */
    private static final int BACKGROUND = 0x00ffa1;
    private static final int GRID_LINE = 0x00ad6d;
    private static final int MARK_X = 0x055f3e;
    private static final int MARK_O = 0xe4fff8;
    private static final int STRIKE = 0x07412b;
    private static final int YELLOW = 0xffff00;
    private static final int WHITE = 0xffffff;
    /**
     * w, a, s and d give the four directions and space gives JUMP; any other character maps to a
     * null key.
     */
    private static final Map<Character, Key> KEYS = Map.of('w', Key.UP, 'a', Key.LEFT, 's', Key.DOWN, 'd',
            Key.RIGHT, ' ', Key.JUMP);

    /**
     * One per test instance, so the lobbies kept by its game manager never leak between tests.
     */
    private final QuabeNoPlugin plugin = new QuabeNoPlugin();
    private final GamePlayer alice = new GamePlayer("alice");
    private final GamePlayer bob = new GamePlayer("bob");
    private final GamePlayer carol = new GamePlayer("carol");

    private TicTacToe join(GamePlayer player) {
        // A fresh game for every join; the tests then check whether the player stays in it or ends
        // up in an earlier waiting game.
        TicTacToe game = new TicTacToe(plugin);
        game.addPlayer(player);
        return game;
    }

    /** alice (X) and bob (O) matched in alice's game */
    private TicTacToe match() {
        TicTacToe game = join(alice);
        // Bob's own game stays empty, because he is moved into alice's game, where she joined
        // first and plays X.
        join(bob);
        return game;
    }

    private void press(TicTacToe game, GamePlayer player, String keys) {
        // Each character becomes its own key press, sent in order.
        keys.chars().forEach(key -> game.keyDown(player, KEYS.get((char) key)));
    }

    /** Keys that place a mark on board cell x + 3y, moving there from the top left corner */
    private String placeAt(int cell) {
        // The cursor stops at the board edge, so two ups and two lefts reach cell 0 from anywhere;
        // for cell 7 this gives "wwaa" + "d" + "ss" + " ".
        return "wwaa" + "d".repeat(cell % 3) + "s".repeat(cell / 3) + " ";
    }

    /** Place marks on board cells x + 3y in turn, X first */
    private void play(TicTacToe game, String cells) {
        for (int i = 0; i < cells.length(); i++) {
            // Even indices are alice's moves and odd ones bob's; "01326" puts X on 0, 3 and 6 and
            // O on 1 and 2.
            press(game, i % 2 == 0 ? alice : bob, placeAt(cells.charAt(i) - '0'));
        }
    }

    private String title(TicTacToe game, GamePlayer player) {
        // The tick clears and redraws every canvas, so the title read next belongs to the latest
        // state; the other helpers read the last frame without ticking.
        game.tick();
        return game.getCanvas(player).getTitle();
    }

    /** Colour at the centre of a board cell x + 3y on the player's last drawn screen */
    private int centre(TicTacToe game, GamePlayer player, int cell) {
        // Board cells are 80 pixels apart; cell 5 has its centre at x = 32 + 160 = 192 and y = 32
        // + 80 = 112.
        return pixel(game, player, 32 + 80 * (cell % 3), 32 + 80 * (cell / 3));
    }

    /** Colour on the left of a board cell x + 3y, where the O ring is */
    private int ring(TicTacToe game, GamePlayer player, int cell) {
        // 13 pixels left of the centre, so cell 0 is sampled at (19, 32).
        return pixel(game, player, 19 + 80 * (cell % 3), 32 + 80 * (cell / 3));
    }

    private int pixel(TicTacToe game, GamePlayer player, int x, int y) {
        // The image is TYPE_INT_ARGB, so getRGB returns the alpha in the top byte.
        return game.getCanvas(player).getImage().getRGB(x, y) & 0xffffff;
    }

    /** The colours in a 16x16 screen cell */
    private List<Integer> cellColours(TicTacToe game, GamePlayer player, int cellX, int cellY) {
        BufferedImage image = game.getCanvas(player).getImage();
        // Reads the 16x16 block from pixel (cellX * 16, cellY * 16) with a scan width of 16 and
        // keeps distinct colours in first-seen order; a blank cell yields a single colour.
        return IntStream.of(image.getRGB(cellX * 16, cellY * 16, 16, 16, null, 0, 16)).map(rgb -> rgb & 0xffffff)
                .distinct().boxed().toList();
    }

    /** The number of dots after "opponent " in the waiting menu */
    private long dots(TicTacToe game, GamePlayer player) {
        // Screen cells 11 to 13 of row 3 each hold a dot or nothing, and a cell with more than one
        // colour has a dot drawn in it.
        return IntStream.rangeClosed(11, 13).filter(x -> cellColours(game, player, x, 3).size() > 1).count();
    }

    private int[] screen(TicTacToe game, GamePlayer player) {
        BufferedImage image = game.getCanvas(player).getImage();
        // The whole frame as one array, so two frames can be compared pixel for pixel.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void setupSetsTheOptionsAndRendersTheTilesOnce() {
        TicTacToe game = new TicTacToe(plugin);
        // 14 screen cells make 224 pixels: three board cells of 64 pixels plus two 16-pixel grid
        // lines, which matches the 80-pixel steps and the grid lines at screen cells 4 and 9.
        assertEquals(List.of(20, 1, 2, GameOption.Choice.OPT_IN, 14, 14, false),
                Stream.of(GameOption.TPS, GameOption.MINIMUM_PLAYERS, GameOption.MAXIMUM_PLAYERS,
                        GameOption.BACKGROUND, GameOption.SCREEN_WIDTH, GameOption.SCREEN_HEIGHT,
                        GameOption.GLOBAL_CANVAS).map(game::getOption).toList());
        ResourcePack pack = (ResourcePack) game.getOption(GameOption.RESOURCE_PACK);
        for (String mark : List.of("X", "O")) {
            for (String tile : List.of("", "_STRIKE_DL", "_STRIKE_DR", "_STRIKE_H", "_STRIKE_V")) {
                assertNotNull(pack.getImageByName("TILE_" + mark + tile), mark + tile);
            }
            assertNotNull(pack.getImageByName("TILE_CURSOR_" + mark));
            assertNotNull(pack.getImageByName("TILE_CURSOR_" + mark + "_INVALID"));
        }
        for (String strike : List.of("EMPTY_STRIKE_1", "EMPTY_STRIKE_2", "LINE_STRIKE_1", "LINE_STRIKE_2")) {
            assertNotNull(pack.getImageByName("TILE_" + strike), strike);
        }
        assertNotNull(pack.getIconByName("TILE_EMPTY"));
        assertNotNull(pack.getIconByName("TILE_LINE"));
        // A second game gets the very same pack object, so the tiles are built once and shared.
        assertSame(pack, new TicTacToe(plugin).getOption(GameOption.RESOURCE_PACK));
    }

    @Test
    void firstJoinerWaitsWithDotsThatFollowTheTicksAndAFlashingCancel() {
        TicTacToe game = join(alice);
        // While a player's state is a Menu, keyDown hands their keys to it and not to the board.
        assertInstanceOf(TicTacToeMenu.class, game.getPlayerState(alice));
        assertEquals("&lTic-Tac-Toe", title(game, alice));
        assertTrue(cellColours(game, alice, 4, 1).contains(WHITE));
        assertEquals(0, dots(game, alice));
        // Traced tick by tick: after one tick the cancel line has yellow and there are no dots,
        // after three it is white only, after four there are three dots, and after seven there are
        // two.
        assertTrue(cellColours(game, alice, 4, 12).contains(YELLOW));
        game.tick();
        game.tick();
        assertEquals(List.of(0, WHITE), cellColours(game, alice, 4, 12));
        game.tick();
        assertEquals(3, dots(game, alice));
        for (int tick = 4; tick <= 6; tick++) {
            game.tick();
        }
        assertEquals(2, dots(game, alice));
    }

    @Test
    void cancelAndForceQuitTakeTheWaitingPlayerOutAndTheNextJoinerWaitsInANewGame() {
        TicTacToe first = join(alice);
        // The menu's first item starts out selected, and clicking it here takes alice out of the
        // game.
        press(first, alice, " ");
        assertTrue(first.getPlayers().isEmpty());
        TicTacToe second = join(bob);
        assertEquals(List.of(bob), second.getPlayers());
        ((Menu) second.getPlayerState(bob)).onForceQuit(bob);
        assertTrue(second.getPlayers().isEmpty());
        TicTacToe third = join(carol);
        assertEquals(List.of(carol), third.getPlayers());
        assertInstanceOf(TicTacToeMenu.class, third.getPlayerState(carol));
    }

    @Test
    void secondJoinerIsMovedIntoTheWaitingGameAndBothSeeTheBoard() {
        TicTacToe game = join(alice);
        TicTacToe own = join(bob);
        assertTrue(own.getPlayers().isEmpty());
        assertFalse(own.isRunning());
        assertEquals(List.of(alice, bob), game.getPlayers());
        // Once matched, the players have no state, so their keys reach the game's key listeners.
        assertNull(game.getPlayerState(alice));
        assertEquals("&lYour move ...", title(game, alice));
        assertEquals("&lOpponent's move ...", game.getCanvas(bob).getTitle());
        // With the blank cursor art, alice's cursor shows as her mark; bob sees none
        assertEquals(MARK_X, centre(game, alice, 0));
        assertEquals(BACKGROUND, centre(game, bob, 0));
    }

    @Test
    void boardShowsGridLinesMarksAndWhoseMoveItIs() {
        TicTacToe game = match();
        play(game, "4");
        assertEquals("&lOpponent's move ...", title(game, alice));
        assertEquals("&lYour move ...", game.getCanvas(bob).getTitle());
        for (int line : new int[] { 4, 9 }) {
            // Grid lines fill screen cells 4 and 9, sampled at the middle of the top row and of
            // the left column.
            assertEquals(GRID_LINE, pixel(game, alice, line * 16 + 8, 8));
            assertEquals(GRID_LINE, pixel(game, alice, 8, line * 16 + 8));
        }
        assertEquals(BACKGROUND, pixel(game, alice, 8, 8));
        assertEquals(MARK_X, centre(game, alice, 4));
        // The lone space places O at bob's starting cursor, cell 0, which the ring check confirms.
        press(game, bob, " ");
        assertEquals("&lYour move ...", title(game, alice));
        assertEquals(MARK_O, ring(game, bob, 0));
    }

    @Test
    void cursorStaysOnTheBoardAndOnlyTheMoverPlacesOnAnEmptyCell() {
        TicTacToe game = match();
        // From cell 0, moving up or left is ignored, and the moves that follow stop at cell 8.
        press(game, alice, "wa");
        game.tick();
        assertEquals(MARK_X, centre(game, alice, 0));
        press(game, alice, "ddddssss");
        game.tick();
        assertEquals(MARK_X, centre(game, alice, 8));
        assertEquals(BACKGROUND, centre(game, alice, 0));
        // Alice places X on cell 8, then moves to cell 4 and presses out of turn; bob then presses
        // on the taken cell 8, so neither press places a mark.
        press(game, alice, " wa ");
        press(game, bob, "ddss ");
        assertEquals("&lYour move ...", title(game, bob));
        assertEquals(BACKGROUND, centre(game, bob, 4));
        press(game, bob, "a ");
        assertEquals("&lYour move ...", title(game, alice));
        assertEquals(MARK_O, ring(game, alice, 7));
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({ "column, 01326, 036, true", "row, 03142, 012, true", "first diagonal, 01428, 048, true",
            "second diagonal by O, 021456, 246, false", "ninth mark, 012345768, 048, true" })
    void aLineEndsTheGameWithItsStrike(String line, String moves, String struck, boolean xWins) {
        TicTacToe game = match();
        play(game, moves);
        GamePlayer winner = xWins ? alice : bob;
        GamePlayer loser = xWins ? bob : alice;
        assertEquals("&f&lYou won!", title(game, winner));
        assertEquals("&c&lOpponent won :(", game.getCanvas(loser).getTitle());
        for (int cell = 0; cell < 9; cell++) {
            // A cell's centre shows the strike colour exactly when that cell is in the struck
            // line.
            assertEquals(struck.contains("" + cell), centre(game, loser, cell) == STRIKE, "cell " + cell);
        }
        int[] before = screen(game, loser);
        // The first free cell, or 0 when all nine are taken; a press there after the game ends
        // must leave the frame unchanged.
        int empty = IntStream.range(0, 9).filter(cell -> !moves.contains("" + cell)).findFirst().orElse(0);
        press(game, loser, placeAt(empty));
        game.tick();
        assertArrayEquals(before, screen(game, loser));
    }

    @Test
    void nineMarksWithNoLineAreATie() {
        TicTacToe game = match();
        // X ends on 0, 2, 3, 7 and 8 and O on 1, 4, 5 and 6, with no three in a row for either.
        play(game, "012435768");
        assertEquals("&f&lTie!", title(game, alice));
        assertEquals("&f&lTie!", game.getCanvas(bob).getTitle());
    }
}
