/*
 * Three states: not rooted, rooted with access denied, or rooted with access granted.
 */
package unnamed;

public enum RootStatus {

    NOT_ROOTED,
	
    ROOTED_DENIED,
	
    ROOTED_GRANTED,
	;
}
