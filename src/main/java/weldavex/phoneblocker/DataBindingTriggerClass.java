package weldavex.phoneblocker;

/**
 * Empty class used to trigger data binding class generation at compile time.
 * */
public class DataBindingTriggerClass {
}
