/*
 * Names two kinds of backing storage, DRIVE and CACHE.
 */
package unnamed;

public enum BackingType {
	DRIVE,
	CACHE;

	BackingType() { }
}
