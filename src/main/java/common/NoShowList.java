package common;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers for which the SDK shows no caller-id screen.
 */
public class NoShowList {

	private final List<String> numbers;

	public NoShowList(List<String> numbers) {
		this.numbers = numbers == null ? new ArrayList<String>() : numbers;
	}

	public List<String> getNumbers() {
		return numbers;
	}
}
