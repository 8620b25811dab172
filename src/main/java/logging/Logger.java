package logging;

/**
 * Another name under which the SDK imports its logger; all of it is core.Logger.
 */
public class Logger extends core.Logger {

	private Logger() {
	}
}
