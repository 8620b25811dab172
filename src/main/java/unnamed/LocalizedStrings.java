package unnamed;

/**
 * Another name under which the SDK imports its texts; all of it is core.LocalizedStrings.
 */
public class LocalizedStrings extends core.LocalizedStrings {

	private LocalizedStrings() {
	}
}
