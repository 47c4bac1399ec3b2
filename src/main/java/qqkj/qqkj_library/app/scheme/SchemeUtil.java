package qqkj.qqkj_library.app.scheme;

/** Scheme (deep link) helpers (one shared instance). */
public class SchemeUtil {

    private static final SchemeUtil INS = new SchemeUtil();

    public static SchemeUtil getIns() {
        return INS;
    }
}
