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

		adPersonalizationTitle = "Персонализиране на реклами";
		adComplaintsNote = "Направете рекламите по-уместни за Вас.";
		deleteDataWarning2 = "Изтриване на Вашите данни и съдържание";
		resetAndDeleteMessage = "Отстранете всички данни и съдържание от това приложение. Това ще рестартира приложението и ще изтрие всички данни.";

		personalizeAdsQuestion = "Персонализиране на рекламите?";
		personalizeAdsInfo = "Като продължите можете да персонализирате предпочитанията за реклами.";
		// Shown as the second confirmation before deletion, paired with the delete and cancel
		// button labels below.
		confirmDeleteMessage = "Сигурни ли сте? Ако продължите, всички данни и съдържание ще бъдат изтрити. Няма да можем повече да осигуряваме нашите услуги, ще трябва да приемете, за да продължите да използвате приложението.";

		deleteButton = "ИЗТРИВАНЕ";
		cancelButton = "ОТМЯНА";

		preparingAppMessage = "Подготовка на приложението...";
		preparingTermsMessage = "Подготовка на условията...";
		thanksDeleteMessage = "Благодарим, че изтеглихте това приложение";
		functionTermsMessage = "За да може да функционира, моля приемете следните условия и изисквания.";
		noIdentificationNote = "Това приложение няма да използва или да събира данни, които могат да се използват за Вашето идентифициране.";
		updatedTermsMessage = "Актуализирахме нашите условия според новите изисквания на ЕС.";
		reviewAcceptMessage = "Моля, прегледате и приемете, за да продължите да използвате това приложение.";
		acceptTermsMessage = "Моля, приемете условията и изискванията, за да функционира това приложение.";

		retryButton = "Опитайте отново";
		declineButton = "Отказ";
		continueButton = "ПРОДЪЛЖАВА";

		acceptText = "приемете";
		// acceptLabel is copied from acceptText when the object is built, so both show the same
		// word, and reassigning acceptText afterwards leaves acceptLabel unchanged.
		acceptLabel = acceptText;
	}
}
