/*
 * Presents an Iterator of ByteBuffers as one continuous InputStream without moving the buffers'
 * own positions. advanceBuffer enters the next buffer and caches either its backing array and
 * offset or, for a buffer without an array, a base address read through the Unsafe in
 * ErrorLogger.memory. read copies from that cache, and skipBytes moves the local position and
 * enters the next buffer once the current limit is reached. modCount counts calls to
 * advanceBuffer, and read returns -1 once it equals limitIndex.
 */
package unnamed;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

import sun.misc.Unsafe;

public final class ByteBufferInputStream extends InputStream {
	public Iterator buffers;
	public int limitIndex;
	public boolean hasArray;
	public ByteBuffer current;
	public long address;
	public int position;
	public byte[] array;
	public int modCount;
	public int arrayOffset;

	public boolean advanceBuffer() {
		// The count goes up even when no buffer is left. Starting from 0 with two buffers,
		// entering them gives 1 and 2, and using up the second gives 3.
		++this.modCount;
		if ( !this.buffers.hasNext()) {
			return false;
		}
		this.current = (ByteBuffer) this.buffers.next();
		// Reading starts at the buffer's own position, so bytes before it are skipped; the buffer
		// itself is never advanced.
		this.position = this.current.position();
		if (this.current.hasArray()) {
			this.hasArray = true;
			this.array = this.current.array();
			this.arrayOffset = this.current.arrayOffset();
		} else {
			this.hasArray = false;
			ListMultimapBase accessor = ErrorLogger.memory;
			ByteBuffer buffer = this.current;
			long addressOffset = ErrorLogger.addressOffset;
			Unsafe accessBase = (Unsafe) accessor.backing;
			// Reads the long at ErrorLogger.addressOffset inside the buffer object; read later
			// adds the local position to this base.
			this.address = accessBase.getLong(buffer, addressOffset);
			this.array = null;
		}
		return true;
	}

	public void skipBytes(int bytesRead) {
		this.position += bytesRead;
		if (this.position == this.current.limit()) {
			this.advanceBuffer();
		}
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		byte[] array;
		int arrayOffset;
		int pos;
		if (this.modCount == this.limitIndex) {
			return -1;
		}
		int i = this.current.limit();
		pos = this.position;
		// A call never spans two buffers: with 10 bytes left and 16 requested it returns 10, and
		// the next call starts in the next buffer.
		length = Math.min(length, i -= pos);
		if (this.hasArray) {
			array = this.array;
			arrayOffset = this.arrayOffset;
			// Array indices start at the buffer's arrayOffset, so an offset of 4 and a position of
			// 3 read from index 7.
			System.arraycopy(array, arrayOffset += pos, buffer, offset, length);
			this.skipBytes(length);
			return length;
		}
		// The buffer's position is set to the local one only for the bulk get and then restored,
		// so its visible state stays as it was.
		pos = this.current.position();
		ByteBuffer buffer2 = this.current;
		((Buffer) buffer2).position(this.position);
		buffer2 = this.current;
		buffer2.get(buffer, offset, length);
		((Buffer) this.current).position(pos);
		this.skipBytes(length);
		return length;
	}

	@Override
	public int read() {
		long addr;
		int pos;
		int n;
		if (this.modCount == this.limitIndex) {
			return -1;
		}
		if (this.hasArray) {
			// Masking maps the signed byte to 0 to 255, so -1 stays reserved for end of stream.
			n = this.array[this.position + this.arrayOffset] & 0xFF;
			this.skipBytes(1);
			return n;
		}
		addr = this.address;
		pos = this.position;
		n = ErrorLogger.memory.getByte(pos + addr) & 0xFF;
		this.skipBytes(1);
		return n;
	}
}
