package weldavex.phoneblocker.models;

/**
 * This item will show at the end of each user list.
 */
public class Footer extends BaseCallLogItem {
}
