/*
 * Holds only static int constants and int arrays, with no methods, so the class is a fixed lookup
 * table that other code reads, and nothing runs beyond static initialisation. The plain int
 * constants are small positions from 0 up to 120, and many names share a value, so a position only
 * means something when paired with one array. The arrays are independent of one another, range
 * from empty to 121 entries, and each lists its numbers in ascending order. There is no call order
 * to keep, and the array contents are the only state that could change.
 */
package app.resources;

/**
 * Declared final and holding only static members, so it keeps no per-object state and every value
 * is reached through the class name.
 */
public final class CodeEntryDialogFragment {
    /**
     * Each static final int set from a literal is a compile-time constant, so the Java compiler
     * copies its value into every class that reads it; after a value changes, those classes must
     * be recompiled or they keep the old number.
     */
    public static final int indexA = 2;
    /**
     * indexA0 to indexF0 step by one from 115 to 120, so they address six neighbouring slots, and
     * the six stay neighbours only while all of them move together.
     */
    public static final int indexA0 = 115;
    public static final int indexA1 = 8;
    public static final int indexA3 = 1;
    public static final int indexB = 3;
    public static final int indexB0 = 116;
    public static final int indexB1 = 9;
    public static final int indexB3 = 2;
    public static final int indexC = 4;
    public static final int indexC0 = 117;
    public static final int indexC1 = 10;
    public static final int indexD = 5;
    public static final int indexD0 = 118;
    public static final int indexD1 = 11;
    /**
     * Values restart at 0 here and in several later runs, so the same number recurs under many
     * names: indexD2, indexH0 and indexK0 all hold 0, and a value alone cannot tell which name
     * produced it.
     */
    public static final int indexD2 = 0;
    public static final int indexE0 = 119;
    public static final int indexE1 = 12;
    public static final int indexE2 = 1;
    public static final int indexF0 = 120;
    public static final int indexF1 = 13;
    public static final int indexF2 = 2;
    public static final int indexG = 0;
    public static final int indexG1 = 14;
    public static final int indexG2 = 3;
    public static final int indexH = 1;
    public static final int indexH0 = 0;
    public static final int indexH1 = 15;
    public static final int indexH2 = 6;
    public static final int indexI = 2;
    public static final int indexI1 = 16;
    public static final int indexI2 = 7;
    public static final int indexJ = 3;
    public static final int indexJ1 = 17;
    public static final int indexJ2 = 8;
    public static final int indexK = 4;
    public static final int indexK0 = 0;
    public static final int indexK1 = 18;
    public static final int indexK2 = 9;
    public static final int indexL = 5;
    public static final int indexL0 = 1;
    public static final int indexL1 = 19;
    public static final int indexL2 = 10;
    public static final int indexM = 6;
    public static final int indexM0 = 2;
    public static final int indexM1 = 20;
    public static final int indexM2 = 11;
    public static final int indexN = 7;
    public static final int indexN1 = 21;
    public static final int indexN2 = 12;
    public static final int indexO1 = 22;
    public static final int indexP2 = 0;
    public static final int indexQ1 = 1;
    public static final int indexQ2 = 2;
    public static final int indexR1 = 5;
    public static final int indexR2 = 3;
    public static final int indexS = 1;
    public static final int indexS1 = 7;
    public static final int indexS2 = 4;
    public static final int indexT = 2;
    public static final int indexT1 = 8;
    public static final int indexT2 = 5;
    public static final int indexU = 3;
    public static final int indexU2 = 6;
    public static final int indexV0 = 0;
    public static final int indexV1 = 0;
    public static final int indexV2 = 7;
    public static final int indexW = 0;
    public static final int indexW0 = 1;
    public static final int indexW1 = 2;
    public static final int indexW2 = 8;
    public static final int indexX = 1;
    public static final int indexX0 = 2;
    public static final int indexX2 = 9;
    public static final int indexY = 2;
    public static final int indexY0 = 3;
    public static final int indexY2 = 10;
    public static final int indexZ = 3;
    public static final int indexZ0 = 4;
    public static final int indexZ1 = 0;
    public static final int indexZ2 = 11;
    public static final int indexA1b = 5;
    public static final int indexA2 = 1;
    /**
     * indexA3b, indexB3b, indexC3 and on through indexQ3 climb one by one from 12 to 28, which is
     * 17 positions and fits only arrays of at least 29 entries, such as attrsA.
     */
    public static final int indexA3b = 12;
    /**
     * The indexLow constants climb unevenly, through 0, 1, 2 and 3, then 7, 9, 10 and on to 28,
     * skipping positions; the highest, 28, is the last valid slot of attrsA, whose 29 entries run
     * from 0 to 28.
     */
    public static final int indexLowB = 0;
    public static final int indexB0b = 0;
    public static final int indexB1b = 6;
    public static final int indexB3b = 13;
    public static final int indexLowC = 1;
    public static final int indexC0b = 1;
    public static final int indexC1b = 7;
    public static final int indexC2 = 0;
    public static final int indexC3 = 14;
    public static final int indexLowD = 2;
    public static final int indexD0b = 2;
    public static final int indexD1b = 8;
    public static final int indexD2b = 1;
    public static final int indexD3 = 15;
    public static final int indexLowE = 3;
    public static final int indexE0b = 3;
    public static final int indexE2b = 2;
    public static final int indexE3 = 16;
    public static final int indexLowF = 7;
    public static final int indexF0b = 4;
    public static final int indexF1b = 0;
    public static final int indexF2b = 3;
    public static final int indexF3 = 17;
    public static final int indexLowG = 9;
    public static final int indexG0 = 5;
    public static final int indexG1b = 3;
    public static final int indexG2b = 4;
    public static final int indexG3 = 18;
    public static final int indexLowH = 10;
    public static final int indexH0b = 6;
    public static final int indexH2b = 5;
    public static final int indexH3 = 19;
    public static final int indexLowI = 12;
    public static final int indexI1c = 0;
    public static final int indexI2b = 6;
    public static final int indexI3 = 20;
    public static final int indexLowJ = 13;
    public static final int indexJ0 = 1;
    public static final int indexJ1b = 1;
    public static final int indexJ2b = 7;
    public static final int indexJ3 = 21;
    public static final int indexLowK = 14;
    public static final int indexK0b = 2;
    public static final int indexK2b = 8;
    public static final int indexK3 = 22;
    public static final int indexLowL = 15;
    public static final int indexL0b = 3;
    public static final int indexL1b = 0;
    public static final int indexL2b = 9;
    public static final int indexL3 = 23;
    public static final int indexLowM = 17;
    public static final int indexM0b = 4;
    public static final int indexM1b = 1;
    public static final int indexM2b = 10;
    public static final int indexM3 = 24;
    public static final int indexLowN = 20;
    public static final int indexN0 = 5;
    public static final int indexN1b = 2;
    public static final int indexN2b = 11;
    public static final int indexN3 = 25;
    public static final int indexLowO = 22;
    public static final int indexO0 = 6;
    public static final int indexO1b = 3;
    public static final int indexO2 = 12;
    public static final int indexO3 = 26;
    public static final int indexLowP = 25;
    public static final int indexP0 = 8;
    public static final int indexP1 = 4;
    public static final int indexP2b = 13;
    public static final int indexP3 = 27;
    public static final int indexLowQ = 26;
    public static final int indexQ0 = 9;
    public static final int indexQ1b = 5;
    public static final int indexQ2b = 14;
    public static final int indexQ3 = 28;
    public static final int indexLowR = 27;
    public static final int indexR2b = 15;
    public static final int indexLowS = 28;
    public static final int indexS0 = 0;
    public static final int indexS1b = 0;
    public static final int indexS2b = 16;
    public static final int indexS3 = 0;
    public static final int indexT0 = 1;
    public static final int indexT1b = 1;
    public static final int indexT3 = 4;
    public static final int indexLowU = 0;
    /**
     * indexU0 = 80 stands apart from its neighbours; together with 110 to 114 in indexV0b through
     * indexZ0b and 115 to 120 above, it needs an array longer than any here except attrsR0, which
     * has 121 entries.
     */
    public static final int indexU0 = 80;
    public static final int indexU1 = 2;
    public static final int indexU2b = 0;
    public static final int indexV0b = 110;
    public static final int indexV1b = 3;
    public static final int indexV2b = 1;
    public static final int indexV3 = 0;
    public static final int indexLowW = 0;
    public static final int indexW0b = 111;
    public static final int indexW1b = 4;
    public static final int indexW2b = 2;
    public static final int indexW3 = 1;
    public static final int indexX0b = 112;
    public static final int indexX1 = 5;
    public static final int indexX2b = 3;
    public static final int indexX3 = 2;
    public static final int indexY0b = 113;
    public static final int indexY1 = 6;
    public static final int indexY2b = 4;
    public static final int indexLowZ = 0;
    public static final int indexZ0b = 114;
    public static final int indexZ1b = 7;
    public static final int indexZ3 = 0;
    /**
     * The numbers are in ascending order here and in every array below; attrsA has 29 entries, so
     * attrsA[indexB], with indexB = 3, reads its fourth entry, 2130903203.
     */
    public static final int[] attrsA = new int[]{2130903090, 2130903092, 2130903093, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208, 2130903222, 2130903227, 2130903228, 2130903239, 2130903283, 2130903288, 2130903293, 2130903294, 2130903296, 2130903308, 2130903318, 2130903409, 2130903423, 2130903441, 2130903445, 2130903446, 2130903495, 2130903498, 2130903567, 2130903577};
    /**
     * A single-entry array in which only position 0 is valid, so only constants equal to 0, such
     * as indexG or indexH0, can read it without an ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrsT = new int[]{16842931};
    public static final int[] attrsV = new int[]{16843071};
    /**
     * An empty array of length 0: any element read throws ArrayIndexOutOfBoundsException, so code
     * can only check its length or pass it along.
     */
    public static final int[] attrsX = new int[0];
    /**
     * final fixes only which array each field refers to; the elements stay writable, and a write
     * through one reader changes what every other reader of the same field sees.
     */
    public static final int[] attrsY = new int[]{2130903090, 2130903092, 2130903180, 2130903283, 2130903498, 2130903577};
    public static final int[] attrsE = new int[]{2130903245, 2130903309};
    /**
     * Mixes two number ranges, and the ascending order puts the smaller values, starting here at
     * 16842994, before the larger ones that start at 2130903126.
     */
    public static final int[] attrsF = new int[]{16842994, 2130903126, 2130903127, 2130903399, 2130903400, 2130903420, 2130903471, 2130903472};
    public static final int[] attrsO = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrsP = new int[]{16842960, 16843161};
    public static final int[] attrsQ = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] attrsR = new int[]{16843033, 2130903482, 2130903565, 2130903566};
    public static final int[] attrsV2 = new int[]{16843074, 2130903562, 2130903563, 2130903564};
    public static final int[] attrsA0 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrsI0 = new int[]{16842804, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089, 2130903265, 2130903268, 2130903327, 2130903395, 2130903530};
    /**
     * The longest array, with 121 entries at positions 0 to 120; its values ascend with gaps, so
     * 2130903052 is followed by 2130903054, and an entry's value cannot be worked out from its
     * position.
     */
    public static final int[] attrsR0 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903084, 2130903106, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903129, 2130903130, 2130903148, 2130903153, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903197, 2130903215, 2130903224, 2130903225, 2130903226, 2130903229, 2130903231, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903293, 2130903307, 2130903397, 2130903398, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903432, 2130903433, 2130903434, 2130903440, 2130903442, 2130903450, 2130903451, 2130903452, 2130903453, 2130903462, 2130903463, 2130903464, 2130903465, 2130903479, 2130903480, 2130903502, 2130903541, 2130903542, 2130903543, 2130903544, 2130903546, 2130903547, 2130903548, 2130903549, 2130903552, 2130903553, 2130903579, 2130903580, 2130903581, 2130903582, 2130903598, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609};
    /**
     * attrsG0, attrsX1 and attrsA2 also hold one entry each, so the same position-0 limit as for
     * attrsT applies to them.
     */
    public static final int[] attrsG0 = new int[]{2130903078};
    public static final int[] attrsI1 = new int[]{16843173, 16843551, 16844359, 2130903079, 2130903325};
    public static final int[] attrsJ0 = new int[]{16843015, 2130903131, 2130903132};
    public static final int[] attrsN0 = new int[]{2130903324, 2130903489};
    /**
     * Starts with 16842931, the single value held by attrsT; arrays can share values, so a value
     * alone does not identify the array it came from.
     */
    public static final int[] attrsO0 = new int[]{16842931, 2130903334, 2130903335, 2130903336, 2130903380, 2130903389, 2130903390};
    public static final int[] attrsP0 = new int[]{2130903082, 2130903083, 2130903096, 2130903185, 2130903232, 2130903280, 2130903478, 2130903558};
    public static final int[] attrsQ0 = new int[]{2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275};
    public static final int[] attrsR1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903267, 2130903276, 2130903277, 2130903278, 2130903587};
    public static final int[] attrsS0 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsT0 = new int[]{16843173, 16844052};
    public static final int[] attrsU0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903228, 2130903230, 2130903418, 2130903468};
    public static final int[] attrsE1 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrsH1 = new int[]{16843436, 16843437};
    public static final int[] attrsK1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 entries: 13 from the smaller range, followed by 10 from the larger one.
     */
    public static final int[] attrsR2 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903072, 2130903080, 2130903202, 2130903302, 2130903303, 2130903426, 2130903467, 2130903583};
    public static final int[] attrsP1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903443, 2130903493};
    public static final int[] attrsU1 = new int[]{16843126, 16843465, 2130903427};
    public static final int[] attrsX1 = new int[]{2130903484};
    public static final int[] attrsY1 = new int[]{2130903428, 2130903431};
    public static final int[] attrsB2 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903173, 2130903198, 2130903223, 2130903281, 2130903304, 2130903332, 2130903447, 2130903448, 2130903460, 2130903461, 2130903494, 2130903499, 2130903599};
    public static final int[] attrsT2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903441};
    /**
     * Holds the same six values in the same order as attrsO but is a separate array object, so a
     * write to one is not seen through the other and a reference comparison between them is false.
     */
    public static final int[] attrsZ2 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Holds the single value 16843161, which is also the last entry of attrsP and the first entry
     * of attrsQ.
     */
    public static final int[] attrsA2 = new int[]{16843161};
    public static final int[] attrsB3 = new int[]{16843044, 16843045, 16843074, 2130903470, 2130903481, 2130903500, 2130903501, 2130903503, 2130903559, 2130903560, 2130903561, 2130903584, 2130903585, 2130903586};
    public static final int[] attrsC2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130903268, 2130903530};
    /**
     * Has 29 entries, the same count as attrsA, and shares values with it, yet at different
     * positions: attrsA[3] and attrsO2[5] both hold 2130903203, so an index valid for one array
     * does not read the same value from the other.
     */
    public static final int[] attrsO2 = new int[]{16842927, 16843072, 2130903125, 2130903181, 2130903182, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208, 2130903409, 2130903410, 2130903416, 2130903421, 2130903422, 2130903441, 2130903495, 2130903496, 2130903497, 2130903567, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576};
    public static final int[] attrsR3 = new int[]{16842752, 16842970, 2130903429, 2130903430, 2130903557};
    public static final int[] attrsU3 = new int[]{16842964, 2130903094, 2130903095};
    /**
     * The last array has three ascending entries, with valid positions 0 to 2.
     */
    public static final int[] attrsY3 = new int[]{16842960, 16842994, 16842995};
}
