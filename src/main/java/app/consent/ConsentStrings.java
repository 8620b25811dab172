/*
 * Fills the inherited text fields of Localization.LocaleBundle with Bulgarian strings for a
 * consent flow: terms prompts, ad-personalization choices, data-deletion warnings and button
 * labels. Every value is assigned once in the constructor, so an instance is complete as soon as
 * it is built.
 */
package app.consent;

/**
 * ConsentStrings u Bulgarski jezik
 */


final class ConsentStrings extends Localization.LocaleBundle
{
	/**
	 * Only assigns fields and runs no other logic; being protected, it is reachable from within
	 * app.consent.
	 */
	protected ConsentStrings()
	{
		dataLabel = "Данни";

		adPersonalizationLabel = "Персонализиране на реклами";
		adPersonalizationDescription = "Направете рекламите по-уместни за Вас.";
		deleteDataLabel = "Изтриване на Вашите данни и съдържание";
		deleteDataDescription = "Отстранете всички данни и съдържание от това приложение. Това ще рестартира приложението и ще изтрие всички данни.";

		customizeAdsQuestion = "Персонализиране на рекламите?";
		customizeAdsDescription = "Като продължите можете да персонализирате предпочитанията за реклами.";
		// Shown as the second confirmation before deletion, paired with the delete and cancel
		// button labels below.
		deleteDataWarning = "Сигурни ли сте? Ако продължите, всички данни и съдържание ще бъдат изтрити. Няма да можем повече да осигуряваме нашите услуги, ще трябва да приемете, за да продължите да използвате приложението.";

		deleteButton = "ИЗТРИВАНЕ";
		cancelButton = "ОТМЯНА";

		preparingAppMessage = "Подготовка на приложението...";
		preparingConditionsMessage = "Подготовка на условията...";
		thankYouDownloadMessage = "Благодарим, че изтеглихте това приложение";
		termsIntroMessage = "За да може да функционира, моля приемете следните условия и изисквания.";
		noDataCollectionMessage = "Това приложение няма да използва или да събира данни, които могат да се използват за Вашето идентифициране.";
		euRegulationsMessage = "Актуализирахме нашите условия според новите изисквания на ЕС.";
		reviewAcceptMessage = "Моля, прегледате и приемете, за да продължите да използвате това приложение.";
		acceptTermsMessage = "Моля, приемете условията и изискванията, за да функционира това приложение.";

		tryAgainButton = "Опитайте отново";
		denyButton = "Отказ";
		continueButton = "ПРОДЪЛЖАВА";

		acceptWord = "приемете";
		// acceptAction is copied from acceptWord when the object is built, so both show the same
		// word, and reassigning acceptWord afterwards leaves acceptAction unchanged.
		acceptAction = acceptWord;
	}
}
