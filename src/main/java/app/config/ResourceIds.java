/*
 * Holds a flat table of int constants used as view ids, with no methods and no state besides these
 * values. Callers read a field by name and pass its value on; nothing here checks or maps the
 * values. Every field is static final and set from an int literal, so each is a compile-time
 * constant that javac copies into the classes that read it. A changed value therefore reaches
 * those classes only when they are recompiled as well. Fields are declared in interleaved runs
 * rather than in ascending order.
 */
package app.config;

// View id constants; each field is named after its id value in hex.
public final class ResourceIds {
    /**
     * The name rule traced: hex 7f0a00a6 is 0x7f0a0000 (2131361792) plus 0xa6 (166), giving
     * 2131361958. All names here share the 7f0a prefix, so any one can be checked by adding its
     * last four hex digits to 2131361792.
     */
    public static final int id7f0a00a6 = 2131361958;
    /**
     * Same rule: 0x1f7 is 503, and 2131361792 + 503 = 2131362295. This is the second value in a
     * run of eight rising values that ends at the next id7f0a06be.
     */
    public static final int id7f0a01f7 = 2131362295;
    public static final int id7f0a02c2 = 2131362498;
    public static final int id7f0a03fb = 2131362811;
    public static final int id7f0a04d3 = 2131363027;
    public static final int id7f0a059a = 2131363226;
    public static final int id7f0a0621 = 2131363361;
    /**
     * 0x6be is 1726, giving 2131363518, the top of the first run of eight. The field holding the
     * next lower value, id7f0a06bd (2131363517), is declared at the very end of the class, so
     * numerically adjacent ids can sit far apart in the source.
     */
    public static final int id7f0a06be = 2131363518;
    public static final int id7f0a00ac = 2131361964;
    public static final int id7f0a01fc = 2131362300;
    public static final int id7f0a02c3 = 2131362499;
    public static final int id7f0a040d = 2131362829;
    public static final int id7f0a04d5 = 2131363029;
    public static final int id7f0a059b = 2131363227;
    public static final int id7f0a0622 = 2131363362;
    public static final int id7f0a06c1 = 2131363521;
    /**
     * 0xaf is 175, giving 2131361967. Its numeric successor id7f0a00b0 (2131361968) is declared
     * eight fields further down, in the matching column of the next run, not on the next line.
     */
    public static final int id7f0a00af = 2131361967;
    public static final int id7f0a01ff = 2131362303;
    public static final int id7f0a02ea = 2131362538;
    public static final int id7f0a040f = 2131362831;
    public static final int id7f0a04d6 = 2131363030;
    public static final int id7f0a059c = 2131363228;
    public static final int id7f0a0625 = 2131363365;
    public static final int id7f0a06c3 = 2131363523;
    /**
     * 0xb0 is 176, giving 2131361968. Together with id7f0a00af this is one of the few numerically
     * consecutive pairs. Elsewhere values skip: id7f0a00a4 and id7f0a00a6 both exist, but no field
     * holds 2131361957. So one id cannot be found by adding 1 to another.
     */
    public static final int id7f0a00b0 = 2131361968;
    public static final int id7f0a0209 = 2131362313;
    public static final int id7f0a02f0 = 2131362544;
    public static final int id7f0a0413 = 2131362835;
    public static final int id7f0a04d7 = 2131363031;
    public static final int id7f0a059d = 2131363229;
    public static final int id7f0a0626 = 2131363366;
    public static final int id7f0a06c4 = 2131363524;
    public static final int id7f0a00b2 = 2131361970;
    public static final int id7f0a020b = 2131362315;
    public static final int id7f0a0300 = 2131362560;
    public static final int id7f0a0415 = 2131362837;
    public static final int id7f0a04d8 = 2131363032;
    public static final int id7f0a059e = 2131363230;
    public static final int id7f0a0627 = 2131363367;
    public static final int id7f0a06ca = 2131363530;
    /**
     * 0xb3 is 179, giving 2131361971. Every name uses lowercase hex digits with exactly four
     * digits after 7f0a. As a result, sorting the field names as strings puts them in the same
     * order as their values.
     */
    public static final int id7f0a00b3 = 2131361971;
    public static final int id7f0a020c = 2131362316;
    public static final int id7f0a030c = 2131362572;
    public static final int id7f0a041a = 2131362842;
    public static final int id7f0a04d9 = 2131363033;
    public static final int id7f0a059f = 2131363231;
    public static final int id7f0a0628 = 2131363368;
    public static final int id7f0a06dc = 2131363548;
    public static final int id7f0a00b8 = 2131361976;
    public static final int id7f0a021a = 2131362330;
    public static final int id7f0a030d = 2131362573;
    public static final int id7f0a0420 = 2131362848;
    public static final int id7f0a04da = 2131363034;
    public static final int id7f0a05a1 = 2131363233;
    public static final int id7f0a062a = 2131363370;
    public static final int id7f0a06e1 = 2131363553;
    public static final int id7f0a00ba = 2131361978;
    public static final int id7f0a021f = 2131362335;
    public static final int id7f0a0361 = 2131362657;
    public static final int id7f0a0421 = 2131362849;
    public static final int id7f0a04e4 = 2131363044;
    public static final int id7f0a05a3 = 2131363235;
    public static final int id7f0a062b = 2131363371;
    public static final int id7f0a06e2 = 2131363554;
    /**
     * 0xe8 is 232, giving 2131362024. The name is derived from the value, so a second field with a
     * value already in use would need the same name. Javac rejects duplicate field names in one
     * class, so the naming rule also keeps the values distinct.
     */
    public static final int id7f0a00e8 = 2131362024;
    public static final int id7f0a0223 = 2131362339;
    public static final int id7f0a037b = 2131362683;
    public static final int id7f0a0422 = 2131362850;
    public static final int id7f0a04f2 = 2131363058;
    public static final int id7f0a05a5 = 2131363237;
    public static final int id7f0a062d = 2131363373;
    public static final int id7f0a06f3 = 2131363571;
    public static final int id7f0a00eb = 2131362027;
    public static final int id7f0a0226 = 2131362342;
    public static final int id7f0a037f = 2131362687;
    public static final int id7f0a0423 = 2131362851;
    public static final int id7f0a050e = 2131363086;
    public static final int id7f0a05a6 = 2131363238;
    public static final int id7f0a062e = 2131363374;
    public static final int id7f0a0702 = 2131363586;
    public static final int id7f0a00f4 = 2131362036;
    public static final int id7f0a0229 = 2131362345;
    public static final int id7f0a0380 = 2131362688;
    public static final int id7f0a0424 = 2131362852;
    public static final int id7f0a0525 = 2131363109;
    public static final int id7f0a05b3 = 2131363251;
    public static final int id7f0a062f = 2131363375;
    public static final int id7f0a0725 = 2131363621;
    public static final int id7f0a00f6 = 2131362038;
    public static final int id7f0a022c = 2131362348;
    public static final int id7f0a0381 = 2131362689;
    public static final int id7f0a0442 = 2131362882;
    public static final int id7f0a0526 = 2131363110;
    public static final int id7f0a05b6 = 2131363254;
    /**
     * 0x632 is 1586, giving 2131363378. Every value here lies between 2131361842 and 2131363710.
     * Both bounds are far below Integer.MAX_VALUE (2147483647), so the constants are positive and
     * fit in a plain int without overflow.
     */
    public static final int id7f0a0632 = 2131363378;
    public static final int id7f0a0731 = 2131363633;
    public static final int id7f0a00f7 = 2131362039;
    public static final int id7f0a022d = 2131362349;
    public static final int id7f0a0382 = 2131362690;
    public static final int id7f0a0444 = 2131362884;
    public static final int id7f0a0528 = 2131363112;
    public static final int id7f0a05b8 = 2131363256;
    public static final int id7f0a0633 = 2131363379;
    public static final int id7f0a0740 = 2131363648;
    public static final int id7f0a00f9 = 2131362041;
    public static final int id7f0a0230 = 2131362352;
    public static final int id7f0a0383 = 2131362691;
    public static final int id7f0a0446 = 2131362886;
    public static final int id7f0a0538 = 2131363128;
    public static final int id7f0a05ba = 2131363258;
    public static final int id7f0a0634 = 2131363380;
    public static final int id7f0a0743 = 2131363651;
    public static final int id7f0a00fc = 2131362044;
    public static final int id7f0a0234 = 2131362356;
    public static final int id7f0a0384 = 2131362692;
    public static final int id7f0a0447 = 2131362887;
    public static final int id7f0a0542 = 2131363138;
    public static final int id7f0a05bd = 2131363261;
    public static final int id7f0a0635 = 2131363381;
    public static final int id7f0a0749 = 2131363657;
    /**
     * 0x11e is 286, giving 2131362078. Because these are compile-time constants, a switch over a
     * view id can use these fields directly as case labels.
     */
    public static final int id7f0a011e = 2131362078;
    public static final int id7f0a0236 = 2131362358;
    public static final int id7f0a0386 = 2131362694;
    public static final int id7f0a0448 = 2131362888;
    public static final int id7f0a0546 = 2131363142;
    public static final int id7f0a05c1 = 2131363265;
    public static final int id7f0a0636 = 2131363382;
    public static final int id7f0a074d = 2131363661;
    public static final int id7f0a012b = 2131362091;
    public static final int id7f0a0239 = 2131362361;
    public static final int id7f0a0388 = 2131362696;
    public static final int id7f0a0449 = 2131362889;
    public static final int id7f0a0547 = 2131363143;
    public static final int id7f0a05c4 = 2131363268;
    public static final int id7f0a0637 = 2131363383;
    public static final int id7f0a0753 = 2131363667;
    public static final int id7f0a014c = 2131362124;
    public static final int id7f0a023a = 2131362362;
    public static final int id7f0a038b = 2131362699;
    public static final int id7f0a044a = 2131362890;
    public static final int id7f0a0549 = 2131363145;
    public static final int id7f0a05c8 = 2131363272;
    public static final int id7f0a063b = 2131363387;
    public static final int id7f0a0756 = 2131363670;
    public static final int id7f0a0153 = 2131362131;
    public static final int id7f0a0242 = 2131362370;
    public static final int id7f0a038f = 2131362703;
    public static final int id7f0a044b = 2131362891;
    public static final int id7f0a054e = 2131363150;
    public static final int id7f0a05c9 = 2131363273;
    public static final int id7f0a0641 = 2131363393;
    public static final int id7f0a0772 = 2131363698;
    public static final int id7f0a0154 = 2131362132;
    public static final int id7f0a0243 = 2131362371;
    public static final int id7f0a0390 = 2131362704;
    public static final int id7f0a044d = 2131362893;
    public static final int id7f0a0550 = 2131363152;
    public static final int id7f0a05ca = 2131363274;
    public static final int id7f0a0642 = 2131363394;
    /**
     * 0x77e is 1918, giving 2131363710, the largest value in the table. It closes the last run of
     * eight in this block.
     */
    public static final int id7f0a077e = 2131363710;
    public static final int id7f0a0155 = 2131362133;
    public static final int id7f0a024b = 2131362379;
    public static final int id7f0a0391 = 2131362705;
    public static final int id7f0a044e = 2131362894;
    public static final int id7f0a0554 = 2131363156;
    public static final int id7f0a05cb = 2131363275;
    /**
     * 0x645 is 1605, giving 2131363397, the last value of this seven-field run. The next line
     * drops back to 2131362135.
     */
    public static final int id7f0a0645 = 2131363397;
    /**
     * 0x157 is 343, giving 2131362135. It is two above id7f0a0155 from the previous run, and no
     * field holds 2131362134.
     */
    public static final int id7f0a0157 = 2131362135;
    public static final int id7f0a024c = 2131362380;
    public static final int id7f0a0395 = 2131362709;
    public static final int id7f0a044f = 2131362895;
    public static final int id7f0a0555 = 2131363157;
    public static final int id7f0a05d1 = 2131363281;
    public static final int id7f0a0646 = 2131363398;
    public static final int id7f0a0158 = 2131362136;
    public static final int id7f0a024f = 2131362383;
    public static final int id7f0a0396 = 2131362710;
    public static final int id7f0a0450 = 2131362896;
    public static final int id7f0a0557 = 2131363159;
    public static final int id7f0a05d7 = 2131363287;
    public static final int id7f0a0647 = 2131363399;
    public static final int id7f0a015a = 2131362138;
    public static final int id7f0a0254 = 2131362388;
    public static final int id7f0a0399 = 2131362713;
    public static final int id7f0a0451 = 2131362897;
    public static final int id7f0a0558 = 2131363160;
    public static final int id7f0a05da = 2131363290;
    public static final int id7f0a0649 = 2131363401;
    public static final int id7f0a015b = 2131362139;
    public static final int id7f0a0257 = 2131362391;
    public static final int id7f0a039b = 2131362715;
    public static final int id7f0a0452 = 2131362898;
    public static final int id7f0a0559 = 2131363161;
    public static final int id7f0a05dd = 2131363293;
    public static final int id7f0a064a = 2131363402;
    public static final int id7f0a015c = 2131362140;
    public static final int id7f0a025a = 2131362394;
    public static final int id7f0a039f = 2131362719;
    public static final int id7f0a0453 = 2131362899;
    public static final int id7f0a055a = 2131363162;
    public static final int id7f0a05de = 2131363294;
    public static final int id7f0a064b = 2131363403;
    /**
     * 0x32 is 50, giving 2131361842, the smallest value in the whole table, yet it is declared
     * more than two hundred fields below the top. Runs of eight rising values resume here and
     * continue to the end of the class.
     */
    public static final int id7f0a0032 = 2131361842;
    public static final int id7f0a015d = 2131362141;
    public static final int id7f0a025f = 2131362399;
    public static final int id7f0a03a0 = 2131362720;
    public static final int id7f0a0454 = 2131362900;
    public static final int id7f0a055e = 2131363166;
    public static final int id7f0a05df = 2131363295;
    public static final int id7f0a0650 = 2131363408;
    /**
     * 0x68 is 104, giving 2131361896. This run climbs to id7f0a0657 (2131363415) in eight steps.
     */
    public static final int id7f0a0068 = 2131361896;
    public static final int id7f0a015e = 2131362142;
    public static final int id7f0a0262 = 2131362402;
    public static final int id7f0a03a3 = 2131362723;
    public static final int id7f0a0455 = 2131362901;
    public static final int id7f0a055f = 2131363167;
    public static final int id7f0a05e7 = 2131363303;
    public static final int id7f0a0657 = 2131363415;
    public static final int id7f0a006b = 2131361899;
    public static final int id7f0a0160 = 2131362144;
    public static final int id7f0a0264 = 2131362404;
    public static final int id7f0a03a5 = 2131362725;
    public static final int id7f0a0456 = 2131362902;
    public static final int id7f0a0560 = 2131363168;
    public static final int id7f0a05e9 = 2131363305;
    public static final int id7f0a065a = 2131363418;
    public static final int id7f0a007c = 2131361916;
    public static final int id7f0a0161 = 2131362145;
    public static final int id7f0a0269 = 2131362409;
    public static final int id7f0a03a7 = 2131362727;
    public static final int id7f0a0458 = 2131362904;
    public static final int id7f0a0562 = 2131363170;
    public static final int id7f0a05eb = 2131363307;
    public static final int id7f0a065b = 2131363419;
    public static final int id7f0a007d = 2131361917;
    public static final int id7f0a0162 = 2131362146;
    public static final int id7f0a0271 = 2131362417;
    public static final int id7f0a03a8 = 2131362728;
    public static final int id7f0a0459 = 2131362905;
    public static final int id7f0a0564 = 2131363172;
    public static final int id7f0a05ed = 2131363309;
    public static final int id7f0a065e = 2131363422;
    public static final int id7f0a007e = 2131361918;
    public static final int id7f0a0163 = 2131362147;
    /**
     * 0x28a is 650, giving 2131362442. Its neighbour id7f0a028b (2131362443) sits in the same
     * column of the next run, eight lines below.
     */
    public static final int id7f0a028a = 2131362442;
    public static final int id7f0a03a9 = 2131362729;
    public static final int id7f0a045a = 2131362906;
    public static final int id7f0a056d = 2131363181;
    public static final int id7f0a05ef = 2131363311;
    public static final int id7f0a0660 = 2131363424;
    public static final int id7f0a007f = 2131361919;
    public static final int id7f0a0164 = 2131362148;
    public static final int id7f0a028b = 2131362443;
    public static final int id7f0a03ad = 2131362733;
    public static final int id7f0a045b = 2131362907;
    public static final int id7f0a056e = 2131363182;
    public static final int id7f0a05f1 = 2131363313;
    public static final int id7f0a0661 = 2131363425;
    public static final int id7f0a0080 = 2131361920;
    public static final int id7f0a0165 = 2131362149;
    public static final int id7f0a0294 = 2131362452;
    public static final int id7f0a03b0 = 2131362736;
    public static final int id7f0a045c = 2131362908;
    public static final int id7f0a0570 = 2131363184;
    public static final int id7f0a05f2 = 2131363314;
    public static final int id7f0a0663 = 2131363427;
    public static final int id7f0a0082 = 2131361922;
    public static final int id7f0a0166 = 2131362150;
    public static final int id7f0a0295 = 2131362453;
    public static final int id7f0a03b1 = 2131362737;
    public static final int id7f0a0466 = 2131362918;
    public static final int id7f0a0574 = 2131363188;
    public static final int id7f0a05f8 = 2131363320;
    public static final int id7f0a0665 = 2131363429;
    public static final int id7f0a0083 = 2131361923;
    public static final int id7f0a0169 = 2131362153;
    public static final int id7f0a0296 = 2131362454;
    public static final int id7f0a03b2 = 2131362738;
    public static final int id7f0a0469 = 2131362921;
    public static final int id7f0a0575 = 2131363189;
    public static final int id7f0a05fa = 2131363322;
    public static final int id7f0a0666 = 2131363430;
    public static final int id7f0a0084 = 2131361924;
    public static final int id7f0a016b = 2131362155;
    public static final int id7f0a0297 = 2131362455;
    public static final int id7f0a03b7 = 2131362743;
    public static final int id7f0a047b = 2131362939;
    public static final int id7f0a0576 = 2131363190;
    public static final int id7f0a05fe = 2131363326;
    public static final int id7f0a0668 = 2131363432;
    public static final int id7f0a0085 = 2131361925;
    public static final int id7f0a016c = 2131362156;
    public static final int id7f0a0298 = 2131362456;
    public static final int id7f0a03bc = 2131362748;
    /**
     * 0x47d is 1149, giving 2131362941. It is preceded in value by id7f0a047b (2131362939); no
     * field holds 2131362940.
     */
    public static final int id7f0a047d = 2131362941;
    public static final int id7f0a0577 = 2131363191;
    public static final int id7f0a0600 = 2131363328;
    public static final int id7f0a066b = 2131363435;
    public static final int id7f0a0089 = 2131361929;
    public static final int id7f0a017c = 2131362172;
    public static final int id7f0a029a = 2131362458;
    public static final int id7f0a03bd = 2131362749;
    public static final int id7f0a047e = 2131362942;
    public static final int id7f0a057d = 2131363197;
    public static final int id7f0a0601 = 2131363329;
    public static final int id7f0a0678 = 2131363448;
    public static final int id7f0a008a = 2131361930;
    public static final int id7f0a017d = 2131362173;
    public static final int id7f0a02a2 = 2131362466;
    public static final int id7f0a03be = 2131362750;
    public static final int id7f0a048a = 2131362954;
    public static final int id7f0a057f = 2131363199;
    public static final int id7f0a0603 = 2131363331;
    public static final int id7f0a0684 = 2131363460;
    public static final int id7f0a008c = 2131361932;
    public static final int id7f0a019a = 2131362202;
    public static final int id7f0a02a3 = 2131362467;
    public static final int id7f0a03c1 = 2131362753;
    public static final int id7f0a0495 = 2131362965;
    public static final int id7f0a0583 = 2131363203;
    public static final int id7f0a0604 = 2131363332;
    public static final int id7f0a0686 = 2131363462;
    public static final int id7f0a008d = 2131361933;
    public static final int id7f0a019f = 2131362207;
    public static final int id7f0a02a4 = 2131362468;
    public static final int id7f0a03c6 = 2131362758;
    public static final int id7f0a04a4 = 2131362980;
    public static final int id7f0a0585 = 2131363205;
    public static final int id7f0a0605 = 2131363333;
    public static final int id7f0a0691 = 2131363473;
    public static final int id7f0a008e = 2131361934;
    public static final int id7f0a01a3 = 2131362211;
    public static final int id7f0a02a5 = 2131362469;
    public static final int id7f0a03cc = 2131362764;
    public static final int id7f0a04a5 = 2131362981;
    public static final int id7f0a0587 = 2131363207;
    public static final int id7f0a0611 = 2131363345;
    public static final int id7f0a0693 = 2131363475;
    public static final int id7f0a0090 = 2131361936;
    public static final int id7f0a01b5 = 2131362229;
    public static final int id7f0a02a9 = 2131362473;
    public static final int id7f0a03d4 = 2131362772;
    public static final int id7f0a04a6 = 2131362982;
    public static final int id7f0a058a = 2131363210;
    /**
     * 0x612 is 1554, giving 2131363346. The fifth through eighth columns of these late runs hold
     * the upper part of the range, roughly 2131362900 and above.
     */
    public static final int id7f0a0612 = 2131363346;
    public static final int id7f0a0694 = 2131363476;
    public static final int id7f0a0095 = 2131361941;
    public static final int id7f0a01ba = 2131362234;
    public static final int id7f0a02ac = 2131362476;
    public static final int id7f0a03d5 = 2131362773;
    public static final int id7f0a04a8 = 2131362984;
    public static final int id7f0a058b = 2131363211;
    public static final int id7f0a0614 = 2131363348;
    public static final int id7f0a069c = 2131363484;
    public static final int id7f0a0096 = 2131361942;
    public static final int id7f0a01bc = 2131362236;
    public static final int id7f0a02b3 = 2131362483;
    public static final int id7f0a03d6 = 2131362774;
    public static final int id7f0a04a9 = 2131362985;
    public static final int id7f0a058c = 2131363212;
    public static final int id7f0a0615 = 2131363349;
    public static final int id7f0a06a4 = 2131363492;
    public static final int id7f0a0097 = 2131361943;
    public static final int id7f0a01be = 2131362238;
    public static final int id7f0a02b6 = 2131362486;
    public static final int id7f0a03d7 = 2131362775;
    public static final int id7f0a04aa = 2131362986;
    public static final int id7f0a058e = 2131363214;
    public static final int id7f0a0617 = 2131363351;
    public static final int id7f0a06a5 = 2131363493;
    public static final int id7f0a0099 = 2131361945;
    public static final int id7f0a01bf = 2131362239;
    public static final int id7f0a02b9 = 2131362489;
    public static final int id7f0a03d8 = 2131362776;
    public static final int id7f0a04ab = 2131362987;
    public static final int id7f0a0590 = 2131363216;
    public static final int id7f0a0618 = 2131363352;
    public static final int id7f0a06ab = 2131363499;
    public static final int id7f0a009c = 2131361948;
    public static final int id7f0a01c0 = 2131362240;
    public static final int id7f0a02bc = 2131362492;
    public static final int id7f0a03dd = 2131362781;
    public static final int id7f0a04ac = 2131362988;
    public static final int id7f0a0594 = 2131363220;
    public static final int id7f0a061c = 2131363356;
    public static final int id7f0a06b5 = 2131363509;
    public static final int id7f0a009d = 2131361949;
    public static final int id7f0a01c1 = 2131362241;
    public static final int id7f0a02bd = 2131362493;
    public static final int id7f0a03f2 = 2131362802;
    public static final int id7f0a04ad = 2131362989;
    public static final int id7f0a0596 = 2131363222;
    public static final int id7f0a061e = 2131363358;
    public static final int id7f0a06b6 = 2131363510;
    /**
     * 0xa2 is 162, giving 2131361954. This is the start of the second-to-last run of eight.
     */
    public static final int id7f0a00a2 = 2131361954;
    public static final int id7f0a01e4 = 2131362276;
    public static final int id7f0a02be = 2131362494;
    public static final int id7f0a03f4 = 2131362804;
    public static final int id7f0a04ae = 2131362990;
    public static final int id7f0a0597 = 2131363223;
    public static final int id7f0a061f = 2131363359;
    public static final int id7f0a06bc = 2131363516;
    /**
     * 0xa4 is 164, giving 2131361956, two below id7f0a00a6 at the top of the class.
     */
    public static final int id7f0a00a4 = 2131361956;
    public static final int id7f0a01f5 = 2131362293;
    public static final int id7f0a02c1 = 2131362497;
    public static final int id7f0a03fa = 2131362810;
    public static final int id7f0a04b2 = 2131362994;
    public static final int id7f0a0598 = 2131363224;
    /**
     * 0x620 is 1568, giving 2131363360. Its successor id7f0a0621 (2131363361) is declared near the
     * top of the class.
     */
    public static final int id7f0a0620 = 2131363360;
    /**
     * 0x6bd is 1725, giving 2131363517, the last field declared and the end of the final run of
     * eight.
     */
    public static final int id7f0a06bd = 2131363517;
}
