/*
 * Holds fixed integer values for the rest of the program: scalar int constants whose values all
 * lie between 0 and 0x31 (49), and int arrays of larger 32-bit values. Nothing here computes or
 * changes state, so callers only read these static fields and there is no call order to keep. The
 * scalar fields are compile-time constants, which Java copies into each class that reads them, so
 * a changed value reaches a caller only once that caller is recompiled. The array fields are read
 * at run time through their final references, and each lists distinct values in strictly ascending
 * order, with any 0x0101xxxx value ahead of any 0x7f03xxxx value.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance of it is ever
 * needed to read a value.
 */
public final class ResourceIds {
  /**
   * Values repeat across names: resA, resJ, resH3, resLj0, resLu3 and others all hold 4. A value
   * read back at run time therefore cannot tell which field it came from, and a switch whose case
   * labels use two of these fields fails to compile.
   */
  public static final int resA = 0x4;

  /**
   * The fields ending in 0 from resA0 to resO0 climb by one, from 0x15 (21) to 0x23 (35); they
   * carry on the count that resLf0 to resLz0 start at 0.
   */
  public static final int resA0 = 0x15;

  /**
   * Zero is held by many fields here, among them resA1, resC1, resD3, resE2, resF, resS and resT0,
   * so a zero tells nothing about which of them was read.
   */
  public static final int resA1 = 0x0;

  public static final int resA2 = 0x8;

  /**
   * 0x23 is 35 in decimal; resO0 holds the same value, so fields with different suffixes can still
   * compare equal.
   */
  public static final int resA4 = 0x23;

  public static final int resB = 0x5;

  public static final int resB0 = 0x16;

  public static final int resB2 = 0x9;

  public static final int resB4 = 0x24;

  public static final int resC = 0x6;

  public static final int resC0 = 0x17;

  public static final int resC1 = 0x0;

  public static final int resC4 = 0x25;

  public static final int resD = 0x7;

  public static final int resD0 = 0x18;

  public static final int resD1 = 0x1;

  /**
   * resD3 through resN3 step by one from 0 to 0xa (10); after them resO3 = 0xc (12) and resP3 =
   * 0xe (14) step by two.
   */
  public static final int resD3 = 0x0;

  public static final int resD4 = 0x26;

  public static final int resE0 = 0x19;

  public static final int resE2 = 0x0;

  public static final int resE3 = 0x1;

  public static final int resE4 = 0x27;

  /**
   * resF through resQ hold 0 to 0xb (11), one apart in declaration order, and so overlap both resA
   * to resD (4 to 7) and resS to resZ (0 to 7).
   */
  public static final int resF = 0x0;

  public static final int resF0 = 0x1a;

  public static final int resF2 = 0x1;

  public static final int resF3 = 0x2;

  public static final int resF4 = 0x28;

  public static final int resG = 0x1;

  public static final int resG0 = 0x1b;

  public static final int resG3 = 0x3;

  public static final int resG4 = 0x29;

  public static final int resH = 0x2;

  public static final int resH0 = 0x1c;

  public static final int resH2 = 0x0;

  public static final int resH3 = 0x4;

  public static final int resH4 = 0x2a;

  public static final int resI = 0x3;

  public static final int resI0 = 0x1d;

  public static final int resI3 = 0x5;

  /**
   * 0x2d (45) is three above resH4's 0x2a (42), while the other neighbouring fields ending in 4
   * differ by one, so no formula of the form "previous plus one" holds across this group.
   */
  public static final int resI4 = 0x2d;

  public static final int resJ = 0x4;

  public static final int resJ0 = 0x1e;

  public static final int resJ2 = 0x0;

  public static final int resJ3 = 0x6;

  public static final int resJ4 = 0x2e;

  public static final int resK = 0x5;

  public static final int resK0 = 0x1f;

  public static final int resK2 = 0x1;

  public static final int resK3 = 0x7;

  public static final int resK4 = 0x2f;

  public static final int resL = 0x6;

  public static final int resL0 = 0x20;

  public static final int resL3 = 0x8;

  public static final int resL4 = 0x30;

  public static final int resM = 0x7;

  public static final int resM0 = 0x21;

  public static final int resM2 = 0x0;

  public static final int resM3 = 0x9;

  /**
   * 0x31 (49) is the largest scalar value in the class; every scalar field lies between 0 and 49
   * inclusive, so each fits in a single byte.
   */
  public static final int resM4 = 0x31;

  public static final int resN = 0x8;

  public static final int resN0 = 0x22;

  public static final int resN2 = 0x1;

  public static final int resN3 = 0xa;

  public static final int resO = 0x9;

  public static final int resO0 = 0x23;

  public static final int resO3 = 0xc;

  /**
   * The fields ending in 4 restart here at 0 and climb through resP4 = 1 and resQ4 = 2. resLa4 = 9
   * then counts up by one to resLz4 = 0x22 (34), one below resA4's 0x23.
   */
  public static final int resO4 = 0x0;

  public static final int resP = 0xa;

  public static final int resP0 = 0x25;

  /**
   * resP1 through resZ1 hold 0 to 0xa (10) in declaration order, one apart.
   */
  public static final int resP1 = 0x0;

  public static final int resP2 = 0x0;

  public static final int resP3 = 0xe;

  public static final int resP4 = 0x1;

  public static final int resQ = 0xb;

  public static final int resQ0 = 0x26;

  public static final int resQ1 = 0x1;

  public static final int resQ2 = 0x1;

  public static final int resQ4 = 0x2;

  public static final int resR0 = 0x27;

  public static final int resR1 = 0x2;

  public static final int resR2 = 0x2;

  public static final int resR3 = 0x0;

  /**
   * resS through resZ hold 0 to 7 in declaration order; resS = 0 equals resF and resT0, so equal
   * values never imply the same field.
   */
  public static final int resS = 0x0;

  public static final int resS1 = 0x3;

  public static final int resS3 = 0x1;

  public static final int resT = 0x1;

  /**
   * A separate run ending in 0 starts here: resT0 through resY0 hold 0 to 5, the same values that
   * resLf0 to resLk0 hold.
   */
  public static final int resT0 = 0x0;

  public static final int resT1 = 0x4;

  public static final int resT3 = 0x2;

  public static final int resU = 0x2;

  public static final int resU0 = 0x1;

  public static final int resU1 = 0x5;

  public static final int resU3 = 0x3;

  public static final int resV = 0x3;

  public static final int resV0 = 0x2;

  public static final int resV1 = 0x6;

  public static final int resV3 = 0x4;

  public static final int resW = 0x4;

  public static final int resW0 = 0x3;

  public static final int resW1 = 0x7;

  public static final int resW3 = 0x5;

  public static final int resX = 0x5;

  public static final int resX0 = 0x4;

  public static final int resX1 = 0x8;

  public static final int resX3 = 0x6;

  public static final int resY = 0x6;

  public static final int resY0 = 0x5;

  public static final int resY1 = 0x9;

  public static final int resY3 = 0x7;

  public static final int resZ = 0x7;

  public static final int resZ1 = 0xa;

  public static final int resZ3 = 0x8;

  public static final int resLa0 = 0x8;

  public static final int resLa2 = 0xb;

  public static final int resLa4 = 0x9;

  public static final int resLb0 = 0x9;

  public static final int resLb2 = 0xc;

  public static final int resLb4 = 0xa;

  public static final int resLc2 = 0xd;

  public static final int resLc3 = 0x0;

  public static final int resLc4 = 0xb;

  public static final int resLd2 = 0xe;

  public static final int resLd4 = 0xc;

  public static final int resLe2 = 0xf;

  public static final int resLe4 = 0xd;

  /**
   * From here the fields ending in 0 count up by one through resLz0 = 0x14 (20). resA0 = 0x15
   * continues that count, so resLf0 to resLz0 and then resA0 to resO0 run from 0 to 35 without a
   * repeat.
   */
  public static final int resLf0 = 0x0;

  public static final int resLf2 = 0x12;

  public static final int resLf3 = 0x0;

  public static final int resLf4 = 0xe;

  public static final int resLg0 = 0x1;

  public static final int resLg2 = 0x13;

  public static final int resLg3 = 0x1;

  public static final int resLg4 = 0xf;

  public static final int resLh0 = 0x2;

  public static final int resLh3 = 0x2;

  public static final int resLh4 = 0x10;

  public static final int resLi0 = 0x3;

  public static final int resLi1 = 0x0;

  public static final int resLi3 = 0x3;

  public static final int resLi4 = 0x11;

  public static final int resLj0 = 0x4;

  public static final int resLj1 = 0x1;

  public static final int resLj2 = 0x1;

  public static final int resLj3 = 0x4;

  public static final int resLj4 = 0x12;

  public static final int resLk0 = 0x5;

  public static final int resLk2 = 0x2;

  public static final int resLk3 = 0x5;

  public static final int resLk4 = 0x13;

  public static final int resLl0 = 0x6;

  /**
   * resLl1 through resLw1 count from 0 to 0xb (11); resLx1 then holds 0xe (14) and resLy1 holds
   * 0xf (15).
   */
  public static final int resLl1 = 0x0;

  public static final int resLl2 = 0x3;

  public static final int resLl3 = 0x6;

  public static final int resLl4 = 0x14;

  public static final int resLm0 = 0x7;

  public static final int resLm1 = 0x1;

  public static final int resLm2 = 0x4;

  public static final int resLm3 = 0x7;

  public static final int resLm4 = 0x15;

  public static final int resLn = 0x0;

  public static final int resLn0 = 0x8;

  public static final int resLn1 = 0x2;

  public static final int resLn2 = 0x5;

  public static final int resLn3 = 0x8;

  public static final int resLn4 = 0x16;

  public static final int resLo = 0x1;

  public static final int resLo0 = 0x9;

  public static final int resLo1 = 0x3;

  public static final int resLo2 = 0x6;

  public static final int resLo3 = 0x9;

  public static final int resLo4 = 0x17;

  public static final int resLp0 = 0xa;

  public static final int resLp1 = 0x4;

  public static final int resLp2 = 0x7;

  public static final int resLp4 = 0x18;

  public static final int resLq0 = 0xb;

  public static final int resLq1 = 0x5;

  public static final int resLq2 = 0x8;

  public static final int resLq4 = 0x19;

  public static final int resLr0 = 0xc;

  public static final int resLr1 = 0x6;

  public static final int resLr3 = 0x1;

  public static final int resLr4 = 0x1a;

  public static final int resLs0 = 0xd;

  public static final int resLs1 = 0x7;

  public static final int resLs2 = 0x0;

  public static final int resLs3 = 0x2;

  public static final int resLs4 = 0x1b;

  public static final int resLt0 = 0xe;

  public static final int resLt1 = 0x8;

  public static final int resLt2 = 0x1;

  public static final int resLt3 = 0x3;

  public static final int resLt4 = 0x1c;

  public static final int resLu0 = 0xf;

  public static final int resLu1 = 0x9;

  public static final int resLu2 = 0x2;

  public static final int resLu3 = 0x4;

  public static final int resLu4 = 0x1d;

  public static final int resLv0 = 0x10;

  public static final int resLv1 = 0xa;

  public static final int resLv2 = 0x3;

  public static final int resLv4 = 0x1e;

  public static final int resLw = 0x0;

  public static final int resLw0 = 0x11;

  public static final int resLw1 = 0xb;

  public static final int resLw2 = 0x4;

  public static final int resLw4 = 0x1f;

  public static final int resLx = 0x1;

  public static final int resLx0 = 0x12;

  public static final int resLx1 = 0xe;

  public static final int resLx2 = 0x5;

  public static final int resLx4 = 0x20;

  public static final int resLy = 0x2;

  public static final int resLy0 = 0x13;

  public static final int resLy1 = 0xf;

  public static final int resLy2 = 0x6;

  public static final int resLy4 = 0x21;

  public static final int resLz = 0x3;

  public static final int resLz0 = 0x14;

  public static final int resLz2 = 0x7;

  public static final int resLz4 = 0x22;

  /**
   * 29 values in ascending order, as in every array below, so a binary search finds a value's
   * index: 0x7f030179 sits at index 3, after 0x7f030083, 0x7f03008a and 0x7f03008b.
   */
  public static final int[] styleableLa = { 0x7f030083, 0x7f03008a, 0x7f03008b, 0x7f030179, 0x7f03017a, 0x7f03017b, 0x7f03017c, 0x7f03017d, 0x7f03017e, 0x7f0301a3, 0x7f0301bc, 0x7f0301bd, 0x7f0301dd, 0x7f030240, 0x7f030246, 0x7f03024c, 0x7f03024d, 0x7f03024f, 0x7f03025c, 0x7f03026e, 0x7f0302f2, 0x7f030353, 0x7f030389, 0x7f03039a, 0x7f03039b, 0x7f030449, 0x7f03044c, 0x7f0304a3, 0x7f0304ad };

  public static final int[] styleableLb = { 0x10100b3 };

  public static final int[] styleableLc = { 0x101013f };

  /**
   * An empty array: its length is 0, a loop over it runs no times, and reading any index throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] styleableLd = new int[0];

  public static final int[] styleableLe = { 0x7f030083, 0x7f03008a, 0x7f030151, 0x7f030240, 0x7f03044c, 0x7f0304ad };

  public static final int[] styleableLf = { 0x7f0301f4, 0x7f03025f };

  public static final int[] styleableLg = { 0x10100f2, 0x7f0300cc, 0x7f0300cd, 0x7f0302e7, 0x7f0302e8, 0x7f030350, 0x7f030403, 0x7f030405 };

  /**
   * Holds the same six values in the same order as styleableLw3, but each initializer creates its
   * own array, so == between the two fields is false while java.util.Arrays.equals is true.
   */
  public static final int[] styleableLh = { 0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d };

  public static final int[] styleableLi = { 0x10100d0, 0x1010199 };

  public static final int[] styleableLj = { 0x1010199, 0x1010449, 0x101044a, 0x101044b };

  /**
   * The first three values are in the 0x0101xxxx range and the last five in the 0x7f03xxxx range;
   * ascending order puts the lower range first, so index 3 holds the first 0x7f03xxxx value,
   * 0x7f0301dd.
   */
  public static final int[] styleableLk = { 0x10100d4, 0x101048f, 0x1010540, 0x7f0301dd, 0x7f0301f5, 0x7f0302de, 0x7f0302df, 0x7f030424 };

  public static final int[] styleableLl = { 0x7f03041e, 0x7f03041f, 0x7f030421, 0x7f030422 };

  public static final int[] styleableLm = { 0x7f0302dc, 0x7f0302dd };

  public static final int[] styleableLp = { 0x1010119, 0x7f030415, 0x7f0304a1, 0x7f0304a2 };

  public static final int[] styleableLq = { 0x1010142, 0x7f03049e, 0x7f03049f, 0x7f0304a0 };

  public static final int[] styleableLr = { 0x1010034, 0x101016d, 0x101016e, 0x101016f, 0x1010170, 0x1010392, 0x1010393 };

  /**
   * 22 values; the last four, 0x7f03022f, 0x7f030238, 0x7f030477 and 0x7f030492, also close
   * styleableC3, but at indices 18 to 21 here and 12 to 15 there.
   */
  public static final int[] styleableLs = { 0x1010034, 0x7f030073, 0x7f030074, 0x7f030075, 0x7f030076, 0x7f030077, 0x7f0301c6,
      0x7f0301c7, 0x7f0301c8, 0x7f0301c9, 0x7f0301cb, 0x7f0301cc, 0x7f0301cd, 0x7f0301ce, 0x7f0301e0, 0x7f030213, 0x7f03022f,
      0x7f030238, 0x7f030299, 0x7f0302e1, 0x7f030477, 0x7f030492 };

  /**
   * The longest array in the class, with 127 values; index 0 holds 0x1010057 and index 126 holds
   * 0x7f0304e7.
   */
  public static final int[] styleableLt = { 0x1010057, 0x10100ae, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007,
      0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f03000f, 0x7f030011, 0x7f030012,
      0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c,
      0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023, 0x7f030028, 0x7f030057, 0x7f030058,
      0x7f030059, 0x7f03005a, 0x7f030070, 0x7f0300a3, 0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300cf,
      0x7f0300d0, 0x7f03012a, 0x7f030131, 0x7f030157, 0x7f030158, 0x7f030159, 0x7f03015a, 0x7f03015b, 0x7f03015c, 0x7f03015d,
      0x7f030165, 0x7f030166, 0x7f03016d, 0x7f030186, 0x7f0301b3, 0x7f0301b8, 0x7f0301b9, 0x7f0301be, 0x7f0301c0, 0x7f0301d2,
      0x7f0301d3, 0x7f0301d7, 0x7f0301d8, 0x7f0301da, 0x7f03024c, 0x7f03025b, 0x7f0302e3, 0x7f0302e4, 0x7f0302e5, 0x7f0302e6,
      0x7f0302e9, 0x7f0302ea, 0x7f0302eb, 0x7f0302ec, 0x7f0302ed, 0x7f0302ee, 0x7f0302ef, 0x7f0302f0, 0x7f0302f1, 0x7f030371,
      0x7f030372, 0x7f030373, 0x7f030388, 0x7f03038a, 0x7f0303a0, 0x7f0303a2, 0x7f0303a3, 0x7f0303a4, 0x7f0303d8, 0x7f0303dd,
      0x7f0303df, 0x7f0303e0, 0x7f03040e, 0x7f03040f, 0x7f030455, 0x7f030482, 0x7f030484, 0x7f030485, 0x7f030486, 0x7f030488,
      0x7f030489, 0x7f03048a, 0x7f03048b, 0x7f03048e, 0x7f03048f, 0x7f0304b4, 0x7f0304b5, 0x7f0304b6, 0x7f0304b7, 0x7f0304cd,
      0x7f0304de, 0x7f0304df, 0x7f0304e0, 0x7f0304e1, 0x7f0304e2, 0x7f0304e3, 0x7f0304e4, 0x7f0304e5, 0x7f0304e6, 0x7f0304e7 };

  public static final int[] styleableLu = { 0x7f030084, 0x7f03008e, 0x7f030090, 0x7f030322, 0x7f030359 };

  /**
   * 0x7f0301dd appears in this array at index 1 and in several others, among them styleableLa,
   * styleableLk, styleableE, styleableLg1, styleableLk1, styleableO1, styleableV2 and
   * styleableLq3, always at a different position, so an index taken in one array means nothing in
   * another.
   */
  public static final int[] styleableLv = { 0x7f03008c, 0x7f0301dd, 0x7f0301ff, 0x7f030200, 0x7f030201, 0x7f030202, 0x7f030203,
      0x7f030247 };

  public static final int[] styleableE = { 0x7f03008c, 0x7f0301dd, 0x7f030266, 0x7f030269, 0x7f03026b, 0x7f03026c, 0x7f03026f,
      0x7f03027b, 0x7f03027c, 0x7f03027d, 0x7f030298, 0x7f030330 };

  public static final int[] styleableR = { 0x1010440, 0x7f03008c, 0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009c,
      0x7f03009d, 0x7f03009e, 0x7f0303e1, 0x7f0303e4 };

  /**
   * A one-element array, so its only valid index is 0.
   */
  public static final int[] styleableLc0 = { 0x7f03005e };

  public static final int[] styleableLd0 = { 0x101013f, 0x1010140, 0x7f03011d, 0x7f03011e, 0x7f03011f, 0x7f030121, 0x7f030122,
      0x7f030123, 0x7f03017f, 0x7f030180, 0x7f030181, 0x7f030182, 0x7f030183 };

  /**
   * 40 values; the six 0x0101xxxx values fill indices 0 to 5, so the first 0x7f03xxxx value,
   * 0x7f03012d, sits at index 6.
   */
  public static final int[] styleableLe0 = { 0x1010034, 0x1010098, 0x10100ab, 0x101011f, 0x101014f, 0x10101e5, 0x7f03012d,
      0x7f03012e, 0x7f030130, 0x7f030132, 0x7f030133, 0x7f030134, 0x7f030136, 0x7f030137, 0x7f030138, 0x7f030139, 0x7f03013a,
      0x7f03013b, 0x7f03013c, 0x7f030141, 0x7f030142, 0x7f030143, 0x7f030145, 0x7f03014a, 0x7f03014b, 0x7f03014c, 0x7f03014d,
      0x7f03014e, 0x7f03014f, 0x7f030150, 0x7f0301eb, 0x7f030245, 0x7f030250, 0x7f030255, 0x7f0303ac, 0x7f0303e1, 0x7f0303e4,
      0x7f0303ff, 0x7f030490, 0x7f030495 };

  public static final int[] styleableS0 = { 0x7f03012c, 0x7f03013d, 0x7f03013e, 0x7f03013f, 0x7f030406, 0x7f030408 };

  public static final int[] styleableZ0 = { 0x7f030154, 0x7f030155, 0x7f030184, 0x7f0301f6, 0x7f0301f7, 0x7f0301f8, 0x7f0301f9,
      0x7f0301fa, 0x7f0301fb, 0x7f0301fc, 0x7f0303be, 0x7f0303c0, 0x7f030425, 0x7f0304a3, 0x7f0304a4, 0x7f0304b3 };

  public static final int[] styleableLa1 = { 0x7f0302a1, 0x7f0302a2 };

  public static final int[] styleableLb1 = { 0x10101a5, 0x101031f, 0x1010647, 0x7f03005f, 0x7f030297 };

  public static final int[] styleableLc1 = { 0x1010107, 0x7f0300ca, 0x7f0300d1, 0x7f0300d2 };

  public static final int[] styleableLd1 = { 0x7f030280, 0x7f030423 };

  public static final int[] styleableLe1 = { 0x10100b3, 0x7f03029e, 0x7f03029f, 0x7f0302a0, 0x7f0302cd, 0x7f0302d9, 0x7f0302da };

  public static final int[] styleableLf1 = { 0x7f03006d, 0x7f03006e, 0x7f030091, 0x7f030156, 0x7f0301ca, 0x7f03023d, 0x7f03040d,
      0x7f030498 };

  public static final int[] styleableLg1 = { 0x7f0301dd, 0x7f0301fd, 0x7f030245, 0x7f0303ff, 0x7f030404 };

  public static final int[] styleableLh1 = { 0x7f030095, 0x7f030096 };

  public static final int[] styleableLk1 = { 0x7f03008c, 0x7f03008d, 0x7f0300a2, 0x7f0301dd, 0x7f0301eb, 0x7f030204, 0x7f030205,
      0x7f030245, 0x7f03024e, 0x7f030325, 0x7f030398, 0x7f0303ac, 0x7f0303e1, 0x7f0303e4, 0x7f0303ff, 0x7f0304ca };

  /**
   * Its single value equals index 0 of styleableLh1, whose index 1 holds the next value,
   * 0x7f030096.
   */
  public static final int[] styleableLz1 = { 0x7f030095 };

  public static final int[] styleableB1 = { 0x7f030277, 0x7f0302e2 };

  /**
   * Seven consecutive values from 0x7f030230 to 0x7f030236, so each index equals the value minus
   * 0x7f030230; for example 0x7f030233 is at index 3.
   */
  public static final int[] styleableE1 = { 0x7f030230, 0x7f030231, 0x7f030232, 0x7f030233, 0x7f030234, 0x7f030235, 0x7f030236 };

  public static final int[] styleableF1 = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f03022e, 0x7f030237,
      0x7f030238, 0x7f030239, 0x7f0304c8 };

  public static final int[] styleableG1 = { 0x1010109, 0x1010200, 0x7f03023a };

  public static final int[] styleableH1 = { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b,
      0x1010510, 0x1010511, 0x1010512, 0x1010513 };

  public static final int[] styleableI1 = { 0x10101a5, 0x1010514 };

  public static final int[] styleableJ1 = { 0x10100af, 0x10100c4, 0x1010126, 0x1010127, 0x1010128, 0x7f0301bd, 0x7f0301bf,
      0x7f03032f, 0x7f0303fd };

  public static final int[] styleableK1 = { 0x10100b3, 0x10100f4, 0x10100f5, 0x1010181 };

  public static final int[] styleableL1 = { 0x10102ac, 0x10102ad };

  public static final int[] styleableM1 = { 0x7f030085, 0x7f030086, 0x7f030087, 0x7f030088 };

  public static final int[] styleableN1 = { 0x7f03030b, 0x7f03030c, 0x7f03030d, 0x7f03030e, 0x7f03030f };

  public static final int[] styleableO1 = { 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x10101e5, 0x7f03008c, 0x7f03008d,
      0x7f03018e, 0x7f0301dd, 0x7f03024f, 0x7f030251, 0x7f030252, 0x7f030253, 0x7f030256, 0x7f030257, 0x7f0303ac, 0x7f0303e1,
      0x7f0303e4, 0x7f030443, 0x7f030444 };

  public static final int[] styleableLh2 = { 0x7f03012b, 0x7f030408 };

  public static final int[] styleableLi2 = { 0x101020d, 0x7f0301a6, 0x7f0301a7, 0x7f0301a8, 0x7f0301a9, 0x7f0303a1, 0x7f0304e8,
      0x7f0304e9, 0x7f0304ea };

  public static final int[] styleableLr2 = { 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x7f030267, 0x7f030270, 0x7f030271,
      0x7f030278, 0x7f030279, 0x7f03027d };

  public static final int[] styleableC2 = { 0x10101e5, 0x7f030120, 0x7f03012d, 0x7f03012f, 0x7f0303ac, 0x7f0303e1, 0x7f0303e4,
      0x7f030420, 0x7f030443, 0x7f030444 };

  public static final int[] styleableD2 = { 0x7f0300d1, 0x7f0304cb };

  /**
   * Same single value as styleableLz3 and as the last element of styleableD2, yet three separate
   * array objects.
   */
  public static final int[] styleableG2 = { 0x7f0304cb };

  /**
   * This pair also sits side by side inside styleableR, styleableLe0, styleableLk1, styleableO1,
   * styleableC2 and styleableQ3, at indices 9 and 10 in styleableR but 5 and 6 in styleableC2.
   */
  public static final int[] styleableI2 = { 0x7f0303e1, 0x7f0303e4 };

  public static final int[] styleableL2 = { 0x101057f, 0x7f0302e1 };

  /**
   * Equals styleableL2 with 0x1010034 placed in front, so each shared value sits one index later
   * here: 0x7f0302e1 is at index 1 in styleableL2 and at index 2 in this array.
   */
  public static final int[] styleableO2 = { 0x1010034, 0x101057f, 0x7f0302e1 };

  public static final int[] styleableS2 = { 0x101000e, 0x10100d0, 0x1010194, 0x10101de, 0x10101df, 0x10101e0 };

  public static final int[] styleableT2 = { 0x1010002, 0x101000e, 0x10100d0, 0x1010106, 0x1010194, 0x10101de, 0x10101df,
      0x10101e1, 0x10101e2, 0x10101e3, 0x10101e4, 0x10101e5, 0x101026f, 0x7f030010, 0x7f030024, 0x7f030026, 0x7f030060, 0x7f030178,
      0x7f030256, 0x7f030257, 0x7f03035a, 0x7f0303fc, 0x7f0304b8 };

  public static final int[] styleableU2 = { 0x10100ae, 0x101012c, 0x101012d, 0x101012e, 0x101012f, 0x1010130, 0x1010131, 0x7f030397,
      0x7f030447 };

  public static final int[] styleableV2 = { 0x10100d4, 0x10100dd, 0x101011f, 0x7f0301dd, 0x7f03023f, 0x7f030266, 0x7f030268,
      0x7f03026a, 0x7f03026b, 0x7f03026c, 0x7f03026d, 0x7f030270, 0x7f030271, 0x7f030272, 0x7f030273, 0x7f030274, 0x7f030275,
      0x7f030276, 0x7f03027a, 0x7f03027d, 0x7f030330 };

  public static final int[] styleableW2 = { 0x1010176, 0x10102c9, 0x7f03036a };

  public static final int[] styleableX2 = { 0x7f03041d };

  public static final int[] styleableY2 = { 0x7f03036d, 0x7f030370 };

  public static final int[] styleableZ2 = { 0x10100c4, 0x10100eb, 0x10100f1, 0x7f030209, 0x7f03020a, 0x7f03020b, 0x7f03020c,
      0x7f03020d, 0x7f03029d, 0x7f0303aa, 0x7f03040c, 0x7f030416 };

  public static final int[] styleableLa3 = { 0x7f030261 };

  public static final int[] styleableLb3 = { 0x7f03009b };

  public static final int[] styleableLd3 = { 0x10100da, 0x101011f, 0x1010220, 0x1010264, 0x7f03014a, 0x7f030170, 0x7f0301ab,
      0x7f03023e, 0x7f030258, 0x7f03029a, 0x7f03039d, 0x7f03039e, 0x7f0303d6, 0x7f0303d7, 0x7f030448, 0x7f03044d, 0x7f0304cf };

  /**
   * Ten values in two runs of five, 0x7f030189 to 0x7f03018d and then 0x7f03018f to 0x7f030193, so
   * from index 5 on the index is the value minus 0x7f03018a rather than minus 0x7f030189.
   */
  public static final int[] styleableLe3 = { 0x7f030189, 0x7f03018a, 0x7f03018b, 0x7f03018c, 0x7f03018d, 0x7f03018f, 0x7f030190,
      0x7f030191, 0x7f030192, 0x7f030193 };

  public static final int[] styleableLp3 = { 0x7f03040a, 0x7f03040b };

  public static final int[] styleableLq3 = { 0x101011f, 0x7f030025, 0x7f030067, 0x7f030089, 0x7f0301dd, 0x7f030320 };

  public static final int[] styleableLv3 = { 0x10100b2, 0x1010176, 0x101017b, 0x1010262, 0x7f030389 };

  public static final int[] styleableLw3 = { 0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d };

  public static final int[] styleableLx3 = { 0x1010199 };

  public static final int[] styleableLy3 = { 0x1010124, 0x1010125, 0x1010142, 0x7f030402, 0x7f030414, 0x7f030451, 0x7f030452,
      0x7f030456, 0x7f03049b, 0x7f03049c, 0x7f03049d, 0x7f0304bc, 0x7f0304be, 0x7f0304bf };

  public static final int[] styleableLz3 = { 0x7f0304cb };

  public static final int[] styleableA3 = { 0x1010002, 0x10100f2, 0x101014f };

  /**
   * 25 values: 0x7f030459 to 0x7f03046e are 22 consecutive values at indices 0 to 21, then
   * 0x7f030470 at index 22, which is 23 above the first value, so from index 22 on, value minus
   * 0x7f030459 is one more than the index.
   */
  public static final int[] styleableB3 = { 0x7f030459, 0x7f03045a, 0x7f03045b, 0x7f03045c, 0x7f03045d, 0x7f03045e, 0x7f03045f,
      0x7f030460, 0x7f030461, 0x7f030462, 0x7f030463, 0x7f030464, 0x7f030465, 0x7f030466, 0x7f030467, 0x7f030468, 0x7f030469,
      0x7f03046a, 0x7f03046b, 0x7f03046c, 0x7f03046d, 0x7f03046e, 0x7f030470, 0x7f030471, 0x7f030472 };

  public static final int[] styleableC3 = { 0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162,
      0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f03022f, 0x7f030238, 0x7f030477, 0x7f030492 };

  /**
   * 50 values; the two 0x0101xxxx values, 0x101009a and 0x1010150, occupy indices 0 and 1, and
   * 0x7f0303e1 and 0x7f0303e4 sit at indices 43 and 44.
   */
  public static final int[] styleableQ3 = { 0x101009a, 0x1010150, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa, 0x7f0300ab, 0x7f0300ac,
      0x7f0300ad, 0x7f0300ae, 0x7f0300af, 0x7f0300b0, 0x7f0300b1, 0x7f030194, 0x7f030195, 0x7f030196, 0x7f030197, 0x7f030198,
      0x7f030199, 0x7f0301e3, 0x7f0301e4, 0x7f0301e5, 0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0,
      0x7f0301f1, 0x7f0301f2, 0x7f0301f3, 0x7f030241, 0x7f030242, 0x7f030243, 0x7f030244, 0x7f030248, 0x7f030249, 0x7f03024a,
      0x7f03024b, 0x7f030374, 0x7f030375, 0x7f030376, 0x7f030377, 0x7f030378, 0x7f0303e1, 0x7f0303e4, 0x7f030418, 0x7f030419,
      0x7f03041a, 0x7f03041b, 0x7f03041c };

  public static final int[] styleableN4 = { 0x1010034, 0x7f0301e9, 0x7f0301ea };

  /**
   * 30 values; the run 0x7f030179 to 0x7f03017e at indices 5 to 10 here is also found in
   * styleableLa at indices 3 to 8.
   */
  public static final int[] styleableR4 = { 0x10100af, 0x1010140, 0x7f0300cb, 0x7f030152, 0x7f030153, 0x7f030179, 0x7f03017a,
      0x7f03017b, 0x7f03017c, 0x7f03017d, 0x7f03017e, 0x7f0302f2, 0x7f0302f3, 0x7f030321, 0x7f030330, 0x7f030351, 0x7f030352,
      0x7f030389, 0x7f030449, 0x7f03044a, 0x7f03044b, 0x7f0304a3, 0x7f0304a5, 0x7f0304a6, 0x7f0304a7, 0x7f0304a8, 0x7f0304a9,
      0x7f0304aa, 0x7f0304ab, 0x7f0304ac };

  public static final int[] styleableS4 = { 0x1010000, 0x10100da, 0x7f03036e, 0x7f03036f, 0x7f030496 };

  public static final int[] styleableT4 = { 0x10100d4, 0x7f03008c, 0x7f03008d };

  public static final int[] styleableU4 = { 0x10100c4 };

  /**
   * Three values, so valid indices run from 0 to 2; like every array in the class, the reference
   * is final but the field is public, so callers reach it directly.
   */
  public static final int[] styleableV4 = { 0x10100d0, 0x10100f2, 0x10100f3 };
}
