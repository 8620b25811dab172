/*
 * Base of every stored record: the two identifiers given at creation (scenario or run, and session
 * or test).
 */
package com.jalralin.internal;

public class BaseRecord
{
	public String ScenarioName = "";
	public String SessionId = "";

	public BaseRecord(String scenarioName, String sessionId)
	{
		ScenarioName = scenarioName;
		SessionId = sessionId;
	}
}
