/*
 * Archive-writer base type that also implements Closeable, so it can be used in
 * try-with-resources.
 */
package unnamed;

import com.torbera.sevenzipjbinding.impl.OutArchiveImpl;

import java.io.Closeable;

public abstract class ClosableOutArchive extends OutArchiveImpl implements Closeable {
}
