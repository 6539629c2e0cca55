package unnamed;

/**
 * Each mode stores a data size and a header size, narrowed to short and byte, so they must stay
 * within 32767 and 127.
 */
public enum SectorMode {
    AUDIO(2352, 0),
    MODE1_2048(2048, 0),
    MODE2_2048(2048, 0),
    MODE1_2352(2352, 16),
    MODE2_2336(2336, 8),
    MODE2_2352(2352, 24),
    MODE2_FORM1(2352, 24),
    MODE2_FORM2(2352, 24);

    public static final AppUtils codec = new AppUtils((byte) 5);

    public static final byte[] trailer = new byte[]{0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0};
    public final short dataSize;
    public final byte headerSize;

    private SectorMode(final int dataSize, final int headerSize) {
        this.dataSize = (short) dataSize;
        this.headerSize = (byte) headerSize;
    }

    @Override
    public final String toString() {
        // Maps the ordinal through SectorModeWhenMappings. A new constant needs an entry there and
        // a case here.
        switch (SectorModeWhenMappings.$EnumSwitchMapping$0[this.ordinal()]) {
            case 1:
                return "AUDIO";
            case 2:
                return "MODE1/2048";
            case 3:
                return "MODE2/2048";
            case 4:
                return "MODE1/2352";
            case 5:
                return "MODE2/2336";
            case 6:
                return "MODE2/2352";
            case 7:
                return "MODE2/FORM1";
            case 8:
                return "MODE2/FORM2";
            default:
                // An unmapped ordinal fails through throwFsError instead of returning a name.
                TypedDispatcher.throwFsError();
                return null;
        }
    }

}
