package app.config;

import java.util.HashMap;

/**
 * Shared map from string keys to int values.
 */
public class SharedIntMap {

	/**
	 * Final pins only the reference; contents stay mutable and unsynchronized.
	 */
	public final static HashMap<String, Integer> entries = new HashMap<>(0);

	/**
	 * Static class. No need in instances.
	 */
	private SharedIntMap() {
	}


}
