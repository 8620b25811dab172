package unnamed;

/**
 * Text sizes (sp) the SDK's screens share.
 */
public final class TextSizeUtil {

	private TextSizeUtil() {
	}

	public static float getSmallTextSize() {
		return 12f;
	}
}
