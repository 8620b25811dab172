package unnamed;

/**
 * Another name under which the SDK imports its logger; all of it is core.Logger.
 */
public class ReportingLogger extends core.Logger {

	private ReportingLogger() {
	}
}
