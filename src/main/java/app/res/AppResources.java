/*
 * Groups integer identifier constants into three nested holder classes, one for each kind of
 * resource, so other code can name a resource by a constant instead of a bare number. The file has
 * no state, methods or required call order: every member is a static final int with a literal
 * initializer. That makes each one a compile-time constant that javac copies into any class that
 * reads it, so editing a value here has no effect on already-compiled callers until they are
 * rebuilt. Within each holder the values rise by one from constant to constant, broken only by
 * jumps where values are skipped, and the three holders' value ranges never overlap.
 */
package app.res;

/**
 *  Classes representing each types of resources and their available resources.
 *  The value of each constant is its resource identifier.
*/
public final class AppResources {
  /**
   * Private and empty, so AppResources can't be instantiated; together with final on the class,
   * this leaves the type as a pure namespace whose nested holders are reached statically, as in
   * AppResources.DimenResources.dimen_00d5.
   */
  private AppResources() {
  }



  /**
   * Holds 48 dimension identifiers in two runs of 24, spanning 2131165397 to 2131165465. This
   * whole range lies above every string value and below the raw value, so an id from this class
   * can never equal one from either sibling class.
   */
  public static final class DimenResources {
    /**
     * Uses the same non-instantiation rule as the outer class; because the nested class is static,
     * no enclosing AppResources instance is needed to reach these fields, which is what lets the
     * outer constructor stay private.
     */
    private DimenResources() {
    }
  /**
   * The first run starts here at 2131165397 and adds one per constant, ending at dimen_00ec =
   * 2131165420 after 24 entries. Because these fields are constant expressions, they can serve
   * directly as case labels in a switch over an int id, and javac rejects two labels with equal
   * values, so a duplicate would surface at compile time there.
   */
  public static final int dimen_00d5 = 2131165397;
  public static final int dimen_00d6 = 2131165398;
  public static final int dimen_00d7 = 2131165399;
  public static final int dimen_00d8 = 2131165400;
  public static final int dimen_00d9 = 2131165401;
  public static final int dimen_00da = 2131165402;
  public static final int dimen_00db = 2131165403;
  public static final int dimen_00dc = 2131165404;
  public static final int dimen_00dd = 2131165405;
  public static final int dimen_00de = 2131165406;
  public static final int dimen_00df = 2131165407;
  public static final int dimen_00e0 = 2131165408;
  public static final int dimen_00e1 = 2131165409;
  public static final int dimen_00e2 = 2131165410;
  public static final int dimen_00e3 = 2131165411;
  public static final int dimen_00e4 = 2131165412;
  public static final int dimen_00e5 = 2131165413;
  public static final int dimen_00e6 = 2131165414;
  public static final int dimen_00e7 = 2131165415;
  public static final int dimen_00e8 = 2131165416;
  public static final int dimen_00e9 = 2131165417;
  public static final int dimen_00ea = 2131165418;
  public static final int dimen_00eb = 2131165419;
  public static final int dimen_00ec = 2131165420;
  /**
   * A jump precedes this second run: dimen_00ec is 2131165420 and dimen_0102 is 2131165442, a
   * difference of 22, so the 21 values 2131165421 through 2131165441 have no constant in this
   * class. A new entry given a value in that span would not collide with any existing dimension
   * here. From this point the run again climbs by one per line.
   */
  public static final int dimen_0102 = 2131165442;
  public static final int dimen_0103 = 2131165443;
  public static final int dimen_0104 = 2131165444;
  public static final int dimen_0105 = 2131165445;
  public static final int dimen_0106 = 2131165446;
  public static final int dimen_0107 = 2131165447;
  public static final int dimen_0108 = 2131165448;
  public static final int dimen_0109 = 2131165449;
  public static final int dimen_010a = 2131165450;
  public static final int dimen_010b = 2131165451;
  public static final int dimen_010c = 2131165452;
  public static final int dimen_010d = 2131165453;
  public static final int dimen_010e = 2131165454;
  public static final int dimen_010f = 2131165455;
  public static final int dimen_0110 = 2131165456;
  public static final int dimen_0111 = 2131165457;
  public static final int dimen_0112 = 2131165458;
  public static final int dimen_0113 = 2131165459;
  public static final int dimen_0114 = 2131165460;
  public static final int dimen_0115 = 2131165461;
  public static final int dimen_0116 = 2131165462;
  public static final int dimen_0117 = 2131165463;
  public static final int dimen_0118 = 2131165464;
  /**
   * This is the largest dimension id, 2131165465, and the run that began at 2131165442 ends here:
   * 2131165465 - 2131165442 + 1 = 24 entries. The raw identifier in the next class lies 720648
   * higher.
   */
  public static final int dimen_0119 = 2131165465;
}

  /**
   * Holds a single identifier, which is also the highest value in the whole file, so sorting every
   * constant here numerically would put it last.
   */
  public static final class RawResources {
    private RawResources() {
    }
  /**
   * The literal 2131886113 fits in an int because it is below Integer.MAX_VALUE, 2147483647, with
   * 15597534 to spare; javac rejects any unsuffixed integer literal above that bound as out of
   * range.
   */
  public static final int raw_0021 = 2131886113;
}

  /**
   * Holds 512 string identifiers, from 2131099805 to 2131100350, which is the lowest range in the
   * file. They form eight runs, each rising by exactly one per constant, and skipped values
   * separate the runs: 546 values are spanned, 34 are skipped, and 512 remain.
   */
  public static final class StringResources {
    private StringResources() {
    }
  /**
   * The first run has 29 constants, from 2131099805 up to string_00b9 = 2131099833, since
   * 2131099833 - 2131099805 + 1 = 29.
   */
  public static final int string_009d = 2131099805;
  public static final int string_009e = 2131099806;
  public static final int string_009f = 2131099807;
  public static final int string_00a0 = 2131099808;
  public static final int string_00a1 = 2131099809;
  public static final int string_00a2 = 2131099810;
  public static final int string_00a3 = 2131099811;
  public static final int string_00a4 = 2131099812;
  public static final int string_00a5 = 2131099813;
  public static final int string_00a6 = 2131099814;
  public static final int string_00a7 = 2131099815;
  public static final int string_00a8 = 2131099816;
  public static final int string_00a9 = 2131099817;
  public static final int string_00aa = 2131099818;
  public static final int string_00ab = 2131099819;
  public static final int string_00ac = 2131099820;
  public static final int string_00ad = 2131099821;
  public static final int string_00ae = 2131099822;
  public static final int string_00af = 2131099823;
  public static final int string_00b0 = 2131099824;
  public static final int string_00b1 = 2131099825;
  public static final int string_00b2 = 2131099826;
  public static final int string_00b3 = 2131099827;
  public static final int string_00b4 = 2131099828;
  public static final int string_00b5 = 2131099829;
  public static final int string_00b6 = 2131099830;
  public static final int string_00b7 = 2131099831;
  public static final int string_00b8 = 2131099832;
  public static final int string_00b9 = 2131099833;
  /**
   * Three values, 2131099834 to 2131099836, have no constant, so this run starts at 2131099837; it
   * holds 20 constants and ends at string_00d0 = 2131099856.
   */
  public static final int string_00bd = 2131099837;
  public static final int string_00be = 2131099838;
  public static final int string_00bf = 2131099839;
  public static final int string_00c0 = 2131099840;
  public static final int string_00c1 = 2131099841;
  public static final int string_00c2 = 2131099842;
  public static final int string_00c3 = 2131099843;
  public static final int string_00c4 = 2131099844;
  public static final int string_00c5 = 2131099845;
  public static final int string_00c6 = 2131099846;
  public static final int string_00c7 = 2131099847;
  public static final int string_00c8 = 2131099848;
  public static final int string_00c9 = 2131099849;
  public static final int string_00ca = 2131099850;
  public static final int string_00cb = 2131099851;
  public static final int string_00cc = 2131099852;
  public static final int string_00cd = 2131099853;
  public static final int string_00ce = 2131099854;
  public static final int string_00cf = 2131099855;
  public static final int string_00d0 = 2131099856;
  /**
   * One value, 2131099857, is skipped; this run goes from 2131099858 to string_00df = 2131099871,
   * which is 14 entries.
   */
  public static final int string_00d2 = 2131099858;
  public static final int string_00d3 = 2131099859;
  public static final int string_00d4 = 2131099860;
  public static final int string_00d5 = 2131099861;
  public static final int string_00d6 = 2131099862;
  public static final int string_00d7 = 2131099863;
  public static final int string_00d8 = 2131099864;
  public static final int string_00d9 = 2131099865;
  public static final int string_00da = 2131099866;
  public static final int string_00db = 2131099867;
  public static final int string_00dc = 2131099868;
  public static final int string_00dd = 2131099869;
  public static final int string_00de = 2131099870;
  public static final int string_00df = 2131099871;
  /**
   * Two values, 2131099872 and 2131099873, are absent; this run of 52 then climbs to string_0115 =
   * 2131099925.
   */
  public static final int string_00e2 = 2131099874;
  public static final int string_00e3 = 2131099875;
  public static final int string_00e4 = 2131099876;
  public static final int string_00e5 = 2131099877;
  public static final int string_00e6 = 2131099878;
  public static final int string_00e7 = 2131099879;
  public static final int string_00e8 = 2131099880;
  public static final int string_00e9 = 2131099881;
  public static final int string_00ea = 2131099882;
  public static final int string_00eb = 2131099883;
  public static final int string_00ec = 2131099884;
  public static final int string_00ed = 2131099885;
  public static final int string_00ee = 2131099886;
  public static final int string_00ef = 2131099887;
  public static final int string_00f0 = 2131099888;
  public static final int string_00f1 = 2131099889;
  public static final int string_00f2 = 2131099890;
  public static final int string_00f3 = 2131099891;
  public static final int string_00f4 = 2131099892;
  public static final int string_00f5 = 2131099893;
  public static final int string_00f6 = 2131099894;
  public static final int string_00f7 = 2131099895;
  public static final int string_00f8 = 2131099896;
  public static final int string_00f9 = 2131099897;
  public static final int string_00fa = 2131099898;
  public static final int string_00fb = 2131099899;
  public static final int string_00fc = 2131099900;
  public static final int string_00fd = 2131099901;
  public static final int string_00fe = 2131099902;
  public static final int string_00ff = 2131099903;
  public static final int string_0100 = 2131099904;
  public static final int string_0101 = 2131099905;
  public static final int string_0102 = 2131099906;
  public static final int string_0103 = 2131099907;
  public static final int string_0104 = 2131099908;
  public static final int string_0105 = 2131099909;
  public static final int string_0106 = 2131099910;
  public static final int string_0107 = 2131099911;
  public static final int string_0108 = 2131099912;
  public static final int string_0109 = 2131099913;
  public static final int string_010a = 2131099914;
  public static final int string_010b = 2131099915;
  public static final int string_010c = 2131099916;
  public static final int string_010d = 2131099917;
  public static final int string_010e = 2131099918;
  public static final int string_010f = 2131099919;
  public static final int string_0110 = 2131099920;
  public static final int string_0111 = 2131099921;
  public static final int string_0112 = 2131099922;
  public static final int string_0113 = 2131099923;
  public static final int string_0114 = 2131099924;
  public static final int string_0115 = 2131099925;
  /**
   * Seven values, 2131099926 through 2131099932, are skipped; the 56 constants of this run follow,
   * ending at string_0154 = 2131099988.
   */
  public static final int string_011d = 2131099933;
  public static final int string_011e = 2131099934;
  public static final int string_011f = 2131099935;
  public static final int string_0120 = 2131099936;
  public static final int string_0121 = 2131099937;
  public static final int string_0122 = 2131099938;
  public static final int string_0123 = 2131099939;
  public static final int string_0124 = 2131099940;
  public static final int string_0125 = 2131099941;
  public static final int string_0126 = 2131099942;
  public static final int string_0127 = 2131099943;
  public static final int string_0128 = 2131099944;
  public static final int string_0129 = 2131099945;
  public static final int string_012a = 2131099946;
  public static final int string_012b = 2131099947;
  public static final int string_012c = 2131099948;
  public static final int string_012d = 2131099949;
  public static final int string_012e = 2131099950;
  public static final int string_012f = 2131099951;
  public static final int string_0130 = 2131099952;
  public static final int string_0131 = 2131099953;
  public static final int string_0132 = 2131099954;
  public static final int string_0133 = 2131099955;
  public static final int string_0134 = 2131099956;
  public static final int string_0135 = 2131099957;
  public static final int string_0136 = 2131099958;
  public static final int string_0137 = 2131099959;
  public static final int string_0138 = 2131099960;
  public static final int string_0139 = 2131099961;
  public static final int string_013a = 2131099962;
  public static final int string_013b = 2131099963;
  public static final int string_013c = 2131099964;
  public static final int string_013d = 2131099965;
  public static final int string_013e = 2131099966;
  public static final int string_013f = 2131099967;
  public static final int string_0140 = 2131099968;
  public static final int string_0141 = 2131099969;
  public static final int string_0142 = 2131099970;
  public static final int string_0143 = 2131099971;
  public static final int string_0144 = 2131099972;
  public static final int string_0145 = 2131099973;
  public static final int string_0146 = 2131099974;
  public static final int string_0147 = 2131099975;
  public static final int string_0148 = 2131099976;
  public static final int string_0149 = 2131099977;
  public static final int string_014a = 2131099978;
  public static final int string_014b = 2131099979;
  public static final int string_014c = 2131099980;
  public static final int string_014d = 2131099981;
  public static final int string_014e = 2131099982;
  public static final int string_014f = 2131099983;
  public static final int string_0150 = 2131099984;
  public static final int string_0151 = 2131099985;
  public static final int string_0152 = 2131099986;
  public static final int string_0153 = 2131099987;
  public static final int string_0154 = 2131099988;
  /**
   * Ten values, 2131099989 to 2131099998, are skipped here. This run of 56 passes from 2131099999
   * to 2131100000 on the next line, so the ids are plain consecutive integers with no digit-based
   * grouping. The run ends at string_0196 = 2131100054.
   */
  public static final int string_015f = 2131099999;
  public static final int string_0160 = 2131100000;
  public static final int string_0161 = 2131100001;
  public static final int string_0162 = 2131100002;
  public static final int string_0163 = 2131100003;
  public static final int string_0164 = 2131100004;
  public static final int string_0165 = 2131100005;
  public static final int string_0166 = 2131100006;
  public static final int string_0167 = 2131100007;
  public static final int string_0168 = 2131100008;
  public static final int string_0169 = 2131100009;
  public static final int string_016a = 2131100010;
  public static final int string_016b = 2131100011;
  public static final int string_016c = 2131100012;
  public static final int string_016d = 2131100013;
  public static final int string_016e = 2131100014;
  public static final int string_016f = 2131100015;
  public static final int string_0170 = 2131100016;
  public static final int string_0171 = 2131100017;
  public static final int string_0172 = 2131100018;
  public static final int string_0173 = 2131100019;
  public static final int string_0174 = 2131100020;
  public static final int string_0175 = 2131100021;
  public static final int string_0176 = 2131100022;
  public static final int string_0177 = 2131100023;
  public static final int string_0178 = 2131100024;
  public static final int string_0179 = 2131100025;
  public static final int string_017a = 2131100026;
  public static final int string_017b = 2131100027;
  public static final int string_017c = 2131100028;
  public static final int string_017d = 2131100029;
  public static final int string_017e = 2131100030;
  public static final int string_017f = 2131100031;
  public static final int string_0180 = 2131100032;
  public static final int string_0181 = 2131100033;
  public static final int string_0182 = 2131100034;
  public static final int string_0183 = 2131100035;
  public static final int string_0184 = 2131100036;
  public static final int string_0185 = 2131100037;
  public static final int string_0186 = 2131100038;
  public static final int string_0187 = 2131100039;
  public static final int string_0188 = 2131100040;
  public static final int string_0189 = 2131100041;
  public static final int string_018a = 2131100042;
  public static final int string_018b = 2131100043;
  public static final int string_018c = 2131100044;
  public static final int string_018d = 2131100045;
  public static final int string_018e = 2131100046;
  public static final int string_018f = 2131100047;
  public static final int string_0190 = 2131100048;
  public static final int string_0191 = 2131100049;
  public static final int string_0192 = 2131100050;
  public static final int string_0193 = 2131100051;
  public static final int string_0194 = 2131100052;
  public static final int string_0195 = 2131100053;
  public static final int string_0196 = 2131100054;
  /**
   * Six values, 2131100055 to 2131100060, have no constant; string_019d through string_01aa are 14
   * ids ending at 2131100074.
   */
  public static final int string_019d = 2131100061;
  public static final int string_019e = 2131100062;
  public static final int string_019f = 2131100063;
  public static final int string_01a0 = 2131100064;
  public static final int string_01a1 = 2131100065;
  public static final int string_01a2 = 2131100066;
  public static final int string_01a3 = 2131100067;
  public static final int string_01a4 = 2131100068;
  public static final int string_01a5 = 2131100069;
  public static final int string_01a6 = 2131100070;
  public static final int string_01a7 = 2131100071;
  public static final int string_01a8 = 2131100072;
  public static final int string_01a9 = 2131100073;
  public static final int string_01aa = 2131100074;
  /**
   * Five values, 2131100075 to 2131100079, are skipped before the longest run: 271 constants from
   * 2131100080 to string_02be = 2131100350, with no gap inside. The value of any member of this
   * run is therefore 2131100080 plus its distance from this constant.
   */
  public static final int string_01b0 = 2131100080;
  public static final int string_01b1 = 2131100081;
  public static final int string_01b2 = 2131100082;
  public static final int string_01b3 = 2131100083;
  public static final int string_01b4 = 2131100084;
  public static final int string_01b5 = 2131100085;
  public static final int string_01b6 = 2131100086;
  public static final int string_01b7 = 2131100087;
  public static final int string_01b8 = 2131100088;
  public static final int string_01b9 = 2131100089;
  public static final int string_01ba = 2131100090;
  public static final int string_01bb = 2131100091;
  public static final int string_01bc = 2131100092;
  public static final int string_01bd = 2131100093;
  public static final int string_01be = 2131100094;
  public static final int string_01bf = 2131100095;
  public static final int string_01c0 = 2131100096;
  public static final int string_01c1 = 2131100097;
  public static final int string_01c2 = 2131100098;
  public static final int string_01c3 = 2131100099;
  public static final int string_01c4 = 2131100100;
  public static final int string_01c5 = 2131100101;
  public static final int string_01c6 = 2131100102;
  public static final int string_01c7 = 2131100103;
  public static final int string_01c8 = 2131100104;
  public static final int string_01c9 = 2131100105;
  public static final int string_01ca = 2131100106;
  public static final int string_01cb = 2131100107;
  public static final int string_01cc = 2131100108;
  public static final int string_01cd = 2131100109;
  public static final int string_01ce = 2131100110;
  public static final int string_01cf = 2131100111;
  public static final int string_01d0 = 2131100112;
  public static final int string_01d1 = 2131100113;
  public static final int string_01d2 = 2131100114;
  public static final int string_01d3 = 2131100115;
  public static final int string_01d4 = 2131100116;
  public static final int string_01d5 = 2131100117;
  public static final int string_01d6 = 2131100118;
  public static final int string_01d7 = 2131100119;
  public static final int string_01d8 = 2131100120;
  public static final int string_01d9 = 2131100121;
  public static final int string_01da = 2131100122;
  public static final int string_01db = 2131100123;
  public static final int string_01dc = 2131100124;
  public static final int string_01dd = 2131100125;
  public static final int string_01de = 2131100126;
  public static final int string_01df = 2131100127;
  public static final int string_01e0 = 2131100128;
  public static final int string_01e1 = 2131100129;
  public static final int string_01e2 = 2131100130;
  public static final int string_01e3 = 2131100131;
  public static final int string_01e4 = 2131100132;
  public static final int string_01e5 = 2131100133;
  public static final int string_01e6 = 2131100134;
  public static final int string_01e7 = 2131100135;
  public static final int string_01e8 = 2131100136;
  public static final int string_01e9 = 2131100137;
  public static final int string_01ea = 2131100138;
  public static final int string_01eb = 2131100139;
  public static final int string_01ec = 2131100140;
  public static final int string_01ed = 2131100141;
  public static final int string_01ee = 2131100142;
  public static final int string_01ef = 2131100143;
  public static final int string_01f0 = 2131100144;
  public static final int string_01f1 = 2131100145;
  public static final int string_01f2 = 2131100146;
  public static final int string_01f3 = 2131100147;
  public static final int string_01f4 = 2131100148;
  public static final int string_01f5 = 2131100149;
  public static final int string_01f6 = 2131100150;
  public static final int string_01f7 = 2131100151;
  public static final int string_01f8 = 2131100152;
  public static final int string_01f9 = 2131100153;
  public static final int string_01fa = 2131100154;
  public static final int string_01fb = 2131100155;
  public static final int string_01fc = 2131100156;
  public static final int string_01fd = 2131100157;
  public static final int string_01fe = 2131100158;
  public static final int string_01ff = 2131100159;
  /**
   * This entry checks that arithmetic: string_0200 is 80 entries after string_01b0, and its value
   * is 2131100080 + 80 = 2131100160.
   */
  public static final int string_0200 = 2131100160;
  public static final int string_0201 = 2131100161;
  public static final int string_0202 = 2131100162;
  public static final int string_0203 = 2131100163;
  public static final int string_0204 = 2131100164;
  public static final int string_0205 = 2131100165;
  public static final int string_0206 = 2131100166;
  public static final int string_0207 = 2131100167;
  public static final int string_0208 = 2131100168;
  public static final int string_0209 = 2131100169;
  public static final int string_020a = 2131100170;
  public static final int string_020b = 2131100171;
  public static final int string_020c = 2131100172;
  public static final int string_020d = 2131100173;
  public static final int string_020e = 2131100174;
  public static final int string_020f = 2131100175;
  public static final int string_0210 = 2131100176;
  public static final int string_0211 = 2131100177;
  public static final int string_0212 = 2131100178;
  public static final int string_0213 = 2131100179;
  public static final int string_0214 = 2131100180;
  public static final int string_0215 = 2131100181;
  public static final int string_0216 = 2131100182;
  public static final int string_0217 = 2131100183;
  public static final int string_0218 = 2131100184;
  public static final int string_0219 = 2131100185;
  public static final int string_021a = 2131100186;
  public static final int string_021b = 2131100187;
  public static final int string_021c = 2131100188;
  public static final int string_021d = 2131100189;
  public static final int string_021e = 2131100190;
  public static final int string_021f = 2131100191;
  public static final int string_0220 = 2131100192;
  public static final int string_0221 = 2131100193;
  public static final int string_0222 = 2131100194;
  public static final int string_0223 = 2131100195;
  public static final int string_0224 = 2131100196;
  public static final int string_0225 = 2131100197;
  public static final int string_0226 = 2131100198;
  public static final int string_0227 = 2131100199;
  public static final int string_0228 = 2131100200;
  public static final int string_0229 = 2131100201;
  public static final int string_022a = 2131100202;
  public static final int string_022b = 2131100203;
  public static final int string_022c = 2131100204;
  public static final int string_022d = 2131100205;
  public static final int string_022e = 2131100206;
  public static final int string_022f = 2131100207;
  public static final int string_0230 = 2131100208;
  public static final int string_0231 = 2131100209;
  public static final int string_0232 = 2131100210;
  public static final int string_0233 = 2131100211;
  public static final int string_0234 = 2131100212;
  public static final int string_0235 = 2131100213;
  public static final int string_0236 = 2131100214;
  public static final int string_0237 = 2131100215;
  public static final int string_0238 = 2131100216;
  public static final int string_0239 = 2131100217;
  public static final int string_023a = 2131100218;
  public static final int string_023b = 2131100219;
  public static final int string_023c = 2131100220;
  public static final int string_023d = 2131100221;
  public static final int string_023e = 2131100222;
  public static final int string_023f = 2131100223;
  public static final int string_0240 = 2131100224;
  public static final int string_0241 = 2131100225;
  public static final int string_0242 = 2131100226;
  public static final int string_0243 = 2131100227;
  public static final int string_0244 = 2131100228;
  public static final int string_0245 = 2131100229;
  public static final int string_0246 = 2131100230;
  public static final int string_0247 = 2131100231;
  public static final int string_0248 = 2131100232;
  public static final int string_0249 = 2131100233;
  public static final int string_024a = 2131100234;
  public static final int string_024b = 2131100235;
  public static final int string_024c = 2131100236;
  public static final int string_024d = 2131100237;
  public static final int string_024e = 2131100238;
  public static final int string_024f = 2131100239;
  public static final int string_0250 = 2131100240;
  public static final int string_0251 = 2131100241;
  public static final int string_0252 = 2131100242;
  public static final int string_0253 = 2131100243;
  public static final int string_0254 = 2131100244;
  public static final int string_0255 = 2131100245;
  public static final int string_0256 = 2131100246;
  public static final int string_0257 = 2131100247;
  public static final int string_0258 = 2131100248;
  public static final int string_0259 = 2131100249;
  public static final int string_025a = 2131100250;
  public static final int string_025b = 2131100251;
  public static final int string_025c = 2131100252;
  public static final int string_025d = 2131100253;
  public static final int string_025e = 2131100254;
  public static final int string_025f = 2131100255;
  public static final int string_0260 = 2131100256;
  public static final int string_0261 = 2131100257;
  public static final int string_0262 = 2131100258;
  public static final int string_0263 = 2131100259;
  public static final int string_0264 = 2131100260;
  public static final int string_0265 = 2131100261;
  public static final int string_0266 = 2131100262;
  public static final int string_0267 = 2131100263;
  public static final int string_0268 = 2131100264;
  public static final int string_0269 = 2131100265;
  public static final int string_026a = 2131100266;
  public static final int string_026b = 2131100267;
  public static final int string_026c = 2131100268;
  public static final int string_026d = 2131100269;
  public static final int string_026e = 2131100270;
  public static final int string_026f = 2131100271;
  public static final int string_0270 = 2131100272;
  public static final int string_0271 = 2131100273;
  public static final int string_0272 = 2131100274;
  public static final int string_0273 = 2131100275;
  public static final int string_0274 = 2131100276;
  public static final int string_0275 = 2131100277;
  public static final int string_0276 = 2131100278;
  public static final int string_0277 = 2131100279;
  public static final int string_0278 = 2131100280;
  public static final int string_0279 = 2131100281;
  public static final int string_027a = 2131100282;
  public static final int string_027b = 2131100283;
  public static final int string_027c = 2131100284;
  public static final int string_027d = 2131100285;
  public static final int string_027e = 2131100286;
  public static final int string_027f = 2131100287;
  public static final int string_0280 = 2131100288;
  public static final int string_0281 = 2131100289;
  public static final int string_0282 = 2131100290;
  public static final int string_0283 = 2131100291;
  public static final int string_0284 = 2131100292;
  public static final int string_0285 = 2131100293;
  public static final int string_0286 = 2131100294;
  public static final int string_0287 = 2131100295;
  public static final int string_0288 = 2131100296;
  public static final int string_0289 = 2131100297;
  public static final int string_028a = 2131100298;
  public static final int string_028b = 2131100299;
  public static final int string_028c = 2131100300;
  public static final int string_028d = 2131100301;
  public static final int string_028e = 2131100302;
  public static final int string_028f = 2131100303;
  public static final int string_0290 = 2131100304;
  public static final int string_0291 = 2131100305;
  public static final int string_0292 = 2131100306;
  public static final int string_0293 = 2131100307;
  public static final int string_0294 = 2131100308;
  public static final int string_0295 = 2131100309;
  public static final int string_0296 = 2131100310;
  public static final int string_0297 = 2131100311;
  public static final int string_0298 = 2131100312;
  public static final int string_0299 = 2131100313;
  public static final int string_029a = 2131100314;
  public static final int string_029b = 2131100315;
  public static final int string_029c = 2131100316;
  public static final int string_029d = 2131100317;
  public static final int string_029e = 2131100318;
  public static final int string_029f = 2131100319;
  public static final int string_02a0 = 2131100320;
  public static final int string_02a1 = 2131100321;
  public static final int string_02a2 = 2131100322;
  public static final int string_02a3 = 2131100323;
  public static final int string_02a4 = 2131100324;
  public static final int string_02a5 = 2131100325;
  public static final int string_02a6 = 2131100326;
  public static final int string_02a7 = 2131100327;
  public static final int string_02a8 = 2131100328;
  public static final int string_02a9 = 2131100329;
  public static final int string_02aa = 2131100330;
  public static final int string_02ab = 2131100331;
  public static final int string_02ac = 2131100332;
  public static final int string_02ad = 2131100333;
  public static final int string_02ae = 2131100334;
  public static final int string_02af = 2131100335;
  public static final int string_02b0 = 2131100336;
  public static final int string_02b1 = 2131100337;
  public static final int string_02b2 = 2131100338;
  public static final int string_02b3 = 2131100339;
  public static final int string_02b4 = 2131100340;
  public static final int string_02b5 = 2131100341;
  public static final int string_02b6 = 2131100342;
  public static final int string_02b7 = 2131100343;
  public static final int string_02b8 = 2131100344;
  public static final int string_02b9 = 2131100345;
  public static final int string_02ba = 2131100346;
  public static final int string_02bb = 2131100347;
  public static final int string_02bc = 2131100348;
  public static final int string_02bd = 2131100349;
  /**
   * This is the last and largest string id, 2131100350; its run began at 2131100080, so 2131100350
   * - 2131100080 + 1 = 271 entries. A constant appended with 2131100351 would extend the run and
   * still sit far below the dimension range that starts at 2131165397.
   */
  public static final int string_02be = 2131100350;
}

}
