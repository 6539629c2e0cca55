/*
 * Abstract base joining the OutArchiveImpl archive writer with Closeable.
 */
package unnamed;

import com.torbera.sevenzipjbinding.impl.OutArchiveImpl;

import java.io.Closeable;

public abstract class ArchiveOutput extends OutArchiveImpl implements Closeable {
}
