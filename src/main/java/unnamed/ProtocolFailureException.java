/*
 * IOException carrying an int code and an optional SharingMode response; the two-argument
 * constructor leaves response null.
 */
package unnamed;

import java.io.IOException;

public final class ProtocolFailureException extends IOException {

	public final int code;

	public final SharingMode response;

	public ProtocolFailureException(int c, String s) {
		super(s);
		code = c;
		response = null;
	}

	public ProtocolFailureException(int c, String s, SharingMode r) {
		super(s);
		code = c;
		response = r;
	}
}
