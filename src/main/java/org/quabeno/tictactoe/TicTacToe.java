package org.quabeno.tictactoe;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.Logger;
import org.quabeno.api.annotations.GameAuthor;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameDescription;
import org.quabeno.api.annotations.GameDisplayName;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.game.Game;
import org.quabeno.api.game.GameLobby;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.GamePlayerState;
import org.quabeno.api.game.events.GamePlayerJoinEvent;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyUpEvent;
import org.quabeno.api.resources.ResourceImage;
import org.quabeno.api.resources.ResourcePack;

@GameName("TicTacToe")
@GameDisplayName("Tic-Tac-Toe")
@GameDescription("Play Tic-Tac-Toe with a friend")
@GameControls("WASD to move, space to place your mark")
@GameAuthor("ExampleAuthor")
@GameVersion("1.0.0")
public class TicTacToe extends Game<CharacterCanvas> implements Game.KeyListener {

    /**
     * The board is matrix[x][y], with x the column and y the row. 0 is empty, a player id (1 or 2)
     * is a mark, and a negative code marks a winning line: -id-100 vertical, -id-50 horizontal,
     * -id-25 the (0,0)-(2,2) diagonal, -id-10 the (2,0)-(0,2) diagonal. For example, O in a
     * horizontal win is -2-50 = -52. The eight codes never clash with each other or with 0, 1 and
     * 2.
     */
    private int[][] matrix = new int[3][3];

    private TicTacToePlayer playerO;
    private TicTacToePlayer playerX;
    /**
     * Static, so it is built by the first instance and reused by every later one, and the images
     * are rendered only once.
     */
    private static ResourcePack resourcePack = null;

    /**
     * Counts the marks placed; at 9 the board is full.
     */
    private int moveCount = 0;

    private TicTactToeState state = TicTactToeState.WAITING;

    public TicTacToe(QuabeNoPlugin plugin) {
        super(plugin);
        // Setup Game options
        // 20 ticks per second
        setOption(GameOption.TPS, 20);
        // Minimum of 1 players
        setOption(GameOption.MINIMUM_PLAYERS, 1);
        // At most 2 players is allowed
        setOption(GameOption.MAXIMUM_PLAYERS, 2);
        // Background play is opt-in
        setOption(GameOption.BACKGROUND, GameOption.Choice.OPT_IN);
        // 14 * 14 pixel screen
        setOption(GameOption.SCREEN_WIDTH, 14);
        // 14 = 4 + 1 + 4 + 1 + 4: three cell bands split by grid lines at columns and rows 4 and
        // 9.
        setOption(GameOption.SCREEN_HEIGHT, 14);
        // Create a new canvas for each player (not sharing the canvas)
        setOption(GameOption.GLOBAL_CANVAS, false);

        // Load game resources if needed
        try {
            // Only the first instance renders the graphics; later instances just register the
            // existing pack.
            if (resourcePack == null) {
                // Create resource pack for images
                resourcePack = new ResourcePack();
                GraphicsFactory.createGraphics(resourcePack);
            }
            setOption(GameOption.RESOURCE_PACK, resourcePack);
        } catch (Exception ex) {
            Logger.severe(ex.getMessage(), ex);
        }

        // Setup player objects (X = 1, O = 2)
        // Player X
        playerX = new TicTacToePlayer();
        // Ids are written into the matrix, so they must be nonzero (0 means empty) and distinct.
        // The strike codes are derived from them.
        playerX.setId(1);
        playerX.setImage(resourcePack.getImageByName("TILE_X"));
        playerX.setImageCursor(resourcePack.getImageByName("TILE_CURSOR_X"));
        playerX.setImageInvalidCursor(resourcePack.getImageByName("TILE_CURSOR_X_INVALID"));

        // Player O
        playerO = new TicTacToePlayer();
        playerO.setId(2);
        playerO.setImage(resourcePack.getImageByName("TILE_O"));
        playerO.setImageCursor(resourcePack.getImageByName("TILE_CURSOR_O"));
        playerO.setImageInvalidCursor(resourcePack.getImageByName("TILE_CURSOR_O_INVALID"));

        // Set initial game state
        state = TicTactToeState.PLAYER_X;
    }

    @Override
    public void onGameStart(GameStartEvent event) {
        // Listen to WASD keys (without it we will not receive KeyDownEvent)
        addKeyListener(this);
    }

    /**
     * Joins are gathered in a lobby. A player who fills another game's lobby is moved into that
     * game and this join is cancelled. A player who fills this game's lobby starts it. Otherwise
     * the player waits in the menu.
     */
    @Override
    public void onPlayerJoin(GamePlayerJoinEvent event) {
        // Check provided game lobby or create new one
        GameLobby lobby = getPlugin().getGameManager().getGameLobbyByGame(this);
        if (lobby == null) {
            lobby = getPlugin().getGameManager().createGameLobby(this, null);
        }
        lobby.addPlayer(event.getGamePlayer());
        if (lobby.isFull()) {
            // Only when full will we start the game
            // Made sure we have the data needed from the lobby
            if (!lobby.getGame().equals(this)) {
                // Force player into new game
                event.setCancelled(true);
                // The menu states of that game's players are cleared below, so its loop draws the
                // board instead of the menu.
                lobby.getGame().addPlayer(event.getGamePlayer());
                // Remove player states (menu) in the lobby's game
                for (GamePlayer gamePlayer : lobby.getGame().getPlayers()) {
                    lobby.getGame().removePlayerState(gamePlayer);
                }
                // Returns before the X/O assignment, so this instance gets no player from this
                // join.
                return;
            }
            // New game started - no need to provide menu
            getPlugin().getGameManager().removeGameLobby(lobby);
        } else {
            // Provide menu
            setPlayerState(event.getGamePlayer(), new TicTacToeMenu(this, event.getGamePlayer()));
        }
        // The first joiner becomes X and moves first; any later joiner is assigned to O.
        if (playerX.getGamePlayer() == null) {
            // First player to join is 'X' (refers to bitmap)
            info("Player 'X' is " + event.getGamePlayer().getName());
            playerX.setGamePlayer(event.getGamePlayer());
        } else {
            // Other player, player 'O'
            info("Player 'O' is " + event.getGamePlayer().getName());
            playerO.setGamePlayer(event.getGamePlayer());
        }
    }

    /**
     * Get player object by GamePlayer
     *
     * @param gamePlayer
     *            Game player
     * @return TicTacToePlayer object
     */
    private TicTacToePlayer getTicTacToePlayer(GamePlayer gamePlayer) {
        // Anyone who is not X's player is treated as O. playerX must already hold a GamePlayer, so
        // this works only after a join.
        if (playerX.getGamePlayer().equals(gamePlayer)) {
            return playerX;
        }
        return playerO;
    }

    /**
     * Get player object by provided id
     *
     * @param id
     *            Player id (X = 1, O = 2)
     * @return TicTacToPlayer object
     */
    private TicTacToePlayer getTicTacToPlayerById(int id) {
        // Any id other than X's resolves to O.
        if (playerX.getId() == id) {
            return playerX;
        }
        return playerO;
    }

    @Override
    public void loop() {
        // Frame event (call x times per second)
        // Note: you could add a 'tick' counter to limit movements per second
        // Every player with the game open during the frame will be handled
        for (GamePlayer gamePlayer : getPlayers()) {
            // Canvas of this player
            CharacterCanvas canvas = getCanvas(gamePlayer);
            GamePlayerState playerState = getPlayerState(gamePlayer);
            // A player with a state (the menu) sees it instead of the board.
            if (playerState != null) {
                // Handle player state (menu)
                playerState.handle(gamePlayer);
            } else {
                TicTacToePlayer ticTacToePlayer = getTicTacToePlayer(gamePlayer);
                drawBackground(canvas);
                drawMatrix(canvas);
                // Show Tic-Tac-Toe state
                switch (state) {
                    // Both players see the board; only the one whose turn it is gets a cursor.
                    case PLAYER_X:
                    case PLAYER_O:
                        // Draw cursor for the player that is requested to make a
                        // move (you can make it flicker by checking ticks modulo)
                        if (isAcceptMove(ticTacToePlayer)) {
                            canvas.setTitle("&lYour move ...");
                            drawCursor(canvas, ticTacToePlayer);
                        } else {
                            canvas.setTitle("&lOpponent's move ...");
                        }
                        break;
                    case PLAYER_X_WON:
                    case PLAYER_O_WON:
                        if (hasWon(ticTacToePlayer)) {
                            canvas.setTitle("&f&lYou won!");
                        } else {
                            canvas.setTitle("&c&lOpponent won :(");
                        }
                        break;
                    case TIE:
                        canvas.setTitle("&f&lTie!");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Has player won the game
     *
     * @param player
     *            Player object
     * @return Has won?
     */
    public boolean hasWon(TicTacToePlayer player) {
        return (player.equals(playerX) && state == TicTactToeState.PLAYER_X_WON)
                || (player.equals(playerO) && state == TicTactToeState.PLAYER_O_WON);
    }

    /**
     * Check if the player may make a move
     *
     * @param player
     *            Player that puts the mark
     * @return Is it this player's turn?
     */
    public boolean isAcceptMove(TicTacToePlayer player) {
        return (player.equals(playerX) && state == TicTactToeState.PLAYER_X)
                || (player.equals(playerO) && state == TicTactToeState.PLAYER_O);
    }

    /**
     * Draw background grid
     *
     * @param canvas
     *            Character canvas
     */
    private void drawBackground(CharacterCanvas canvas) {
        // Everything is filled with the empty icon first, then the grid lines at 4 and 9 are drawn
        // over it on both axes.
        canvas.fillRectangle(0, 0, 14, 14, resourcePack.getIconByName("TILE_EMPTY"));
        canvas.drawLine(4, 0, 4, 13, resourcePack.getIconByName("TILE_LINE"));
        canvas.drawLine(9, 0, 9, 13, resourcePack.getIconByName("TILE_LINE"));
        canvas.drawLine(0, 4, 13, 4, resourcePack.getIconByName("TILE_LINE"));
        canvas.drawLine(0, 9, 13, 9, resourcePack.getIconByName("TILE_LINE"));
    }

    /**
     * Draw player marks
     *
     * @param canvas
     *            Character canvas
     */
    private void drawMatrix(CharacterCanvas canvas) {
        // Cell x, y is drawn at canvas position 1 + 5x, 1 + 5y, which is 1, 6 or 11: one past the
        // start of each band.
        for (int x = 0; x < matrix.length; x++) {
            for (int y = 0; y < matrix[x].length; y++) {
                if (matrix[x][y] != 0) {
                    // Marks are positive and strike codes are negative, so the order of these
                    // checks does not change the result.
                    if (playerX.getId() == matrix[x][y]) {
                        // Y can go from 0 (top) to 13 (bottom)
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), playerX.getImage());
                    } else if (playerO.getId() == matrix[x][y]) {
                        // Y can go from 0 (top) to 13 (bottom)
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), playerO.getImage());
                    } else if (-playerX.getId() - 100 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_X_STRIKE_V"));
                    } else if (-playerO.getId() - 100 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_O_STRIKE_V"));
                    } else if (-playerX.getId() - 50 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_X_STRIKE_H"));
                    } else if (-playerO.getId() - 50 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_O_STRIKE_H"));
                    } else if (-playerX.getId() - 25 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_X_STRIKE_DL"));
                    } else if (-playerO.getId() - 25 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_O_STRIKE_DL"));
                    } else if (-playerX.getId() - 10 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_X_STRIKE_DR"));
                    } else if (-playerO.getId() - 10 == matrix[x][y]) {
                        canvas.drawImage(1 + (x * 5), 1 + (y * 5), resourcePack.getImageByName("TILE_O_STRIKE_DR"));
                    }
                }
            }
        }
    }

    /**
     * Draw players cursor (if possible)
     *
     * @param canvas
     *            Character canvas
     * @param player
     *            Player object
     */
    private void drawCursor(final CharacterCanvas canvas, final TicTacToePlayer player) {
        // On an empty cell the mover's own cursor shows. On a taken cell it shows the invalid
        // cursor of whoever owns the mark, whoever is moving. Struck (negative) cells match no
        // case and get no cursor.
        switch (matrix[player.getCursorX()][player.getCursorY()]) {
            case 0:
                canvas.drawImage(1 + (player.getCursorX() * 5), 1 + (player.getCursorY() * 5),
                        player.getImageCursor());
                break;
            case 1:
                canvas.drawImage(1 + (player.getCursorX() * 5), 1 + (player.getCursorY() * 5),
                        getTicTacToPlayerById(1).getImageInvalidCursor());
                break;
            case 2:
                canvas.drawImage(1 + (player.getCursorX() * 5), 1 + (player.getCursorY() * 5),
                        getTicTacToPlayerById(2).getImageInvalidCursor());
                break;
        }

    }

    @Override
    public void onKeyDown(KeyDownEvent event) {
        TicTacToePlayer player = getTicTacToePlayer(event.getGamePlayer());
        // Only when the player can make a move
        if (!isAcceptMove(player)) {
            return;
        }
        // The cursor is kept within 0 to 2 on both axes, matching the matrix bounds that
        // drawCursor and checkFinished index with.
        switch (event.getKey()) {
            case UP:
                // Check if we can move up
                if (player.getCursorY() != 0) {
                    player.setCursorY(player.getCursorY() - 1);
                }
                break;
            case DOWN:
                // Check if we can move down
                if (player.getCursorY() != 2) {
                    player.setCursorY(player.getCursorY() + 1);
                }
                break;
            case LEFT:
                // Check if we can move left
                if (player.getCursorX() != 0) {
                    player.setCursorX(player.getCursorX() - 1);
                }
                break;
            case RIGHT:
                // Check if we can move right
                if (player.getCursorX() != 2) {
                    player.setCursorX(player.getCursorX() + 1);
                }
                break;
            case JUMP:
                // Set value (only when it's free)
                if (matrix[player.getCursorX()][player.getCursorY()] == 0) {
                    // Only an empty cell is taken. The turn passes before checkFinished runs, so a
                    // win found there overrides it.
                    matrix[player.getCursorX()][player.getCursorY()] = player.getId();
                    moveCount++;
                    if (playerX.equals(player)) {
                        state = TicTactToeState.PLAYER_O;
                    } else {
                        state = TicTactToeState.PLAYER_X;
                    }
                    checkFinished(player);
                    // A tie is set only if no win was set, so a win on the 9th move stays a win.
                    if ((state == TicTactToeState.PLAYER_O || state == TicTactToeState.PLAYER_X) && moveCount == 9) {
                        state = TicTactToeState.TIE;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Check if the game has finished. We check if a player has won by checking
     * its item in it's row / column.
     *
     * @param player
     *            Player of which we check the row / column
     */
    private void checkFinished(final TicTacToePlayer player) {
        // Check columns
        for (int i = 0; i < matrix.length; i++) {
            // Only lines through the cell just filled (the cursor) can have changed, so only those
            // are checked. The loop stops at the first cell the player does not own; reaching the
            // last index means all three matched.
            if (matrix[player.getCursorX()][i] != player.getId()) {
                break;
            }
            // Overwriting with a strike code makes later checks fail on the shared cell. When one
            // move completes two lines, only the first one found is marked.
            if (i == matrix.length - 1) {
                // Player has won by a column
                for (int j = 0; j < matrix.length; j++) {
                    // Set strikethrough for line
                    matrix[player.getCursorX()][j] = -player.getId() - 100;
                }
                if (player.equals(playerX)) {
                    state = TicTactToeState.PLAYER_X_WON;
                } else {
                    state = TicTactToeState.PLAYER_O_WON;
                }
            }
        }
        // Check rows
        for (int i = 0; i < matrix.length; i++) {
            if (matrix[i][player.getCursorY()] != player.getId()) {
                break;
            }
            if (i == matrix.length - 1) {
                // Player has won by a row
                for (int j = 0; j < matrix.length; j++) {
                    // Strikethrough
                    matrix[j][player.getCursorY()] = -player.getId() - 50;
                }
                if (player.equals(playerX)) {
                    state = TicTactToeState.PLAYER_X_WON;
                } else {
                    state = TicTactToeState.PLAYER_O_WON;
                }
            }
        }
        // Check diagonal cases (the two diagonal lines)
        // Cases with player on diagonal (top left to bottom right)
        if (player.getCursorX() == player.getCursorY()) {
            // Check if all diagonal fields are all that player, from top left
            // to bottom right
            for (int i = 0; i < matrix.length; i++) {
                // Only cells with x == y lie on this diagonal; the centre (1,1) also lies on the
                // other one.
                if (matrix[i][i] != player.getId()) {
                    break;
                }
                if (i == matrix.length - 1) {
                    // The player has won by the 1st diagonal line
                    for (int j = 0; j < matrix.length; j++) {
                        // Strikethrough
                        matrix[j][j] = -player.getId() - 25;
                    }
                    if (player.equals(playerX)) {
                        state = TicTactToeState.PLAYER_X_WON;
                    } else {
                        state = TicTactToeState.PLAYER_O_WON;
                    }
                }
            }
        }
        // Cases with player on opposite diagonal (top right to bottom left)
        if (player.getCursorX() + player.getCursorY() == matrix.length - 1) {
            // x + y == 2 selects (2,0), (1,1) and (0,2).
            for (int i = 0; i < matrix.length; i++) {
                if (matrix[i][matrix.length - 1 - i] != player.getId()) {
                    break;
                }
                if (i == matrix.length - 1) {
                    // The player has won by the 2nd diagonal line
                    for (int j = 0; j < matrix.length; j++) {
                        // Strikethrough
                        matrix[j][matrix.length - 1 - j] = -player.getId() - 10;
                    }
                    if (player.equals(playerX)) {
                        state = TicTactToeState.PLAYER_X_WON;
                    } else {
                        state = TicTactToeState.PLAYER_O_WON;
                    }
                }
            }
        }
    }

    @Override
    public void onKeyUp(KeyUpEvent event) {
        // Not used for this game
    }

    /**
     * Tic-Tac-Toe Player
     */
    class TicTacToePlayer {
        // Cell id (1 for player X, 2 for player O)
        private int id = 0;
        /**
         * The cursor starts at cell (0,0); onKeyDown keeps both coordinates within 0 to 2.
         */
        private int cursorX;
        private int cursorY = 0;
        private GamePlayer gamePlayer = null;
        private ResourceImage image = null;
        private ResourceImage imageInvalidCursor = null;
        private ResourceImage imageCursor = null;

        /**
         * Get player's cursor x
         *
         * @return Position
         */
        public int getCursorX() {
            return cursorX;
        }

        /**
         * Set player's cursor x
         *
         * @param cursorX
         *            Position
         */
        public void setCursorX(int cursorX) {
            this.cursorX = cursorX;
        }

        /**
         * Get player's cursor y
         *
         * @return Position
         */
        public int getCursorY() {
            return cursorY;
        }

        /**
         * Set player's cursor y
         *
         * @param cursorY
         *            Position
         */
        public void setCursorY(int cursorY) {
            this.cursorY = cursorY;
        }

        /**
         * Get GamePlayer
         *
         * @return GamePlayer
         */
        public GamePlayer getGamePlayer() {
            return gamePlayer;
        }

        /**
         * Set GamePlayer
         *
         * @param gamePlayer
         *            GamePlayer
         */
        public void setGamePlayer(GamePlayer gamePlayer) {
            this.gamePlayer = gamePlayer;
        }

        /**
         * Get player id
         *
         * @return id
         */
        public int getId() {
            return id;
        }

        /**
         * Set player id
         *
         * @param id
         *            Id
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * Get image for player
         *
         * @return ResourceImage
         */
        public ResourceImage getImage() {
            return image;
        }

        /**
         * Set bitmap for player
         *
         * @param image
         *            Bitmap (32*32 pixels)
         */
        public void setImage(ResourceImage image) {
            this.image = image;
        }

        /**
         * Get image (bitmap) cursor
         *
         * @return Bitmap (32*32 pixels)
         */
        public ResourceImage getImageCursor() {
            return imageCursor;
        }

        /**
         * Set image (bitmap) cursor for player
         *
         * @param imageCursor
         *            Bitmap (32*32 pixels)
         */
        public void setImageCursor(ResourceImage imageCursor) {
            this.imageCursor = imageCursor;
        }

        /**
         * Get image (bitmap) invalid cursor
         *
         * @return Bitmap (32*32 pixels)
         */
        public ResourceImage getImageInvalidCursor() {
            return imageInvalidCursor;
        }

        /**
         * Set image (bitmap) invalid cursor
         *
         * @param imageInvalidCursor
         *            Bitmap (32*32 pixels)
         */
        public void setImageInvalidCursor(ResourceImage imageInvalidCursor) {
            this.imageInvalidCursor = imageInvalidCursor;
        }

    }
}
