/*
 * Supplies Danish text for the app's setup, consent, caller-ID, settings and call-blocking screens
 * by assigning string literals, inside one constructor, to fields inherited from
 * Localization.LocaleBundle. The class has no methods, so a built instance is simply a filled
 * bundle. Because the class is final and its constructor protected, only code in the app.consent
 * package can create one. Many values hold literal tokens (#APP_NAME, ###, xxx, ##1, XX:XX) or %s
 * specifiers that nothing here fills in, so that text needs substitution before it reads as
 * finished Danish.
 */
package app.consent;

/**
 * Danish Strings.
 */
@SuppressWarnings({"MethodDoesntCallSuperMethod", "HardCodedStringLiteral"})
public final class DanishStrings extends Localization.LocaleBundle {
    // Java runs the LocaleBundle constructor and any field initializers before this body, so every
    // value set there for these fields is replaced here. A field this body does not assign keeps
    // whatever value it had before the body ran.
    protected DanishStrings() {
        // The four hints differ only in the quoted settings entry: "Autostart" here, then
        // "Opstarts-apps", "Automatisk start" and "Beskyttede apps". Each pair of literals joins
        // through the space that ends the first piece, so dropping that space would run "i" and
        // "indstillinger" together.
        this.autostartHint = "En sidste ting! Rul ned til denne app, og aktiver \"Autostart\" i " +
                "indstillinger. Så kører appen perfekt.";
        this.startupAppsHint = "En sidste ting! Rul ned til denne app, og aktiver \"Opstarts-apps\" " +
                "i indstillinger. Så kører appen perfekt.";
        this.autoLaunchHint = "En sidste ting! Rul ned til denne app, og aktiver " +
                "\"Automatisk start\" i indstillinger. Så kører appen perfekt.";
        // Unlike the three hints above, this one asks the user to add the app to a list rather
        // than scroll to it, so its wording does not follow the same pattern.
        this.protectedAppsHint = "En sidste ting! Føj denne app til \"Beskyttede apps\" i " +
                "indstillinger. Så kører appen perfekt.";
        // #APP_NAME is plain text, not a format specifier. String.format leaves it unchanged, so
        // it stays in the output until the exact token is replaced by name.
        this.getMostOutOfTitle = "Få mest muligt ud af #APP_NAME";
        this.setupExplanation = "Hvis du gennemfører opsætningen, kan #APP_NAME identificere opkald " +
                "og hjælpe med at beskytte dig mod telefonspam.";
        this.setupIncompleteWarning = "Hvis du ikke gennemfører opsætningen, kan #APP_NAME ikke " +
                "hjælpe dig med at identificere opkald fra spammere.";
        this.completeSetupButton = "Gennemfør opsætning";
        // In this pair the joining space begins the second piece (" mod") instead of ending the
        // first. Either side works, but exactly one space must remain between "dig" and "mod".
        this.setupIncompleteDetail = "#APP_NAME kan ikke identificere og hjælpe med at beskytte dig" +
                " mod spamopkald, hvis du ikke gennemfører opsætningen af appen.";
        this.activateButton = "Aktiver";
        this.settingsIncompleteDetail = "#APP_NAME kan ikke identificere og hjælpe med at " +
                "beskytte dig mod spamopkald, hvis du ikke aktiverer indstillingerne.";
        this.enableSettingsExplanation = "Ved at aktivere indstillingerne kan #APP_NAME identificere " +
                "opkald og hjælpe med at beskytte dig mod telefonspam.";
        this.enableSettingsWarning = "Hvis du ikke aktiverer indstillingerne, kan #APP_NAME ikke " +
                "hjælpe dig med at identificere spamopkald.";
        // The upper case is part of the stored value, as in whoIsCallingHeading and
        // betterServiceHeading below. Editing it to lower case changes the displayed text unless
        // the view itself transforms case.
        this.seeWhoIsCallingTitle = "SE HVEM DER RINGER";
        this.spamCallsReassurance = "Bare rolig! Vi identificerer spamopkald!";
        this.whoIsCallingHeading = "HVEM RINGER";
        this.whoIsCallingDescription = "Ved at give appen tilladelse til din opkaldshistorik " +
                "kan vi identificere telefonnumre";
        this.beMoreInformedHeading = "VÆR BEDRE OPLYST";
        this.beMoreInformedDescription = "Få nemt oplysninger om opkald til dine kontakter. Få " +
                "statistik og mere!";
        this.betterServiceHeading = "VIL DU HAVE BEDRE SERVICE?";
        this.locationQuestionHeading = "Må vi få adgang til din lokation?";
        this.thankYouHeading = "TAK!";
        this.proceedButton = "Fortsæt";
        this.okGotItButton = "OK, jeg er med";
        this.goodMorning = "God morgen";
        this.goodAfternoon = "God eftermiddag";
        this.goodEvening = "God aften";
        this.callBackAction = "Ring tilbage";
        this.quickReplyAction = "Send hurtigt svar, vælg fra flere";
        this.addToContactsAction = "Tilføj opkaldsperson til kontakter";
        this.sendSmsAction = "Send SMS";
        this.changeSettingsAction = "Tilpas indstillinger";
        // XX:XX and YY:YY are two separate literal slots, the sunrise time first and the sunset
        // time second in sentence order. They are not format specifiers, so each must be replaced
        // by matching its exact token.
        this.sunTimesMessage = "I dag står solen op kl. XX:XX og går ned kl. YY:YY";
        this.summaryLabel = "Oversigt";
        this.lastCallLabel = "Sidste opkald";
        this.tapToCallHint = "Tryk for at ring til dette nummer";
        this.tapToSeeMapHint = "Tryk for at se kort";
        this.tapToSendEmailHint = "Tryk for at sende e-mail";
        this.tapToSeeMoreHint = "Tryk for at se mere";
        this.tapToGoBackHint = "Tryk for at gå tilbage til opkald";
        this.editContactLabel = "Rediger kontakt";
        this.alternativeBusinessLabel = "Alternativ forretning";
        this.dataLabel = "Data";
        this.adPersonalizationLabel = "Tilpasning af reklame";
        this.adPersonalizationDescription = "Gør de viste reklamer mere relevante for dig.";
        this.deleteDataLabel = "Slet dine data og indhold";
        this.deleteDataDescription = "Fjern alle dine data og indhold fra dette program. " +
                "Vær opmærksom på, at dette nulstiller appen og sletter alle data.";
        this.customizeAdsQuestion = "Tilpas reklame personligt?";
        this.customizeAdsDescription = "Ved at fortsætte kan du tilpasse dine præferencer for " +
                "personlige reklamer.";
        // Three literals join here: the first ends with a space ("alt ") and the third starts with
        // one (" med"). The middle piece relies on both, so trimming either end produces merged
        // words.
        this.deleteDataWarning = "Er du sikker? Hvis du fortsætter, slettes alle data og alt " +
                "indhold. Vi kan ikke længere levere vores tjenester til dig. Hvis du vil fortsætte" +
                " med at bruge appen, ville du være nødt til at tilmelde dig igen.";
        this.deleteButton = "SLET";
        this.preparingAppMessage = "Forbereder app...";
        this.preparingConditionsMessage = "Forbereder forhold...";
        this.thankYouDownloadMessage = "Tak, fordi du har hentet denne app.";
        this.termsIntroMessage = "Hvis den skal fungere, skal du acceptere følgende vilkår og " +
                "betingelser.";
        this.noDataCollectionMessage = "Denne app hverken bruger eller indsamler data, som kan " +
                "bruges til at identificere dig på nogen måde.";
        this.euRegulationsMessage = "Vi har opdateret vores betingelser på grund af nye EU-regler.";
        this.reviewAcceptMessage = "Gennemse og accepter for at fortsætte med at bruge denne app.";
        this.acceptTermsMessage = "Accepter vilkår og betingelser for at appen kan fungere.";
        this.tryAgainButton = "Prøv igen";
        this.continueButton = "FORTSÆT";
        this.acceptWord = "acceptere";
        this.acceptAction = "accepter";
        // The ## token overlaps the ### in callBackTemplate and the ##1 in missedCallLabel. For
        // example, replacing "##" with "5" in "Ring tilbage ###" gives "Ring tilbage 5#", so each
        // token should only be replaced within its own string.
        this.errorTryAgainMessage = "Fejl: ## - prøv igen.";
        this.licensesLabel = "Licenser";
        // Each count label carries xxx as a literal slot and ends with a colon and a space. A
        // number appended directly therefore reads correctly, e.g. "Antal opkald med xxx i dag: "
        // + 3 ends "i dag: 3".
        this.callsTodayCount = "Antal opkald med xxx i dag: ";
        this.callsThisWeekCount = "Antal opkald med xxx i denne uge: ";
        this.callsThisMonthCount = "Antal opkald med xxx i denne måned: ";
        this.minutesTodayCount = "Minutters opkald med xxx i dag: ";
        this.minutesThisWeekCount = "Minutters opkald med xxx i denne uge: ";
        this.minutesThisMonthCount = "Minutters opkald med xxx i denne måned: ";
        this.minutesTotalCount = "Minutters opkald med xxx i alt: ";
        // Nine weather labels follow, with unknownLabel after them. Each is its own field, so a
        // new condition needs a new field in the bundle as well as a value here.
        this.clearWeather = "Klart";
        this.cloudyWeather = "Overskyet";
        this.foggyWeather = "Tåget";
        this.hazyWeather = "Diset";
        this.icyWeather = "Isglat";
        this.rainyWeather = "Regn";
        this.snowyWeather = "Sne";
        this.stormyWeather = "Storm";
        this.windyWeather = "Blæsende";
        this.unknownLabel = "Ukendt";
        this.swipeToStartHint = "Swipe for at komme i gang med det samme!";
        this.beMoreInformedTitle = "Vær mere informeret";
        this.easyCallInfoDescription = "Se nemt information om opkald til dine kontakter. " +
                "Se også statistikker mm.";
        this.contactsAccessQuestion = "Må vi få adgang til dine kontakter?";
        // proceedAction repeats proceedButton's "Fortsæt", and continueButton holds the upper-case
        // "FORTSÆT". These are independent fields, so a wording change has to be made in each one
        // that should change.
        this.proceedAction = "Fortsæt";
        this.whoIsCallingQuestion = "Hvem ringer?";
        this.freeFactsDescription = "Få øjeblikkeligt gratis info om, hvem der ringer til dig " +
                "- også hvis vedkommende ikke er i dine kontakter.";
        this.manageCallsQuestion = "Må vi administrere opkald?";
        this.vicinityQuestion = "Hvem er i nærheden?";
        this.realTimeNearbyDescription = "Se i real-time, om dine kontakter er i nærheden.";
        this.seeLocationQuestion = "Må vi se din placering?";
        this.newCallerIdFeatureTitle = "Ny funktion til nummervisning";
        this.tryCallerIdButton = "Prøv nummervisning";
        this.noThanksButton = "Nej tak";
        // newFeatureFormat and willIdentifyFormat each hold one %s, so String.format needs one
        // argument. For example, String.format(willIdentifyFormat, "X") gives "X identificerer
        // opkald for dig", while a call with no argument throws MissingFormatArgumentException. A
        // literal percent sign added here must be written %%.
        this.newFeatureFormat = "Ny funktion giver %s mulighed for at identificere opkald for dig";
        this.willIdentifyFormat = "%s identificerer opkald for dig";
        this.allowButton = "Tillad";
        // denyButton and dismissButton hold the same word "Afvis" but are separate fields, so
        // editing one leaves the other unchanged.
        this.denyButton = "Afvis";
        this.spamCallerLabel = "SPAM-nummer";
        this.searchResultLabel = "Søgeresultat";
        this.unknownContactLabel = "Ukendt kontakt";
        this.writeEmailAction = "Skriv en e-mail";
        this.setReminderAction = "Indstil en påmindelse";
        this.removeAdsAction = "Slut med reklamer";
        this.whatsappContactAction = "Kontakt via Whatsapp";
        this.skypeContactAction = "Kontakt via Skype";
        this.searchGoogleAction = "Søg på Google";
        this.warnFriendsAction = "Advar dine venner";
        this.alternativesLabel = "Alternativer";
        this.detailsLabel = "Detaljer";
        this.sponsoredLabel = "Sponsoreret";
        this.installLabel = "Installer";
        this.endCallAction = "ASLUT OPKALD";
        this.identifyContactAction = "Identificer kontakt";
        this.enterNameHint = "Indtast navn";
        this.cancelButton = "Annuller";
        this.reminderLabel = "Påmindelse";
        this.callBackTemplate = "Ring tilbage ###";
        this.avoidSpamTitle = "Undgå Spam-opkald";
        // The "\n\n" leaves a blank line between the sentence containing the ### slot and the
        // download sentence. The value ends with ": ", so text appended to it starts after a
        // space.
        this.spamWarnMessage = "Hej, jeg ville bare sige, at jeg modtager spam-opkald fra dette nummer: ###\n" +
                "\n" +
                "Hvis du ønsker at modtage alarmer om spam, download denne app med opkalds-id: ";
        // Like spamWarnMessage, this value ends with a trailing space after "numre", so an
        // appended item starts as a new word without extra joining.
        this.shareContactMessage = "Hej, jeg vil dele denne kontakt med dig. Klik på vedhæftningen for at gemme kontakten.\n" +
                "\n" +
                "Hent CIA for at identificere ukendte numre ";
        this.contactSuggestionLabel = "Kontaktforslag";
        this.undoAction = "Fortryd";
        this.numberBlockedMessage = "Nummeret er blokeret";
        this.numberUnblockedMessage = "Nummeret er ikke længere blokeret";
        this.reminderSetMessage = "Påmindelse er indstillet";
        this.pickTimeLabel = "Vælg et tidspunkt";
        // These option labels carry their amounts only as text. Nothing in this class ties "5
        // minutter" or "1 time" to a duration, so rewording a label here does not change any
        // delay.
        this.fiveMinutesOption = "5 minutter";
        this.thirtyMinutesOption = "30 minutter";
        this.oneHourOption = "1 time";
        this.customTimeOption = "Brugerindstillet tid";
        this.cantTalkCallLaterReply = "Kan ikke snakke nu, ringer senere";
        this.cantTalkTextReply = "Kan ikke snakke nu, skriv til mig";
        this.onMyWayReply = "Er på vej...";
        this.customMessageLabel = "Brugerindstillet besked";
        this.smsLabel = "SMS";
        this.dragHint = "Træk";
        this.dismissButton = "Afvis";
        this.readMoreLink = "Se mere";
        this.blockConfirmQuestion = "Er du sikker på, at du vil blokere denne kontakt?";
        this.noNetworkResultsMessage = "Der var ingen resultater på grund af dårlig netværksdækning.";
        this.privateNumberLabel = "Privat nummer...";
        this.searchingLabel = "Søger...";
        this.callCompleteLabel = "Opkald gennemført";
        // noAnswerLabel and noAnswerCaption both hold "Intet svar", just as unknownContactLabel
        // and unknownContactCaption share "Ukendt kontakt". Each pair is two independent fields
        // that must be edited separately.
        this.noAnswerLabel = "Intet svar";
        this.otherLabel = "Andet";
        this.redialAction = "Ring igen";
        this.callNowAction = "Ring nu!";
        this.saveButton = "Gem";
        this.missedCallLabel = "Ubesvaret opkald hos: ##1";
        this.contactSavedMessage = "Kontakt gemt";
        this.newContactLabel = "Ny kontakt";
        this.sendAction = "Send";
        this.foundInLabel = "Fundet i";
        this.foundInContactsLabel = "Fundet i kontakter";
        this.reviewOptionalHint = "Skriv en bedømmelse (ikke obligatorisk)";
        this.writeReviewLabel = "Skriv en bedømmelse";
        this.ratingSentMessage = "Bedømmelse sendt";
        this.rateCompanyQuestion = "Bedøm denne virksomhed";
        // settingsKey holds the indefinite form "indstillinger", the same word that appears inside
        // the hints at the top. settingsLabel holds the definite form "indstillingerne", so the
        // two forms should not be swapped when editing.
        this.settingsKey = "indstillinger";
        this.callerIdSettingsLabel = "Caller-ID indstillinger";
        this.missedCallCaption = "Ubesvaret opkald";
        this.missedCallCallerIdDescription = "Caller-ID efter et ubesvaret opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.completedCallLabel = "Gennemført opkald";
        this.completedCallCallerIdDescription = "Caller-ID efter gennemført opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.noAnswerCaption = "Intet svar";
        this.unansweredCallCallerIdDescription = "Caller-ID efter ubesvaret opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.realTimeCallerIdLabel = "Real time Caller-ID";
        this.identifyCallersDescription = "Identificér numre - selv dem som ikke er på din kontaktliste.";
        this.extrasLabel = "Ekstra";
        this.showCallerIdContactsLabel = "Vis caller-ID for kontakter i telefonbogen";
        this.realTimePlacementLabel = "Placering af real time caller-ID";
        this.placementLabel = "Placering";
        this.topOption = "Top ";
        this.centerOption = "Midten";
        this.bottomOption = "Bund";
        this.aboutLabel = "Om";
        this.usageTermsLink = "Læs betingelserne for brug og privatliv";
        this.versionLabel = "Version";
        this.currentScreenLabel = "Nuværende skærm";
        this.changesDelayedMessage = "Ændringer vil træde i kraft om få minutter";
        this.pleaseNoteTitle = "Bemærk venligst";
        this.realTimeRequirementNote = "Real time caller-ID kan kun være aktiv med mindst én anden aktiveret caller-ID-indstilling.";
        this.unknownCallerLabel = "Ukendt nummer";
        this.unknownCallerCallerIdDescription = "Caller-ID efter opkald fra et nummer, som ikke findes på din kontaktliste, med flere muligheder for at håndtere kontaktoplysninger.";
        this.reportIssueLabel = "Rapporter problem";
        this.freeCallerIdTitle = "Gratis Caller-ID";
        // This value begins mid-sentence with "har nu" and has no subject or placeholder, so it
        // reads as a sentence only once something is placed in front of it.
        // freeCallerIdEulaMessage starts the same way and shares this first paragraph, so a change
        // to that paragraph belongs in both.
        this.freeCallerIdIntroMessage = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n" +
                "\n" +
                "Aktivér/deaktivér caller-ID i indstillinger når som helst.\n" +
                "\n" +
                "Læs betingelserne for brug og privatliv";
        this.freeCallerIdEulaMessage = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n" +
                "\n" +
                "Når du bruger denne service, erklærer du dig enig i EULA- og Anonymitetspolitikken (inklusive information om cookies).\n" +
                "\n" +
                "Hvis du ikke er enig, så deaktiver venligst Caller-ID i indstillingerne.";
        this.settingsLabel = "indstillingerne";
        // welcomeFormat takes one argument: String.format(welcomeFormat, "X") gives "Velkommen til
        // X". welcomeBodyFormat also opens with its single %s, and its paragraphs are separated by
        // "\n\n".
        this.welcomeFormat = "Velkommen til %s";
        this.welcomeBodyFormat = "%s identificerer opkald for dig - selv dem, der ikke står i din kontaktliste. Caller ID vises som en pop-up under og efter opkald.\n" +
                "\n" +
                "Du kan tilpasse Caller ID-skærme efter din præferencer i indstillingerne.\n" +
                "\n" +
                "Ved at bruge denne tjeneste accepterer du EULA og fortrolighedspolitikken.\n" +
                "\n" +
                "God fornøjelse!";
        // The apostrophe in "app'en" needs no escaping inside a Java double-quoted string. Only
        // double quotes do, as with \"Autostart\" in the first hint.
        this.goToAppButton = "Gå til app'en";
        this.blockAction = "Bloker";
        this.blockedLabel = "Blokeret";
        this.mapLabel = "KORT";
        this.likeAction = "SYNES GODT OM";
        this.unknownContactCaption = "Ukendt kontakt";
        this.editPhoneInfoTitle = "Rediger information for telefonnummer:";
        this.helpIdentifyNumberLabel = "Hjælp andre med at identificere dette nummer";
        this.helpSureButton = "Ja - jeg vil gerne hjælpe!";
        this.thanksForHelpingMessage = "Tak for hjælpen!";
        this.businessNumberLabel = "Forretningsnummer";
        this.categoryLabel = "Kategori";
        this.businessNameLabel = "Forretningsnavn";
        this.submitButton = "GEM";
        this.firstNameLabel = "Fornavn";
        this.lastNameLabel = "Efternavn";
        this.streetAddressLabel = "Adresse";
        this.zipCodeLabel = "Postnummer";
        this.cityLabel = "By";
        this.fillOutPrefix = "Udfyld venlist alle felter";
        this.dontShowAgainLabel = "Vis ikke denne skærm igen for dette nummer";
        this.overlayPermissionTitle = "Overlapningstilladelse";
        this.overlayPermissionExplanation = "For at bruge den gratis caller ID-funktion, skal vi bede dig om overlapningstilladelsen. Når du har aktiveret tilladelsen, så bare tryk på tilbage";
        this.okayButton = "Okay";
        this.permissionsExplainedTitle = "Forklaring af tilladelser";
        this.permissionsNeededMessage = "For at kunne bruge alle appfunktioner er følgende tilladelser påkrævede:";
        this.changesSavedMessage = "Ændringer gemt";
        this.useLocationSearchLabel = "Brug din placering til at forbedre dine søgeresultater";
        this.permissionsRequiredMessage = "For at aktivere Caller ID-funktioner skal du give alle tilladelser. Vil du ændre tilladelsesindstillinger?";
        this.enableScreensMessage = "Aktivér venligst mindst én til Caller ID-skærm for at bruge denne funktion";
        this.neverAskAgainLabel = "Spørg ikke igen";
        this.callBlockingTitle = "Opkaldsblokering";
        this.manageBlockedLabel = "Administrer blokerede numre";
        // The prefix and blocksForYouSuffix split a sentence that manageNumbersFormat holds whole
        // with a %s. The prefix has no trailing space and the suffix no leading one, so joining
        // them needs separators, e.g. prefix + " X " + suffix gives "Administrer numre, som X
        // blokerer for dig".
        this.manageNumbersPrefix = "Administrer numre, som";
        this.blocksForYouSuffix = "blokerer for dig";
        this.manageNumbersFormat = "Administration af de numre, som %s blokerer for dig";
        this.blockedNumbersLabel = "Blokerede numre";
        this.callLogTitle = "Opkaldshistorik";
        this.selectCountryLabel = "Vælg land";
        this.whatToBlockLabel = "Hvad skal blokeres";
        this.howToBlockLabel = "Sådan blokeres";
        this.myBlockedNumbersLabel = "Mine blokerede numre";
        this.hiddenNumbersLabel = "Skjulte numre";
        this.internationalNumbersLabel = "Internationale numre";
        this.addManuallyAction = "Tilføj manuelt";
        this.unknownNumberCallersOption = "Opkaldspersoner, som viser deres numre som ukendt";
        this.foreignPrefixCallersOption = "Opkaldspersoner med et landepræfiks, som er forskelligt fra dit eget nummer";
        this.myListLabel = "Min liste";
        this.myContactsLabel = "Mine kontakter";
        this.blockPrefixLabel = "Bloker præfiks";
        // The prompt ends with a colon and no trailing space, so a value appended directly would
        // touch the colon.
        this.blockPrefixPrompt = "Bloker numre, som starter med:";
        this.enterPrefixHint = "Angiv præfiks";
        this.filterCountryHint = "Filtrer land eller nummer";
        this.blockNumberButton = "Bloker nummer";
        this.enterNumberHint = "Angiv nummer";
        this.searchByCountryLabel = "Søg efter land";
        this.pleaseWaitMessage = "Vent et øjeblik...";
        this.blockContactCallsLabel = "Bloker opkald fra kontakter";
        this.prefixLabel = "Præfiks";
        this.manualLabel = "Manuel";
        this.contactLabel = "Kontakt";
    }
}
