// Stand-in for the MoPub SDK (com.mopub:mopub-sdk): an ad SDK not served by any registry here. A plain no-op
// with only the members the code calls.
// No consent dialog is ever needed, as no MoPub ad is ever served.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
    }

    public boolean showConsentDialog() {
        return false;
    }
}
