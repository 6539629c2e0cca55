/*
 * Parses a classic MBR sector into a PartitionTable, returning null for anything that is not a
 * plain MBR. It checks length and boot signature, copies the boot code, then reads the four
 * entries and keeps only those that fit inside the given BlockDevice. Any exception or a GPT
 * protective entry makes the whole call return null.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

// Raw MBR okuyan yardımcı
public final class MbrPartitionReader {
	public final byte partitionIndex;

	public MbrPartitionReader(byte partitionIndex) {
		this.partitionIndex = partitionIndex;
	}

	public static PartitionTable readPartitions(BlockDevice device, byte[] data) {
		try {
			// buffer in son iki byte'i boot signature ile eşleşmeli
			if (data.length < 512) {
				return null;
			} else if (!Arrays.equals(Arrays.copyOfRange(data, 510, 512), PartitionTable.BOOT_SIGNATURE)) {
				return null;
			} else {
				PartitionTable table = new PartitionTable(null, 3);
				ByteBuffer buffer = ByteBuffer.wrap(data);
				// MBR fields are stored little-endian; without this the LBA and count values would
				// come out byte-swapped.
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				// boot code bölgesi
				buffer.get(table.bootCode, 0, 446);

				// Each pass consumes one 16-byte entry, so entries rejected by the range checks
				// still leave the buffer aligned for the next one.
				for(int index = 0; index < 4; ++index) {
					PartitionEntry entry = null;

					try {
						byte status = buffer.get();
						ChsGeometry chsStart = PartitionEntryKt.getChs(buffer);
						int code = buffer.get() & 255;
						PartitionType type = PartitionType.Companion.fromCode(code);
						ChsGeometry chsEnd = PartitionEntryKt.getChs(buffer);
						// Masking keeps the 32-bit field unsigned, so a stored value with the top
						// bit set becomes a large positive long instead of a negative one.
						long firstLba = (long)buffer.getInt() & 4294967295L;
						long sectorCount = (long)buffer.getInt() & 4294967295L;
						entry = new PartitionEntry(status, chsStart, type, chsEnd, firstLba, sectorCount, code);
					} catch (Throwable ignored) {
					}

					if (entry != null) {
						// GPT protective MBR'yi dışla
						if (entry.getType() == PartitionType.EFI_GPT) {
							return null;
						}

						// LBA aralığı cihaz içinde olmalı
						if (entry.getStartSector() >= 0L && entry.getSectorCount() > 0L && entry.getStartSector() + entry.getSectorCount() <= device.getBlockCount()) {
							// sektör -> byte çevrimi
							long end = entry.getStartSector() + entry.getSectorCount();
							// Also checks the byte span against the device size; a product that
							// overflowed to zero or below is rejected.
							if (end > 0L && end * device.getBlockSize() > 0L && end * device.getBlockSize() <= device.getSize()) {
								table.entries.add(entry);
							}
						}
					}
				}

				return table;
			}
		} catch (Throwable e) {
			return null;
		}
	}
}
