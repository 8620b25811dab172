/*
 * Builds the fixed list of third-party consent records for the opt-in library, and stores the
 * user's EULA and privacy-policy answers. getThirdPartyStates creates one ThirdParty per provider
 * in a set order. Each record has consent id 0, the same three legal-page URLs, a provider version
 * string, and the current time as its timestamp. Only the OPEN_SIGNAL entry is built with
 * Acceptance(true, true); every other entry gets Acceptance(false, false).
 */
package weldavex.new_design.helper;

import android.content.Context;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.Acceptance;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.model.Urls;

public class ThirdPartyUtils
{
	private static final String	TAG		= ThirdPartyUtils.class.getSimpleName();

	/**
	 * Prepended to every legal URL below, so each link is built as an HTTPS address.
	 */
	private static final String	HTTPS_PREFIX	= "https://";


	/**
	 * @param context Context
	 * @return returns a list of third parties with manually set
	 * acceptance parameters
	 */
    public static ThirdPartyList getThirdPartyStates(Context context)
	{
		// The add order fixes the order of the returned list. Each builder creates a new object,
		// so every call returns fresh records with new timestamps.
		ThirdPartyList thirdPartyList = new ThirdPartyList();
		thirdPartyList.add(raltaTia());
		thirdPartyList.add(elnezo());
		thirdPartyList.add(createP3Party(context));
		thirdPartyList.add(tutela());
		thirdPartyList.add(tenjin());

		return thirdPartyList;
	}

    private static ThirdParty raltaTia()
	{
		ThirdParty raltaTia = new ThirdParty();

		// Named from the OPEN_SIGNAL provider, which is the same key ThirdParties.checkConditions
		// uses for RaltaTiaNdcSdk.
		raltaTia.setName(ThirdPartyConstants.Providers.OPEN_SIGNAL.toString());
		raltaTia.setConsentId(0);
		// This is the only record whose two acceptance flags are both true.
		raltaTia.setAcceptance(new Acceptance(true, true));
		raltaTia.setUrls(new Urls(
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/usage-and-privacy-terms/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/#transfer-of-data"
		));

		raltaTia.setVersion("74.2.1");
		// The timestamp is taken when the record is built, not when consent is given, so two calls
		// a moment apart give different values.
		raltaTia.setTimestamp(System.currentTimeMillis());


		return raltaTia;
	}

    private static ThirdParty elnezo()
	{
		ThirdParty elnezo = new ThirdParty();
		elnezo.setName(ThirdPartyConstants.Providers.ELNEZO.toString());
		elnezo.setConsentId(0);
		elnezo.setAcceptance(new Acceptance(false, false));
		elnezo.setUrls(new Urls(
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/usage-and-privacy-terms/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/#transfer-of-data"
		));

		elnezo.setVersion("5.3.3");
		elnezo.setTimestamp(System.currentTimeMillis());

		return elnezo;
	}

    private static ThirdParty createP3Party(Context context)
	{
		ThirdParty p3 = new ThirdParty();
		// Named from the P3 provider. It has the same consent id and URLs as the other records,
		// but its own version string.
		p3.setName(ThirdPartyConstants.Providers.P3.toString());
		p3.setConsentId(0);
		p3.setAcceptance(new Acceptance(false, false));
		p3.setUrls(new Urls(
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/usage-and-privacy-terms/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/#transfer-of-data"
		));
        p3.setVersion("20190802193258");
		p3.setTimestamp(System.currentTimeMillis());

		return p3;
	}

    private static ThirdParty tutela()
	{
		ThirdParty tutela = new ThirdParty();
		tutela.setName(ThirdPartyConstants.Providers.TUTELA.toString());
		tutela.setConsentId(0);
		tutela.setAcceptance(new Acceptance(false, false));
		tutela.setUrls(new Urls(
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/usage-and-privacy-terms/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/#transfer-of-data"
		));

		tutela.setVersion("1.0");
		tutela.setTimestamp(System.currentTimeMillis());

		return tutela;
	}

    private static ThirdParty tenjin()
	{
		ThirdParty tenjin = new ThirdParty();
		tenjin.setName(ThirdPartyConstants.Providers.TENJIN.toString());
		tenjin.setConsentId(0);
		tenjin.setAcceptance(new Acceptance(false, false));
		tenjin.setUrls(new Urls(
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/usage-and-privacy-terms/v1/",
				HTTPS_PREFIX + "legal.calldorado.com/privacy-policy/#transfer-of-data"
		));

		tenjin.setVersion("1.01");
		tenjin.setTimestamp(System.currentTimeMillis());

		return tenjin;
	}


	/**
	 * Both flags are written on every call through the shared PreferencesManager instance, EULA
	 * first, so passing false overwrites an earlier acceptance.
	 */
	public static void setOptinAcceptance(Context context, boolean eulaAccepted, boolean privacyPolicyAccepted)
	{
		PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
		preferencesManager.setOptinEulaAcceptedCommit(eulaAccepted);
		preferencesManager.setOptinPrivacyPolicyAcceptedCommit(privacyPolicyAccepted);
	}
}
