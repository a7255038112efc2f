/*
 * Holds a fixed catalogue of int arrays, one public static final field per array, with no methods
 * and no instance state. All the arrays are built once, when the class is initialized on first
 * access to any of its fields, and every reader then shares those same array objects. Within each
 * non-empty array the values run in strictly ascending numeric order, so no array repeats a value,
 * though many values recur across different arrays. Several fields are empty, and a few pairs hold
 * identical contents while still being separate objects.
 */
package app.styleable;

/**
 * The annotation asks the compiler and tools to suppress every warning category for the whole
 * class. Final blocks subclassing, and with no declared constructor the implicit public one
 * remains, though an instance carries nothing because every member is static.
 */
@SuppressWarnings("all")
public final class StyleableIds {
    /**
     * An empty array has length 0, so a loop over it runs zero times and reading index 0 throws
     * ArrayIndexOutOfBoundsException. Each empty initializer creates its own object, so attrIds01
     * == attrIds04 is false even though both are empty.
     */
    public static final int[] attrIds01 = new int[]{  };
    /**
     * Its only valid index is 0. The same value 0x010100b3 also sits at index 0 of attrIds55 and
     * attrIds86, so one value can be reached through more than one field.
     */
    public static final int[] attrIds02 = new int[]{ 0x010100b3 };
    public static final int[] attrIds03 = new int[]{ 0x0101013f };
    public static final int[] attrIds04 = new int[]{  };
    /**
     * Final fixes only the reference. attrIds05 cannot be reassigned, but a write such as
     * attrIds05[0] = x is legal and changes what every other reader of this field sees, because
     * they all hold the one shared array.
     */
    public static final int[] attrIds05 = new int[]{ 0x7f040070, 0x7f040077, 0x7f040101, 0x7f0401f4, 0x7f0403e4, 0x7f04044c };
    public static final int[] attrIds06 = new int[]{ 0x7f0401ad, 0x7f04021c };
    /**
     * attrIds07 and attrIds08 share 0x7f040028 and 0x7f04002a, but not at the same positions.
     * 0x7f04002a is at index 1 here and at index 2 in attrIds08, because attrIds08 carries
     * 0x7f040029 between them, so no single fixed index finds that value in both arrays.
     */
    public static final int[] attrIds07 = new int[]{ 0x7f040028, 0x7f04002a,
  0x7f040068 };
    public static final int[] attrIds08 = new int[]{ 0x7f040028, 0x7f040029,
  0x7f04002a };
    public static final int[] attrIds09 = new int[]{  };
    /**
     * Same six values in the same order as attrIds147. Arrays.equals(attrIds10, attrIds147) is
     * true while attrIds10 == attrIds147 is false, so a write into one leaves the other unchanged.
     */
    public static final int[] attrIds10 = new int[]{ 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
    public static final int[] attrIds11 = new int[]{ 0x010100d0, 0x01010199 };
    public static final int[] attrIds12 = new int[]{ 0x01010199, 0x01010449, 0x0101044a, 0x0101044b };
    public static final int[] attrIds13 = new int[]{  };
    public static final int[] attrIds14 = new int[]{ 0x7f0403d3, 0x7f0403d4, 0x7f0403d6, 0x7f0403d7 };
    public static final int[] attrIds15 = new int[]{ 0x7f040285, 0x7f040286 };
    public static final int[] attrIds16 = new int[]{  };
    /**
     * Mixes two ranges, and ascending order puts 0x01010119 at index 0 ahead of the three
     * 0x7f04xxxx values, since 0x01010119 < 0x7f0403ca.
     */
    public static final int[] attrIds17 = new int[]{ 0x01010119, 0x7f0403ca, 0x7f04043e, 0x7f04043f };
    public static final int[] attrIds18 = new int[]{ 0x01010142, 0x7f040439,
  0x7f04043a, 0x7f04043b };
    /**
     * Seven values, with index 0 holding 0x01010034 and index 6 holding 0x01010393. The line
     * breaks inside the initializer carry no meaning.
     */
    public static final int[] attrIds19 = new int[]{ 0x01010034, 0x0101016d,
  0x0101016e, 0x0101016f, 0x01010170, 0x01010392,
  0x01010393 };
    public static final int[] attrIds20 = new int[]{  };
    public static final int[] attrIds21 = new int[]{  };
    public static final int[] attrIds22 = new int[]{ 0x7f04003e };
    public static final int[] attrIds23 = new int[]{  };
    public static final int[] attrIds24 = new int[]{  };
    /**
     * Thirty values. Compared with attrIds27 this array lacks 0x7f04002f, 0x7f040032, 0x7f04004a
     * and 0x7f04004c. From index 2 on, the same position holds different values in the two arrays:
     * index 2 is 0x7f040030 here and 0x7f04002f there.
     */
    public static final int[] attrIds25 = new int[]{ 0x7f04002d, 0x7f04002e, 0x7f040030,
  0x7f040033, 0x7f040034, 0x7f040035, 0x7f040036,
  0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a,
  0x7f04003b, 0x7f04003c, 0x7f04003d, 0x7f04003e,
  0x7f04003f, 0x7f040040, 0x7f040041, 0x7f040042,
  0x7f040043, 0x7f040044, 0x7f040049, 0x7f04004b,
  0x7f04004d, 0x7f04004e, 0x7f04004f, 0x7f040050,
  0x7f040051, 0x7f040052, 0x7f040053 };
    public static final int[] attrIds26 = new int[]{  };
    /**
     * Thirty-four values, being the thirty of attrIds25 plus four more. Inserting a value anywhere
     * but the end moves every later value up one index, so code that reads by position would see
     * different values there.
     */
    public static final int[] attrIds27 = new int[]{ 0x7f04002d, 0x7f04002e, 0x7f04002f,
  0x7f040030, 0x7f040032, 0x7f040033, 0x7f040034,
  0x7f040035, 0x7f040036, 0x7f040037, 0x7f040038,
  0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c,
  0x7f04003d, 0x7f04003e, 0x7f04003f, 0x7f040040,
  0x7f040041, 0x7f040042, 0x7f040043, 0x7f040044,
  0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04004c,
  0x7f04004d, 0x7f04004e, 0x7f04004f, 0x7f040050,
  0x7f040051, 0x7f040052, 0x7f040053 };
    public static final int[] attrIds28 = new int[]{ 0x7f04037c };
    public static final int[] attrIds29 = new int[]{ 0x7f040071, 0x7f04007b, 0x7f04007d,
  0x7f040205, 0x7f0402d5, 0x7f040327, 0x7f040485 };
    public static final int[] attrIds30 = new int[]{ 0x7f0400c7, 0x7f0400cb };
    public static final int[] attrIds31 = new int[]{  };
    public static final int[] attrIds32 = new int[]{  };
    public static final int[] attrIds33 = new int[]{ 0x7f040224 };
    public static final int[] attrIds34 = new int[]{  };
    public static final int[] attrIds35 = new int[]{ 0x7f040058 };
    public static final int[] attrIds36 = new int[]{ 0x7f040370, 0x7f0403a5 };
    public static final int[] attrIds37 = new int[]{  };
    public static final int[] attrIds38 = new int[]{ 0x7f0400c3, 0x7f0400c4, 0x7f0400c5,
  0x7f0400c6, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca,
  0x7f0400cc, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
  0x7f0400d0 };
    public static final int[] attrIds39 = new int[]{ 0x01010108, 0x7f0400d1,
  0x7f0400d2, 0x7f0400d3 };
    public static final int[] attrIds40 = new int[]{  };
    public static final int[] attrIds41 = new int[]{ 0x7f0400d6, 0x7f0400e9, 0x7f0400ea,
  0x7f0400eb, 0x7f04039e, 0x7f0403ba, 0x7f0403bb };
    public static final int[] attrIds42 = new int[]{ 0x7f04015d, 0x7f04015e, 0x7f04015f,
  0x7f040160, 0x7f040161, 0x7f040162, 0x7f040163,
  0x7f040164 };
    public static final int[] attrIds43 = new int[]{ 0x7f040218, 0x7f04021a, 0x7f04021b };
    public static final int[] attrIds44 = new int[]{ 0x7f0400f6, 0x7f0400f9 };
    public static final int[] attrIds45 = new int[]{ 0x7f0400f7, 0x7f0402cd, 0x7f04039f };
    public static final int[] attrIds46 = new int[]{  };
    public static final int[] attrIds47 = new int[]{ 0x7f04024d, 0x7f04024e };
    public static final int[] attrIds48 = new int[]{ 0x010101a5, 0x0101031f, 0x01010647, 0x7f040059, 0x7f04023d };
    public static final int[] attrIds49 = new int[]{ 0x01010107, 0x7f0400a7, 0x7f0400ae, 0x7f0400af };
    public static final int[] attrIds50 = new int[]{  };
    /**
     * The longest array here, at 91 values: fourteen 0x0101xxxx values followed by seventy-seven
     * 0x7f04xxxx values. Much of the second group is an unbroken run from 0x7f04024f to
     * 0x7f040278, and any index above 90 is out of bounds.
     */
    public static final int[] attrIds51 = new int[]{ 0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x01010440, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f0400c2, 0x7f040132, 0x7f040135, 0x7f040136, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f0401d3, 0x7f0401d4, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da, 0x7f040247, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f040284 };
    public static final int[] attrIds52 = new int[]{ 0x7f040138, 0x7f04035f };
    public static final int[] attrIds53 = new int[]{  };
    public static final int[] attrIds54 = new int[]{ 0x7f04023c, 0x7f0403d8 };
    public static final int[] attrIds55 = new int[]{ 0x010100b3, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f040279, 0x7f040282, 0x7f040283 };
    public static final int[] attrIds56 = new int[]{  };
    public static final int[] attrIds57 = new int[]{  };
    public static final int[] attrIds58 = new int[]{  };
    public static final int[] attrIds59 = new int[]{ 0x7f04005d, 0x7f0401e9 };
    public static final int[] attrIds60 = new int[]{ 0x7f040104, 0x7f040198, 0x7f0401b7, 0x7f0401fa, 0x7f0403aa, 0x7f0403b7 };
    public static final int[] attrIds61 = new int[]{ 0x7f040084, 0x7f040085 };
    public static final int[] attrIds62 = new int[]{  };
    /**
     * Holds only the first value of attrIds61, so attrIds63[0] == attrIds61[0], and attrIds63 has
     * no index 1.
     */
    public static final int[] attrIds63 = new int[]{ 0x7f040084 };
    public static final int[] attrIds64 = new int[]{ 0x7f040232, 0x7f04028b };
    public static final int[] attrIds65 = new int[]{ 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4 };
    public static final int[] attrIds66 = new int[]{  };
    public static final int[] attrIds67 = new int[]{ 0x01010109, 0x01010200, 0x7f0401ea };
    public static final int[] attrIds68 = new int[]{ 0x01010003, 0x010100d0, 0x010100d1 };
    /**
     * Equals attrIds68 without 0x010100d0. Index 1 therefore holds 0x010100d1 here but 0x010100d0
     * in attrIds68.
     */
    public static final int[] attrIds69 = new int[]{ 0x01010003, 0x010100d1 };
    public static final int[] attrIds70 = new int[]{ 0x7f0401ef, 0x7f040220 };
    public static final int[] attrIds71 = new int[]{ 0x7f0401ec, 0x7f04029f };
    public static final int[] attrIds72 = new int[]{  };
    /**
     * 0x010101a5 at index 0 is also index 0 of attrIds48.
     */
    public static final int[] attrIds73 = new int[]{ 0x010101a5, 0x01010514 };
    public static final int[] attrIds74 = new int[]{  };
    public static final int[] attrIds75 = new int[]{ 0x7f040333, 0x7f040335, 0x7f040336, 0x7f040339 };
    /**
     * attrIds76 through attrIds83 are eight separate empty arrays. Their length is 0, and reading
     * element 0 of any of them throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIds76 = new int[]{  };
    public static final int[] attrIds77 = new int[]{  };
    public static final int[] attrIds78 = new int[]{  };
    public static final int[] attrIds79 = new int[]{  };
    public static final int[] attrIds80 = new int[]{  };
    public static final int[] attrIds81 = new int[]{  };
    public static final int[] attrIds82 = new int[]{  };
    public static final int[] attrIds83 = new int[]{  };
    /**
     * Sixty-eight values sharing a long stretch with attrIds51 but omitting 0x7f04026e. The shared
     * values sit at different indices in the two arrays: for example, 0x7f04024f is index 40 in
     * attrIds51 and index 15 here.
     */
    public static final int[] attrIds84 = new int[]{ 0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f0400c2, 0x7f040135, 0x7f040136, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281, 0x7f0402d6, 0x7f0402da, 0x7f0402de, 0x7f0402e2 };
    public static final int[] attrIds85 = new int[]{  };
    public static final int[] attrIds86 = new int[]{ 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };
    public static final int[] attrIds87 = new int[]{ 0x7f040215, 0x7f040219 };
    public static final int[] attrIds88 = new int[]{ 0x010102ac, 0x010102ad };
    public static final int[] attrIds89 = new int[]{ 0x7f0400f2, 0x7f040210, 0x7f040211 };
    /**
     * Twenty consecutive values, so element i equals 0x7f0402a1 + i for i from 0 to 19. For
     * example, index 19 gives 0x7f0402a1 + 0x13 = 0x7f0402b4.
     */
    public static final int[] attrIds90 = new int[]{ 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4 };
    public static final int[] attrIds91 = new int[]{  };
    public static final int[] attrIds92 = new int[]{ 0x7f040072, 0x7f040073, 0x7f040074, 0x7f040075 };
    public static final int[] attrIds93 = new int[]{ 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba };
    public static final int[] attrIds94 = new int[]{ 0x01010220 };
    public static final int[] attrIds95 = new int[]{  };
    public static final int[] attrIds96 = new int[]{ 0x7f0400d5, 0x7f04039e, 0x7f0403bb };
    public static final int[] attrIds97 = new int[]{  };
    public static final int[] attrIds98 = new int[]{  };
    public static final int[] attrIds99 = new int[]{  };
    /**
     * attrIds100 and attrIds101 hold identical contents but are distinct objects. 0x7f040480 at
     * index 1 of each is also the only value of attrIds153.
     */
    public static final int[] attrIds100 = new int[]{ 0x7f0400ae, 0x7f040480 };
    public static final int[] attrIds101 = new int[]{ 0x7f0400ae, 0x7f040480 };
    public static final int[] attrIds102 = new int[]{ 0x7f0403a0, 0x7f0403a3 };
    /**
     * Differs from attrIds104 only at index 0 (0x010104b6 here, 0x01010034 there). Indices 1 and 2
     * match in both arrays.
     */
    public static final int[] attrIds103 = new int[]{ 0x010104b6, 0x0101057f, 0x7f04028a };
    public static final int[] attrIds104 = new int[]{ 0x01010034, 0x0101057f, 0x7f04028a };
    public static final int[] attrIds105 = new int[]{ 0x7f0400f8, 0x7f04023b };
    public static final int[] attrIds106 = new int[]{ 0x7f040301, 0x7f0403e1, 0x7f040441 };
    public static final int[] attrIds107 = new int[]{ 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
    public static final int[] attrIds108 = new int[]{  };
    public static final int[] attrIds109 = new int[]{  };
    public static final int[] attrIds110 = new int[]{ 0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402e7, 0x7f0402e8 };
    public static final int[] attrIds111 = new int[]{ 0x7f04005e, 0x7f040187, 0x7f0402f7, 0x7f0402f9, 0x7f040342, 0x7f040462 };
    public static final int[] attrIds112 = new int[]{ 0x7f04032b, 0x7f04032e };
    public static final int[] attrIds113 = new int[]{ 0x7f040062, 0x7f040166, 0x7f040247, 0x7f0402e9, 0x7f0402f8, 0x7f0403ab };
    public static final int[] attrIds114 = new int[]{ 0x7f040175, 0x7f040248 };
    public static final int[] attrIds115 = new int[]{ 0x7f04040a, 0x7f04040b, 0x7f04040c };
    public static final int[] attrIds116 = new int[]{  };
    public static final int[] attrIds117 = new int[]{ 0x7f0401f3, 0x7f0402dd };
    public static final int[] attrIds118 = new int[]{  };
    /**
     * Thirty-one consecutive values, so element i equals 0x7f040308 + i for i from 0 to 30. For
     * example, index 30 gives 0x7f040308 + 0x1e = 0x7f040326.
     */
    public static final int[] attrIds119 = new int[]{ 0x7f040308, 0x7f040309, 0x7f04030a,
  0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e,
  0x7f04030f, 0x7f040310, 0x7f040311, 0x7f040312,
  0x7f040313, 0x7f040314, 0x7f040315, 0x7f040316,
  0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a,
  0x7f04031b, 0x7f04031c, 0x7f04031d, 0x7f04031e,
  0x7f04031f, 0x7f040320, 0x7f040321, 0x7f040322,
  0x7f040323, 0x7f040324, 0x7f040325, 0x7f040326 };
    public static final int[] attrIds120 = new int[]{ 0x7f0400f5, 0x7f040409 };
    public static final int[] attrIds121 = new int[]{  };
    public static final int[] attrIds122 = new int[]{ 0x7f040349, 0x7f04034a, 0x7f04034b,
  0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f04034f,
  0x7f040350, 0x7f040351, 0x7f040352, 0x7f040353,
  0x7f040354, 0x7f040355, 0x7f040356, 0x7f040357,
  0x7f040358, 0x7f040359, 0x7f04035a };
    public static final int[] attrIds123 = new int[]{  };
    public static final int[] attrIds124 = new int[]{  };
    public static final int[] attrIds125 = new int[]{ 0x01010176, 0x010102c9, 0x7f040330 };
    public static final int[] attrIds126 = new int[]{ 0x7f0403d2 };
    public static final int[] attrIds127 = new int[]{ 0x010100dc, 0x0101031f, 0x7f04026e, 0x7f0402f8, 0x7f040487 };
    public static final int[] attrIds128 = new int[]{ 0x7f0402cd };
    public static final int[] attrIds129 = new int[]{ 0x7f0402e0, 0x7f040484 };
    public static final int[] attrIds130 = new int[]{ 0x7f040332, 0x7f040338 };
    public static final int[] attrIds131 = new int[]{  };
    /**
     * Index 0 is 0x0101011d, followed by twelve consecutive values. For i from 1 to 12, element i
     * equals 0x7f04037e + i, so index 12 is 0x7f04038a.
     */
    public static final int[] attrIds132 = new int[]{ 0x0101011d, 0x7f04037f, 0x7f040380, 0x7f040381, 0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385, 0x7f040386, 0x7f040387, 0x7f040388, 0x7f040389, 0x7f04038a };
    public static final int[] attrIds133 = new int[]{ 0x7f04021d };
    public static final int[] attrIds134 = new int[]{ 0x7f04008b };
    public static final int[] attrIds135 = new int[]{  };
    /**
     * Ten values from 0x7f04014c to 0x7f040156 with 0x7f040151 absent. Because of that gap, index
     * 5 holds 0x7f040152 rather than 0x7f040151.
     */
    public static final int[] attrIds136 = new int[]{ 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156 };
    public static final int[] attrIds137 = new int[]{  };
    public static final int[] attrIds138 = new int[]{ 0x7f0400ab, 0x7f04011a, 0x7f04038e };
    public static final int[] attrIds139 = new int[]{  };
    public static final int[] attrIds140 = new int[]{ 0x7f040472, 0x7f040473, 0x7f040474, 0x7f040475, 0x7f040476, 0x7f040477, 0x7f040478, 0x7f040479, 0x7f04047a, 0x7f04047b, 0x7f04047c, 0x7f04047d };
    public static final int[] attrIds141 = new int[]{ 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122, 0x7f040194, 0x7f0403dd };
    public static final int[] attrIds142 = new int[]{ 0x7f0403be, 0x7f0403bf, 0x7f0403c0 };
    public static final int[] attrIds143 = new int[]{  };
    public static final int[] attrIds144 = new int[]{  };
    public static final int[] attrIds145 = new int[]{ 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040365 };
    public static final int[] attrIds146 = new int[]{ 0x010100d0, 0x7f040137 };
    public static final int[] attrIds147 = new int[]{ 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };
    /**
     * This single value is also index 1 of attrIds11 and index 0 of attrIds12.
     */
    public static final int[] attrIds148 = new int[]{ 0x01010199 };
    public static final int[] attrIds149 = new int[]{ 0x7f040177 };
    public static final int[] attrIds150 = new int[]{  };
    public static final int[] attrIds151 = new int[]{  };
    public static final int[] attrIds152 = new int[]{  };
    public static final int[] attrIds153 = new int[]{ 0x7f040480 };
    public static final int[] attrIds154 = new int[]{ 0x01010002, 0x010100f2, 0x0101014f };
    /**
     * Twenty-six values, running from 0x7f0403ee to 0x7f040408 with only 0x7f040405 skipped.
     * Indices 0 to 22 therefore follow 0x7f0403ee + i, and from index 23 the values sit one higher
     * than that formula gives.
     */
    public static final int[] attrIds155 = new int[]{ 0x7f0403ee, 0x7f0403ef, 0x7f0403f0, 0x7f0403f1, 0x7f0403f2, 0x7f0403f3, 0x7f0403f4, 0x7f0403f5, 0x7f0403f6, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9, 0x7f0403fa, 0x7f0403fb, 0x7f0403fc, 0x7f0403fd, 0x7f0403fe, 0x7f0403ff, 0x7f040400, 0x7f040401, 0x7f040402, 0x7f040403, 0x7f040404, 0x7f040406, 0x7f040407, 0x7f040408 };
    public static final int[] attrIds156 = new int[]{  };
    public static final int[] attrIds157 = new int[]{ 0x7f040427 };
    public static final int[] attrIds158 = new int[]{  };
    public static final int[] attrIds159 = new int[]{ 0x01010034, 0x7f0401a3, 0x7f0401a4 };
    public static final int[] attrIds160 = new int[]{  };
    public static final int[] attrIds161 = new int[]{ 0x01010034, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f040079 };
    public static final int[] attrIds162 = new int[]{ 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440 };
    public static final int[] attrIds163 = new int[]{  };
    public static final int[] attrIds164 = new int[]{ 0x7f040137, 0x7f040377, 0x7f040378, 0x7f040379, 0x7f04037a };
    public static final int[] attrIds165 = new int[]{ 0x7f04039a };
    public static final int[] attrIds166 = new int[]{ 0x01010000, 0x010100da, 0x7f040334, 0x7f040337, 0x7f04042b };
    public static final int[] attrIds167 = new int[]{ 0x010100d4, 0x7f040079, 0x7f04007a };
    public static final int[] attrIds168 = new int[]{ 0x010100c4 };
    public static final int[] attrIds169 = new int[]{ 0x010100d0, 0x010100f2, 0x010100f3 };
    /**
     * attrIds170, attrIds171 and attrIds172 split the fourteen values 0x7f040123 to 0x7f040130
     * among them, six, six and two. No value appears in more than one of the three, and together
     * they leave none of that range out.
     */
    public static final int[] attrIds170 = new int[]{ 0x7f040123, 0x7f040125, 0x7f040126, 0x7f04012c, 0x7f04012d, 0x7f04012f };
    public static final int[] attrIds171 = new int[]{ 0x7f040124, 0x7f040128, 0x7f040129, 0x7f04012a, 0x7f04012b, 0x7f040130 };
    /**
     * Holds exactly the two values of that range, 0x7f040127 and 0x7f04012e, that attrIds170 and
     * attrIds171 both skip.
     */
    public static final int[] attrIds172 = new int[]{ 0x7f040127, 0x7f04012e };
}
