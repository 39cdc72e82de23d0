package app.core;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface JsonExecutorHandler {
	/**
	 * Pass the JSON object to the specific handler.
	 * @param function Name of the function that was called.
	 * @param arguments JSON object that was passed to the function.
	 * @return true If the function was handled.
	 */
	boolean handleJson(String function, JSONObject arguments);
	
	/**
	 * Get the executor for jobs started by the handler.
	 */
	Executor getExecutor();
}
