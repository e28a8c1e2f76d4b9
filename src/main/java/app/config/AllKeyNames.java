package app.config;

import android.util.SparseArray;

/**
 * Lookup table for getting key name by key id.
 */
public class AllKeyNames {

	/**
	 * Capacity one fits the single id 0 entry added below.
	 */
	public final static SparseArray<String> names = new SparseArray<>(1);

	//id 0 maps to the name covering all keys
	static {names.put(0, "_all");}

	/**
	 * Static class. No need in instances.
	 */
	private AllKeyNames() {
	}
}
