package app.consent;

/**
 * Whether the host is the SDK maker's own caller-id app, which runs the SDK always activated. The
 * callers pass the host's package name (read through their hidden names). The maker's package name
 * is not in this tree, so no host counts as that app: an empty or any other name gives false.
 */
public final class CiaActivationChecker {
    private CiaActivationChecker() {
    }

    public static boolean isActivated(String hostPackageName) {
        return false;
    }
}
