package unnamed;

/**
 * The thickness of the dividers under the after-call cards, in dp (the 1dp that BannerCardView
 * draws too).
 */
public final class DividerDimens {

    private DividerDimens() {
    }

    public static int getHeight() {
        return 1;
    }
}
