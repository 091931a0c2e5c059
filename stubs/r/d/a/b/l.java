// Stand-in for blankj RegexUtils (isMatch, getSplits).
package r.d.a.b;

import com.blankj.utilcode.util.RegexUtils;

public final class l {

    private l() {
    }

    /** RegexUtils.getSplits(input, regex). */
    public static String[] a(String input, String regex) {
        return RegexUtils.getSplits(input, regex);
    }

    /** RegexUtils.isMatch(regex, input). */
    public static boolean b(String regex, CharSequence input) {
        return RegexUtils.isMatch(regex, input);
    }
}
