/**
 * Holds shared constant int tables as implicitly public static final fields, which any implementer
 * inherits along with those of OffsetTables. Each flagMask array lists single-bit values, from
 * 4096 (bit 12) up to 8388608 (bit 23), in a different order.
 */
interface FlagTables extends OffsetTables {

    int[] ordinalCodes = {8, 11, 14, 9, 13, 10, 12};

    int[] codeSequence = {27, 35, 28, 29, 30, 31, 33};

    int[] flagMaskA = {8192, 4096, 16384, 32768, 65536, 4194304, 8388608};
    int[] flagMaskB = {4096, 8192, 32768, 16384, 65536, 4194304, 8388608};
    int[] flagMaskC = {16384, 32768, 4096, 8192};
    int[] flagMaskD = {8192, 4096, 16384, 32768};
    int[] flagMaskE = {4096, 8192, 32768, 16384};

    int[] rangeCodesA = {184, 185, 187, 188, 186};
    int[] levelIndices = {13, 14, 15, 16, 17};
    int[] rangeCodesB = {462, 463, 465, 466, 464};
    int[] rangeCodesC = {279, 280, 282, 283, 281};

    int[] sequenceIds = {21, 22, 23, 24, 25, 26, 27};

    int[] thresholdValues = {490, 508, 353, 166, 312, 512, 225};

    int[] colorValues = {16777215, 16777215, 14221055, 12385023, 11727615};
}
