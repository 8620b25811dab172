package com.calldorado.configs;

import android.content.Context;

/**
 * All of the SDK's settings, grouped; each group keeps its own preferences file. One instance
 * belongs to CalldoradoApplication.
 */
public class Configs {

	private final Context context;
	private final SessionConfig sessionConfig;
	private final StatsConfig statsConfig;
	private final ConfigSettings settings;
	private final ClientConfig clientConfig;
	private final ConsentConfig consentConfig;
	private final PartnerConfig partnerConfig;
	private final BlockSettings blockSettings;
	private final BlockedNumbers blockedNumbers;
	private final CallConfig callConfig;
	private final DemoConfig demoConfig;
	private final SmsConfig smsConfig;
	private final DebugConfig debugConfig;
	private final AppConfig appConfig;
	private final AccountConfig accountConfig;
	private final SystemConfig systemConfig;
	private final RuntimeConfig runtimeConfig;
	private final NoNetworkConfig noNetworkConfig;
	private final OptinConfig optinConfig;
	private final UiConfig uiConfig;
	private final PermissionConfig permissionConfig;
	private final LocationConfig locationConfig;
	private final ConfigLoader configLoader;
	private final BlockingConfig blockingConfig;
	private final FeatureConfig featureConfig;
	private final SdkConfig sdkConfig;
	private final AftercallConfig aftercallConfig;
	private final LayoutConfig layoutConfig;
	private final WicConfig wicConfig;
	private final PackageConfig packageConfig;
	private final DeviceConfig deviceConfig;

	public Configs(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Context c = this.context;
		sessionConfig = new SessionConfig(c);
		statsConfig = new StatsConfig(c);
		settings = new ConfigSettings(c);
		clientConfig = new ClientConfig(c);
		consentConfig = new ConsentConfig(sessionConfig);
		partnerConfig = new PartnerConfig(c);
		blockSettings = new BlockSettings(c);
		blockedNumbers = new BlockedNumbers(c);
		callConfig = new CallConfig(c);
		demoConfig = new DemoConfig(c);
		smsConfig = new SmsConfig(c);
		debugConfig = new DebugConfig(c);
		appConfig = new AppConfig(c);
		accountConfig = new AccountConfig(c);
		systemConfig = new SystemConfig(c);
		runtimeConfig = new RuntimeConfig(c);
		noNetworkConfig = new NoNetworkConfig(c);
		optinConfig = new OptinConfig(c);
		uiConfig = new UiConfig(appConfig);
		permissionConfig = new PermissionConfig(c);
		locationConfig = new LocationConfig(c);
		configLoader = new ConfigLoader(c, sessionConfig);
		blockingConfig = new BlockingConfig(c);
		featureConfig = new FeatureConfig(c);
		sdkConfig = new SdkConfig(c);
		aftercallConfig = new AftercallConfig(c);
		layoutConfig = new LayoutConfig(c);
		wicConfig = new WicConfig(c);
		packageConfig = new PackageConfig(c);
		deviceConfig = new DeviceConfig(c);
	}

	public SdkConfig getSdkConfig() {
		return sdkConfig;
	}

	public AftercallConfig getAftercallConfig() {
		return aftercallConfig;
	}

	public LayoutConfig getLayoutConfig() {
		return layoutConfig;
	}

	public WicConfig getWicConfig() {
		return wicConfig;
	}

	public PackageConfig getPackageConfig() {
		return packageConfig;
	}

	public DeviceConfig getDeviceConfig() {
		return deviceConfig;
	}

	public SessionConfig getSessionState() {
		return sessionConfig;
	}

	public SessionConfig getSessionConfig() {
		return sessionConfig;
	}

	public StatsConfig getStatsConfig() {
		return statsConfig;
	}

	public ConfigSettings getSettings() {
		return settings;
	}

	/** The same group; it also keeps the user's caller-id Setting. */
	public ConfigSettings getSettingsConfig() {
		return settings;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public ConsentConfig getConsentConfig() {
		return consentConfig;
	}

	public PartnerConfig getPartnerConfig() {
		return partnerConfig;
	}

	public BlockSettings getBlockSettings() {
		return blockSettings;
	}

	public BlockedNumbers getBlockedNumbers() {
		return blockedNumbers;
	}

	public CallConfig getCallConfig() {
		return callConfig;
	}

	public DemoConfig getDemoConfig() {
		return demoConfig;
	}

	public SmsConfig getSmsConfig() {
		return smsConfig;
	}

	public DebugConfig getDebugConfig() {
		return debugConfig;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public AccountConfig getAccountConfig() {
		return accountConfig;
	}

	public SystemConfig getSystemConfig() {
		return systemConfig;
	}

	public RuntimeConfig getRuntimeConfig() {
		return runtimeConfig;
	}

	public NoNetworkConfig getNoNetworkConfig() {
		return noNetworkConfig;
	}

	public OptinConfig getOptinConfig() {
		return optinConfig;
	}

	public UiConfig getUiConfig() {
		return uiConfig;
	}

	public UiConfig getAppearanceConfig() {
		return uiConfig;
	}

	public PermissionConfig getPermissionConfig() {
		return permissionConfig;
	}

	public LocationConfig getLocationConfig() {
		return locationConfig;
	}

	public ConfigLoader getConfigLoader() {
		return configLoader;
	}

	public BlockingConfig getBlockingConfig() {
		return blockingConfig;
	}

	public FeatureConfig getAdConfig() {
		return featureConfig;
	}

	public FeatureConfig getOverlayConfig() {
		return featureConfig;
	}

	public FeatureConfig getNewsConfig() {
		return featureConfig;
	}

	public FeatureConfig getWeatherConfig() {
		return featureConfig;
	}

	public FeatureConfig getCustomizationConfig() {
		return featureConfig;
	}

	public FeatureConfig getBannerConfig() {
		return featureConfig;
	}

	/**
	 * Nothing is cached: every group reads its preferences each time, so the values are always
	 * current.
	 */
	public void refresh() {
	}

	public boolean isStagingMode() {
		return clientConfig.isStaging();
	}
}
