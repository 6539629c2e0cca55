/*
 * Abstract archive output base that is also Closeable, so it can be used in try-with-resources.
 */
package unnamed;

import com.torbera.sevenzipjbinding.impl.OutArchiveImpl;

import java.io.Closeable;

public abstract class ArchiveWriter extends OutArchiveImpl implements Closeable {
}
