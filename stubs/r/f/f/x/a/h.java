// Stand-in for the camera scanner's locale helper: the Google country domain for the device's locale.
package r.f.f.x.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class h {
    /** Google web and maps domains by country. */
    public static final Map<String, String> a = domains("AR com.ar,AU com.au,BR com.br,BG bg,CA ca,CN cn,CZ cz,"
            + "DK dk,FI fi,FR fr,DE de,GR gr,HU hu,IL co.il,IT it,JP co.jp,KR co.kr,NL nl,PL pl,PT pt,RO ro,"
            + "RU ru,SK sk,SI si,ES es,SE se,CH ch,TW com.tw,TR com.tr,UA com.ua,GB co.uk,US com");
    /** Google product search domains by country. */
    public static final Map<String, String> b = domains("AU com.au,FR fr,DE de,IT it,JP co.jp,NL nl,ES es,CH ch,GB co.uk,US com");

    private static Map<String, String> domains(String list) {
        Map<String, String> map = new HashMap<>();
        for (String entry : list.split(",")) {
            String[] parts = entry.split(" ");
            map.put(parts[0], parts[1]);
        }
        return map;
    }

    /** The domain in map for the device's country, or "com". */
    public static String a(Map<String, String> map, Context context) {
        // context is ignored in this stub, unlike zxing's LocaleManager, which first reads a
        // search country setting from preferences and falls back to the locale only when that
        // setting is unset.
        String domain = map.get(Locale.getDefault().getCountry());
        return domain == null ? "com" : domain;
    }
}
