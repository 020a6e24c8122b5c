/*
 * Game phases: waiting, each player's turn, either player winning, or a tie.
 */
package org.quabeno.tictactoe;

public enum TicTactToeState {
	WAITING,
	PLAYER_X,
	PLAYER_O,
	PLAYER_X_WON,
	PLAYER_O_WON,
	TIE
}
