/*
 * Turns the provider named in an ad profile into an adapter instance, or null. For SDK-backed
 * providers it first checks by reflection that a key SDK class is present, so a missing SDK gives
 * null instead of a crash. It then compares the installed SDK version with a pinned one. A
 * mismatch only logs a warning, except for flurry, where it blocks creation. Facebook, mopub and
 * flurry also require a minimum API level. createInterstitialAdapter is a separate static mapping
 * that runs none of these checks.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.adaptor.AdProvider;
import com.calldorado.android.ad.adaptor.DfpBannerLoader;
import com.calldorado.android.ad.adaptor.DfpInterstitialAd;
import com.calldorado.android.ad.adaptor.DfpNativeAdaptor;
import com.calldorado.android.ad.adaptor.FacebookInterstitialAd;
import com.calldorado.android.ad.adaptor.FacebookNativeLoader;
import com.calldorado.android.ad.adaptor.FlurryProvider;
import com.calldorado.android.ad.adaptor.MopubBannerAdaptor;
import com.calldorado.android.ad.adaptor.SmaatoBannerAdaptor;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.BaseInterstitialAd;
import com.calldorado.data.AdProfileModel;
import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Creates ad adaptors depending on the provider of the ad profile.
 */
public class AdAdapterFactory
{

	private static final String TAG = AdAdapterFactory.class.getSimpleName();

	private Context context;
	private AdProfileModel profileModel;

	/**
	 * keeps the profile and context to be handled on creation
	 */
	public AdAdapterFactory(Context context, AdProfileModel adprofileModel)
	{
		this.context = context;
		this.profileModel = adprofileModel;
	}

	/**
	 * creates the AdProvider of the suitable type.
	 */
	public final AdProvider createAdapter()
	{
		// Stays null for a null model, an unknown provider, a missing SDK class or too low an API
		// level; callers must handle null.
		AdProvider adProvider = null;

		if (profileModel != null)
		{
			String provider = profileModel.getProviderName();

			DiagnosticLog.debug(TAG,
					"adProfileModel = " + profileModel.toString() + ", "
							+ "    " + "provider = " + provider);

			// Provider names match ignoring case, so "DFP" works; "dfpnative" further down is
			// compared with equals and so must be lowercase.
			if ("dfp".equalsIgnoreCase(provider))
			{
				DiagnosticLog
						.debug(TAG, "AdProfileModel=" + profileModel.toString());
				DiagnosticLog.debug(TAG, "adSize=" + profileModel.getAdSize());
				DiagnosticLog.debug(TAG, "config=" + profileModel.getConfig());
				// Check if the class exists
				if (isClassAvailable(
						"com.google.android.gms.ads.doubleclick.PublisherAdView"))
				{
					// Check if the class
					// version is the expected one.
					if (!checkProviderVersion(0))
					{
						Log.e("Calldorado",
								"Different version of google ads detected, unexpected behavior "
										+ "might occur on ad loading");
					}
					DiagnosticLog.info(TAG, "Using normal DFP");
					adProvider = new DfpBannerLoader(context, profileModel);

				}
			}
			else if ("facebook".equalsIgnoreCase(provider))
			{
				// Check if the class exists
				if (Build.VERSION.SDK_INT >= 16)
				{
					if (isClassAvailable("com.facebook.ads.Ad"))
					{
						// Check if the class
						// version is the expected one.
						if (!checkProviderVersion(1))
						{
							Log.e("Calldorado",
									"Different version of facebook ads detected, unexpected "
											+ "behavior might occur on ad loading");
						}
						adProvider = new FacebookNativeLoader(context,
								profileModel);

					}
				}
				else
				{
					DiagnosticLog.error(TAG, "Skipped trying to load banner "
							+ "from Facebook as we know it will fail to "
							+ "load on older device. Trying to load other ad.");
				}
			}
			else if ("mopub".equalsIgnoreCase(provider))
			{
				// Check if the class exists
				if (Build.VERSION.SDK_INT >= 16)
				{
					if (isClassAvailable("com.mopub.mobileads.MoPubView"))
					{
						// Check if the class
						// version is the expected one.
						if (!checkProviderVersion(2))
						{
							Log.e("Calldorado",
									"Different version of Mopub ads detected, unexpected "
											+ "behavior might occur on ad loading");
						}
						adProvider = new MopubBannerAdaptor(context,
								profileModel);

					}
				}
				else
				{
					DiagnosticLog.error(TAG, "Skipped trying to load banner "
							+ "from Mopub as we know it will fail to load on "
							+ "older device. Trying to load other ad.");
				}
			}
			else if ("smaato".equalsIgnoreCase(provider))
			{
				// Check if the class exists
				if (isClassAvailable("com.smaato.soma.BannerView"))
				{
					// Check if the class
					// version is the expected one.
					if (!checkProviderVersion(3))
					{
						Log.e("Calldorado",
								"Different version of Smaato ads detected, unexpected behavior"
										+ " might occur on ad loading");
					}
					adProvider = new SmaatoBannerAdaptor(context,
							profileModel);

				}
			}
			else if ("flurry".equalsIgnoreCase(provider))
			{
				// Requires API 17 or higher. Because of &&, the version is read only when the
				// class exists, and unlike the other providers a mismatch means no adapter.
				if (Build.VERSION.SDK_INT > 16)
				{
				// Only created if the class exists and its version is the expected one
				if (isClassAvailable("com.flurry.android.ads.FlurryAdNative")
						&& checkProviderVersion(4))
				{
					adProvider = new FlurryProvider(context,
							profileModel);

				}
			}
				else
				{
					DiagnosticLog.error(TAG, "Flurry doesn't work on " +
							"API's below 17 due to the WebView " +
							"getDefaultAgent issue that was added " +
							"in API level 17");
				}
			}
			else if ("dfpnative".equals(provider))
			{
				// Created with no class, version or API level check.
				adProvider = new DfpNativeAdaptor(context, profileModel);
			}
		}

		if (adProvider != null)
		{
			DiagnosticLog.debug(TAG,
					"Current adloader instanciated=" + adProvider.toString());
		}

		return adProvider;
	}

	/**
	 * method that checks if the version of the provider is the one valid
	 * with Calldorado.
	 *
	 * @param adProvider Identifies providers: 0=DFP, 1=facebook,
	 *                   2=mopub, 3=Smaato, 4=flurry
	 * @return Boolean determining whether or not the version of the
	 * provider is valid
	 */
	private boolean checkProviderVersion(int adProvider)
	{
		// Each case reads the installed version in its own way and compares it ignoring case. A
		// null or unreadable version counts as a mismatch, and any unknown provider code returns
		// false.
		boolean expectedVersion = true;
		String imVersion = "";
		switch (adProvider)
		{
			case 0:
				// The DFP version comes from a properties resource on the classpath rather than a
				// BuildConfig field.
				imVersion = readPropertiesVersion();
				if (imVersion != null)
				{
					if (!"17.1.1".equalsIgnoreCase(imVersion))
					{
						DiagnosticLog.error(TAG,
								"DFP google version for Calldorado does "
										+ "not match. Used version is:"
										+ imVersion
										+ " Calldorado needs:17.1.1");
						expectedVersion = false;
					}
				}
				else
				{
					expectedVersion = false;
				}
				break;
			case 1:
				imVersion = readVersionField(
						"com.facebook.ads.BuildConfig");
				// readVersionField returns null on any reflection failure, and comparing against
				// null is false, so that also counts as a mismatch.
				if (!"4.99.3".equalsIgnoreCase(imVersion))
				{
					DiagnosticLog.error(TAG,
							"Facebook version for Calldorado does not match. Used version is:"
									+ imVersion
									+ " Calldorado needs:4.99.3");
					expectedVersion = false;
				}
				DiagnosticLog.info(TAG,
						"Current facebook version detected is=" + imVersion);
				break;
			case 2:
				imVersion = readVersionField(
						"com.mopub.mobileads.banner.BuildConfig");
				if (!"5.4.1".equalsIgnoreCase(imVersion))
				{
					DiagnosticLog.error(TAG,
							"Mopub version for Calldorado does not match. Used version is:"
									+ imVersion
									+ " Calldorado needs:5.4.1");
					expectedVersion = false;
				}
				break;
			case 3:
				imVersion = readVersionField(
						"com.smaato.soma.BuildConfig");
				if (!"9.1.3".equalsIgnoreCase(imVersion))
				{
					DiagnosticLog.error(TAG,
							"Smaato version for Calldorado does not match. Used version is:"
									+ imVersion
									+ " Calldorado needs:9.1.3");
					expectedVersion = false;
				}
				break;
			case 4:
				imVersion = FlurryAgent.getReleaseVersion();
				DiagnosticLog.info(TAG,
						"Flurry version=" + imVersion);
				if (imVersion != null)
				{
					// The release string is split on underscores and only the last chunk is
					// compared: "a_b_8.2.0" gives "8.2.0". A string made only of underscores
					// splits into zero chunks, which the length check below catches.
					String[] flurrySplitted = imVersion.split("_");
					if (flurrySplitted.length > 0)
					{
						String lastPart = flurrySplitted[flurrySplitted.length
								- 1];
						DiagnosticLog.info(TAG,
								"flurrySplitted chunks=" + flurrySplitted.length
										+ ", last chunk is=" + lastPart);
						if (!"8.2.0".equalsIgnoreCase(lastPart))
						{
							DiagnosticLog.error(TAG,
									"Flurry version for Calldorado does not match. "
											+ "Used version is:"
											+ lastPart
											+ " Calldorado needs:8.2.0");
							expectedVersion = false;
						}
					}
					else
					{
						expectedVersion = false;
					}
				}
				else
				{
					expectedVersion = false;
				}
				break;
			default:
				expectedVersion = false;
				break;
		}
		// Every failed check adds this general log line on top of the provider-specific one.
		if (!expectedVersion)
		{
			DiagnosticLog.error(TAG,
					"The ad providers(" + adProvider + ") version does not match " +
							"the version used in CDO, this can lead to unexpected behaviour");
		}
		return expectedVersion;

	}

	/**
	 * creates the interstitial loader based on provider type
	 */
	public static BaseInterstitialAd createInterstitialAdapter(Context context,
	                                                           AdProfileModel adProfileModel,
	                                                           AdControllerCallback
			                                                           adControllerCallback
	)
	{
		// Only dfp and facebook are mapped, and any other provider gives null. The model must be
		// non-null, because getProvider is called on it directly.
		String provider = adProfileModel.getProviderName();
		if ("dfp".equalsIgnoreCase(provider))
		{
			return new DfpInterstitialAd(context, adProfileModel,
					adControllerCallback);
		}
		else if ("facebook".equalsIgnoreCase(provider))
		{
			return new FacebookInterstitialAd(context, adProfileModel,
					adControllerCallback);
		}
		else
		{
			return null;
		}
	}

	private static boolean isClassAvailable(String path)
	{
		try
		{
			// Class.forName also initialises the class, so the SDK's static setup runs here the
			// first time.
			Class.forName(path);
			return true;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			DiagnosticLog.error(TAG, e.toString());
			return false;
		}
	}

	/**
	 * Method to get the specified version from each API, will
	 * check the field called VERSION_NAME inside each of the APIs
	 * to see which version is being used, as each API has its own
	 * classpath for the BuildConfig class.
	 *
	 * @param line The classpath for the correct BuildConfig class
	 * @return The Version that's currently in the ADAPI, if failed to fetch
	 * a version name, will return null which makes checkProviderVersion report a mismatch
	 */
	private String readVersionField(String line)
	{
		String value = null;
		Class<?> installedClass;
		try
		{
			// The class is loaded through this class's own loader, and the public static
			// VERSION_NAME is read with get(null). A field holding null becomes the string "null".
			installedClass = getClass().getClassLoader().loadClass(line);
			value = String
					.valueOf(installedClass.getField("VERSION_NAME").get(null));
		}
		catch (final ClassNotFoundException e)
		{
			e.printStackTrace();
			DiagnosticLog.error(TAG, e.toString());
		}
		catch (final NoSuchFieldException e)
		{
			e.printStackTrace();
			DiagnosticLog.error(TAG, e.toString());
		}
		catch (final IllegalArgumentException e)
		{
			e.printStackTrace();
			DiagnosticLog.error(TAG, e.toString());
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			DiagnosticLog.error(TAG, e.toString());
		}
		return value;
	}

	private String readPropertiesVersion()
	{
		Properties prop = new Properties();
		InputStream input = null;
		Object test;
		try
		{
			// A missing resource yields a null stream, and Properties.load then throws
			// NullPointerException. A missing "version" key makes test null, and the toString call
			// throws the same way. Both are caught and return null.
			input = getClass().getClassLoader()
					.getResourceAsStream("play-services-ads-lite.properties");
			prop.load(input);
			test = prop.get("version");
			DiagnosticLog.debug(TAG, "Reading properties file. Version is: " + test.toString());

			return test.toString();
		}
		catch (IOException e)
		{
			DiagnosticLog.debug(TAG, "Property file read exception: ");
			e.printStackTrace();
			return null;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
