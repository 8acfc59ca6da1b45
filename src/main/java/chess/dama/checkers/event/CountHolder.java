package chess.dama.checkers.event;

public class CountHolder {
	private final int value;

	public CountHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
