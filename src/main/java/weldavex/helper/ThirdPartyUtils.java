/*
 * Builds the partner records that the opt-in library's ThirdPartyList holds, and stores the user's
 * EULA and privacy-policy answers. Each partner comes from its own private factory, which fills a
 * ThirdParty with a provider name, a consent id, a constant Acceptance, three policy links, an SDK
 * version string and the current time. getThirdPartyStates collects four of these, and
 * setOptinAcceptance writes through the shared PreferencesManager.
 */
package weldavex.helper;

import android.content.Context;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.Acceptance;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.model.Urls;

public class ThirdPartyUtils {

    private static final String TAG = ThirdPartyUtils.class.getSimpleName();
    private static final String HTTPS_PREFIX = "https://";

    /**
     * A new list is built on each call in a fixed order: RaltaTia, Elnezo, P3, Tutela. Each
     * entry's timestamp is the time it was built, not a stored consent time.
     */
    public static ThirdPartyList getThirdPartyStates(Context context) {
        // A new list is made on each call, so a caller may change it without affecting later
        // calls.
        ThirdPartyList thirdPartyList = new ThirdPartyList();
        thirdPartyList.add(raltaTia());
        thirdPartyList.add(elnezo());
        thirdPartyList.add(p3(context));
        thirdPartyList.add(tutela());
        return thirdPartyList;
    }

    /**
     * The only factory here with consent id 1; every other partner uses 0.
     */
    private static ThirdParty raltaTia() {
        ThirdParty raltaTia = new ThirdParty();

        raltaTia.setName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString());
        raltaTia.setConsentId(1);
        // Both Acceptance arguments are constant false values in every factory, not read from
        // PreferencesManager or any stored consent.
        raltaTia.setAcceptance(new Acceptance(false, false));
        // All factories pass these same three links in the same order, so a change to one policy
        // address must be made in each.
        raltaTia.setUrls(new Urls("https://legal.calldorado.com/privacy-policy/v1/",
                "https://legal.calldorado.com/usage-and-privacy-terms/v1/",
                "https://legal.calldorado.com/privacy-policy/#transfer-of-data"));
        raltaTia.setVersion("73.2.2");
        raltaTia.setTimestamp(System.currentTimeMillis());

        return raltaTia;
    }

    private static ThirdParty elnezo() {
        ThirdParty elnezo = new ThirdParty();
        // The name comes from the ELNEZO constant, which ThirdParties also passes to
        // checkConditions for the Elnezo gate.
        elnezo.setName(ThirdPartyConstants.Providers.ELNEZO.toString());
        elnezo.setConsentId(0);
        elnezo.setAcceptance(new Acceptance(false, false));
        elnezo.setUrls(new Urls("https://legal.calldorado.com/privacy-policy/v1/",
                "https://legal.calldorado.com/usage-and-privacy-terms/v1/",
                "https://legal.calldorado.com/privacy-policy/#transfer-of-data"));
        elnezo.setVersion("6.2.1");
        elnezo.setTimestamp(System.currentTimeMillis());
        return elnezo;
    }

    private static ThirdParty p3(Context context) {
        ThirdParty p3 = new ThirdParty();
        p3.setName(ThirdPartyConstants.Providers.P3.toString());
        p3.setConsentId(0);
        p3.setAcceptance(new Acceptance(false, false));
        p3.setUrls(new Urls("https://legal.calldorado.com/privacy-policy/v1/",
                "https://legal.calldorado.com/usage-and-privacy-terms/v1/",
                "https://legal.calldorado.com/privacy-policy/#transfer-of-data"));
        p3.setVersion("20190802193258");
        p3.setTimestamp(System.currentTimeMillis());
        return p3;
    }

    private static ThirdParty tutela() {
        ThirdParty tutela = new ThirdParty();
        tutela.setName(ThirdPartyConstants.Providers.TUTELA.toString());
        tutela.setConsentId(0);
        tutela.setAcceptance(new Acceptance(false, false));
        tutela.setUrls(new Urls("https://legal.calldorado.com/privacy-policy/v1/",
                "https://legal.calldorado.com/usage-and-privacy-terms/v1/",
                "https://legal.calldorado.com/privacy-policy/#transfer-of-data"));
        tutela.setVersion("1.0");
        tutela.setTimestamp(System.currentTimeMillis());
        return tutela;
    }

    private static ThirdParty tenjin() {
        ThirdParty tenjin = new ThirdParty();
        tenjin.setName(ThirdPartyConstants.Providers.TENJIN.toString());
        tenjin.setConsentId(0);
        tenjin.setAcceptance(new Acceptance(false, false));
        tenjin.setUrls(new Urls("https://legal.calldorado.com/privacy-policy/v1/",
                "https://legal.calldorado.com/usage-and-privacy-terms/v1/",
                "https://legal.calldorado.com/privacy-policy/#transfer-of-data"));
        tenjin.setVersion("1.01");
        tenjin.setTimestamp(System.currentTimeMillis());
        return tenjin;
    }

    /**
     * Each flag is written by its own commit call on the shared PreferencesManager instance, EULA
     * first; passing false for one does not change the other.
     */
    public static void setOptinAcceptance(Context context, boolean eula, boolean privacypolicy) {
        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        preferencesManager.setOptinEulaAcceptedCommit(eula);
        preferencesManager.setOptinPrivacyPolicyAcceptedCommit(privacypolicy);
    }
}
