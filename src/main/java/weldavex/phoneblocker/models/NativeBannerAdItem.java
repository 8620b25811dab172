package weldavex.phoneblocker.models;

/**
 * This item will have contents of in app native ad .
 */
public class NativeBannerAdItem extends BaseCallLogItem {
}
