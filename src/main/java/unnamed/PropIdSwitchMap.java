/*
 * Builds, at class load, a table indexed by PropID ordinal that holds 1 to 5 for SIZE,
 * PACKED_SIZE, IS_FOLDER, ENCRYPTED and TIME_TYPE and 0 for every other id. Each entry sits in its
 * own try that ignores NoSuchFieldError, so if the PropID enum lacks one of these constants, that
 * slot is skipped and class loading continues.
 */
package unnamed;

import com.torbera.sevenzipjbinding.PropID;

// Maps PropID ordinals to the case numbers used by switch statements over PropID.
public abstract class PropIdSwitchMap {
    /**
     * Sized from PropID.values() at load time, so there is a slot for each constant present at
     * runtime.
     */
    public static final int[] $SwitchMap$com$torbera$sevenzipjbinding$PropID = new int[PropID.values().length];

    static {
        try {
            $SwitchMap$com$torbera$sevenzipjbinding$PropID[PropID.SIZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torbera$sevenzipjbinding$PropID[PropID.PACKED_SIZE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torbera$sevenzipjbinding$PropID[PropID.IS_FOLDER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torbera$sevenzipjbinding$PropID[PropID.ENCRYPTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torbera$sevenzipjbinding$PropID[PropID.TIME_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
