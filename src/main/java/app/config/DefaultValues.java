/*
 * Holds one public int constant, zero, for code needing a default.
 */
package app.config;

public class DefaultValues {
	public static final int DEFAULT = 0;
}
