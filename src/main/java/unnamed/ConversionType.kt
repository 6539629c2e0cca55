package unnamed

/**
 * The game image formats of the converter's spinners, in spinner order (the first is the default
 * source); [label] is the spinner text that GameConverterFragment maps back to the type.
 */
enum class ConversionType(val label: String) {
    BIN_CUE("BIN/CUE"),
    ISO("ISO"),
    VCD("VCD"),
    ZSO("ZSO"),
    CSO("CSO"),
    CHD("CHD"),
}
