/*
 * Answers per-build product questions from one constant project identifier, BASE_PROJECT. Some
 * methods are boolean checks for which variant or group is being built; others are lookups that
 * map the identifier to app ids, names and login settings. Each method depends on nothing but that
 * constant, so there is no mutable state and no call order to respect, and changing the one string
 * changes every answer together. Most lookups throw NullPointerException from their default branch
 * when the identifier has no entry. A project missing from one table therefore fails only when
 * that getter is called, not when the class loads.
 */
package com.selvirel.product;

/**
 * 项目的各种信息
 */
public class ProductUtil {
    /**
     * The single selector for every table below. With its current value "com.jt.jbql.tools", every
     * check from isSxcWeatherVariant through isLkjsbVideo returns false. The lookups return, for
     * example, "162" from getQruntimeNativeId, "Rddz.jbql" from getQruntimeAppName, false from
     * isUseQttLogin and "kdd" from getInnoCid.
     */
    private static final String BASE_PROJECT = "com.jt.jbql.tools";

    public static boolean isSxcWeatherVariant() {
        // Exact, case-sensitive comparison with no prefix matching, so a value such as
        // "com.jt.sxcweather.tools.debug" would give false here.
        return "com.jt.sxcweather.tools".equals(BASE_PROJECT);
    }

    public static boolean isQcWeatherVariant() {
        return "com.jt.qcweather.tools".equals(BASE_PROJECT);
    }

    public static boolean isInSpecialToolsGroup() {
        // A switch on a String matches labels by equals, so it is as exact and case-sensitive as
        // the equals checks elsewhere. Any identifier outside the three labels returns false
        // rather than throwing.
        switch (BASE_PROJECT) {
            case "com.jt.wfllk.tools":
            case "com.jt.swtj.tools":
            case "com.jt.wfxgj.tools": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * A one-case switch behaves like an equals check. It returns true only for this exact
     * identifier and false for every other value, never throwing. isJjrlTools, isWfxgjTools and
     * isLkjsbVideo follow the same shape.
     */
    public static boolean isHyjsbVideo() {
        switch (BASE_PROJECT) {
            case "com.jt.hyjsb.video": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isJjrlTools() {
        switch (BASE_PROJECT) {
            case "com.jt.jjrl.tools": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isWfxgjTools() {
        switch (BASE_PROJECT) {
            case "com.jt.wfxgj.tools": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static boolean isSwtj() {
        // Tests one member of the isInSpecialToolsGroup set, as isWfxgjTools does another. Either
        // being true implies isInSpecialToolsGroup is true, but not the reverse.
        return "com.jt.swtj.tools".equals(BASE_PROJECT);
    }

    /**
     * The special tools group draws the clean screens in blue.
     */
    public static boolean isBlueStyle() {
        // Returns whatever isInSpecialToolsGroup returns, so it is true for the same three
        // identifiers. Adding a project to that group also turns this check on.
        return isInSpecialToolsGroup();
    }

    public static boolean isLkjsbVideo() {
        switch (BASE_PROJECT) {
            case "com.jt.lkjsb.video": {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public static String getBuglyAppId() {
        // Works as a membership test rather than a per-project map, because every listed
        // identifier returns the same string. Every identifier that getQruntimeNativeId accepts
        // also appears here.
        switch (BASE_PROJECT) {
            case "com.jt.hanhan.video":
            case "com.hd.video":
            case "com.wk.video":
            case "com.xixi.video":
            case "com.tableau.video":
            case "com.selvirel.video":
            case "com.jt.kunclean.video":
            case "com.jt.qttlite.video":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.swtj.tools":
            case "com.jt.kzqlds.tools":
            case "com.jt.qjql.tools":
            case "com.jt.lzql.tools":
            case "com.jt.jbql.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.lkjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.ksllq.tools":
            case "com.jt.jjllq.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.ddjsb.video":
            case "com.jt.kkjsb.video":
            case "com.jt.jjjsb.video":
            case "com.jt.bzrl.tools":
            case "com.jt.jjrl.tools":
            case "com.jt.wfllk.tools":
            case "com.jt.hot.video":
            case "com.jt.wfxgj.tools": {
                // One shared return, so adding a project here only needs its label added to this
                // group.
                return "YOUR_BUGLY_APP_ID";
            }
            default: {
                // Thrown deliberately instead of returning null, so an unknown identifier fails at
                // the lookup itself. The single-identifier checks above return false instead; the
                // lookup switches below, isUseQttLogin included, end the same way as this one.
                throw new NullPointerException("getBuglyAppId--no value match");
            }
        }
    }

    public static String getBuglyAppKey() {
        // This getter and the three after it never read BASE_PROJECT. They return one fixed string
        // for every build and cannot throw.
        return "YOUR_APP_KEY";
    }

    public static String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    public static String getPlatformKey() {
        return "YOUR_PLATFORM_KEY";
    }

    public static String getAppSecretHash() {
        return "YOUR_APP_SECRET_HASH";
    }

    public static String getQruntimeNativeId() {
        // Gives each identifier its value as a decimal string, not a number. "com.jt.hot.video"
        // and "com.jt.wfxgj.tools" share "111" through one fall-through body, and every other
        // value in this switch is distinct. Label order has no effect, since Java requires string
        // case labels to be unique.
        switch (BASE_PROJECT) {
            case "com.jt.sxcweather.tools": {
                return "145";
            }
            case "com.jt.qcweather.tools": {
                return "135";
            }
            case "com.jt.qzclean.tools": {
                return "123";
            }
            case "com.jt.zzclean.tools": {
                return "144";
            }
            case "com.jt.bbxllq.tools": {
                return "149";
            }
            case "com.jt.kjqlds.tools": {
                return "151";
            }
            case "com.jt.hyjsb.video": {
                return "152";
            }
            case "com.jt.swtj.tools": {
                return "155";
            }
            case "com.jt.kzqlds.tools": {
                return "157";
            }
            case "com.jt.qjql.tools": {
                return "160";
            }
            case "com.jt.lzql.tools": {
                return "161";
            }
            case "com.jt.jbql.tools": {
                return "162";
            }
            case "com.jt.ppllq.tools": {
                return "164";
            }
            case "com.jt.ngjsb.video": {
                return "165";
            }
            case "com.jt.wfllzs.tools": {
                return "166";
            }
            case "com.jt.lkjsb.video": {
                return "183";
            }
            case "com.jt.qlzdq.tools": {
                return "163";
            }
            case "com.jt.zzllq.tools": {
                return "178";
            }
            case "com.jt.ktllq.tools": {
                return "180";
            }
            case "com.jt.ksllq.tools": {
                return "179";
            }
            case "com.jt.jjllq.tools": {
                return "181";
            }
            case "com.jt.yyjsb.video": {
                return "184";
            }
            case "com.jt.ddjsb.video": {
                return "185";
            }
            case "com.jt.kkjsb.video": {
                return "186";
            }
            case "com.jt.jjjsb.video": {
                return "187";
            }
            case "com.jt.bzrl.tools": {
                return "148";
            }
            case "com.jt.jjrl.tools": {
                return "192";
            }
            case "com.jt.wfllk.tools": {
                return "207";
            }
            case "com.jt.rhjs.video": {
                return "112";
            }
            case "com.jt.hanhan.video": {
                return "50";
            }
            case "com.jt.hot.video":
            case "com.jt.wfxgj.tools": {
                return "111";
            }
            default: {
                // Projects without an entry, such as "com.selvirel.video", which getBuglyAppId
                // does list, fail here even though they pass getBuglyAppId.
                throw new NullPointerException("getQruntimeNativeId--no value match");
            }
        }
    }

    public static String getQruntimeAppName() {
        // Accepts the same identifiers as getQruntimeNativeId and maps each to a dotted name. The
        // suffix often repeats the identifier's middle segment, e.g. "com.jt.jbql.tools" gives
        // "Rddz.jbql", but not always: "com.jt.hot.video" gives "Rddz.rhsp" and
        // "com.jt.hanhan.video" gives "Rddz.hhjs".
        switch (BASE_PROJECT) {
            case "com.jt.wfxgj.tools": {
                return "Rddz.wfxgj";
            }
            case "com.jt.hot.video": {
                return "Rddz.rhsp";
            }
            case "com.jt.wfllk.tools": {
                return "Rddz.wfllk";
            }
            case "com.jt.jjrl.tools": {
                return "Rddz.jjrl";
            }
            case "com.jt.bzrl.tools": {
                return "Rddz.bzrl";
            }
            case "com.jt.jjjsb.video": {
                return "Rddz.jjjsb";
            }
            case "com.jt.kkjsb.video": {
                return "Rddz.kkjsb";
            }
            case "com.jt.ddjsb.video": {
                return "Rddz.ddjsb";
            }
            case "com.jt.yyjsb.video": {
                return "Rddz.yyjsb";
            }
            case "com.jt.jjllq.tools": {
                return "Rddz.jjllq";
            }
            case "com.jt.ksllq.tools": {
                return "Rddz.ksllq";
            }
            case "com.jt.ktllq.tools": {
                return "Rddz.ktllq";
            }
            case "com.jt.zzllq.tools": {
                return "Rddz.zzllq";
            }
            case "com.jt.qlzdq.tools": {
                return "Rddz.qlzdq";
            }
            case "com.jt.lkjsb.video": {
                return "Rddz.lkjsb";
            }
            case "com.jt.wfllzs.tools": {
                return "Rddz.wfllzs";
            }
            case "com.jt.ngjsb.video": {
                return "Rddz.ngjsb";
            }
            case "com.jt.ppllq.tools": {
                return "Rddz.ppllq";
            }
            case "com.jt.jbql.tools": {
                return "Rddz.jbql";
            }
            case "com.jt.lzql.tools": {
                return "Rddz.lzql";
            }
            case "com.jt.qjql.tools": {
                return "Rddz.qjql";
            }
            case "com.jt.kzqlds.tools": {
                return "Rddz.kzqlds";
            }
            case "com.jt.swtj.tools": {
                return "Rddz.swtj";
            }
            case "com.jt.hyjsb.video": {
                return "Rddz.hyjsb";
            }
            case "com.jt.kjqlds.tools": {
                return "Rddz.kjqlds";
            }
            case "com.jt.bbxllq.tools": {
                return "Rddz.bbxllq";
            }
            case "com.jt.sxcweather.tools": {
                return "Qukan.tqsxc";
            }
            case "com.jt.qcweather.tools": {
                return "Qukan.qcweather";
            }
            case "com.jt.zzclean.tools": {
                return "Qukan.zzclean";
            }
            case "com.jt.qzclean.tools": {
                return "Qukan.qzclean";
            }
            case "com.jt.rhjs.video": {
                return "Rddz.rhspjs";
            }
            case "com.jt.hanhan.video": {
                return "Rddz.hhjs";
            }
            default: {
                throw new NullPointerException("getQruntimeAppName--no value match");
            }
        }
    }

    public static String getQruntimeAppLegacyName() {
        // Returns the same string as getQruntimeAppName for every identifier except three:
        // "com.jt.wfxgj.tools", "com.jt.jjjsb.video" and "com.jt.kkjsb.video". These get a short
        // "lt"-prefixed name, e.g. "ltjjjsb" here against "Rddz.jjjsb" there. The two tables are
        // kept separately, so editing one leaves the other unchanged.
        switch (BASE_PROJECT) {
            case "com.jt.hot.video": {
                return "Rddz.rhsp";
            }
            case "com.jt.wfxgj.tools": {
                // The same string that getInnoCid returns for this identifier.
                return "ltwfxgj";
            }
            case "com.jt.wfllk.tools": {
                return "Rddz.wfllk";
            }
            case "com.jt.jjrl.tools": {
                return "Rddz.jjrl";
            }
            case "com.jt.bzrl.tools": {
                return "Rddz.bzrl";
            }
            case "com.jt.jjjsb.video": {
                return "ltjjjsb";
            }
            case "com.jt.kkjsb.video": {
                return "ltkkjsb";
            }
            case "com.jt.ddjsb.video": {
                return "Rddz.ddjsb";
            }
            case "com.jt.yyjsb.video": {
                return "Rddz.yyjsb";
            }
            case "com.jt.jjllq.tools": {
                return "Rddz.jjllq";
            }
            case "com.jt.ksllq.tools": {
                return "Rddz.ksllq";
            }
            case "com.jt.ktllq.tools": {
                return "Rddz.ktllq";
            }
            case "com.jt.zzllq.tools": {
                return "Rddz.zzllq";
            }
            case "com.jt.qlzdq.tools": {
                return "Rddz.qlzdq";
            }
            case "com.jt.lkjsb.video": {
                return "Rddz.lkjsb";
            }
            case "com.jt.wfllzs.tools": {
                return "Rddz.wfllzs";
            }
            case "com.jt.ngjsb.video": {
                return "Rddz.ngjsb";
            }
            case "com.jt.ppllq.tools": {
                return "Rddz.ppllq";
            }
            case "com.jt.jbql.tools": {
                return "Rddz.jbql";
            }
            case "com.jt.lzql.tools": {
                return "Rddz.lzql";
            }
            case "com.jt.qjql.tools": {
                return "Rddz.qjql";
            }
            case "com.jt.kzqlds.tools": {
                return "Rddz.kzqlds";
            }
            case "com.jt.swtj.tools": {
                return "Rddz.swtj";
            }
            case "com.jt.hyjsb.video": {
                return "Rddz.hyjsb";
            }
            case "com.jt.kjqlds.tools": {
                return "Rddz.kjqlds";
            }
            case "com.jt.bbxllq.tools": {
                return "Rddz.bbxllq";
            }
            case "com.jt.sxcweather.tools": {
                return "Qukan.tqsxc";
            }
            case "com.jt.qcweather.tools": {
                return "Qukan.qcweather";
            }
            case "com.jt.zzclean.tools": {
                return "Qukan.zzclean";
            }
            case "com.jt.qzclean.tools": {
                return "Qukan.qzclean";
            }
            case "com.jt.rhjs.video": {
                return "Rddz.rhspjs";
            }
            case "com.jt.hanhan.video": {
                return "Rddz.hhjs";
            }
            default: {
                throw new NullPointerException("getQruntimeAppName--no value match");
            }
        }
    }

    public static boolean isUseQttLogin() {
        // Unlike the single-identifier checks above, this is an explicit table. Each known
        // identifier must appear with true or false, and any other value throws rather than
        // defaulting to false. Nine identifiers return true, including all three of the
        // isInSpecialToolsGroup set; the current constant reaches the false case for
        // "com.jt.jbql.tools".
        switch (BASE_PROJECT) {
            case "com.jt.wfllzs.tools":
                return true;
            case "com.jt.swtj.tools":
                return true;
            case "com.jt.wfllk.tools":
                return true;
            case "com.jt.wfxgj.tools":
                return true;
            case "com.jt.lkjsb.video":
                return true;
            case "com.jt.jjjsb.video":
                return true;
            case "com.jt.jjrl.tools":
                return true;
            case "com.jt.kkjsb.video":
                return true;
            case "com.jt.yyjsb.video":
                return true;
            case "com.jt.hot.video":
                return false;
            case "com.jt.ddjsb.video":
                return false;
            case "com.jt.ksllq.tools":
                return false;
            case "com.jt.jjllq.tools":
                return false;
            case "com.jt.ppllq.tools":
                return false;
            case "com.jt.ngjsb.video":
                return false;
            case "com.jt.lzql.tools":
                return false;
            case "com.jt.ktllq.tools":
                return false;
            case "com.jt.kjqlds.tools":
                return false;
            case "com.jt.bzrl.tools":
                return false;
            case "com.jt.qjql.tools":
                return false;
            case "com.jt.kzqlds.tools":
                return false;
            case "com.jt.bbxllq.tools":
                return false;
            case "com.jt.rhjs.video":
                return false;
            case "com.jt.qzclean.tools":
                return false;
            case "com.jt.qcweather.tools":
                return false;
            case "com.jt.zzclean.tools":
                return false;
            case "com.jt.jbql.tools":
                return false;
            case "com.jt.zzllq.tools":
                return false;
            case "com.jt.qlzdq.tools":
                return false;
            case "com.jt.hyjsb.video":
                return false;
            case "com.jt.hanhan.video":
                return false;
            case "com.jt.sxcweather.tools":
                return false;
            default: {
                // Reached by identifiers the Bugly lookup accepts but this table lacks, such as
                // "com.hd.video". A caller that only reads the app id succeeds, while one that
                // also checks login fails here.
                throw new NullPointerException("isUseQttLogin--no value match");
            }

        }
    }

    public static String getInnoCid() {
        // Covers the same identifiers as getQruntimeNativeId. Of them, 28 fall through to the
        // shared "kdd". Three get "kdd" followed by their middle segment, such as "kddkkjsb" for
        // "com.jt.kkjsb.video", and "com.jt.wfxgj.tools" gets "ltwfxgj".
        switch (BASE_PROJECT) {
            case "com.jt.wfxgj.tools":
                return "ltwfxgj";
            case "com.jt.hot.video":
            case "com.jt.lkjsb.video":
            case "com.jt.jjrl.tools":
            case "com.jt.ddjsb.video":
            case "com.jt.jjllq.tools":
            case "com.jt.lzql.tools":
            case "com.jt.ktllq.tools":
            case "com.jt.kjqlds.tools":
            case "com.jt.bzrl.tools":
            case "com.jt.qjql.tools":
            case "com.jt.bbxllq.tools":
            case "com.jt.rhjs.video":
            case "com.jt.qzclean.tools":
            case "com.jt.qcweather.tools":
            case "com.jt.zzclean.tools":
            case "com.jt.zzllq.tools":
            case "com.jt.sxcweather.tools":
            case "com.jt.hyjsb.video":
            case "com.jt.ksllq.tools":
            case "com.jt.swtj.tools":
            case "com.jt.yyjsb.video":
            case "com.jt.wfllzs.tools":
            case "com.jt.ppllq.tools":
            case "com.jt.ngjsb.video":
            case "com.jt.qlzdq.tools":
            case "com.jt.wfllk.tools":
            case "com.jt.hanhan.video":
            case "com.jt.jbql.tools":
                return "kdd";
            // These three are the only identifiers in this switch whose value differs from "kdd"
            // apart from the wfxgj case. Moving one of them into the large group above would
            // change its result to plain "kdd".
            case "com.jt.kkjsb.video":
                return "kddkkjsb";
            case "com.jt.kzqlds.tools":
                return "kddkzqlds";
            case "com.jt.jjjsb.video":
                return "kddjjjsb";
            default: {
                // Thrown for anything outside the listed identifiers. This includes names that
                // getBuglyAppId accepts, such as "com.wk.video", so each new project has to be
                // added to this table before getInnoCid is called for it.
                throw new NullPointerException("getInnoCid--no value match");
            }
        }
    }

}
