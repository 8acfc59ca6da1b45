/*
 * Holds one int value, set in the constructor and read back by getValue.
 */
package chess.dama.checkers.event;

public class GameOverEvent {
	private final int value;

	public GameOverEvent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
