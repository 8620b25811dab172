package core;

import android.content.Context;

/**
 * The SDK's texts shown on its screens and dialogs, read as fields. One instance a process. The
 * same class is imported under common, localization, unnamed and app.aftercall.cards; those names
 * are thin names for this class.
 */
public class LocalizedStrings {

	private static LocalizedStrings instance;

	public String aboutCategory = "About";
	public String alternativeUnknownLabel = "Unknown caller";
	public String appLogoDescription = "App logo";
	public String appearanceCategory = "Appearance";
	public String attentionTitle = "Attention";
	public String backgroundLocationMessage = "Background location";
	public String blockingSummary = "Blocking";
	public String blockingTitle = "Blocking";
	public String brokenClouds = "Broken clouds";
	public String callerIdCategory = "Caller id";
	public String cancelButton = "Cancel";
	public String ccpaDialogMessage = "Ccpa dialog";
	public String ccpaTitle = "Do not sell my data";
	public String chanceOfRainLabel = "Chance of rain";
	public String clearSky = "Clear sky";
	public String coloradoDialogMessage = "Colorado dialog";
	public String coloradoDialogTitle = "Colorado dialog";
	public String coloradoTitle = "Colorado";
	public String completedCallsSummary = "Completed calls";
	public String completedCallsTitle = "Completed calls";
	public String connecticutDialogMessage = "Connecticut dialog";
	public String connecticutDialogTitle = "Connecticut dialog";
	public String connecticutTitle = "Connecticut";
	public String currentForecastTitle = "Current forecast";
	public String dailyCountLabel = "Daily count";
	public String dailyDurationLabel = "Daily duration";
	public String dailyForecastTitle = "Daily forecast";
	public String darkModeSummary = "Dark mode";
	public String darkModeTitle = "Dark mode";
	public String dataDeletedMessage = "Your data has been deleted";
	public String dataDeletionFailedMessage = "Your data could not be deleted";
	public String defaultReminderTitle = "Reminder";
	public String deleteDataButton = "Delete";
	public String deleteDataDialogMessage = "All data the app has stored about you will be deleted.";
	public String deleteDataDialogTitle = "Delete your data?";
	public String deleteDataTitle = "Delete data";
	public String dialogCancelButton = "Cancel";
	public String disableCallerIdMessage = "Disable caller id";
	public String disableCallerIdTitle = "Disable caller id";
	public String disableSettingMessage = "Disable setting";
	public String extraCategory = "Extra";
	public String feelsLikeLabel = "Feels like";
	public String fewClouds = "Few clouds";
	public String fineLocationButton = "Fine location";
	public String fineLocationMessage = "Fine location";
	public String hourlyForecastTitle = "Hourly forecast";
	public String humidityLabel = "Humidity";
	public String keepButton = "Keep";
	public String licensesTitle = "Licenses";
	public String limitDataTitle = "Limit data use";
	public String limitLocationTitle = "Limit location";
	public String loadingAdText = "Loading ad…";
	public String loadingText = "Loading…";
	public String locationButton = "Location";
	public String locationMessage = "Location";
	public String locationOffToast = "Location off";
	public String locationOnToast = "Location on";
	public String locationTitle = "Location";
	public String micMutedMessage = "Microphone muted";
	public String micUnmutedMessage = "Microphone unmuted";
	public String missedCallsSummary = "Missed calls";
	public String missedCallsTitle = "Missed calls";
	public String mist = "Mist";
	public String monthlyCountLabel = "Monthly count";
	public String monthlyDurationLabel = "Monthly duration";
	public String newReminderText = "New reminder";
	public String noAnswerSummary = "No answer";
	public String noAnswerTitle = "No answer";
	public String okButton = "OK";
	public String optOutButton = "Opt out";
	public String optOutToast = "You have opted out";
	public String otherCategory = "Other";
	public String permissionDeniedMessage = "Permission denied";
	public String permissionDialogNoButton = "No";
	public String permissionHint = "Permission needed";
	public String personalizationDialogButton = "Personalization dialog";
	public String personalizationDialogMessage = "Personalization dialog";
	public String personalizationDialogTitle = "Personalization dialog";
	public String personalizationTitle = "Personalization";
	public String pressureLabel = "Pressure";
	public String privacyTitle = "Privacy";
	public String rain = "Rain";
	public String ringtoneMutedMessage = "Ringtone muted";
	public String ringtoneUnmutedMessage = "Ringtone unmuted";
	public String readMoreText = "Read more";
	public String realtimeCallerIdOffSummary = "Realtime caller id off";
	public String realtimeCallerIdOffTitle = "Realtime caller id off";
	public String realtimeCallerIdSummary = "Realtime caller id";
	public String realtimeCallerIdTitle = "Realtime caller id";
	public String reoptinButton = "Turn on";
	public String reoptinMessage = "Reoptin";
	public String reportButton = "Report";
	public String reportMessageBody = "Report message body";
	public String reportMessageIntro = "Report message intro";
	public String reportMessageOutro = "Report message outro";
	public String reportTitle = "Report";
	public String revokeConsentErrorText = "Your consent could not be revoked: ## - please try again when you are online";
	public String saveText = "Save";
	public String scatteredClouds = "Scattered clouds";
	public String searchText = "Search";
	public String settingsTitle = "Settings";
	public String showForContactsTitle = "Show for contacts";
	public String showerRain = "Shower rain";
	public String snow = "Snow";
	public String sunriseLabel = "Sunrise";
	public String sunsetLabel = "Sunset";
	public String thunderstorm = "Thunderstorm";
	public String turnOffButton = "Turn off";
	public String tutorialsTitle = "Tutorials";
	public String unknownCallerSummary = "Unknown caller";
	public String unknownCallerTitle = "Unknown caller";
	public String unknownLabel = "Unknown";
	public String utahDialogMessage = "Utah dialog";
	public String utahDialogTitle = "Utah dialog";
	public String utahTitle = "Utah";
	public String versionLabel = "Version";
	public String virginiaDialogMessage = "Virginia dialog";
	public String virginiaDialogTitle = "Virginia dialog";
	public String virginiaTitle = "Virginia";
	public String weatherPermissionButtonText = "Weather permission button";
	public String weatherPermissionText = "Weather permission";
	public String weeklyCountLabel = "Weekly count";
	public String weeklyDurationLabel = "Weekly duration";
	public String windSpeedLabel = "Wind speed";

	protected LocalizedStrings() {
	}

	public static synchronized LocalizedStrings getInstance(Context context) {
		if (instance == null) {
			instance = new LocalizedStrings();
		}
		return instance;
	}
}
