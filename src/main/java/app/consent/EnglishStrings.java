package app.consent;

/**
 * English Strings: LocaleBundle's constructor already holds the English text, so nothing is
 * replaced here.
 */
final class EnglishStrings extends Localization.LocaleBundle {
    EnglishStrings() {
    }
}
