/*
 * Declares int arrays ATTRS_n, each a fixed-order set of attribute ids, and int constants
 * ATTRS_n_INDEX_i whose value is a zero-based slot inside ATTRS_n. Callers pair the two. For
 * example, ATTRS_19[ATTRS_19_INDEX_4] reads slot 4 and gets 2130968666. The entry order of each
 * array is what keeps its constants correct: inserting, removing or reordering entries changes the
 * id that each later index reaches. The arrays are created once when the class initializes and are
 * shared by every reader. Final fixes each array reference but not its elements. There are no
 * methods and no required call order.
 */
package app.ui.resources;

// Attribute id sets (ATTRS_n) and the position of an attribute within its set (ATTRS_n_INDEX_i).
public final class ResourceIds {
    /**
     * Each ATTRS_n_INDEX_i holds i, a zero-based slot of ATTRS_n, so this one reaches the fifth
     * entry of ATTRS_19. The constants of one set are scattered through the list: ATTRS_19 slots 4
     * to 11 are here, and slots 0 to 3 are further down. Declaration order does not matter,
     * because each value is a literal and none refers to another field.
     */
    public static final int ATTRS_19_INDEX_4 =  4;
    public static final int ATTRS_19_INDEX_5 =  5;
    public static final int ATTRS_19_INDEX_6 =  6;
    public static final int ATTRS_19_INDEX_7 =  7;
    public static final int ATTRS_19_INDEX_8 =  8;
    public static final int ATTRS_19_INDEX_9 =  9;
    public static final int ATTRS_19_INDEX_10 =  10;
    /**
     * This is the last valid slot of ATTRS_19, which holds 12 entries, so ATTRS_19[11] is
     * 2130969791. An index of 12 or more on this array throws ArrayIndexOutOfBoundsException, so a
     * constant beyond 11 needs an entry appended to ATTRS_19 first. Appending keeps slots 0 to 11
     * where they are. Inserting earlier in the array shifts them.
     */
    public static final int ATTRS_19_INDEX_11 =  11;
    /**
     * ATTRS_26[21] is 2130968778. The index counts positions, not the distance between ids.
     * ATTRS_26[7] is 2130968755, and adding 14 to it would give 2130968769, yet slot 21 holds
     * 2130968778. The reason is that ids such as 2130968757 to 2130968759 are absent from this
     * set, and the positions close up over the gaps.
     */
    public static final int ATTRS_26_INDEX_21 =  21;
    /**
     * ATTRS_45 has two entries: 2130968674 at slot 0 and 2130968675 at slot 1. This constant
     * therefore reaches 2130968675. The slot 0 id is also the single entry of ATTRS_47, which is
     * indexed through its own ATTRS_47_INDEX_0.
     */
    public static final int ATTRS_45_INDEX_1 =  1;
    /**
     * ATTRS_71[16] is 2130969471. The same id sits at ATTRS_26[36], ATTRS_46[12] and ATTRS_75[7],
     * so code holding this id cannot reuse 16 on another set. Each set's positions come only from
     * that set's own constants.
     */
    public static final int ATTRS_71_INDEX_16 =  16;
    /**
     * ATTRS_80[2] is 2130969252. ATTRS_81 has the same id at slot 2 and the same 16844159 at slot
     * 1, but its slot 0 is 16842804 where ATTRS_80 has 16843958. The matching slots belong to
     * these two arrays' contents and are not a rule, so each array keeps its own ATTRS_n_INDEX_2.
     */
    public static final int ATTRS_80_INDEX_2 =  2;
    /**
     * ATTRS_96[8] is 2130968980. That id appears in several sets at different slots, such as
     * ATTRS_71[9], ATTRS_94[1] and ATTRS_113[6], each reached through its own ATTRS_n_INDEX_i.
     * Moving an entry in one array therefore invalidates only the constants of that array.
     */
    public static final int ATTRS_96_INDEX_8 =  8;
    /**
     * ATTRS_110[0] is 2130968891. A static final int with a literal initializer is a compile-time
     * constant, so Java copies its value into each class that reads it. Such callers keep an older
     * value until they are compiled again. The ATTRS_n arrays, by contrast, are read at run time.
     */
    public static final int ATTRS_110_INDEX_0 =  0;
    /**
     * ATTRS_122[23] is 2130969644. In ATTRS_122 the ids 2130969619 to 2130969640 fill slots 0 to
     * 21 one after another, so slot equals id minus 2130969619 only up to slot 21. For slot 23
     * that sum would give 2130969642, but 2130969641 and 2130969643 are absent from the set, so
     * the real entry is 2130969644.
     */
    public static final int ATTRS_122_INDEX_23 =  23;
    /**
     * ATTRS_125[32] is 2130968997. ATTRS_125 has 67 entries, slots 0 to 66. Its constants are
     * split into a low run further down, for slots 0 to 31, and a high run starting here at slot
     * 32. Both runs are interleaved with constants of other sets.
     */
    public static final int ATTRS_125_INDEX_32 =  32;
    public static final int ATTRS_26_INDEX_22 =  22;
    public static final int ATTRS_71_INDEX_19 =  19;
    /**
     * ATTRS_96[9] is 2130969084, the first entry after 2130968980 at slot 8. The same id is
     * ATTRS_95[0], so this slot number belongs to ATTRS_96 alone.
     */
    public static final int ATTRS_96_INDEX_9 =  9;
    public static final int ATTRS_110_INDEX_1 =  1;
    public static final int ATTRS_122_INDEX_24 =  24;
    public static final int ATTRS_125_INDEX_33 =  33;
    public static final int ATTRS_26_INDEX_23 =  23;
    public static final int ATTRS_71_INDEX_20 =  20;
    /**
     * ATTRS_81[0] is 16842804. This id is also slot 0 of ATTRS_16, ATTRS_17, ATTRS_26, ATTRS_126
     * and ATTRS_128. In ATTRS_81 the remaining slots hold 16844159 and 2130969252.
     */
    public static final int ATTRS_81_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_10 =  10;
    public static final int ATTRS_110_INDEX_2 =  2;
    public static final int ATTRS_122_INDEX_25 =  25;
    public static final int ATTRS_125_INDEX_34 =  34;
    /**
     * ATTRS_22 holds two entries: 16843072 at slot 0 and 2130969141 at slot 1, which is named a
     * few lines down. 16843072 also sits at ATTRS_25[1] and ATTRS_128[5], so the same id is slot 0
     * here and a different slot in those sets.
     */
    public static final int ATTRS_22_INDEX_0 =  0;
    public static final int ATTRS_26_INDEX_24 =  24;
    /**
     * ATTRS_47 has a single entry, 2130968674, so 0 is its only valid slot. The same id is
     * ATTRS_45[0], but the two sets keep separate constants and separate array objects.
     */
    public static final int ATTRS_47_INDEX_0 =  0;
    public static final int ATTRS_81_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_11 =  11;
    public static final int ATTRS_110_INDEX_3 =  3;
    public static final int ATTRS_125_INDEX_35 =  35;
    public static final int ATTRS_22_INDEX_1 =  1;
    public static final int ATTRS_26_INDEX_25 =  25;
    /**
     * ATTRS_72[0] is 2130968753. The set's other two ids also appear in ATTRS_27, at different
     * slots. 2130969493 is ATTRS_72[1] and ATTRS_27[4], and 2130969545 is ATTRS_72[2] and
     * ATTRS_27[6].
     */
    public static final int ATTRS_72_INDEX_0 =  0;
    public static final int ATTRS_81_INDEX_2 =  2;
    public static final int ATTRS_96_INDEX_12 =  12;
    public static final int ATTRS_110_INDEX_4 =  4;
    /**
     * ATTRS_123[0] is 16842901. ATTRS_123 lists its 12 smaller ids in slots 0 to 11 before
     * 2130969063 at slot 12. ATTRS_123 constants of 12 and above therefore reach ids from the
     * larger group.
     */
    public static final int ATTRS_123_INDEX_0 =  0;
    public static final int ATTRS_125_INDEX_36 =  36;
    public static final int ATTRS_26_INDEX_26 =  26;
    /**
     * ATTRS_48[0] is 2130969158, and ATTRS_48[1], named by the next ATTRS_48 constant, is
     * 2130969253. With two entries, any index other than 0 or 1 fails on this array.
     */
    public static final int ATTRS_48_INDEX_0 =  0;
    public static final int ATTRS_72_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_13 =  13;
    public static final int ATTRS_110_INDEX_5 =  5;
    public static final int ATTRS_123_INDEX_1 =  1;
    public static final int ATTRS_125_INDEX_37 =  37;
    /**
     * ATTRS_23[0] is 16843039. ATTRS_23 has 22 entries. Its constants run up to slot 20, where
     * ATTRS_23_INDEX_20 reaches 2130969496; slot 21 after it holds 2130969499.
     */
    public static final int ATTRS_23_INDEX_0 =  0;
    public static final int ATTRS_26_INDEX_27 =  27;
    public static final int ATTRS_48_INDEX_1 =  1;
    public static final int ATTRS_72_INDEX_2 =  2;
    public static final int ATTRS_96_INDEX_14 =  14;
    public static final int ATTRS_110_INDEX_6 =  6;
    public static final int ATTRS_123_INDEX_2 =  2;
    public static final int ATTRS_125_INDEX_38 =  38;
    public static final int ATTRS_23_INDEX_1 =  1;
    public static final int ATTRS_26_INDEX_28 =  28;
    /**
     * ATTRS_83[0] is 2130969271. The set has five entries and a constant for each of slots 0 to 4,
     * the last reaching 2130969738.
     */
    public static final int ATTRS_83_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_15 =  15;
    /**
     * ATTRS_110[9] is 2130969597, and slot 10 is 2130969598. Slots 7 and 8, which lie between the
     * two runs of ATTRS_110 constants, hold 2130969496 and 2130969499.
     */
    public static final int ATTRS_110_INDEX_9 =  9;
    public static final int ATTRS_123_INDEX_3 =  3;
    public static final int ATTRS_125_INDEX_39 =  39;
    public static final int ATTRS_23_INDEX_2 =  2;
    public static final int ATTRS_26_INDEX_29 =  29;
    /**
     * ATTRS_73[1] is 2130968933. Slot 0 of this set is 16843277, and slots 7 to 9 are 2130969816
     * to 2130969818. ATTRS_73 has 10 entries, so ATTRS_73_INDEX_9 reaches the last one.
     */
    public static final int ATTRS_73_INDEX_1 =  1;
    public static final int ATTRS_83_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_16 =  16;
    public static final int ATTRS_110_INDEX_10 =  10;
    public static final int ATTRS_123_INDEX_4 =  4;
    public static final int ATTRS_125_INDEX_40 =  40;
    public static final int ATTRS_23_INDEX_3 =  3;
    public static final int ATTRS_26_INDEX_30 =  30;
    public static final int ATTRS_73_INDEX_2 =  2;
    public static final int ATTRS_83_INDEX_2 =  2;
    public static final int ATTRS_96_INDEX_17 =  17;
    public static final int ATTRS_123_INDEX_5 =  5;
    public static final int ATTRS_125_INDEX_41 =  41;
    public static final int ATTRS_23_INDEX_4 =  4;
    public static final int ATTRS_26_INDEX_31 =  31;
    /**
     * ATTRS_51[0] is 16843017, slot 1 is 16843264 and slot 2 is 2130969075. The set has three
     * entries and three constants.
     */
    public static final int ATTRS_51_INDEX_0 =  0;
    public static final int ATTRS_73_INDEX_3 =  3;
    public static final int ATTRS_83_INDEX_3 =  3;
    public static final int ATTRS_96_INDEX_18 =  18;
    public static final int ATTRS_123_INDEX_6 =  6;
    public static final int ATTRS_125_INDEX_42 =  42;
    public static final int ATTRS_23_INDEX_5 =  5;
    public static final int ATTRS_26_INDEX_32 =  32;
    public static final int ATTRS_51_INDEX_1 =  1;
    public static final int ATTRS_73_INDEX_4 =  4;
    public static final int ATTRS_83_INDEX_4 =  4;
    public static final int ATTRS_96_INDEX_19 =  19;
    public static final int ATTRS_123_INDEX_7 =  7;
    public static final int ATTRS_125_INDEX_43 =  43;
    public static final int ATTRS_23_INDEX_6 =  6;
    public static final int ATTRS_26_INDEX_33 =  33;
    public static final int ATTRS_51_INDEX_2 =  2;
    public static final int ATTRS_73_INDEX_6 =  6;
    public static final int ATTRS_96_INDEX_20 =  20;
    /**
     * ATTRS_113[0] is 16843039. That id is also slot 0 of ATTRS_23, slot 2 of ATTRS_125, slot 3 of
     * ATTRS_96 and slot 4 of ATTRS_26. A lookup must therefore know which set an id came from
     * before it picks a slot constant.
     */
    public static final int ATTRS_113_INDEX_0 =  0;
    public static final int ATTRS_123_INDEX_8 =  8;
    public static final int ATTRS_125_INDEX_44 =  44;
    public static final int ATTRS_23_INDEX_7 =  7;
    public static final int ATTRS_26_INDEX_34 =  34;
    public static final int ATTRS_73_INDEX_7 =  7;
    public static final int ATTRS_96_INDEX_21 =  21;
    public static final int ATTRS_113_INDEX_1 =  1;
    public static final int ATTRS_123_INDEX_9 =  9;
    public static final int ATTRS_125_INDEX_45 =  45;
    public static final int ATTRS_23_INDEX_8 =  8;
    public static final int ATTRS_26_INDEX_35 =  35;
    public static final int ATTRS_73_INDEX_8 =  8;
    public static final int ATTRS_96_INDEX_22 =  22;
    public static final int ATTRS_113_INDEX_2 =  2;
    public static final int ATTRS_123_INDEX_10 =  10;
    public static final int ATTRS_125_INDEX_46 =  46;
    public static final int ATTRS_23_INDEX_9 =  9;
    public static final int ATTRS_26_INDEX_36 =  36;
    public static final int ATTRS_73_INDEX_9 =  9;
    public static final int ATTRS_96_INDEX_23 =  23;
    public static final int ATTRS_113_INDEX_3 =  3;
    /**
     * ATTRS_123[12] is 2130969063, the first of the four larger ids in this set.
     * ATTRS_123_INDEX_14, further down, reaches 2130969651 at slot 14.
     */
    public static final int ATTRS_123_INDEX_12 =  12;
    public static final int ATTRS_125_INDEX_47 =  47;
    public static final int ATTRS_23_INDEX_10 =  10;
    public static final int ATTRS_26_INDEX_37 =  37;
    public static final int ATTRS_96_INDEX_24 =  24;
    public static final int ATTRS_113_INDEX_4 =  4;
    public static final int ATTRS_123_INDEX_14 =  14;
    public static final int ATTRS_125_INDEX_48 =  48;
    public static final int ATTRS_23_INDEX_11 =  11;
    public static final int ATTRS_26_INDEX_39 =  39;
    /**
     * ATTRS_74[0] is 16843191. Slots 0 to 3 of ATTRS_74 hold 16843191 to 16843194, the same four
     * ids that ATTRS_71 keeps at slots 1 to 4. ATTRS_74_INDEX_0 and ATTRS_71_INDEX_1 therefore
     * reach the same id through different arrays.
     */
    public static final int ATTRS_74_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_25 =  25;
    public static final int ATTRS_113_INDEX_5 =  5;
    public static final int ATTRS_125_INDEX_49 =  49;
    public static final int ATTRS_23_INDEX_12 =  12;
    public static final int ATTRS_26_INDEX_40 =  40;
    public static final int ATTRS_74_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_26 =  26;
    public static final int ATTRS_113_INDEX_6 =  6;
    /**
     * ATTRS_124 has one entry, 2130969701, so slot 0 is its only valid position.
     */
    public static final int ATTRS_124_INDEX_0 =  0;
    public static final int ATTRS_125_INDEX_50 =  50;
    public static final int ATTRS_23_INDEX_13 =  13;
    public static final int ATTRS_26_INDEX_41 =  41;
    public static final int ATTRS_74_INDEX_2 =  2;
    public static final int ATTRS_96_INDEX_27 =  27;
    public static final int ATTRS_113_INDEX_7 =  7;
    public static final int ATTRS_125_INDEX_51 =  51;
    public static final int ATTRS_23_INDEX_14 =  14;
    public static final int ATTRS_74_INDEX_3 =  3;
    public static final int ATTRS_96_INDEX_30 =  30;
    /**
     * ATTRS_125[0] is 16842766. The same id is slot 0 of ATTRS_46, ATTRS_84 and ATTRS_111, and
     * slot 1 of ATTRS_85.
     */
    public static final int ATTRS_125_INDEX_0 =  0;
    public static final int ATTRS_125_INDEX_52 =  52;
    public static final int ATTRS_23_INDEX_15 =  15;
    /**
     * ATTRS_27[0] is 2130968754. The set has seven entries and constants for slots 0 through 6.
     */
    public static final int ATTRS_27_INDEX_0 =  0;
    public static final int ATTRS_74_INDEX_4 =  4;
    public static final int ATTRS_96_INDEX_31 =  31;
    public static final int ATTRS_125_INDEX_1 =  1;
    public static final int ATTRS_125_INDEX_53 =  53;
    public static final int ATTRS_23_INDEX_16 =  16;
    public static final int ATTRS_27_INDEX_1 =  1;
    public static final int ATTRS_74_INDEX_5 =  5;
    /**
     * ATTRS_93[0] is 16843093. ATTRS_93 has five entries; slot 2 holds 16843173, the same id as
     * ATTRS_33[0] and ATTRS_55[0].
     */
    public static final int ATTRS_93_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_32 =  32;
    public static final int ATTRS_125_INDEX_2 =  2;
    public static final int ATTRS_125_INDEX_54 =  54;
    public static final int ATTRS_23_INDEX_17 =  17;
    public static final int ATTRS_27_INDEX_2 =  2;
    public static final int ATTRS_74_INDEX_6 =  6;
    public static final int ATTRS_93_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_33 =  33;
    public static final int ATTRS_125_INDEX_3 =  3;
    public static final int ATTRS_125_INDEX_55 =  55;
    public static final int ATTRS_23_INDEX_18 =  18;
    public static final int ATTRS_27_INDEX_3 =  3;
    public static final int ATTRS_74_INDEX_7 =  7;
    public static final int ATTRS_93_INDEX_2 =  2;
    public static final int ATTRS_96_INDEX_34 =  34;
    public static final int ATTRS_125_INDEX_4 =  4;
    public static final int ATTRS_125_INDEX_56 =  56;
    public static final int ATTRS_23_INDEX_19 =  19;
    public static final int ATTRS_27_INDEX_4 =  4;
    public static final int ATTRS_74_INDEX_8 =  8;
    public static final int ATTRS_93_INDEX_3 =  3;
    public static final int ATTRS_125_INDEX_5 =  5;
    /**
     * ATTRS_125[59] is 2130969583. Slots 57 and 58 hold 2130969496 and 2130969499. Slots 59 to 63
     * hold 2130969583 to 2130969587 in sequence, so ATTRS_125_INDEX_63 reaches 2130969587.
     */
    public static final int ATTRS_125_INDEX_59 =  59;
    public static final int ATTRS_23_INDEX_20 =  20;
    public static final int ATTRS_27_INDEX_5 =  5;
    public static final int ATTRS_74_INDEX_9 =  9;
    public static final int ATTRS_93_INDEX_4 =  4;
    public static final int ATTRS_125_INDEX_6 =  6;
    public static final int ATTRS_125_INDEX_60 =  60;
    public static final int ATTRS_27_INDEX_6 =  6;
    public static final int ATTRS_125_INDEX_7 =  7;
    public static final int ATTRS_125_INDEX_61 =  61;
    public static final int ATTRS_75_INDEX_0 =  0;
    public static final int ATTRS_94_INDEX_0 =  0;
    public static final int ATTRS_125_INDEX_8 =  8;
    public static final int ATTRS_125_INDEX_62 =  62;
    /**
     * ATTRS_25[3] is 2130968723. ATTRS_25 has 13 entries, slots 0 to 12, and this constant names
     * slot 3 of them.
     */
    public static final int ATTRS_25_INDEX_3 =  3;
    public static final int ATTRS_75_INDEX_1 =  1;
    public static final int ATTRS_94_INDEX_1 =  1;
    /**
     * ATTRS_122[0] is 2130969619. The ATTRS_122 constants run from slot 0 up to slot 25, the last
     * entry, which holds 2130969646.
     */
    public static final int ATTRS_122_INDEX_0 =  0;
    public static final int ATTRS_125_INDEX_9 =  9;
    public static final int ATTRS_125_INDEX_63 =  63;
    /**
     * ATTRS_29 holds 2130968797 at slot 0 and 2130968800 at slot 1.
     */
    public static final int ATTRS_29_INDEX_0 =  0;
    public static final int ATTRS_75_INDEX_2 =  2;
    public static final int ATTRS_94_INDEX_2 =  2;
    public static final int ATTRS_122_INDEX_1 =  1;
    public static final int ATTRS_125_INDEX_10 =  10;
    public static final int ATTRS_125_INDEX_64 =  64;
    /**
     * ATTRS_13 holds 2130969245 to 2130969247 at slots 0 to 2, so in this small set the slot
     * equals the id minus 2130969245. Larger sets with gaps, such as ATTRS_26, do not keep that
     * relation.
     */
    public static final int ATTRS_13_INDEX_0 =  0;
    public static final int ATTRS_26_INDEX_0 =  0;
    public static final int ATTRS_29_INDEX_1 =  1;
    public static final int ATTRS_75_INDEX_3 =  3;
    public static final int ATTRS_94_INDEX_3 =  3;
    /**
     * ATTRS_102 has a single entry, 2130969306, which is also ATTRS_30[1]. ATTRS_102_INDEX_0 and
     * ATTRS_30_INDEX_1 therefore reach the same id through different arrays.
     */
    public static final int ATTRS_102_INDEX_0 =  0;
    public static final int ATTRS_122_INDEX_2 =  2;
    public static final int ATTRS_125_INDEX_11 =  11;
    public static final int ATTRS_125_INDEX_65 =  65;
    public static final int ATTRS_13_INDEX_1 =  1;
    public static final int ATTRS_26_INDEX_1 =  1;
    /**
     * ATTRS_70[0] is 16843296, the same id as ATTRS_108[2]. Slots 1 and 2 of ATTRS_70 hold
     * 2130969541 and 2130969542.
     */
    public static final int ATTRS_70_INDEX_0 =  0;
    public static final int ATTRS_75_INDEX_4 =  4;
    public static final int ATTRS_94_INDEX_4 =  4;
    public static final int ATTRS_122_INDEX_3 =  3;
    public static final int ATTRS_125_INDEX_12 =  12;
    public static final int ATTRS_125_INDEX_66 =  66;
    public static final int ATTRS_13_INDEX_2 =  2;
    public static final int ATTRS_26_INDEX_2 =  2;
    /**
     * ATTRS_30[0] is 2130968798. ATTRS_30 has three entries, and each of slots 0 to 2 has a
     * constant.
     */
    public static final int ATTRS_30_INDEX_0 =  0;
    public static final int ATTRS_70_INDEX_1 =  1;
    public static final int ATTRS_75_INDEX_5 =  5;
    public static final int ATTRS_94_INDEX_5 =  5;
    public static final int ATTRS_122_INDEX_4 =  4;
    public static final int ATTRS_125_INDEX_13 =  13;
    public static final int ATTRS_26_INDEX_3 =  3;
    public static final int ATTRS_30_INDEX_1 =  1;
    public static final int ATTRS_70_INDEX_2 =  2;
    public static final int ATTRS_75_INDEX_6 =  6;
    public static final int ATTRS_94_INDEX_6 =  6;
    public static final int ATTRS_122_INDEX_5 =  5;
    public static final int ATTRS_125_INDEX_14 =  14;
    /**
     * ATTRS_126[0] is 16842804. Slots 1 and 2 hold 2130968992 and 2130968993.
     */
    public static final int ATTRS_126_INDEX_0 =  0;
    public static final int ATTRS_26_INDEX_4 =  4;
    public static final int ATTRS_30_INDEX_2 =  2;
    public static final int ATTRS_75_INDEX_7 =  7;
    public static final int ATTRS_94_INDEX_7 =  7;
    public static final int ATTRS_122_INDEX_6 =  6;
    public static final int ATTRS_125_INDEX_15 =  15;
    public static final int ATTRS_126_INDEX_1 =  1;
    public static final int ATTRS_26_INDEX_5 =  5;
    public static final int ATTRS_71_INDEX_0 =  0;
    /**
     * ATTRS_75[11] is 2130969597, and slot 12 is 2130969598. ATTRS_71 holds the same pair at slots
     * 19 and 20, and ATTRS_110 holds it at slots 9 and 10.
     */
    public static final int ATTRS_75_INDEX_11 =  11;
    public static final int ATTRS_94_INDEX_8 =  8;
    /**
     * ATTRS_106 has one entry, 2130969133, at slot 0.
     */
    public static final int ATTRS_106_INDEX_0 =  0;
    public static final int ATTRS_122_INDEX_7 =  7;
    public static final int ATTRS_125_INDEX_16 =  16;
    public static final int ATTRS_126_INDEX_2 =  2;
    public static final int ATTRS_26_INDEX_6 =  6;
    public static final int ATTRS_71_INDEX_1 =  1;
    public static final int ATTRS_75_INDEX_12 =  12;
    public static final int ATTRS_94_INDEX_9 =  9;
    public static final int ATTRS_122_INDEX_8 =  8;
    public static final int ATTRS_125_INDEX_17 =  17;
    public static final int ATTRS_26_INDEX_7 =  7;
    public static final int ATTRS_71_INDEX_2 =  2;
    public static final int ATTRS_94_INDEX_10 =  10;
    /**
     * ATTRS_107 has one entry, 2130968681, at slot 0.
     */
    public static final int ATTRS_107_INDEX_0 =  0;
    public static final int ATTRS_122_INDEX_9 =  9;
    public static final int ATTRS_125_INDEX_18 =  18;
    public static final int ATTRS_26_INDEX_8 =  8;
    public static final int ATTRS_71_INDEX_3 =  3;
    /**
     * ATTRS_76[0] is 2130968720. ATTRS_76[2] is 2130969786, the same id as ATTRS_78[1] and
     * ATTRS_120[0].
     */
    public static final int ATTRS_76_INDEX_0 =  0;
    public static final int ATTRS_94_INDEX_11 =  11;
    public static final int ATTRS_122_INDEX_10 =  10;
    public static final int ATTRS_125_INDEX_19 =  19;
    /**
     * ATTRS_19[0] is 2130968652. Together with slots 1 to 3 below, this completes the constants
     * for all 12 ATTRS_19 slots.
     */
    public static final int ATTRS_19_INDEX_0 =  0;
    public static final int ATTRS_26_INDEX_9 =  9;
    public static final int ATTRS_71_INDEX_4 =  4;
    public static final int ATTRS_76_INDEX_1 =  1;
    public static final int ATTRS_94_INDEX_12 =  12;
    public static final int ATTRS_122_INDEX_11 =  11;
    public static final int ATTRS_125_INDEX_20 =  20;
    public static final int ATTRS_19_INDEX_1 =  1;
    public static final int ATTRS_26_INDEX_10 =  10;
    public static final int ATTRS_71_INDEX_5 =  5;
    public static final int ATTRS_76_INDEX_2 =  2;
    public static final int ATTRS_94_INDEX_13 =  13;
    /**
     * ATTRS_109[0] is 2130968903. The set has 10 entries: slots 0 to 4 hold 2130968903 to
     * 2130968907, and 2130968908 is absent. ATTRS_109_INDEX_5 therefore reaches 2130968909, not
     * 2130968903 plus 5.
     */
    public static final int ATTRS_109_INDEX_0 =  0;
    public static final int ATTRS_122_INDEX_12 =  12;
    public static final int ATTRS_125_INDEX_21 =  21;
    public static final int ATTRS_19_INDEX_2 =  2;
    public static final int ATTRS_26_INDEX_11 =  11;
    public static final int ATTRS_71_INDEX_6 =  6;
    public static final int ATTRS_109_INDEX_1 =  1;
    public static final int ATTRS_122_INDEX_13 =  13;
    public static final int ATTRS_125_INDEX_22 =  22;
    public static final int ATTRS_19_INDEX_3 =  3;
    public static final int ATTRS_26_INDEX_12 =  12;
    public static final int ATTRS_71_INDEX_7 =  7;
    public static final int ATTRS_109_INDEX_2 =  2;
    public static final int ATTRS_122_INDEX_14 =  14;
    public static final int ATTRS_125_INDEX_23 =  23;
    public static final int ATTRS_26_INDEX_13 =  13;
    public static final int ATTRS_71_INDEX_8 =  8;
    /**
     * ATTRS_78 holds 2130968720 at slot 0 and 2130969786 at slot 1. ATTRS_76 places the second id
     * at slot 2 instead.
     */
    public static final int ATTRS_78_INDEX_0 =  0;
    /**
     * ATTRS_96[0] is 16842931. That id is also the single entry of ATTRS_2 and slot 0 of ATTRS_40
     * and ATTRS_65.
     */
    public static final int ATTRS_96_INDEX_0 =  0;
    public static final int ATTRS_109_INDEX_3 =  3;
    public static final int ATTRS_122_INDEX_15 =  15;
    public static final int ATTRS_125_INDEX_24 =  24;
    public static final int ATTRS_26_INDEX_14 =  14;
    public static final int ATTRS_71_INDEX_9 =  9;
    public static final int ATTRS_78_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_1 =  1;
    public static final int ATTRS_109_INDEX_4 =  4;
    public static final int ATTRS_122_INDEX_16 =  16;
    public static final int ATTRS_125_INDEX_25 =  25;
    public static final int ATTRS_26_INDEX_15 =  15;
    public static final int ATTRS_71_INDEX_10 =  10;
    public static final int ATTRS_96_INDEX_2 =  2;
    public static final int ATTRS_109_INDEX_5 =  5;
    public static final int ATTRS_122_INDEX_17 =  17;
    public static final int ATTRS_125_INDEX_26 =  26;
    public static final int ATTRS_26_INDEX_16 =  16;
    public static final int ATTRS_71_INDEX_11 =  11;
    /**
     * ATTRS_79[0] is 2130969496, and slot 1 is 2130969499. That pair also appears side by side
     * inside larger sets, at different slots.
     */
    public static final int ATTRS_79_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_3 =  3;
    public static final int ATTRS_109_INDEX_6 =  6;
    public static final int ATTRS_122_INDEX_18 =  18;
    public static final int ATTRS_125_INDEX_27 =  27;
    public static final int ATTRS_26_INDEX_17 =  17;
    public static final int ATTRS_71_INDEX_12 =  12;
    public static final int ATTRS_79_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_4 =  4;
    public static final int ATTRS_109_INDEX_7 =  7;
    public static final int ATTRS_122_INDEX_19 =  19;
    public static final int ATTRS_125_INDEX_28 =  28;
    public static final int ATTRS_26_INDEX_18 =  18;
    public static final int ATTRS_71_INDEX_13 =  13;
    public static final int ATTRS_96_INDEX_5 =  5;
    public static final int ATTRS_109_INDEX_8 =  8;
    public static final int ATTRS_122_INDEX_20 =  20;
    public static final int ATTRS_125_INDEX_29 =  29;
    public static final int ATTRS_26_INDEX_19 =  19;
    public static final int ATTRS_71_INDEX_14 =  14;
    /**
     * ATTRS_80[0] is 16843958, the one slot where ATTRS_80 and ATTRS_81 differ.
     */
    public static final int ATTRS_80_INDEX_0 =  0;
    public static final int ATTRS_96_INDEX_6 =  6;
    public static final int ATTRS_109_INDEX_9 =  9;
    public static final int ATTRS_122_INDEX_21 =  21;
    public static final int ATTRS_125_INDEX_30 =  30;
    public static final int ATTRS_26_INDEX_20 =  20;
    /**
     * ATTRS_45[0] is 2130968674, which is also the single entry of ATTRS_47.
     */
    public static final int ATTRS_45_INDEX_0 =  0;
    public static final int ATTRS_71_INDEX_15 =  15;
    public static final int ATTRS_80_INDEX_1 =  1;
    public static final int ATTRS_96_INDEX_7 =  7;
    public static final int ATTRS_122_INDEX_22 =  22;
    /**
     * ATTRS_125[31] is 2130968996, the end of the low run of ATTRS_125 constants. Slot 32
     * continues with 2130968997.
     */
    public static final int ATTRS_125_INDEX_31 =  31;
    /**
     * The set has 29 entries in ascending order, slots 0 to 28. Slots 0 and 1, 2130968651 and
     * 2130968658, also open ATTRS_5. However, 2130969609 is ATTRS_1[26] but ATTRS_5[4], so shared
     * ids need not share slots.
     */
    public final static int[] ATTRS_1 = new int[] {
            2130968651,
            2130968658,
            2130968659,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130968929,
            2130968948,
            2130968949,
            2130968980,
            2130969085,
            2130969092,
            2130969100,
            2130969101,
            2130969105,
            2130969124,
            2130969147,
            2130969270,
            2130969372,
            2130969439,
            2130969446,
            2130969447,
            2130969605,
            2130969609,
            2130969737,
            2130969750
    };
    /**
     * The set has a single entry, so its length is 1 and slot 0 is its only valid index.
     */
    public final static int[] ATTRS_2 = new int[] {
            16842931
    };
    /**
     * The set has a single entry, 16843071. The same id is ATTRS_25[0], ATTRS_125[3] and
     * ATTRS_128[4].
     */
    public final static int[] ATTRS_3 = new int[] {
            16843071
    };
    /**
     * The set is empty. Its length is 0, so a loop over it runs zero times, and any index, even 0,
     * throws ArrayIndexOutOfBoundsException. No ATTRS_4_INDEX constant is declared, which fits an
     * array with no slots.
     */
    public final static int[] ATTRS_4 = new int[] {
    };
    /**
     * The set has six entries. 2130969609 and 2130969750 sit at slots 4 and 5 here, while ATTRS_1
     * holds them at slots 26 and 28.
     */
    public final static int[] ATTRS_5 = new int[] {
            2130968651,
            2130968658,
            2130968808,
            2130969085,
            2130969609,
            2130969750
    };
    public final static int[] ATTRS_6 = new int[] {
            2130969002,
            2130969132
    };
    /**
     * The set has eight entries in ascending order. 16842994 at slot 0 is also ATTRS_121[1] and
     * ATTRS_135[1].
     */
    public final static int[] ATTRS_7 = new int[] {
            16842994,
            2130968715,
            2130968716,
            2130969259,
            2130969260,
            2130969368,
            2130969529,
            2130969543
    };
    /**
     * ATTRS_8 and ATTRS_116 list the same six ids in the same order, but each new int[] creates
     * its own array object. ATTRS_8 == ATTRS_116 is therefore false, while java.util.Arrays.equals
     * on them returns true, and a write into one leaves the other unchanged.
     */
    public final static int[] ATTRS_8 = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    /**
     * The set holds 16842960 at slot 0 and 16843161 at slot 1. 16843161 is also slot 0 of ATTRS_10
     * and the single entry of ATTRS_117.
     */
    public final static int[] ATTRS_9 = new int[] {
            16842960,
            16843161
    };
    public final static int[] ATTRS_10 = new int[] {
            16843161,
            16843849,
            16843850,
            16843851
    };
    public final static int[] ATTRS_11 = new int[] {
            16842964,
            16843919,
            16844096,
            2130968980,
            2130969003,
            2130969249,
            2130969250,
            2130969595
    };
    public final static int[] ATTRS_12 = new int[] {
            2130969589,
            2130969590,
            2130969592,
            2130969593
    };
    public final static int[] ATTRS_13 = new int[] {
            2130969245,
            2130969246,
            2130969247
    };
    public final static int[] ATTRS_14 = new int[] {
            16843033,
            2130969580,
            2130969735,
            2130969736
    };
    public final static int[] ATTRS_15 = new int[] {
            16843074,
            2130969730,
            2130969731,
            2130969732
    };
    public final static int[] ATTRS_16 = new int[] {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    public final static int[] ATTRS_17 = new int[] {
            16842804,
            2130968643,
            2130968644,
            2130968645,
            2130968646,
            2130968647,
            2130968961,
            2130968962,
            2130968963,
            2130968964,
            2130968966,
            2130968967,
            2130968968,
            2130968969,
            2130968984,
            2130969032,
            2130969063,
            2130969072,
            2130969174,
            2130969252,
            2130969651,
            2130969706
    };
    /**
     * This is the largest set in the class, with 127 entries at slots 0 to 126. Slots 0 and 1 hold
     * 16842839 and 16842926, and the larger ids start at slot 2 with 2130968581 and then ascend.
     */
    public final static int[] ATTRS_18 = new int[] {
            16842839,
            16842926,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968611,
            2130968612,
            2130968613,
            2130968617,
            2130968623,
            2130968624,
            2130968625,
            2130968626,
            2130968642,
            2130968689,
            2130968708,
            2130968709,
            2130968710,
            2130968711,
            2130968712,
            2130968718,
            2130968719,
            2130968752,
            2130968762,
            2130968821,
            2130968822,
            2130968823,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968845,
            2130968847,
            2130968858,
            2130968900,
            2130968945,
            2130968946,
            2130968947,
            2130968951,
            2130968956,
            2130968973,
            2130968974,
            2130968977,
            2130968978,
            2130968979,
            2130969100,
            2130969118,
            2130969255,
            2130969256,
            2130969257,
            2130969258,
            2130969261,
            2130969262,
            2130969263,
            2130969264,
            2130969265,
            2130969266,
            2130969267,
            2130969268,
            2130969269,
            2130969397,
            2130969398,
            2130969399,
            2130969438,
            2130969440,
            2130969454,
            2130969456,
            2130969457,
            2130969458,
            2130969488,
            2130969489,
            2130969490,
            2130969491,
            2130969572,
            2130969573,
            2130969617,
            2130969674,
            2130969676,
            2130969677,
            2130969678,
            2130969680,
            2130969681,
            2130969682,
            2130969683,
            2130969694,
            2130969695,
            2130969752,
            2130969753,
            2130969755,
            2130969756,
            2130969792,
            2130969806,
            2130969807,
            2130969808,
            2130969809,
            2130969810,
            2130969811,
            2130969812,
            2130969813,
            2130969814,
            2130969815
    };
    /**
     * The set has 12 entries at slots 0 to 11, and every slot has an ATTRS_19_INDEX constant. A
     * change to this list must be matched against all twelve of those constants.
     */
    public final static int[] ATTRS_19 = new int[] {
            2130968652,
            2130968662,
            2130968663,
            2130968665,
            2130968666,
            2130968667,
            2130969102,
            2130969103,
            2130969318,
            2130969378,
            2130969790,
            2130969791
    };
    public final static int[] ATTRS_20 = new int[] {
            16843065,
            2130969090,
            2130969125,
            2130969329,
            2130969522,
            2130969524,
            2130969765,
            2130969768,
            2130969770
    };
    public final static int[] ATTRS_21 = new int[] {
            2130968660,
            2130968980,
            2130969020,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969093,
            2130969371,
            2130969390,
            2130969392,
            2130969393
    };
    public final static int[] ATTRS_22 = new int[] {
            16843072,
            2130969141
    };
    /**
     * The set has 22 entries. Slots 0 to 2 hold the smaller ids 16843039, 16843040 and 16843840.
     * 2130968660 at slot 3 is also ATTRS_21[0], ATTRS_46[1], ATTRS_94[0] and ATTRS_113[4].
     */
    public final static int[] ATTRS_23 = new int[] {
            16843039,
            16843040,
            16843840,
            2130968660,
            2130968676,
            2130968677,
            2130968678,
            2130968679,
            2130968680,
            2130968682,
            2130968683,
            2130968684,
            2130969078,
            2130969275,
            2130969276,
            2130969277,
            2130969390,
            2130969392,
            2130969393,
            2130969396,
            2130969496,
            2130969499
    };
    public final static int[] ATTRS_24 = new int[] {
            2130968627
    };
    public final static int[] ATTRS_25 = new int[] {
            16843071,
            16843072,
            2130968722,
            2130968723,
            2130968724,
            2130968726,
            2130968727,
            2130968735,
            2130968891,
            2130968892,
            2130968894,
            2130968895,
            2130968897
    };
    /**
     * The set has 42 entries, slots 0 to 41. Its seven smaller ids come first, at slots 0 to 6.
     * ATTRS_26_INDEX_41 reaches the last entry, 2130969711.
     */
    public final static int[] ATTRS_26 = new int[] {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968755,
            2130968756,
            2130968760,
            2130968761,
            2130968763,
            2130968764,
            2130968765,
            2130968767,
            2130968768,
            2130968769,
            2130968770,
            2130968771,
            2130968772,
            2130968773,
            2130968778,
            2130968779,
            2130968780,
            2130968782,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968806,
            2130968807,
            2130968994,
            2130969091,
            2130969106,
            2130969110,
            2130969471,
            2130969496,
            2130969499,
            2130969526,
            2130969696,
            2130969711
    };
    /**
     * The set has seven entries. The last three, 2130969493, 2130969544 and 2130969545, follow a
     * run of smaller ids, and two of them reappear in ATTRS_72.
     */
    public final static int[] ATTRS_27 = new int[] {
            2130968754,
            2130968774,
            2130968775,
            2130968776,
            2130969493,
            2130969544,
            2130969545
    };
    public final static int[] ATTRS_28 = new int[] {
            2130969126,
            2130969128,
            2130969130
    };
    public final static int[] ATTRS_29 = new int[] {
            2130968797,
            2130968800
    };
    public final static int[] ATTRS_30 = new int[] {
            2130968798,
            2130969306,
            2130969494
    };
    public final static int[] ATTRS_31 = new int[] {
            2130968812,
            2130968813,
            2130968814,
            2130968898,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011,
            2130969012,
            2130969019,
            2130969074,
            2130969321,
            2130969478,
            2130969480,
            2130969596,
            2130969737,
            2130969739,
            2130969740,
            2130969747,
            2130969751
    };
    public final static int[] ATTRS_32 = new int[] {
            2130969183,
            2130969184
    };
    public final static int[] ATTRS_33 = new int[] {
            16843173,
            16843551,
            16844359,
            2130968628,
            2130969170
    };
    public final static int[] ATTRS_34 = new int[] {
            16843015,
            2130968713,
            2130968720,
            2130968721
    };
    /**
     * The set has 124 entries. Its first 13 match ATTRS_38 slot for slot. After that, ATTRS_38
     * inserts 16843189 and 16843190, so 2130968631 is ATTRS_35[27] but ATTRS_38[29]. Even
     * near-identical sets need their own slot numbers.
     */
    public final static int[] ATTRS_35 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968631,
            2130968632,
            2130968671,
            2130968672,
            2130968673,
            2130968748,
            2130968880,
            2130968881,
            2130968960,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969081,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969243,
            2130969248,
            2130969362,
            2130969363,
            2130969405,
            2130969428,
            2130969436,
            2130969448,
            2130969449,
            2130969450,
            2130969773,
            2130969775,
            2130969777,
            2130969797
    };
    /**
     * The set has 115 entries. It departs from ATTRS_35 at slot 1, holding 16842965 where ATTRS_35
     * holds 16842960. 2130969244 sits at slot 113 and 2130969248 at slot 114, the last.
     */
    public final static int[] ATTRS_36 = new int[] {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968671,
            2130968672,
            2130968673,
            2130968748,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968877,
            2130968880,
            2130968881,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969081,
            2130969177,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969243,
            2130969244,
            2130969248
    };
    public final static int[] ATTRS_37 = new int[] {
            2130968883,
            2130969432
    };
    /**
     * The set has 122 entries and ends with 2130969777 at slot 121. Compared with ATTRS_35, it
     * adds ids at slots 13 and 14 and later skips 2130969203 and 2130969226. As a result, the slot
     * offset between the two arrays changes along their length.
     */
    public final static int[] ATTRS_38 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968631,
            2130968632,
            2130968671,
            2130968672,
            2130968673,
            2130968748,
            2130968876,
            2130968880,
            2130968881,
            2130968944,
            2130968960,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969081,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969243,
            2130969248,
            2130969362,
            2130969363,
            2130969405,
            2130969428,
            2130969436,
            2130969450,
            2130969775,
            2130969777
    };
    public final static int[] ATTRS_39 = new int[] {
            2130969169,
            2130969594
    };
    public final static int[] ATTRS_40 = new int[] {
            16842931,
            2130969180,
            2130969181,
            2130969182,
            2130969231,
            2130969241,
            2130969242
    };
    public final static int[] ATTRS_41 = new int[] {
            2130968640,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927,
            2130968928,
            2130968930,
            2130968931,
            2130968932,
            2130969327
    };
    public final static int[] ATTRS_42 = new int[] {
            2130968638,
            2130968639,
            2130968668,
            2130968820,
            2130968965,
            2130969077,
            2130969571,
            2130969718
    };
    /**
     * The set has a single entry, 2130968980, which several larger sets hold at various slots.
     */
    public final static int[] ATTRS_43 = new int[] {
            2130968980
    };
    public final static int[] ATTRS_44 = new int[] {
            2130968811,
            2130968980,
            2130969013,
            2130969091,
            2130969526,
            2130969539
    };
    /**
     * This array holds the two entries named by ATTRS_45_INDEX_0 and ATTRS_45_INDEX_1.
     */
    public final static int[] ATTRS_45 = new int[] {
            2130968674,
            2130968675
    };
    public final static int[] ATTRS_46 = new int[] {
            16842766,
            2130968660,
            2130968661,
            2130968688,
            2130968980,
            2130968994,
            2130969025,
            2130969026,
            2130969091,
            2130969104,
            2130969320,
            2130969445,
            2130969471,
            2130969496,
            2130969499,
            2130969526,
            2130969785
    };
    public final static int[] ATTRS_47 = new int[] {
            2130968674
    };
    public final static int[] ATTRS_48 = new int[] {
            2130969158,
            2130969253
    };
    public final static int[] ATTRS_49 = new int[] {
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070
    };
    public final static int[] ATTRS_50 = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969062,
            2130969071,
            2130969072,
            2130969073,
            2130969782
    };
    public final static int[] ATTRS_51 = new int[] {
            16843017,
            16843264,
            2130969075
    };
    /**
     * The set holds three entries. ATTRS_53 drops the middle one, so 16842961 is ATTRS_52[2] but
     * ATTRS_53[1].
     */
    public final static int[] ATTRS_52 = new int[] {
            16842755,
            16842960,
            16842961
    };
    public final static int[] ATTRS_53 = new int[] {
            16842755,
            16842961
    };
    public final static int[] ATTRS_54 = new int[] {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    public final static int[] ATTRS_55 = new int[] {
            16843173,
            16844052
    };
    public final static int[] ATTRS_56 = new int[] {
            2130968630,
            2130968685,
            2130968706,
            2130968899,
            2130968920,
            2130969119,
            2130969120,
            2130969121,
            2130969122,
            2130969388,
            2130969473,
            2130969474,
            2130969475,
            2130969799
    };
    public final static int[] ATTRS_57 = new int[] {
            2130969275,
            2130969276,
            2130969277,
            2130969390,
            2130969392,
            2130969393,
            2130969396
    };
    public final static int[] ATTRS_58 = new int[] {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968922,
            2130969076,
            2130969362,
            2130969364,
            2130969773,
            2130969775,
            2130969777
    };
    /**
     * The set has 21 entries, and its first 16 match ATTRS_61. The tails differ by one: ATTRS_59
     * ends 2130969801 to 2130969805, while ATTRS_61 ends 2130969800 to 2130969804. 2130969801 is
     * therefore ATTRS_59[16] but ATTRS_61[17].
     */
    public final static int[] ATTRS_59 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968922,
            2130969076,
            2130969362,
            2130969364,
            2130969775,
            2130969777,
            2130969801,
            2130969802,
            2130969803,
            2130969804,
            2130969805
    };
    public final static int[] ATTRS_60 = new int[] {
            2130968922,
            2130968960,
            2130969076,
            2130969167,
            2130969364,
            2130969405,
            2130969407,
            2130969408,
            2130969409,
            2130969410,
            2130969546,
            2130969775
    };
    public final static int[] ATTRS_61 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968922,
            2130969076,
            2130969362,
            2130969364,
            2130969775,
            2130969777,
            2130969800,
            2130969801,
            2130969802,
            2130969803,
            2130969804
    };
    public final static int[] ATTRS_62 = new int[] {
            2130969076,
            2130969364,
            2130969365,
            2130969366,
            2130969380,
            2130969382,
            2130969383,
            2130969779,
            2130969780,
            2130969781,
            2130969794,
            2130969795,
            2130969796
    };
    public final static int[] ATTRS_63 = new int[] {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968671,
            2130968672,
            2130968673,
            2130968748,
            2130968880,
            2130968881,
            2130969081,
            2130969185,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193,
            2130969194,
            2130969195,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969243,
            2130969248,
            2130969319,
            2130969323,
            2130969328,
            2130969332
    };
    public final static int[] ATTRS_64 = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968949,
            2130968954,
            2130969324,
            2130969525
    };
    public final static int[] ATTRS_65 = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };
    public final static int[] ATTRS_66 = new int[] {
            2130969123,
            2130969127
    };
    public final static int[] ATTRS_67 = new int[] {
            16843436,
            16843437
    };
    public final static int[] ATTRS_68 = new int[] {
            2130968653,
            2130968654,
            2130968655,
            2130968656
    };
    public final static int[] ATTRS_69 = new int[] {
            2130969278,
            2130969279,
            2130969280,
            2130969281,
            2130969282,
            2130969283
    };
    public final static int[] ATTRS_70 = new int[] {
            16843296,
            2130969541,
            2130969542
    };
    /**
     * The set has 21 entries, slots 0 to 20. ATTRS_71_INDEX_20 reaches 2130969598, the last one.
     */
    public final static int[] ATTRS_71 = new int[] {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968660,
            2130968661,
            2130968908,
            2130968980,
            2130969105,
            2130969107,
            2130969108,
            2130969109,
            2130969111,
            2130969112,
            2130969471,
            2130969496,
            2130969499,
            2130969597,
            2130969598
    };
    public final static int[] ATTRS_72 = new int[] {
            2130968753,
            2130969493,
            2130969545
    };
    /**
     * The set has 10 entries. Every value here is an int literal, and Java rejects an int literal
     * above 2147483647, so entries such as 2130969818 at slot 9 must stay under that bound.
     */
    public final static int[] ATTRS_73 = new int[] {
            16843277,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130969377,
            2130969455,
            2130969816,
            2130969817,
            2130969818
    };
    public final static int[] ATTRS_74 = new int[] {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969139,
            2130969151,
            2130969152,
            2130969159,
            2130969160,
            2130969164
    };
    /**
     * The set has 13 entries, slots 0 to 12. The constants name slots 0 to 7 and slots 11 and 12.
     */
    public final static int[] ATTRS_75 = new int[] {
            16843237,
            2130968725,
            2130968755,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130969471,
            2130969496,
            2130969499,
            2130969591,
            2130969597,
            2130969598
    };
    public final static int[] ATTRS_76 = new int[] {
            2130968720,
            2130968747,
            2130969786
    };
    public final static int[] ATTRS_77 = new int[] {
            2130968950,
            2130968952,
            2130968953,
            2130968955,
            2130969175
    };
    public final static int[] ATTRS_78 = new int[] {
            2130968720,
            2130969786
    };
    /**
     * This pair also appears side by side at ATTRS_23[20..21], ATTRS_26[37..38], ATTRS_46[13..14],
     * ATTRS_71[17..18], ATTRS_75[8..9], ATTRS_96[28..29], ATTRS_110[7..8] and ATTRS_125[57..58].
     */
    public final static int[] ATTRS_79 = new int[] {
            2130969496,
            2130969499
    };
    public final static int[] ATTRS_80 = new int[] {
            16843958,
            16844159,
            2130969252
    };
    public final static int[] ATTRS_81 = new int[] {
            16842804,
            16844159,
            2130969252
    };
    public final static int[] ATTRS_82 = new int[] {
            2130968799,
            2130969168
    };
    public final static int[] ATTRS_83 = new int[] {
            2130969271,
            2130969273,
            2130969371,
            2130969606,
            2130969738
    };
    public final static int[] ATTRS_84 = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };
    public final static int[] ATTRS_85 = new int[] {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968594,
            2130968614,
            2130968616,
            2130968629,
            2130968884,
            2130969111,
            2130969112,
            2130969379,
            2130969523,
            2130969758
    };
    public final static int[] ATTRS_86 = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969444,
            2130969599
    };
    public final static int[] ATTRS_87 = new int[] {
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338
    };
    public final static int[] ATTRS_88 = new int[] {
            2130968631,
            2130968632,
            2130968960,
            2130969361,
            2130969363,
            2130969405,
            2130969448,
            2130969449,
            2130969450,
            2130969775
    };
    public final static int[] ATTRS_89 = new int[] {
            2130969381,
            2130969384
    };
    public final static int[] ATTRS_90 = new int[] {
            2130968636,
            2130968921,
            2130969177,
            2130969339,
            2130969362,
            2130969527
    };
    public final static int[] ATTRS_91 = new int[] {
            2130968937,
            2130969178
    };
    public final static int[] ATTRS_92 = new int[] {
            2130969648,
            2130969649,
            2130969650
    };
    public final static int[] ATTRS_93 = new int[] {
            16843093,
            16843097,
            16843173,
            2130969274,
            2130969496
    };
    /**
     * The set has 14 entries, slots 0 to 13. 2130969143 is ATTRS_94[4] but ATTRS_96[13], and
     * 2130969164 is ATTRS_94[11], ATTRS_74[9] and ATTRS_96[25].
     */
    public final static int[] ATTRS_94 = new int[] {
            2130968660,
            2130968980,
            2130969137,
            2130969138,
            2130969143,
            2130969144,
            2130969148,
            2130969149,
            2130969150,
            2130969162,
            2130969163,
            2130969164,
            2130969173,
            2130969325
    };
    public final static int[] ATTRS_95 = new int[] {
            2130969084,
            2130969146,
            2130969326,
            2130969390,
            2130969396
    };
    /**
     * The set has 35 entries, slots 0 to 34. ATTRS_96_INDEX_34 reaches the last entry, 2130969759.
     */
    public final static int[] ATTRS_96 = new int[] {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968691,
            2130968952,
            2130968953,
            2130968971,
            2130968980,
            2130969084,
            2130969138,
            2130969140,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969150,
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157,
            2130969161,
            2130969164,
            2130969165,
            2130969325,
            2130969496,
            2130969499,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969759
    };
    public final static int[] ATTRS_97 = new int[] {
            2130968796,
            2130969647
    };
    public final static int[] ATTRS_98 = new int[] {
            2130968641,
            2130968957,
            2130968958,
            2130968959,
            2130969251,
            2130969315,
            2130969322,
            2130969367,
            2130969375,
            2130969386,
            2130969472,
            2130969575,
            2130969576,
            2130969577,
            2130969578,
            2130969579,
            2130969760,
            2130969761,
            2130969762
    };
    public final static int[] ATTRS_99 = new int[] {
            16843126,
            16843465,
            2130969387
    };
    public final static int[] ATTRS_100 = new int[] {
            2130969588
    };
    public final static int[] ATTRS_101 = new int[] {
            16842972,
            16843551,
            2130969219,
            2130969362,
            2130969797
    };
    public final static int[] ATTRS_102 = new int[] {
            2130969306
    };
    public final static int[] ATTRS_103 = new int[] {
            2130969330,
            2130969789
    };
    public final static int[] ATTRS_104 = new int[] {
            2130969389,
            2130969395
    };
    public final static int[] ATTRS_105 = new int[] {
            16842948,
            16842987,
            16842993,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969031,
            2130969179,
            2130969470,
            2130969570,
            2130969581
    };
    public final static int[] ATTRS_106 = new int[] {
            2130969133
    };
    public final static int[] ATTRS_107 = new int[] {
            2130968681
    };
    public final static int[] ATTRS_108 = new int[] {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968801,
            2130968875,
            2130968939,
            2130969080,
            2130969113,
            2130969176,
            2130969451,
            2130969452,
            2130969486,
            2130969487,
            2130969604,
            2130969613,
            2130969798
    };
    /**
     * The set has 10 entries, 2130968903 to 2130968913 without 2130968908. Slot 5 therefore holds
     * 2130968909 rather than the id that simple counting would give.
     */
    public final static int[] ATTRS_109 = new int[] {
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968909,
            2130968910,
            2130968911,
            2130968912,
            2130968913
    };
    /**
     * The set has 11 entries. Slots 0 to 6 hold 2130968891 to 2130968897 in sequence. Five of
     * those ids sit at slots 8 to 12 of ATTRS_25.
     */
    public final static int[] ATTRS_110 = new int[] {
            2130968891,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130969496,
            2130969499,
            2130969597,
            2130969598
    };
    public final static int[] ATTRS_111 = new int[] {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969082,
            2130969083,
            2130969171,
            2130969172,
            2130969719,
            2130969720,
            2130969721,
            2130969722,
            2130969723,
            2130969727,
            2130969728,
            2130969729,
            2130969733,
            2130969765,
            2130969766,
            2130969767,
            2130969769
    };
    public final static int[] ATTRS_112 = new int[] {
            2130969567,
            2130969568,
            2130969569
    };
    /**
     * The set has eight entries, and each slot has an ATTRS_113_INDEX constant. Slot 6 holds
     * 2130968980.
     */
    public final static int[] ATTRS_113 = new int[] {
            16843039,
            2130968615,
            2130968633,
            2130968657,
            2130968660,
            2130968661,
            2130968980,
            2130969316
    };
    public final static int[] ATTRS_114 = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969439
    };
    public final static int[] ATTRS_115 = new int[] {
            16842960,
            2130968882
    };
    /**
     * The contents are identical to ATTRS_8, but this is a separate array object.
     */
    public final static int[] ATTRS_116 = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };
    public final static int[] ATTRS_117 = new int[] {
            16843161
    };
    public final static int[] ATTRS_118 = new int[] {
            2130968940
    };
    public final static int[] ATTRS_119 = new int[] {
            16843044,
            16843045,
            16843074,
            2130969528,
            2130969574,
            2130969615,
            2130969616,
            2130969618,
            2130969724,
            2130969725,
            2130969726,
            2130969764,
            2130969771,
            2130969772
    };
    /**
     * The set has a single entry, 2130969786, which ATTRS_76 and ATTRS_78 hold at slots 2 and 1.
     */
    public final static int[] ATTRS_120 = new int[] {
            2130969786
    };
    public final static int[] ATTRS_121 = new int[] {
            16842754,
            16842994,
            16843087
    };
    /**
     * The set has 26 entries, slots 0 to 25. After slot 21 the ids skip 2130969641 and 2130969643.
     */
    public final static int[] ATTRS_122 = new int[] {
            2130969619,
            2130969620,
            2130969621,
            2130969622,
            2130969623,
            2130969624,
            2130969625,
            2130969626,
            2130969627,
            2130969628,
            2130969629,
            2130969630,
            2130969631,
            2130969632,
            2130969633,
            2130969634,
            2130969635,
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969642,
            2130969644,
            2130969645,
            2130969646
    };
    /**
     * The set has 16 entries: 12 smaller ids at slots 0 to 11, then 2130969063, 2130969072,
     * 2130969651 and 2130969706 at slots 12 to 15.
     */
    public final static int[] ATTRS_123 = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969063,
            2130969072,
            2130969651,
            2130969706
    };
    public final static int[] ATTRS_124 = new int[] {
            2130969701
    };
    /**
     * The set has 67 entries in ascending order, slots 0 to 66. The last entry, 2130969612, is
     * reached through ATTRS_125_INDEX_66.
     */
    public final static int[] ATTRS_125 = new int[] {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968695,
            2130968696,
            2130968697,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702,
            2130968703,
            2130968704,
            2130968705,
            2130968914,
            2130968915,
            2130968916,
            2130968917,
            2130968918,
            2130968919,
            2130968986,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969004,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969096,
            2130969097,
            2130969098,
            2130969099,
            2130969400,
            2130969401,
            2130969402,
            2130969403,
            2130969404,
            2130969429,
            2130969430,
            2130969431,
            2130969441,
            2130969442,
            2130969443,
            2130969496,
            2130969499,
            2130969583,
            2130969584,
            2130969585,
            2130969586,
            2130969587,
            2130969610,
            2130969611,
            2130969612
    };
    /**
     * The set has three entries, each with an ATTRS_126_INDEX constant.
     */
    public final static int[] ATTRS_126 = new int[] {
            16842804,
            2130968992,
            2130968993
    };
    public final static int[] ATTRS_127 = new int[] {
            16842927,
            16843072,
            2130968714,
            2130968809,
            2130968810,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968890,
            2130969270,
            2130969272,
            2130969317,
            2130969325,
            2130969369,
            2130969370,
            2130969439,
            2130969605,
            2130969607,
            2130969608,
            2130969737,
            2130969741,
            2130969742,
            2130969743,
            2130969744,
            2130969745,
            2130969746,
            2130969748,
            2130969749
    };
    /**
     * The set has eight entries. It ends with 2130968660 at slot 7, an id that ATTRS_23 holds at
     * slot 3.
     */
    public final static int[] ATTRS_128 = new int[] {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968660
    };
    public final static int[] ATTRS_129 = new int[] {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969773
    };
    public final static int[] ATTRS_130 = new int[] {
            16842960,
            2130968648,
            2130968878,
            2130968879,
            2130968975,
            2130969178,
            2130969359,
            2130969405,
            2130969582,
            2130969774,
            2130969776
    };
    public final static int[] ATTRS_131 = new int[] {
            2130968882,
            2130969464,
            2130969465,
            2130969466,
            2130969467
    };
    public final static int[] ATTRS_132 = new int[] {
            16842752,
            16842970,
            2130969391,
            2130969394,
            2130969716
    };
    public final static int[] ATTRS_133 = new int[] {
            16842964,
            2130968660,
            2130968661
    };
    /**
     * The set has a single entry, 16842948. That id is slot 0 of ATTRS_35, ATTRS_36, ATTRS_38,
     * ATTRS_63 and ATTRS_105, and slot 1 of ATTRS_64.
     */
    public final static int[] ATTRS_134 = new int[] {
            16842948
    };
    /**
     * The set has three entries. 16842960 at slot 0 is also ATTRS_9[0], ATTRS_35[1], ATTRS_84[1]
     * and ATTRS_85[2].
     */
    public final static int[] ATTRS_135 = new int[] {
            16842960,
            16842994,
            16842995
    };
}
