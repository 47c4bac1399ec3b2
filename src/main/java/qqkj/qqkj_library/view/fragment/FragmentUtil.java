package qqkj.qqkj_library.view.fragment;

/** Fragment helpers (one shared instance). */
public class FragmentUtil {

    private static final FragmentUtil INS = new FragmentUtil();

    public static FragmentUtil getIns() {
        return INS;
    }
}
